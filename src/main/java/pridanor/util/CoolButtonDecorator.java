package pridanor.util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * Holds a tool bar button and gives it a "cool" border: plain while the mouse is elsewhere,
 * raised while the mouse is over the button.
 */
public class CoolButtonDecorator extends JPanel {

    /** Both borders are 2 pixels wide on every side, so the button keeps its size. */
    private static final Border plainBorder = BorderFactory.createEmptyBorder(2, 2, 2, 2);

    private static final Border raisedBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED);

    public CoolButtonDecorator(final JButton button) {
        super(new BorderLayout());
        setOpaque(false);
        button.setBorder(plainBorder);
        button.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent me) {
                button.setBorder(raisedBorder);
            }

            public void mouseExited(MouseEvent me) {
                button.setBorder(plainBorder);
            }
        });
        add(button, BorderLayout.CENTER);
    }

    /**
     * A tool bar stretches its components up to their maximum size, so the holder keeps the size
     * of the button it shows.
     */
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }
}
