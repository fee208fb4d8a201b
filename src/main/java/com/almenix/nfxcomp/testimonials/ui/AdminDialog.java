/*
 * Builds a dialog for editing an AdminBean's script type, database path and password in a single
 * settings panel placed in the base dialog's center area. setBean stores the bean and fillFields
 * shows its values; validateInput rejects an empty password; getBean writes the form back into the
 * stored bean and returns it.
 */
package com.almenix.nfxcomp.testimonials.ui;

import com.almenix.nfc.api.DMessageBox;
import com.almenix.nfxcomp.testimonials.beans.AdminBean;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import testimonials.Messages;
import testimonials.DialogBase;

public class AdminDialog
    extends DialogBase
{
    public static final long serialVersionUID = -3798060149265676033L;

    /**
     * Set by setBean; getBean updates this same object.
     */
    private AdminBean    bean;

    private JComboBox    scriptComboBox;
    private JTextField   dbPathField;
    private JTextField   passwordField;

    public AdminDialog(JFrame frame, String title, String stylesPath)
    {
        super(frame, title);
        init();
    }

    public final void init()
    {
        super.init();
        // centerPanel and rootPanel come from DialogBase and are used after super.init has run.
        centerPanel.add(createSettingsPanel());
        setContentPane(rootPanel);
        pack();
    }

    public final JPanel createSettingsPanel()
    {
        JPanel j1;
        String scripts[] = { Messages.instance.getString("testimonials.asp"), Messages.instance.getString("testimonials.php") };
        scriptComboBox = new JComboBox(scripts);
        JLabel scriptLabel = new JLabel(Messages.instance.getString("testimonials.label.script") + ":");

        dbPathField = new JTextField(20);
        JLabel dbPathLabel = new JLabel(Messages.instance.getString("testimonials.label.dbpath") + ":");

        passwordField = new JTextField(20);
        JLabel passwordLabel = new JLabel(Messages.instance.getString("testimonials.label.password") + ":");

        // Labels fill the left column and inputs fill the right column, paired by the order in
        // which rows are added, so a new row needs an entry in both columns.
        JPanel tb = new JPanel(new GridLayout(1, 2));

        JPanel t1Panel = new JPanel();
        t1Panel.setLayout(new BoxLayout(t1Panel, BoxLayout.Y_AXIS));

        JPanel t2Panel = new JPanel();
        t2Panel.setLayout(new BoxLayout(t2Panel, BoxLayout.Y_AXIS));

        JPanel j2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        j2.add(scriptLabel);
        t1Panel.add(j2);

        JPanel p0 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        p0.add(dbPathLabel);
        t1Panel.add(p0);

        JPanel p1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        p1.add(passwordLabel);
        t1Panel.add(p1);

        j1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        j1.add(scriptComboBox);
        t2Panel.add(j1);

        p0 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p0.add(dbPathField);
        t2Panel.add(p0);

        p0 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p0.add(passwordField);
        t2Panel.add(p0);

        tb.add(t1Panel);
        tb.add(t2Panel);

        JPanel jj = new JPanel(new BorderLayout());
        jj.setBorder(BorderFactory.createTitledBorder(Messages.instance.getString("testimonials.admin.tab1.bordertext")));

        jj.add(tb, BorderLayout.NORTH);
        return jj;
    }

    public final void fillFields(AdminBean bean)
    {
        // Any value other than "asp" selects PHP, and scriptVersion must not be null.
        scriptComboBox.setSelectedIndex(bean.scriptVersion.equals("asp") ? 0 : 1);
        dbPathField.setText(bean.dbPath);
        passwordField.setText(bean.password);
    }

    public final void setBean(AdminBean bean)
    {
        this.bean = bean;
        fillFields(this.bean);
    }

    /**
     * Warns and returns false when the password is empty
     */
    public final boolean validateInput()
    {
        // Only an exactly empty string is rejected; a password made only of spaces passes.
        if (passwordField.getText().equals(""))
        {
            new DMessageBox().Warning(Messages.instance.getString("testimonials.password.warnig"));
            return false;
        }
        else
            return true;
    }

    public final AdminBean getBean()
    {
        // Index 1 gives "php" and any other index gives "asp", matching fillFields.
        bean.scriptVersion = scriptComboBox.getSelectedIndex() == 1 ? "php" : "asp";
        bean.dbPath = dbPathField.getText();
        bean.password = passwordField.getText();
        return bean;
    }
}
