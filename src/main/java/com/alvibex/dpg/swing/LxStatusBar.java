package com.alvibex.dpg.swing;

import com.alvibex.dpg.log.LxLogMgr;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.SoftBevelBorder;

/**
 * This class provides a status bar component.
 */
public class LxStatusBar extends JPanel
{
    /** Components and labels. */
    private JLabel m_statusMsgL;

    private JPanel m_eastPanel;

    /** Constructor. */
    public LxStatusBar()
    {
        super();

        setLayout(new BorderLayout(2, 2));
        setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));

        // Set the status bar text.
        m_statusMsgL = new JLabel(" ");
        m_statusMsgL.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        // A single space keeps the label at one text line of height, so the bar does not collapse
        // while it is empty.
        add(m_statusMsgL, "Center");

        // Add panel on right-hand side for additional components.
        m_eastPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        // Extra components sit to the right of the message and are laid out left to right with 2
        // pixel gaps.
        add(m_eastPanel, "East");
    }

    /**
     * Constructor.
     * @param c Component to add to status bar.
     */
    public LxStatusBar(JComponent c)
    {
        // Create GUI.
        this();

        if (null != c)
        {
            // Put the component in the panel:
            m_eastPanel.add(c);

            // Unlike doAddComponent, this adds the component without the etched border.
            repaint();
        }
    }

    /**
     * Constructor.
     * @param c Array of component to add to status bar.
     */
    public LxStatusBar(JComponent[] c)
    {
        // Create GUI.
        this();
	// Components in the array get an etched border, and a null element throws
	// NullPointerException.
	doAddComponent(c);
    }

    /**
     * Add the specified component to status bar.
     * @param c to add.
     */
    public void addComponent(JComponent c)
    {
        if (null != c)
        {
            // Put the component in the panel:
            m_eastPanel.add(c);

            repaint();
        }
    }

    /**
     * Remove the specified component from status bar.
     * @param c to remove.
     */
    public void removeComponent(JComponent c)
    {
        if (null != c)
        {
            // Remove the component from the panel:
            m_eastPanel.remove(c);

            repaint();
        }
    }

    /**
     * Add array of components to status bar.
     * @param c Array of component to add to status bar.
     */
    public void addComponent(JComponent[] c)
    {
        doAddComponent(c);
    }

    /**
     * Remove array of components from status bar.
     * @param c Array of component to remove from status bar.
     */
    public void removeComponent(JComponent[] c)
    {
        if (null != c)
        {
	    JComponent comp;
            // remove components from panel.
            for (int i = 0; i < c.length; i++)
	    {
	        comp = c[i];
                // Remove the component from the panel:
                m_eastPanel.remove(comp);
	    }

            repaint();
        }
    }

    /**
     * Returns the text displayed in the status bar.
     * @return Status bar message.
     */
    public String getText()
    {
        return m_statusMsgL.getText();
    }

    /**
     * Set the text displayed in the status bar.  Can be called from any thread.
     * @param msg Message will be displayed in the status bar.
     */
    public void setText(final String msg)
    {
	// Off the event thread, the update is queued and runs later, so getText may still return the
	// old text right after this call.
	if (!SwingUtilities.isEventDispatchThread())
	{
	    try
	    {
		SwingUtilities.invokeLater( 
		    new Runnable()
		    {
			public void run()
			{
			    // Calls back into setText, which now runs on the event thread and takes the direct
			    // branch.
			    setText(msg);
			}
		    });
	    }
	    catch (Exception e)
	    {
                LxLogMgr.logError("Swing Error:  Error running SwingUtilities.invokeAndWait",
				  "LxStatusBar.setText",
				  null,
				  e);
	    }
	}
	else
	{
            m_statusMsgL.setText(msg);
	}
    }

    /**
     * Add an array of components to status bar.
     * @param c array of component to add to status bar
     */
    private void doAddComponent(JComponent[] c)
    {
        if (null != c)
        {
	    JComponent comp;
            // Put the components in the panel:
            for (int i = 0; i < c.length; i++)
	    {
		comp = c[i];
		// Apply default border.
		comp.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		m_eastPanel.add(comp);
	    }

            repaint();
        }
    }
}
