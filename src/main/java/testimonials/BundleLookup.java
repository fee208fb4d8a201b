package testimonials;

import java.util.ResourceBundle;

/**
 * The strings of one resource bundle, looked up by key.
 */
public class BundleLookup
{
    private final ResourceBundle bundle;

    public BundleLookup(String name)
    {
        bundle = ResourceBundle.getBundle(name);
    }

    public final String getString2(String key)
    {
        return bundle.getString(key);
    }
}
