/*
 * Gives dialogs a tab area above a centered OK and Cancel row, exposing the tabbed pane and panel
 * so that subclasses can add tabs and install the panel as the content pane.
 */
package com.almenix.nfxcomp.testimonials.ui;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

import testimonials.DialogBase;

/**
 * Dialog with a tabbed pane above the OK and Cancel buttons
 */
public class TestimonialsDialog
    extends DialogBase
{
    public static final long serialVersionUID = 9005850291101184794L;

    /**
     * These are public so that subclasses can add tabs and set contentPanel as the content pane.
     */
    public JTabbedPane tabbedPane;
    public JPanel      contentPanel;

    public TestimonialsDialog(JFrame frame, String title)
    {
        super(frame, title);
    }

    /**
     * Creates the panel holding the OK and Cancel buttons
     */
    private final JPanel createButtonPanel()
    {
        JPanel okCancelPanel = new JPanel(new GridLayout(1, 2, 10, 0));
        // okButton and cancelButton are inherited; this method is called only after super.init.
        okCancelPanel.add(okButton);
        okCancelPanel.add(cancelButton);

        JPanel buttonPanel = new JPanel();
        buttonPanel.add(okCancelPanel);

        return buttonPanel;
    }

    /**
     * The constructor does not call this method, so each subclass must call it before using
     * tabbedPane.
     */
    public void init()
    {
        super.init();

        //create the panels
        contentPanel = new JPanel(new BorderLayout(), true);
        tabbedPane = new JTabbedPane(SwingConstants.TOP);

        contentPanel.add(tabbedPane, BorderLayout.CENTER);
        contentPanel.add(createButtonPanel(), BorderLayout.SOUTH);
    }
}
