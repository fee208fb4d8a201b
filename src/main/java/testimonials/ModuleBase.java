package testimonials;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.almenix.nfc.api.DAssetManager;
import com.almenix.nfc.api.DDrawPicture;
import com.almenix.nfc.api.DLayout;
import com.almenix.nfc.api.DMessageBox;
import com.almenix.nfc.api.DRect;

/**
 * Base class of the page components. It keeps the components placed in the open site, the host's
 * objects that a component is handed (transient: the host hands them in again after a reload),
 * and the HTML that a component puts around its IMG tag and at the top of the published page.
 */
public abstract class ModuleBase
    implements Serializable
{
    public static final long serialVersionUID = 1L;

    /** The components placed in the open site, in the order they were placed. */
    public static final List placed = new ArrayList();

    /** The file where the host keeps the open site's components. */
    public static File siteFile;

    private final String className;
    public String moduleName;
    public transient BundleLookup resources;
    public transient Snapshot inspector;
    public transient DAssetManager assetManager;
    /** The page the component is placed on. */
    public transient DLayout page;
    /** What the component adds before and after its IMG tag, and at the page's very top. */
    public transient String htmlStart, htmlEnd, phpTop;
    private transient String codeBase;
    private transient DDrawPicture picture;

    /**
     * @param className the component's class name, under which its instances are counted
     */
    public ModuleBase(String className)
    {
        this.className = className;
    }

    public final void setName(String name)
    {
        moduleName = name;
    }

    public abstract String getPageIcon();

    public abstract String getInspectorName();

    public abstract String getXmlTagName();

    /** The placed components of this component's class. */
    public final List getInstances()
    {
        return findModules(className);
    }

    public final int countInstances(String className)
    {
        return findModules(className).size();
    }

    /** The placed components of the class named className. */
    public final List findModules(String className)
    {
        List found = new ArrayList();
        for (Iterator i = placed.iterator(); i.hasNext(); )
        {
            ModuleBase module = (ModuleBase)i.next();
            if (module.className.equals(className))
            {
                found.add(module);
            }
        }
        return found;
    }

    /** Places the component on the page. */
    public void onDrop(DLayout layout, DRect rect, int subtype)
    {
        page = layout;
        placed.add(this);
    }

    /** Places the pasted component on the page it was copied from. */
    public boolean onPaste()
    {
        placed.add(this);
        return true;
    }

    /**
     * Keeps the host's asset manager and the component folder.
     */
    public String onInstall(DAssetManager assetManager, String componentFolder)
    {
        this.assetManager = assetManager;
        codeBase = componentFolder;
        return moduleName;
    }

    /**
     * Keeps the asset manager for the subclasses and starts the component's HTML anew.
     */
    public void onPublish(DAssetManager assetManager, int publishingScenario)
    {
        this.assetManager = assetManager;
        htmlStart = "";
        htmlEnd = "";
        phpTop = "";
    }

    /** Takes the component off the site. */
    public void onFinalize()
    {
        placed.remove(this);
    }

    /**
     * A component without a licence of its own counts as registered; the subclasses check theirs
     * first.
     */
    public boolean isRegistered()
    {
        return true;
    }

    /** The subclasses open their dialog; the base has nothing to edit. */
    public boolean editProperties()
    {
        return false;
    }

    /** The component's picture on its page, null while it is not placed. */
    public final DDrawPicture getPictureItem()
    {
        if (picture == null && page != null)
        {
            picture = new DDrawPicture();
        }
        return picture;
    }

    /** The component folder, ending with a separator. */
    public final String getNFXCodeBase()
    {
        return codeBase.endsWith(File.separator) ? codeBase : codeBase + File.separator;
    }

    public final void appendHtmlStart(String html)
    {
        htmlStart += html;
    }

    public final void appendHtmlEnd(String html)
    {
        htmlEnd += html;
    }

    public final void addPhpTop(String text)
    {
        phpTop += text;
    }

    /**
     * Writes the open site's components, this one with its new settings, where the host keeps the
     * site.
     */
    public final void saveSettings()
    {
        try
        {
            saveSite();
        }
        catch (IOException e)
        {
            new DMessageBox().Warning("Cannot save the site: " + e.getMessage());
        }
    }

    /** Writes the open site's components into siteFile. */
    public static void saveSite() throws IOException
    {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(siteFile)))
        {
            out.writeObject(new ArrayList(placed));
        }
    }
}
