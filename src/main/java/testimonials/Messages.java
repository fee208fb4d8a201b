package testimonials;

/**
 * The dialogs' strings: a component sets bundle to its own strings before it builds a dialog.
 */
public class Messages
{
    public static BundleLookup   bundle;
    public static final Messages instance = new Messages();

    public final String getString(String key)
    {
        return bundle.getString(key);
    }
}
