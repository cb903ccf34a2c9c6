package install;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

/**
 * Puts a GridBagLayout on a panel and adds components to it, one per row. The public
 * constraints apply to every later add, so callers change them between adds.
 */
public class LxGridBag {

    public GridBagConstraints m_constraints = new GridBagConstraints();

    private JPanel m_panel;
    private GridBagLayout m_layout = new GridBagLayout();

    public LxGridBag(JPanel panel) {
        m_panel = panel;
        m_panel.setLayout(m_layout);
    }

    /**
     * Adds the component as the last one of its row.
     */
    public void addToGridEnd(Component comp) {
        // REMAINDER ends the row, so each add gets its own row; it also stays set in m_constraints
        // for later adds.
        m_constraints.gridwidth = GridBagConstraints.REMAINDER;
        m_layout.setConstraints(comp, m_constraints);
        m_panel.add(comp);
    }
}
