package testimonials;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;

/**
 * A button that shows a colour; a click picks another with a colour chooser.
 */
public class ColorButton
    extends JButton
{
    public static final long serialVersionUID = 1L;

    public Color color;

    /**
     * @param owner the chooser's parent
     * @param borderWidth the width of the black line around the colour
     * @param title the chooser's title
     */
    public ColorButton(final Component owner, Color color, int borderWidth, final String title)
    {
        setPreferredSize(new Dimension(40, 20));
        setBorder(BorderFactory.createLineBorder(Color.BLACK, borderWidth));
        setColor(color);
        addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                Color picked = JColorChooser.showDialog(owner, title, ColorButton.this.color);
                if (picked != null)
                {
                    setColor(picked);
                }
            }
        });
    }

    public final void setColor(Color color)
    {
        this.color = color;
        setBackground(color);
    }
}
