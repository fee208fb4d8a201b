package testimonials;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fills a pattern: each {n} becomes args[n], for any n. Unlike MessageFormat it leaves quotes and
 * every other character alone, so HTML and CSS templates go through as written; they get their
 * own braces as arguments. A {n} with no argument n stays as it is.
 */
public class LargeMessageFormat
{
    private static final Pattern SLOT = Pattern.compile("\\{(\\d+)\\}");

    public static String formatMessage(String pattern, Object[] args)
    {
        Matcher slot = SLOT.matcher(pattern);
        StringBuffer text = new StringBuffer();
        while (slot.find())
        {
            int n = Integer.parseInt(slot.group(1));
            String value = n < args.length ? String.valueOf(args[n]) : slot.group();
            slot.appendReplacement(text, Matcher.quoteReplacement(value));
        }
        slot.appendTail(text);
        return text.toString();
    }
}
