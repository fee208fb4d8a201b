package testimonials;

import com.almenix.nfxcomp.testimonials.beans.AdminBean;

/**
 * Makes the settings of a new admin component from the defaults in its bundle. The password
 * starts empty, so the admin dialog asks for one.
 */
public class AdminBeanFactory
{
    public static AdminBean createAdminBean(BundleLookup strings)
    {
        AdminBean bean = new AdminBean();
        bean.scriptVersion = "asp";
        bean.dbPath = strings.getString("testimonials.default.dbpath");
        bean.password = "";
        return bean;
    }
}
