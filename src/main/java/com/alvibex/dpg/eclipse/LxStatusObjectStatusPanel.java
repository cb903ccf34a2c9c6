/*
 * Shows a status object's icon centered above its status text, in labels that are created only if
 * the object returns a non-null value during construction. While the panel is in a shown hierarchy
 * it listens for the object's property changes, and it stops listening when removed. Attach
 * refreshes and change events both run on the Swing event thread, where they re-read the icon and
 * text into the existing labels.
 */
package com.alvibex.dpg.eclipse;

import com.alvibex.dpg.beans.LxiObservable;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.swing.event.LxAncestorAdapter;
import com.alvibex.dpg.utility.LxiStatusObject;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.AncestorEvent;

/** Presents an icon and text value for a status-bearing bean. */
public class LxStatusObjectStatusPanel extends JPanel implements PropertyChangeListener
{
	final LxiStatusObject m_statusObject;
	final JLabel m_statusIconL;
	final int m_iconSize;
	final JLabel m_statusTextL;

	/** @param iconSize Preferred icon size. */
	public LxStatusObjectStatusPanel(LxiStatusObject statusObject,
		int iconSize)
	{
		super(new BorderLayout());

		m_statusObject = statusObject;
		m_iconSize = iconSize;

		// These labels are final, so if the first read returns null no label is made, and later
		// refreshes never add one.
		m_statusIconL = createStatusIcon(iconSize);
		m_statusTextL = createStatusText();

		if (null != m_statusIconL)
		{
			add(m_statusIconL, BorderLayout.CENTER);
		}

		if (null != m_statusTextL)
		{
			add(m_statusTextL, BorderLayout.SOUTH);
		}

		// ancestorAdded fires when the panel or an ancestor becomes visible or joins a hierarchy,
		// and ancestorRemoved fires on the reverse, so the listener is held only while the panel
		// is displayed.
		addAncestorListener(new LxAncestorAdapter()
		{
			public void ancestorAdded(AncestorEvent event)
			{
				startObserving();
			}

			public void ancestorRemoved(AncestorEvent event)
			{
				stopObserving();
			}
		});

	}

	private JLabel createStatusIcon(int iconSize)
	{
		Icon icon = m_statusObject.getStatusIcon(iconSize);

		if (null == icon)
			return null;

		JLabel label = new JLabel();

		label.setHorizontalAlignment(SwingConstants.CENTER);

		label.setIcon(icon);

		return label;
	}

	private JLabel createStatusText()
	{
		String statusValueText = m_statusObject.getStatusValueText();

		if (null == statusValueText)
			return null;

		JLabel label = new JLabel(statusValueText);

		Border border = new EmptyBorder(5, 10, 5, 10);

		label.setBorder(border);

		return label;
	}

	private void startObserving()
	{
		if (m_statusObject instanceof LxiObservable)
		{
			((LxiObservable)m_statusObject).addPropertyChangeListener(this);
		}

		// One refresh after attaching picks up any status change made while the panel was not
		// listening.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				try
				{
					getFreshBeanData();
				}
				catch (Exception exc)
				{
					LxLogMgr.logError("Error getting fresh bean data.",
						"LxStatusObjectStatusPanel.startObserving",
						null, exc);
				}
			}
		});
	}

	private void stopObserving()
	{
		if (m_statusObject instanceof LxiObservable)
		{
			((LxiObservable)m_statusObject).removePropertyChangeListener(this);
		}
	}

	/**
	 * Updates only labels that exist, and reuses the stored icon size so the new icon matches the
	 * one built at construction.
	 */
	protected void getFreshBeanData()
	{
		if (null == m_statusObject)
			return;

		if (null != m_statusIconL)
		{
			Icon icon = m_statusObject.getStatusIcon(m_iconSize);

			m_statusIconL.setIcon(icon);
		}

		if (null != m_statusTextL)
		{
			m_statusTextL.setText(m_statusObject.getStatusValueText());
		}
	}

	public final void propertyChange(final PropertyChangeEvent event)
	{
		// Whatever thread fires the event, the label update runs later on the Swing event thread,
		// and any exception is logged instead of reaching the sender.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				try
				{
					propertyChangeImpl(event);
				}
				catch (Exception exc)
				{
					LxLogMgr.logError("Error updating properties.",
						"LxStatusObjectStatusPanel.propertyChange",
						null, exc);
				}
			}
		});
	}

	protected void propertyChangeImpl(PropertyChangeEvent event)
	{
		if (null == event)
			return;

		String propName = event.getPropertyName();

		if (null == propName)
			return;

		boolean validateMe = false;

		// Only the "status" property causes a refresh; other property names are ignored.
		if (propName.equals("status"))
		{
			getFreshBeanData();
		}

		if (validateMe)
			validate();
	}
}
