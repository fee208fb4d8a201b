package testimonials;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes a component's settings for its scripts as an XML file: one element named by the
 * component's XML tag, with the module's name as attribute and one child element a setting.
 */
public class PropertyWriter
{
    private final Document document;
    private final Element  root;
    private final String   file;

    public PropertyWriter(String xmlTagName, String moduleName, String file)
    {
        try
        {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
        root = document.createElement(xmlTagName);
        root.setAttribute("name", moduleName);
        document.appendChild(root);
        this.file = file;
    }

    public final void set(String name, String value)
    {
        Element property = document.createElement(name);
        property.setTextContent(value);
        root.appendChild(property);
    }

    public final void save()
    {
        try
        {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.transform(new DOMSource(document), new StreamResult(new File(file)));
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }
}
