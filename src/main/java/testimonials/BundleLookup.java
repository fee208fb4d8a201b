package testimonials;

import java.awt.Color;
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

    public final String getString(String key)
    {
        return bundle.getString(key);
    }

    /**
     * The colours listed under key, as "#RRGGBB" values set apart by spaces.
     */
    public final Color[] getColors(String key)
    {
        String[] values = getString(key).split(" ");
        Color[] colors = new Color[values.length];
        for (int i = 0; i < values.length; i++)
        {
            colors[i] = Color.decode(values[i]);
        }
        return colors;
    }
}
