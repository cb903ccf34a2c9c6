package install;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Ties a navigation button of a screen to its action. A click runs the action; when it succeeds
 * the target screen is shown. A failed action, or a target that cannot be shown, brings up the
 * message queued in LxInstallDialog (a CONCEAL severity shows nothing).
 */
public class LxNavButton implements ActionListener {

    private JButton m_button;
    private LxiButtonAction m_action;
    /** The screen this button belongs to. */
    private LxBaseNavScreen m_screen;
    /** The screen shown after a successful action; null shows nothing. */
    private LxBaseNavScreen m_navScreen;

    public LxNavButton(JButton button, LxiButtonAction action) {
        m_button = button;
        m_action = action;
        // The button keeps this object as a listener, so wrapping the same button twice would run
        // the action twice per click.
        m_button.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        // When the action fails, the target screen is not shown and the current screen stays.
        if (!m_action.perform()) {
            LxInstallDialog.show();
            return;
        }
        // Read only now: a Next action may have relinked its screen.
        LxBaseNavScreen target = m_navScreen;
        // A null target counts as success with nothing more shown, and no dialog appears.
        if (target != null && !target.showScreen()) {
            LxInstallDialog.show();
        }
    }

    public JButton getButton() {
        return m_button;
    }

    void setScreen(LxBaseNavScreen screen) {
        m_screen = screen;
    }

    void setNavScreen(LxBaseNavScreen navScreen) {
        m_navScreen = navScreen;
    }
}
