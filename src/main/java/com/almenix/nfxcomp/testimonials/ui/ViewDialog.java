package com.almenix.nfxcomp.testimonials.ui;

import com.almenix.nfc.api.DMessageBox;
import com.almenix.nfxcomp.testimonials.beans.ViewBean;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import testimonials.Messages;
import testimonials.ColorButton;
import testimonials.StyleChooserPanel;

/**
 * Dialog box to show all the required fields for the ViewBean
 */
public class ViewDialog extends TestimonialsDialog {
	// for serialization
	public static final long serialVersionUID = 7272675578626831946L;
	
	/** the bean associated with this dialog */
	private ViewBean bean;
	
	private StyleChooserPanel stylePreview;
	
	// colors for the PAGES section
	private ColorButton linkColor;
	private ColorButton textColor;
	private ColorButton currentPageColor;
	private ColorButton pagesColor;
	
	// colors for the TOP section
	private ColorButton topBackgroundColor;
	private ColorButton topBorder1Color;
	private ColorButton topBorder2Color;
	private ColorButton topTitlesColor;
	
	// colors for the MAIN BODY section
	private ColorButton itemBorder1Color;
	private ColorButton itemBorder2Color;
	private ColorButton itemBackground1Color;
	private ColorButton itemBackground2Color;
	private ColorButton nameColor;
	private ColorButton dateColor;
	private ColorButton titleColor;
	private ColorButton descriptionColor;
	private ColorButton itemsMarginColor;
	private ColorButton emailColor;
	private String baseDir;
	private JDialog loadStyleDialog;
	
	private JComboBox pageCombo;
	private JComboBox scriptCombo;
	
	private JTextField linkToAddField;
	private JTextField dbPathField;
	private JSpinner numberItemsSpinner;
	
	/**
	 * Creates a new ViewDialog to allow to edit a ViewBean.
	 * @param parent parent JFrame
	 * @param title title of this dialog
	 * @param baseDir the base testimonials directory
	 * @param pages the pages to choose from
	 */
	public ViewDialog(JFrame parent, String title, String baseDir, Collection pages) {
		// The bean stays null until setBean is called. Calling save, getBean or loading a style
		// before that fails.
		super(parent, title);
		this.baseDir = baseDir;
		buildTabs(pages);
	}
	
	/**
	 * Creates the tabs for this dialog
	 * @param pages the pages to choose from
	 */
	public final void buildTabs(Collection pages) {
		// Runs before tabbedPane and contentPanel are used below.
		super.init();
		// The colours tab is added first, so it is the first tab even though its message key is
		// tab2.
		tabbedPane.addTab(Messages.instance.getString("testimonials.view.tab2.title"), createColorsPanel());
		tabbedPane.addTab(Messages.instance.getString("testimonials.view.tab1.title"), createSettingsPanel(pages));
		setContentPane(contentPanel);
		pack();
	}
	
	/**
	 * Creates the colors panel for this dialog.
	 * @return the JPanel with all the controls for the different colors to edit
	 */
	public final JPanel createColorsPanel() {
		JPanel colorsPanel = new JPanel(new GridLayout(1, 2));
		
		JPanel textColorsPanel = new JPanel();
		textColorsPanel.setLayout(new BoxLayout(textColorsPanel, BoxLayout.Y_AXIS));
		textColorsPanel.setBorder(BorderFactory.createTitledBorder(Messages.instance.getString("testimonials.color.text.border")));
		
		JPanel bckgColorsPanel = new JPanel();
		bckgColorsPanel.setLayout(new BoxLayout(bckgColorsPanel, BoxLayout.Y_AXIS));
		bckgColorsPanel.setBorder(BorderFactory.createTitledBorder(Messages.instance.getString("testimonials.color.bckg.border")));
		
		// ==> left side TEXT COLORS controls
		JLabel linkLabel = new JLabel(Messages.instance.getString("testimonials.color.view.link"));
		JLabel pageTextLabel = new JLabel(Messages.instance.getString("testimonials.color.view.pagetext"));
		JLabel currentPageLabel = new JLabel(Messages.instance.getString("testimonials.color.view.currentpage"));
		JLabel pagesLabel = new JLabel(Messages.instance.getString("testimonials.color.view.pages"));
		JLabel topTitlesLabel = new JLabel(Messages.instance.getString("testimonials.color.view.top.titles"));
		JLabel nameLabel = new JLabel(Messages.instance.getString("testimonials.color.view.name.text"));
		JLabel dateLabel = new JLabel(Messages.instance.getString("testimonials.color.view.date.text"));
		JLabel titleLabel = new JLabel(Messages.instance.getString("testimonials.color.view.title.text"));
		JLabel descriptionLabel = new JLabel(Messages.instance.getString("testimonials.color.view.descr.text"));
		JLabel emailLabel = new JLabel(Messages.instance.getString("testimonials.color.view.email.text"));
		
		// ==> right side BACKGROUND COLORS controls
		JLabel topBckgLabel = new JLabel(Messages.instance.getString("testimonials.color.view.top.bckg"));
		JLabel topBorder1Label = new JLabel(Messages.instance.getString("testimonials.color.view.top.border1"));
		JLabel topBorder2Label = new JLabel(Messages.instance.getString("testimonials.color.view.top.border2"));
		JLabel itemBorder1Label = new JLabel(Messages.instance.getString("testimonials.color.view.item.border1"));
		JLabel itemBorder2Label = new JLabel(Messages.instance.getString("testimonials.color.view.item.border2"));
		JLabel itemBckg1Label = new JLabel(Messages.instance.getString("testimonials.color.view.item.bckg1"));
		JLabel itemBckg2Label = new JLabel(Messages.instance.getString("testimonials.color.view.item.bckg2"));
		JLabel itemsMarginLabel = new JLabel(Messages.instance.getString("testimonials.color.view.items.margins"));
		
		// ==> color buttons
		linkColor = new ColorButton(this, Color.WHITE, 1, "");
		textColor = new ColorButton(this, Color.WHITE, 1, "");
		currentPageColor = new ColorButton(this, Color.WHITE, 1, "");
		pagesColor = new ColorButton(this, Color.WHITE, 1, "");
		topBackgroundColor = new ColorButton(this, Color.WHITE, 1, "");
		topBorder1Color = new ColorButton(this, Color.WHITE, 1, "");
		topBorder2Color = new ColorButton(this, Color.WHITE, 1, "");
		topTitlesColor = new ColorButton(this, Color.WHITE, 1, "");
		itemBorder1Color = new ColorButton(this, Color.WHITE, 1, "");
		itemBorder2Color = new ColorButton(this, Color.WHITE, 1, "");
		itemBackground1Color = new ColorButton(this, Color.WHITE, 1, "");
		itemBackground2Color = new ColorButton(this, Color.WHITE, 1, "");
		nameColor = new ColorButton(this, Color.WHITE, 1, "");
		dateColor = new ColorButton(this, Color.WHITE, 1, "");
		titleColor = new ColorButton(this, Color.WHITE, 1, "");
		descriptionColor = new ColorButton(this, Color.WHITE, 1, "");
		itemsMarginColor = new ColorButton(this, Color.WHITE, 1, "");
		emailColor = new ColorButton(this, Color.WHITE, 1, "");
		
		// text
		JPanel line = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		line.add(linkLabel);
		line.add(linkColor);
		textColorsPanel.add(line);
		
		line = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		line.add(pageTextLabel);
		line.add(textColor);
		textColorsPanel.add(line);
		
		line = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		line.add(currentPageLabel);
		line.add(currentPageColor);
		textColorsPanel.add(line);
		
		line = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		line.add(pagesLabel);
		line.add(pagesColor);
		textColorsPanel.add(line);
		
		line = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		line.add(topTitlesLabel);
		line.add(topTitlesColor);
		textColorsPanel.add(line);
		
		line = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		line.add(nameLabel);
		line.add(nameColor);
		textColorsPanel.add(line);
		
		line = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		line.add(dateLabel);
		line.add(dateColor);
		textColorsPanel.add(line);
		
		line = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		line.add(titleLabel);
		line.add(titleColor);
		textColorsPanel.add(line);
		
		line = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		line.add(descriptionLabel);
		line.add(descriptionColor);
		textColorsPanel.add(line);
		
		line = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		line.add(emailLabel);
		line.add(emailColor);
		textColorsPanel.add(line);
		
		// background
		line = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		line.add(topBckgLabel);
		line.add(topBackgroundColor);
		bckgColorsPanel.add(line);
		
		line = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		line.add(topBorder1Label);
		line.add(topBorder1Color);
		bckgColorsPanel.add(line);
		
		line = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		line.add(topBorder2Label);
		line.add(topBorder2Color);
		bckgColorsPanel.add(line);
		
		line = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		line.add(itemBorder1Label);
		line.add(itemBorder1Color);
		bckgColorsPanel.add(line);
		
		line = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		line.add(itemBorder2Label);
		line.add(itemBorder2Color);
		bckgColorsPanel.add(line);

		line = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		line.add(itemBckg1Label);
		line.add(itemBackground1Color);
		bckgColorsPanel.add(line);

		line = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		line.add(itemBckg2Label);
		line.add(itemBackground2Color);
		bckgColorsPanel.add(line);
		
		line = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		line.add(itemsMarginLabel);
		line.add(itemsMarginColor);
		bckgColorsPanel.add(line);
		
		colorsPanel.add(textColorsPanel);
		colorsPanel.add(bckgColorsPanel);
		
		line = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JButton b = new JButton("Load Style");
		b.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				ViewDialog.this.showLoadStyleDialog();
			}
		});
		line.add(b);
		
		JPanel p = new JPanel(new BorderLayout());
		p.add(colorsPanel, BorderLayout.NORTH);
		p.add(line);
		return p;
	}
	
	/**
	 * Parses an "R,G,B" line such as "255,128,0" into new Color(255, 128, 0). Parts after the
	 * third are ignored. Fewer than three parts, a non-numeric or space-padded part, or a value
	 * outside 0 to 255 throws.
	 */
	public final Color parseColor(String color) {
		String colors[] = color.split(",");
		return new Color(Integer.parseInt(colors[0]), Integer.parseInt(colors[1]), Integer.parseInt(colors[2]));
	}
	
	public final void showLoadStyleDialog() {
		// A fresh dialog is built on each click and replaces the field, so the listeners below
		// always reach the most recently opened one.
		loadStyleDialog = new JDialog(ViewDialog.this, "Load Style");
		Container c = loadStyleDialog.getContentPane();
		loadStyleDialog.setLocation(100, 100);
		loadStyleDialog.setSize(590, 475);
		
		JPanel p = new JPanel(new BorderLayout());
		
		// buttons
		JPanel b = new JPanel();
		b.setLayout(new BoxLayout(b, BoxLayout.X_AXIS));
		
		p.add(createStylePreview(), BorderLayout.CENTER);
		
		JButton okB = new JButton("OK");
		JButton cancelB = new JButton("Cancel");
		okB.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				// Applies the selected style before disposing of the dialog. Cancel only disposes
				// of it, so the colour buttons keep their current values. Without a style list there
				// is nothing to load.
				if (stylePreview != null)
					applyStyleFile(stylePreview.getSelectedStyle());
				loadStyleDialog.dispose();
			}
		});
		
		cancelB.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				loadStyleDialog.dispose();
			}
		});
		
		JPanel b1 = new JPanel();
		b1.add(okB);
		b1.add(cancelB);
		
		b.add(b1, BorderLayout.CENTER);
		p.add(b, BorderLayout.SOUTH);
		c.add(p);
		loadStyleDialog.show();
	}
	
	private final void applyStyleFile(String file) {
		try (BufferedReader f = new BufferedReader(new InputStreamReader(new FileInputStream(baseDir + File.separator + "styles" + File.separator + "view" + File.separator + file)))) {
			String line;
			int i = 0;
			String colors[] = new String[bean.colors.length];
			// Stops at end of file or once bean.colors.length lines are read, whichever comes
			// first. Lines past that count are ignored.
			while((line = f.readLine()) != null && i < bean.colors.length) {
				colors[i] = line;
				i ++;
			}
			
			// A short file only raises a warning. The buttons are still updated in index order
			// until the first missing line, whose null entry makes parseColor throw. For example,
			// a 10-line file updates indices 0 to 9 and leaves the rest unchanged.
			if (i < bean.colors.length) {
				new DMessageBox().Warning("File " + file + " from styles/view is not complete!");
			}
				
			// Line i of the file goes to colour index i. These assignments assume at least 18
			// entries and must stay in step with copyToBean and populate.
			linkColor.setColor(parseColor(colors[0]));
			textColor.setColor(parseColor(colors[1]));
			currentPageColor.setColor(parseColor(colors[2]));
			pagesColor.setColor(parseColor(colors[3]));
			topBackgroundColor.setColor(parseColor(colors[4]));
			topBorder1Color.setColor(parseColor(colors[5]));
			topBorder2Color.setColor(parseColor(colors[6]));
			topTitlesColor.setColor(parseColor(colors[7]));
			itemBorder1Color.setColor(parseColor(colors[8]));
			itemBorder2Color.setColor(parseColor(colors[9]));
			itemBackground1Color.setColor(parseColor(colors[10]));
			itemBackground2Color.setColor(parseColor(colors[11]));
			nameColor.setColor(parseColor(colors[12]));
			dateColor.setColor(parseColor(colors[13]));
			titleColor.setColor(parseColor(colors[14]));
			descriptionColor.setColor(parseColor(colors[15]));
			itemsMarginColor.setColor(parseColor(colors[16]));
			emailColor.setColor(parseColor(colors[17]));
			
		} catch(Exception e) {
			// The first line missing from a short file, warned of above, ends the load.
			if (!(e instanceof NullPointerException))
				new DMessageBox().Warning("File " + file + " from styles/view cannot be loaded: " + e.getMessage());
		}
	}
	
	private final JPanel createStylePreview() {
		JPanel stylePanel = new JPanel(new BorderLayout());
		try {
			// stylePreview is created only when the load-style dialog opens. If construction
			// fails, the error is printed, the panel is returned empty, and stylePreview is null.
			stylePreview = new StyleChooserPanel(baseDir + File.separator + "styles" + File.separator + "view" + File.separator + "styles.xml");
			stylePanel.add(stylePreview, BorderLayout.CENTER);
		} catch(Exception e) {
			stylePreview = null;
			e.printStackTrace();
		}
		return stylePanel;
	}
	
	/**
	 * Creates the second tab for this dialog, that has the general settings for the ViewBean.
	 * @param pages the pages to choose from
	 * @return the JPanel with all the controls to edit the appropriate fields
	 */
	public final JPanel createSettingsPanel(Collection pages) {
		// left col. ===============================
		
		// select script version
		String[] items = {Messages.instance.getString("testimonials.asp"), Messages.instance.getString("testimonials.php")};
		scriptCombo = new JComboBox(items);
		JLabel scriptLabel = new JLabel(Messages.instance.getString("testimonials.label.script") + ":");
		scriptLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
		
		// path to the database
		dbPathField = new JTextField(20);
		JLabel dbPathLabel = new JLabel(Messages.instance.getString("testimonials.label.dbpath") + ":");
		
		// link to add
		linkToAddField = new JTextField(20);
		JLabel linkToAddLabel = new JLabel(Messages.instance.getString("testimonials.label.linktoadd") + ":");
		
		// number of items
		numberItemsSpinner = new JSpinner();
		numberItemsSpinner.setPreferredSize(new Dimension(40, 20));
		JLabel numberItemsLabel = new JLabel(Messages.instance.getString("testimonials.label.numberitems") + ":");
		
		// page to link clicks to
		pageCombo = new JComboBox(pages.toArray());
		JLabel pageLabel = new JLabel(Messages.instance.getString("testimonials.label.linkpage") + ":");
		
		JPanel topPanel = new JPanel(new GridLayout(1, 2));
		JPanel leftCol = new JPanel();
		leftCol.setLayout(new BoxLayout(leftCol, BoxLayout.Y_AXIS));
		
		JPanel line = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		line.add(scriptLabel);
		leftCol.add(line);
		
		line = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		line.add(dbPathLabel);
		leftCol.add(line);
		
		line = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		line.add(linkToAddLabel);
		leftCol.add(line);
		
		line = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		line.add(pageLabel);
		leftCol.add(line);
		
		line = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		line.add(numberItemsLabel);
		leftCol.add(line);
		
		JPanel rightCol = new JPanel();
		rightCol.setLayout(new BoxLayout(rightCol, BoxLayout.Y_AXIS));
		
		line = new JPanel(new FlowLayout(FlowLayout.LEFT));
		line.add(scriptCombo);
		rightCol.add(line);
		
		line = new JPanel(new FlowLayout(FlowLayout.LEFT));
		line.add(dbPathField);
		rightCol.add(line);
		
		line = new JPanel(new FlowLayout(FlowLayout.LEFT));
		line.add(linkToAddField);
		rightCol.add(line);
		
		line = new JPanel(new FlowLayout(FlowLayout.LEFT));
		line.add(pageCombo);
		rightCol.add(line);
		
		line = new JPanel(new FlowLayout(FlowLayout.LEFT));
		line.add(numberItemsSpinner);
		rightCol.add(line);
		
		topPanel.add(leftCol);
		topPanel.add(rightCol);
		
		JPanel p = new JPanel(new BorderLayout());
		p.setBorder(BorderFactory.createTitledBorder(Messages.instance.getString("testimonials.view.tab1.bordertext")));
		p.add(topPanel, BorderLayout.NORTH);
		
		return p;
	}
	
	/**
	 * Save controls into the bean
	 * @param bean the bean to copy into
	 */
	public final void copyToBean(ViewBean bean) {
		// Index 1 maps to "php". Any other index, including -1 for no selection, maps to "asp".
		bean.scriptVersion = (scriptCombo.getSelectedIndex() == 1 ? "php" : "asp");
		bean.dbPath = dbPathField.getText();
		bean.linkText = linkToAddField.getText();
		bean.linkPage = pageCombo.getSelectedIndex();
		// The default JSpinner model holds Integer values, so this cast holds. The model has no
		// bounds, so zero or negative counts pass through.
		bean.numberItems = ((Integer) numberItemsSpinner.getValue()).intValue();
		
		// The index order here is the shared contract with populate and applyStyleFile. It differs
		// from the on-screen order; for example, top titles (7) sits in the text column. A new
		// array is built each time, so the previous bean.colors array is replaced rather than
		// changed.
		Color newColors[] = new Color[18];
		
		newColors[0] = linkColor.color;
		newColors[1] = textColor.color;
		newColors[2] = currentPageColor.color;
		newColors[3] = pagesColor.color;
		newColors[4] = topBackgroundColor.color;
		newColors[5] = topBorder1Color.color;
		newColors[6] = topBorder2Color.color;
		newColors[7] = topTitlesColor.color;
		newColors[8] = itemBorder1Color.color;
		newColors[9] = itemBorder2Color.color;
		newColors[10] = itemBackground1Color.color;
		newColors[11] = itemBackground2Color.color;
		newColors[12] = nameColor.color;
		newColors[13] = dateColor.color;
		newColors[14] = titleColor.color;
		newColors[15] = descriptionColor.color;
		newColors[16] = itemsMarginColor.color;
		newColors[17] = emailColor.color;
		
		bean.colors = newColors;
	}
	
	/**
	 * Saves this dialog's controlls into the bean.
	 * @return always true
	 */
	public final boolean save() {
		copyToBean(bean);
		return true;
	}
	
	/**
	 * Saves the controls and returns this dialog's bean
	 * @return the bean that this dialog will use
	 */
	public final ViewBean getBean() {
		// Pulls the current control values into the bean before returning it, so each call
		// overwrites the bean's fields.
		save();
		return bean;
	}
	
	/**
	 * Set this dialog's bean
	 * @param bean the bean for this dialog
	 */
	public final void setBean(ViewBean bean) {
		this.bean = bean;
		populate(this.bean);
	}
	
	/**
	 * Load all dialog fields with bean attributes
	 * @param bean the bean to copy from
	 */
	public final void populate(ViewBean bean) {
		// "asp" selects 0 and any other value selects 1. A null scriptVersion throws here.
		scriptCombo.setSelectedIndex((bean.scriptVersion.equals("asp") ? 0 : 1));
		dbPathField.setText(bean.dbPath);
		linkToAddField.setText(bean.linkText);
		// The index refers to the order of the pages collection given to the constructor. A value
		// of -1 clears the selection, and so does the index of a page no longer in the site.
		pageCombo.setSelectedIndex(bean.linkPage < pageCombo.getItemCount() ? bean.linkPage : -1);
		numberItemsSpinner.setValue(new Integer(bean.numberItems));
		// Requires at least 18 entries, in the same order that copyToBean writes them.
		Color colors[] = bean.colors;
		
		linkColor.setColor(colors[0]);
		textColor.setColor(colors[1]);
		currentPageColor.setColor(colors[2]);
		pagesColor.setColor(colors[3]);
		topBackgroundColor.setColor(colors[4]);
		topBorder1Color.setColor(colors[5]);
		topBorder2Color.setColor(colors[6]);
		topTitlesColor.setColor(colors[7]);
		itemBorder1Color.setColor(colors[8]);
		itemBorder2Color.setColor(colors[9]);
		itemBackground1Color.setColor(colors[10]);
		itemBackground2Color.setColor(colors[11]);
		nameColor.setColor(colors[12]);
		dateColor.setColor(colors[13]);
		titleColor.setColor(colors[14]);
		descriptionColor.setColor(colors[15]);
		itemsMarginColor.setColor(colors[16]);
		emailColor.setColor(colors[17]);
	}
}
