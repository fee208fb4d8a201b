package testimonials;

import com.almenix.nfxcomp.testimonials.beans.AddBean;

/**
 * Makes the settings of a new add component from the defaults in its bundle.
 */
public class AddBeanFactory
{
    public static AddBean createAddBean(BundleLookup strings)
    {
        AddBean bean = new AddBean();
        bean.scriptVersion = "asp";
        bean.dbPath = strings.getString("testimonials.default.dbpath");
        bean.requireText = strings.getString("testimonials.add.default.requiretext");
        bean.notifyEmail = "";
        bean.firstNameLabel = strings.getString("testimonials.add.default.firstname");
        bean.lastNameLabel = strings.getString("testimonials.add.default.lastname");
        bean.titleLabel = strings.getString("testimonials.add.default.title");
        bean.descriptionLabel = strings.getString("testimonials.add.default.description");
        bean.emailLabel = strings.getString("testimonials.add.default.email");
        bean.emailOnPage = strings.getString("testimonials.add.default.emailonpage");
        bean.pictureLabel = strings.getString("testimonials.add.default.picture");
        bean.email = true;
        bean.picture = true;
        bean.smtpIp = "";
        // 13 colours, in the order of the add dialog's colour buttons.
        bean.colors = strings.getColors("testimonials.add.default.colors");
        return bean;
    }
}
