/*
 * Builds a two-tab dialog for editing an AddBean: one tab sets thirteen colors, the other sets
 * script type, database path, notification, SMTP and form-field labels. setBean stores the bean
 * and fillFields copies its values into the widgets; save and getSavedBean copy the widgets back
 * through copyToBean. The colors are indexed 0 to 12 in one fixed order, and createColorPanel,
 * loadStyle, copyToBean and fillFields all rely on that order. A "Load Style" button opens a style
 * chooser that reads stylesPath/styles/add/styles.xml; on OK, loadStyle reads one "r,g,b" line per
 * color from the chosen file in that directory.
 */
package com.almenix.nfxcomp.testimonials.ui;

import com.almenix.nfc.api.DMessageBox;
import com.almenix.nfxcomp.testimonials.beans.AddBean;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import testimonials.Messages;
import testimonials.ColorButton;
import testimonials.StyleChooserPanel;

/**
 * The widget fields are created by init, which the constructor calls, so a dialog is usable as
 * soon as it is built, but save, getSavedBean and loadStyle need setBean first.
 */
public class AddDialog
    extends TestimonialsDialog
{
    public static final long serialVersionUID = -2956325803183533750L;

    /**
     * Base directory for style files; style lists and style files are looked up under
     * stylesPath/styles/add.
     */
    private String                     stylesPath;
    /**
     * Set by setBean; save writes the form into this same object, and loadStyle takes its expected
     * line count from colors.length.
     */
    private AddBean                    bean;
    /**
     * Holds the most recently opened style dialog; its OK and Cancel listeners dispose whatever
     * this field refers to.
     */
    private JDialog                    loadStyleDialog;

    /**
     * Null when the chooser could not be built, which the OK handler checks before loading.
     */
    private StyleChooserPanel          styleChooser;

    /**
     * The thirteen color buttons map to indexes 0 to 12 in declaration order: six text colors,
     * then seven background and border colors.
     */
    private ColorButton                topTextColor;
    private ColorButton                requireFieldsColor;
    private ColorButton                messagesColor;
    private ColorButton                contentTextColor;
    private ColorButton                buttonTextColor;
    private ColorButton                inputTextColor;
    private ColorButton                topBackgroundColor;
    private ColorButton                topBorderColor;
    private ColorButton                contentBackgroundColor;
    private ColorButton                contentBorderColor;
    private ColorButton                inputBorderColor;
    private ColorButton                inputBackgroundColor;
    private ColorButton                buttonBackgroundColor;

    private JTextField                 dbPathField;
    private JTextField                 requireTextField;
    /**
     * Index 0 is ASP and index 1 is PHP, matching the order of the scripts array in
     * createSettingsPanel.
     */
    private JComboBox                  scriptComboBox;
    private JCheckBox                  notifyCheckBox;
    private JCheckBox                  emailCheckBox;
    private JCheckBox                  pictureCheckBox;
    /**
     * Follows emailCheckBox; copyToBean does not read it, so only bean.email records the choice.
     */
    private JCheckBox                  emailOnPageCheckBox;
    private JTextField                 emailField;
    private JTextField                 firstNameField;
    private JTextField                 lastNameField;
    private JTextField                 titleField;
    private JTextField                 descriptionField;
    private JTextField                 emailLabelField;
    private JTextField                 emailOnPageField;
    private JTextField                 pictureLabelField;
    private JTextField                 smtpField;

    /**
     * stylesPath is assigned before init runs, although init only builds widgets and does not read
     * it.
     */
    public AddDialog(JFrame frame, String title, String stylesPath)
    {
        super(frame, title);
        this.stylesPath = stylesPath;
        init();
    }

    /**
     * Initializes the base dialog and adds the color and settings tabs
     */
    public final void init()
    {
        // super.init creates tabbedPane and contentPanel, so it must run before any tab is added.
        super.init();
        // The color tab is added first, so it is the tab shown when the dialog opens.
        tabbedPane.addTab(Messages.instance.getString("testimonials.add.tab2.title"), createColorPanel());
        tabbedPane.addTab(Messages.instance.getString("testimonials.add.tab1.title"), createSettingsPanel());
        // contentPanel holds the tabs above the OK and Cancel buttons; pack sizes the dialog to
        // fit both tabs.
        setContentPane(contentPanel);
        pack();
    }

    public final JPanel createColorPanel()
    {
        // Two equal columns: text colors on the left, background and border colors on the right.
        JPanel colorPanel = new JPanel(new GridLayout(1, 2));

        JPanel textBP = new JPanel();
        textBP.setLayout(new BoxLayout(textBP, BoxLayout.Y_AXIS));
        textBP.setBorder(BorderFactory.createTitledBorder(Messages.instance
            .getString("testimonials.color.text.border")));

        JPanel bckgBP = new JPanel();
        bckgBP.setLayout(new BoxLayout(bckgBP, BoxLayout.Y_AXIS));
        bckgBP.setBorder(BorderFactory.createTitledBorder(Messages.instance
            .getString("testimonials.color.bckg.border")));

        JLabel topTextLab = new JLabel(Messages.instance.getString("testimonials.color.add.top.text"));
        JLabel requireFieldsLab = new JLabel(Messages.instance.getString("testimonials.color.add.requirefields"));
        JLabel messagesLab = new JLabel(Messages.instance.getString("testimonials.color.add.messages"));
        JLabel contentTextLab = new JLabel(Messages.instance.getString("testimonials.color.add.content.text"));
        JLabel buttonTextLab = new JLabel(Messages.instance.getString("testimonials.color.add.button.text"));
        JLabel inputTextLab = new JLabel(Messages.instance.getString("testimonials.color.add.input.text"));

        JLabel topBackgroundLab = new JLabel(Messages.instance.getString("testimonials.color.add.top.bckg"));
        JLabel topBorderLab = new JLabel(Messages.instance.getString("testimonials.color.add.top.border"));
        JLabel contentBackgroundLab = new JLabel(Messages.instance.getString("testimonials.color.add.content.bckg"));
        JLabel contentBorderLab = new JLabel(Messages.instance.getString("testimonials.color.add.content.border"));
        JLabel inputBorderLab = new JLabel(Messages.instance.getString("testimonials.color.add.input.border"));
        JLabel inputBackgroundLab = new JLabel(Messages.instance.getString("testimonials.color.add.input.bckg"));
        JLabel buttonBackgroundLab = new JLabel(Messages.instance.getString("testimonials.color.add.button.bckg"));

        // Each button starts white until fillFields or loadStyle sets a real color.
        topTextColor = new ColorButton(this, Color.WHITE, 1, "");
        requireFieldsColor = new ColorButton(this, Color.WHITE, 1, "");
        messagesColor = new ColorButton(this, Color.WHITE, 1, "");
        contentTextColor = new ColorButton(this, Color.WHITE, 1, "");
        buttonTextColor = new ColorButton(this, Color.WHITE, 1, "");
        inputTextColor = new ColorButton(this, Color.WHITE, 1, "");
        topBackgroundColor = new ColorButton(this, Color.WHITE, 1, "");
        topBorderColor = new ColorButton(this, Color.WHITE, 1, "");
        contentBackgroundColor = new ColorButton(this, Color.WHITE, 1, "");
        contentBorderColor = new ColorButton(this, Color.WHITE, 1, "");
        inputBorderColor = new ColorButton(this, Color.WHITE, 1, "");
        inputBackgroundColor = new ColorButton(this, Color.WHITE, 1, "");
        buttonBackgroundColor = new ColorButton(this, Color.WHITE, 1, "");

        // Each row is a right-aligned label and its button, stacked vertically by the BoxLayout.
        JPanel t0 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        t0.add(topTextLab);
        t0.add(topTextColor);
        textBP.add(t0);

        JPanel t1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        t1.add(requireFieldsLab);
        t1.add(requireFieldsColor);
        textBP.add(t1);

        JPanel t2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        t2.add(messagesLab);
        t2.add(messagesColor);
        textBP.add(t2);

        JPanel t3 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        t3.add(contentTextLab);
        t3.add(contentTextColor);
        textBP.add(t3);

        JPanel t4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        t4.add(buttonTextLab);
        t4.add(buttonTextColor);
        textBP.add(t4);

        JPanel t5 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        t5.add(inputTextLab);
        t5.add(inputTextColor);
        textBP.add(t5);

        JPanel b0 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        b0.add(topBackgroundLab);
        b0.add(topBackgroundColor);
        bckgBP.add(b0);

        JPanel b1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        b1.add(topBorderLab);
        b1.add(topBorderColor);
        bckgBP.add(b1);

        JPanel b2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        b2.add(contentBackgroundLab);
        b2.add(contentBackgroundColor);
        bckgBP.add(b2);

        JPanel b3 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        b3.add(contentBorderLab);
        b3.add(contentBorderColor);
        bckgBP.add(b3);

        JPanel b4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        b4.add(inputBorderLab);
        b4.add(inputBorderColor);
        bckgBP.add(b4);

        JPanel b5 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        b5.add(inputBackgroundLab);
        b5.add(inputBackgroundColor);
        bckgBP.add(b5);

        JPanel b6 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        b6.add(buttonBackgroundLab);
        b6.add(buttonBackgroundColor);
        bckgBP.add(b6);

        colorPanel.add(textBP);
        colorPanel.add(bckgBP);

        // The Load Style button sits below the two color columns.
        JPanel jp = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton b = new JButton("Load Style");
        b.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                showLoadStyleDialog();
            }
        });

        jp.add(b);

        // NORTH keeps the color grid at its preferred height; the button row takes the center.
        JPanel pp = new JPanel(new BorderLayout());
        pp.add(colorPanel, BorderLayout.NORTH);
        pp.add(jp);

        return pp;
    }

    /**
     * Parses a color written as "r,g,b"
     */
    public final Color parseColor(String colorString)
    {
        // For "255,128,0" this returns Color(255,128,0), and parts after the third are ignored.
        // Fewer than three parts throw ArrayIndexOutOfBoundsException, a part such as " 12" with a
        // space throws NumberFormatException, and values outside 0 to 255 make the Color
        // constructor throw IllegalArgumentException.
        String vals[] = colorString.split(",");
        return new Color(Integer.parseInt(vals[0]), Integer.parseInt(vals[1]), Integer
            .parseInt(vals[2]));
    }

    public final void showLoadStyleDialog()
    {
        //create the dialog
        loadStyleDialog = new JDialog(this, "Load Style");
        Container loadStyleContentPane = loadStyleDialog.getContentPane();
        loadStyleDialog.setLocation(100, 100);
        loadStyleDialog.setSize(610, 475);

        JPanel contentPanel = new JPanel(new BorderLayout(), true);
        JPanel buttonPanel = new JPanel(new BorderLayout());

        // Building this panel also sets or clears the styleChooser field that the OK handler
        // reads.
        JPanel styleChooserPanel = createStyleChooserPanel();
        contentPanel.add(styleChooserPanel, "Center");
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

        JButton OKButton = new JButton("OK");
        JButton CancelButton = new JButton("Cancel");
        OKButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // The selected style name is used as a file name under styles/add; without a
                // style list there is nothing to load.
                if (styleChooser != null)
                    loadStyle(styleChooser.getSelectedStyle());
                // The dialog closes after OK whether or not the load succeeded; loadStyle reports
                // its own problems.
                loadStyleDialog.dispose();
            }
        });

        CancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                loadStyleDialog.dispose();
            }
        });

        JPanel buttonsPanel = new JPanel();

        buttonsPanel.add(OKButton);
        buttonsPanel.add(CancelButton);

        buttonPanel.add(buttonsPanel, BorderLayout.CENTER);

        contentPanel.add(buttonPanel, BorderLayout.SOUTH);
        loadStyleContentPane.add(contentPanel);
        // The dialog is non-modal, so this call returns at once and the user can keep using the
        // main dialog.
        loadStyleDialog.show();
    }

    /**
     * Reads one "r,g,b" line per color from the given style file and applies them
     */
    private final void loadStyle(String styleName)
    {
        // With stylesPath "/data" and styleName "blue", the file read is /data/styles/add/blue.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(stylesPath
                + File.separator + "styles" + File.separator + "add" + File.separator + styleName))))
        {
            int i = 0;
            String str;
            // Sized from the bean's color array, so setBean must have been called and that array
            // must hold at least thirteen entries for the indexing below.
            String vals[] = new String[bean.colors.length];
            // Lines beyond the expected count are ignored, so a longer file still loads its first
            // thirteen lines.
            while ((str = reader.readLine()) != null && i < bean.colors.length)
            {
                vals[i] = str;
                i++;
            }

            // Example: a file with 10 lines leaves i at 10, so the warning is shown, vals[0] to
            // vals[9] are applied, and vals[10] is null, which stops the load inside parseColor;
            // colors 10 to 12 keep their old values.
            if (i < bean.colors.length)
            {
                new DMessageBox().Warning("File " + styleName + " from styles/add is not complete!");
            }

            // Line n of the file sets color index n-1, in the same order that copyToBean stores
            // them.
            topTextColor.setColor(parseColor(vals[0]));
            requireFieldsColor.setColor(parseColor(vals[1]));
            messagesColor.setColor(parseColor(vals[2]));
            contentTextColor.setColor(parseColor(vals[3]));
            buttonTextColor.setColor(parseColor(vals[4]));
            inputTextColor.setColor(parseColor(vals[5]));
            topBackgroundColor.setColor(parseColor(vals[6]));
            topBorderColor.setColor(parseColor(vals[7]));
            contentBackgroundColor.setColor(parseColor(vals[8]));
            contentBorderColor.setColor(parseColor(vals[9]));
            inputBorderColor.setColor(parseColor(vals[10]));
            inputBackgroundColor.setColor(parseColor(vals[11]));
            buttonBackgroundColor.setColor(parseColor(vals[12]));
        }
        catch (Exception e)
        {
            // The first line missing from a short file, warned of above, ends the load.
            if (!(e instanceof NullPointerException))
                new DMessageBox().Warning("File " + styleName + " from styles/add cannot be loaded: " + e.getMessage());
        }
    }

    /**
     * If StyleChooserPanel throws, an empty panel is returned and styleChooser is null.
     */
    private final JPanel createStyleChooserPanel()
    {
        // If construction fails, this panel is returned empty, so the style dialog opens with a
        // blank center.
        JPanel p = new JPanel(new BorderLayout());
        try
        {
            // The style list is read from styles.xml in the same directory as the style files that
            // loadStyle opens.
            styleChooser = new StyleChooserPanel(stylesPath + File.separator + "styles" + File.separator
                + "add" + File.separator + "styles.xml");
            p.add(styleChooser, "Center");
        }
        catch (Exception e)
        {
            styleChooser = null;
            // The failure is only printed; the user sees an empty chooser rather than a message.
            e.printStackTrace();
        }
        return p;
    }

    /**
     * Creates the settings panel of the second tab.
     */
    public final JPanel createSettingsPanel()
    {
        // The array order fixes the index mapping used by copyToBean and fillFields: 0 for ASP, 1
        // for PHP.
        String scripts[] = { Messages.instance.getString("testimonials.asp"), Messages.instance.getString("testimonials.php") };
        scriptComboBox = new JComboBox(scripts);
        JLabel scriptLabel = new JLabel(Messages.instance.getString("testimonials.label.script") + ":");

        requireTextField = new JTextField(20);
        JLabel requireTextLabel = new JLabel(Messages.instance.getString("testimonials.label.phototext") + ":");

        dbPathField = new JTextField(20);
        JLabel dbPathLabel = new JLabel(Messages.instance.getString("testimonials.label.dbpath") + ":");

        // When checked, this enables both the notification email field and the SMTP field, and
        // when unchecked it disables them.
        notifyCheckBox = new JCheckBox(Messages.instance.getString("testimonials.email.notify"));
        JLabel emailLabel = new JLabel(Messages.instance.getString("testimonials.label.email") + ":          ");

        emailField = new JTextField(20);
        // The listener refers to smtpField before it is assigned below; that works because the
        // listener runs only on a later click. Until then, or until fillFields, both fields start
        // enabled.
        notifyCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                emailField.setEditable(notifyCheckBox.isSelected());
                emailField.setEnabled(notifyCheckBox.isSelected());
                smtpField.setEditable(notifyCheckBox.isSelected());
                smtpField.setEnabled(notifyCheckBox.isSelected());
            }

        });
        smtpField = new JTextField(20);
        JLabel smtpLabel = new JLabel(Messages.instance.getString("testimonials.label.smtp") + ":");

        firstNameField = new JTextField(15);
        lastNameField = new JTextField(15);
        titleField = new JTextField(15);
        descriptionField = new JTextField(15);
        emailLabelField = new JTextField(15);
        pictureLabelField = new JTextField(15);
        // These boxes choose whether the email and picture fields appear; their label text comes
        // from the matching text fields.
        emailCheckBox = new JCheckBox();
        pictureCheckBox = new JCheckBox();
        emailOnPageField = new JTextField(15);
        emailOnPageCheckBox = new JCheckBox();
        emailCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // emailOnPageCheckBox mirrors emailCheckBox and stays disabled, so the user never
                // changes it directly.
                emailOnPageCheckBox.setEnabled(true);
                emailOnPageCheckBox.setSelected(emailCheckBox.isSelected());
                emailOnPageCheckBox.setEnabled(false);
            }

        });
        // Server settings go on the left and field labels on the right, side by side.
        JPanel tb = new JPanel();
        tb.setLayout(new BoxLayout(tb, BoxLayout.X_AXIS));

        JPanel t1Panel = new JPanel();
        t1Panel.setLayout(new BoxLayout(t1Panel, BoxLayout.Y_AXIS));
        t1Panel.setBorder(BorderFactory.createTitledBorder(Messages.instance
            .getString("testimonials.add.tab1.bordertext")));

        JPanel j1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        j1.add(scriptLabel);
        j1.add(scriptComboBox);
        t1Panel.add(j1);

        JPanel p0 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p0.add(dbPathLabel);
        p0.add(dbPathField);
        t1Panel.add(p0);

        JPanel jj1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jj1.add(requireTextLabel);
        jj1.add(requireTextField);
        t1Panel.add(jj1);

        JPanel pp1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pp1.add(notifyCheckBox);
        t1Panel.add(pp1);

        JPanel k1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        k1.add(emailLabel);
        k1.add(emailField);
        t1Panel.add(k1);

        JPanel l1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        l1.add(smtpLabel);
        l1.add(smtpField);
        t1Panel.add(l1);

        JPanel t2Panel = new JPanel();
        t2Panel.setLayout(new BoxLayout(t2Panel, BoxLayout.Y_AXIS));
        t2Panel.setBorder(BorderFactory.createTitledBorder(Messages.instance
            .getString("testimonials.add.tab2.bordertext")));

        // The first four rows use local checkboxes that are selected and disabled, so these fields
        // are always included; their state is not saved, and only the label text reaches the bean.
        JPanel jp0 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JCheckBox firstNameCheckBox = new JCheckBox();
        firstNameCheckBox.setSelected(true);
        firstNameCheckBox.setEnabled(false);
        jp0.add(firstNameCheckBox);
        jp0.add(firstNameField);
        t2Panel.add(jp0);

        JPanel jp1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JCheckBox lastNameCheckBox = new JCheckBox();
        lastNameCheckBox.setSelected(true);
        lastNameCheckBox.setEnabled(false);
        jp1.add(lastNameCheckBox);
        jp1.add(lastNameField);
        t2Panel.add(jp1);

        JPanel jp2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JCheckBox titleCheckBox = new JCheckBox();
        titleCheckBox.setSelected(true);
        titleCheckBox.setEnabled(false);
        jp2.add(titleCheckBox);
        jp2.add(titleField);
        t2Panel.add(jp2);

        JPanel jp3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JCheckBox descriptionCheckBox = new JCheckBox();
        descriptionCheckBox.setSelected(true);
        descriptionCheckBox.setEnabled(false);
        jp3.add(descriptionCheckBox);
        jp3.add(descriptionField);
        t2Panel.add(jp3);

        JPanel jp4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jp4.add(emailCheckBox);
        jp4.add(emailLabelField);
        t2Panel.add(jp4);

        // This row shows the linked email-on-page box, which the emailCheckBox listener keeps in
        // step with the email row above.
        JPanel jp5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jp5.add(emailOnPageCheckBox);
        jp5.add(emailOnPageField);
        t2Panel.add(jp5);

        JPanel jp6 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jp6.add(pictureCheckBox);
        jp6.add(pictureLabelField);
        t2Panel.add(jp6);

        tb.add(t1Panel);
        tb.add(t2Panel);

        // NORTH keeps the two columns at their preferred height at the top of the tab.
        JPanel jj = new JPanel(new BorderLayout());
        jj.add(tb, BorderLayout.NORTH);

        return jj;
    }

    /**
     * Each widget goes to the bean field of its name. fillFields must use the same pairing.
     */
    public final void copyToBean(AddBean bean)
    {
        // Index 1 gives "php" and any other index, including -1 when nothing is selected, gives
        // "asp".
        bean.scriptVersion = scriptComboBox.getSelectedIndex() == 1 ? "php" : "asp";
        bean.dbPath = dbPathField.getText();
        bean.requireText = requireTextField.getText();
        bean.notify = notifyCheckBox.isSelected();
        bean.notifyEmail = emailField.getText();
        bean.firstNameLabel = firstNameField.getText();
        bean.lastNameLabel = lastNameField.getText();
        bean.titleLabel = titleField.getText();
        bean.descriptionLabel = descriptionField.getText();
        bean.emailLabel = emailLabelField.getText();
        bean.pictureLabel = pictureLabelField.getText();
        bean.email = emailCheckBox.isSelected();
        bean.picture = pictureCheckBox.isSelected();
        bean.emailOnPage = emailOnPageField.getText();
        bean.smtpIp = smtpField.getText();
        // A new array is built on each call and replaces bean.colors, so an array the caller held
        // before is not changed.
        Color colors[] = new Color[13];
        colors[0] = topTextColor.color;
        colors[1] = requireFieldsColor.color;
        colors[2] = messagesColor.color;
        colors[3] = contentTextColor.color;
        colors[4] = buttonTextColor.color;
        colors[5] = inputTextColor.color;
        colors[6] = topBackgroundColor.color;
        colors[7] = topBorderColor.color;
        colors[8] = contentBackgroundColor.color;
        colors[9] = contentBorderColor.color;
        colors[10] = inputBorderColor.color;
        colors[11] = inputBackgroundColor.color;
        colors[12] = buttonBackgroundColor.color;
        bean.colors = colors;
    }

    public final boolean save()
    {
        // Writes into the bean given to setBean and returns true in every case.
        copyToBean(bean);
        return true;
    }

    public final AddBean getSavedBean()
    {
        // The caller gets back the same object passed to setBean, now updated in place.
        save();
        return this.bean;
    }

    public final void setBean(AddBean bean)
    {
        // The bean is stored before filling so that later saves write into it.
        this.bean = bean;
        fillFields(this.bean);
    }

    public final void fillFields(AddBean bean)
    {
        // Any value other than "asp" selects PHP; scriptVersion must not be null, since equals is
        // called on it.
        scriptComboBox.setSelectedIndex(bean.scriptVersion.equals("asp") ? 0 : 1);
        dbPathField.setText(bean.dbPath);
        requireTextField.setText(bean.requireText);
        notifyCheckBox.setSelected(bean.notify);
        emailField.setText(bean.notifyEmail);
        // Only a false notify changes the fields here, disabling them; with notify true they are
        // left in their current state. The same applies to the SMTP field below.
        if (bean.notify == false)
        {
            emailField.setEditable(notifyCheckBox.isSelected());
            emailField.setEnabled(notifyCheckBox.isSelected());
        }
        firstNameField.setText(bean.firstNameLabel);
        lastNameField.setText(bean.lastNameLabel);
        titleField.setText(bean.titleLabel);
        descriptionField.setText(bean.descriptionLabel);
        emailLabelField.setText(bean.emailLabel);
        pictureLabelField.setText(bean.pictureLabel);
        emailCheckBox.setSelected(bean.email);
        // The linked box follows email and stays disabled, matching the emailCheckBox listener.
        emailOnPageCheckBox.setSelected(bean.email);
        emailOnPageCheckBox.setEnabled(false);
        emailOnPageField.setText(bean.emailOnPage);
        pictureCheckBox.setSelected(bean.picture);
        smtpField.setText(bean.smtpIp);
        if (bean.notify == false)
        {
            smtpField.setEditable(notifyCheckBox.isSelected());
            smtpField.setEnabled(notifyCheckBox.isSelected());
        }

        // The array must hold at least thirteen colors, one per button, in the shared index order.
        Color colors[] = bean.colors;
        topTextColor.setColor(colors[0]);
        requireFieldsColor.setColor(colors[1]);
        messagesColor.setColor(colors[2]);
        contentTextColor.setColor(colors[3]);
        buttonTextColor.setColor(colors[4]);
        inputTextColor.setColor(colors[5]);
        topBackgroundColor.setColor(colors[6]);
        topBorderColor.setColor(colors[7]);
        contentBackgroundColor.setColor(colors[8]);
        contentBorderColor.setColor(colors[9]);
        inputBorderColor.setColor(colors[10]);
        inputBackgroundColor.setColor(colors[11]);
        buttonBackgroundColor.setColor(colors[12]);
    }
}
