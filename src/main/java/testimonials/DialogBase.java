package testimonials;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Modal dialog with a center panel above an OK and Cancel row. OK closes it only when
 * validateInput holds.
 */
public class DialogBase
    extends JDialog
{
    public static final long serialVersionUID = 1L;

    public JButton okButton;
    public JButton cancelButton;
    public JPanel  centerPanel;
    public JPanel  rootPanel;

    /** 0 after OK, -1 after Cancel or when the dialog was closed. */
    private int    result;

    public DialogBase(JFrame owner, String title)
    {
        super(owner, title, true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * Makes the buttons and panels; the subclasses fill centerPanel or lay the buttons out anew.
     */
    public void init()
    {
        okButton = new JButton("OK");
        cancelButton = new JButton("Cancel");
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                if (validateInput())
                {
                    result = 0;
                    dispose();
                }
            }
        });
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                dispose();
            }
        });

        JPanel buttonPanel = new JPanel();
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        centerPanel = new JPanel(new BorderLayout());
        rootPanel = new JPanel(new BorderLayout());
        rootPanel.add(centerPanel, BorderLayout.CENTER);
        rootPanel.add(buttonPanel, BorderLayout.SOUTH);
    }

    public boolean validateInput()
    {
        return true;
    }

    /**
     * Shows the dialog and waits until it is closed: 0 for OK, -1 for Cancel or close.
     */
    public final int showModal()
    {
        result = -1;
        setLocationRelativeTo(getOwner());
        setVisible(true);
        return result;
    }
}
