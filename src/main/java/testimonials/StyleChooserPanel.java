package testimonials;

import java.awt.BorderLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Lists the styles of a styles.xml file, each a &lt;style name="..." file="..."/&gt; element;
 * the first is selected to begin with.
 */
public class StyleChooserPanel
    extends JPanel
{
    public static final long serialVersionUID = 1L;

    private final JList<String> names;
    private final List<String>  files = new ArrayList<String>();

    /**
     * @throws Exception when stylesXml cannot be read or parsed
     */
    public StyleChooserPanel(String stylesXml) throws Exception
    {
        super(new BorderLayout());
        NodeList styles = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(stylesXml))
            .getElementsByTagName("style");
        Vector<String> labels = new Vector<String>();
        for (int i = 0; i < styles.getLength(); i++)
        {
            Element style = (Element)styles.item(i);
            labels.add(style.getAttribute("name"));
            files.add(style.getAttribute("file"));
        }
        names = new JList<String>(labels);
        names.setSelectedIndex(0);
        add(new JScrollPane(names), BorderLayout.CENTER);
    }

    /**
     * The file name of the selected style, null when none is selected.
     */
    public final String getSelectedStyle()
    {
        int i = names.getSelectedIndex();
        return i < 0 ? null : files.get(i);
    }
}
