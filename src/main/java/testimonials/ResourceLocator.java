package testimonials;

import java.io.File;

import com.almenix.nfc.api.DAssetManager;
import com.almenix.nfc.api.DNode;

/**
 * Finds the component's files: those in its folder, those it writes into its temp folder before
 * they are handed to the asset manager, and the published site's root.
 */
public class ResourceLocator
{
    /** The script version chosen last in a component's dialog. */
    public static String scriptVersion;

    /**
     * The file in the component folder codeBase whose name the bundle gives under key.
     */
    public static String getImagePath(String key, String codeBase, BundleLookup strings)
    {
        return new File(codeBase, strings.getString(key)).getPath();
    }

    /**
     * The component's temp folder when key is null, else the file in it whose name the bundle
     * gives under key. The folder is made when missing.
     */
    public static String getTempPath(String key, BundleLookup strings)
    {
        File folder = new File(System.getProperty("java.io.tmpdir"), "testimonials");
        folder.mkdirs();
        return key == null ? folder.getPath() : new File(folder, strings.getString(key)).getPath();
    }

    /**
     * The path from the page being published to the published site's root ("" when they share a
     * folder, else ending with "/"): the folder part of the home page's location.
     */
    public static String getPublishLocation(DAssetManager assetManager, int publishingScenario)
    {
        String home = assetManager.GetAssetLocation(assetManager.AddAsset(new DNode().getHomeNode()), publishingScenario);
        return home.substring(0, home.lastIndexOf('/') + 1);
    }

    public static void setScriptVersion(String scriptVersion)
    {
        ResourceLocator.scriptVersion = scriptVersion;
    }
}
