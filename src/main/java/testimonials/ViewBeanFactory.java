package testimonials;

import com.almenix.nfxcomp.testimonials.beans.ViewBean;

/**
 * Makes the settings of a new view component from the defaults in its bundle.
 */
public class ViewBeanFactory
{
    public static ViewBean createViewBean(BundleLookup strings)
    {
        ViewBean bean = new ViewBean();
        bean.scriptVersion = "asp";
        bean.dbPath = strings.getString("testimonials.default.dbpath");
        // The link text, the item count and the link page index (-1: no page chosen yet).
        bean.linkText = strings.getString("testimonials.view.default.linktext");
        bean.numberItems = Integer.parseInt(strings.getString("testimonials.view.default.items"));
        bean.linkPage = -1;
        // 18 colours, in the order of the view dialog's colour buttons.
        bean.colors = strings.getColors("testimonials.view.default.colors");
        return bean;
    }
}
