/*
 * Builds the editing panel for a log action bean: a read-only display of the user event log file
 * path, plus an osLogEnabled checkbox when the bean reports that OS logging is supported on the
 * service platform. The path comes from the log manager data for the action's subscription info.
 * If that data is not yet available, it comes from a default logger pointing at user/user.log
 * under the service home directory. A listener on the subscriber returned by
 * LxLogMgrDataSubscriber.getLogMgrDataSubscriber() refreshes the path on "logMgrDataUpdated" for
 * this subscription's host, and removes itself on "logMgrDataEditingDone" for that host.
 */
package com.alvibex.dpg.action;

import com.alvibex.dpg.beans.LxBaseCustomizer;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.log.LxLogMgrData;
import com.alvibex.dpg.log.LxLogMgrDataSubscriber;
import com.alvibex.dpg.log.LxTextFileLogger;
import com.alvibex.dpg.publish.LxSubscriptionInfo;
import com.alvibex.dpg.swing.LxSwingUtility;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LxLogActionCustomizer extends LxBaseActionCustomizer 
{
	protected void initialize() 
	{
		super.initialize();
		
		setLayout(new GridBagLayout());
		final LxLogActionBean action = (LxLogActionBean) getObject();
		
		JTextField logFileEntry;
		JLabel logFileLabel;
		
		LxLogMgrData logMgrData = null;
		LxTextFileLogger userEventLogger;
		// The subscription info selects whose log manager data is read; getLogMgrData can return
		// null, and that case is handled below.
		LxSubscriptionInfo logMgrDataSubInfo = action.getEsmSumCfg().getEventReactDb().getLogMgrCfgSubInfo();
		logMgrData = LxLogMgrDataSubscriber.getLogMgrData(logMgrDataSubInfo);
		if (logMgrData != null)
		{
			userEventLogger = logMgrData.getUserEventLogger();
		}
		else
		{
			// No log manager data yet: assume the default user log location of the service
			userEventLogger = new LxTextFileLogger();
			String fileSep = action.getServiceInfo().getServiceFileSeparator();
			// The path is built with the service's own separator and home directory; for example,
			// home "/srv/svc" with "/" gives "/srv/svc/user/user.log".
			userEventLogger.setLogFilePath(action.getServiceInfo().getServiceHomeDir() + fileSep + "user" +
                                                                                                    fileSep + "user.log");
			userEventLogger.setBackupExtension("bak");
		}
		
		String label = LxEventReactMgrResources.rb.getString(118);
		logFileLabel = new JLabel(label);
		
		String logFilePath = userEventLogger.getLogFilePath();
		// Returning false from isFocusTraversable makes keyboard focus skip this field. Together
		// with being non-editable and using the panel background, this makes the field read like a
		// label.
		logFileEntry = new JTextField(logFilePath, 40)
        { 
            public boolean isFocusTraversable()
            {
                return (false);
            }
        };
        
		logFileEntry.setFont(LxSwingUtility.getFixedFont());
		logFileEntry.setEditable(false);
		logFileEntry.setBackground(this.getBackground());
		
		// Each event carries a host name as its new value, and events for other hosts are ignored.
		// On an update, the field shows the absolute path of the logger's file rather than the
		// configured path string it started with.
		LxLogMgrDataSubscriber.getLogMgrDataSubscriber().addPropertyChangeListener(
				new PropertyChangeListener() {
				public void propertyChange(java.beans.PropertyChangeEvent propertyChangeEvent) 
				{
					if (propertyChangeEvent.getPropertyName().equals("logMgrDataUpdated")) 
					{
						if (propertyChangeEvent.getNewValue().equals(logMgrDataSubInfo.getHostName())) 
						{
							LxLogMgrData logMgrData = LxLogMgrDataSubscriber.getLogMgrData(logMgrDataSubInfo);
							logFileEntry.setText(logMgrData.getUserEventLogger().getLogFile().getAbsolutePath());
						}
					}
					else if (propertyChangeEvent.getPropertyName().equals("logMgrDataEditingDone"))
					{
						if (propertyChangeEvent.getNewValue().equals(logMgrDataSubInfo.getHostName())) 
						{
							// Until an editing-done event for this host arrives, the subscriber
							// keeps this listener and, through it, the text field.
							LxLogMgrDataSubscriber.getLogMgrDataSubscriber().removePropertyChangeListener(this);
						}
					}
				}
			} );
		
		// The label uses gridwidth RELATIVE and the field uses REMAINDER, so together they fill
		// one row. The checkbox, added later with REMAINDER still set, lands on its own row.
		GridBagConstraints fileConstraints = new GridBagConstraints();
		fileConstraints.fill = GridBagConstraints.NONE;
		fileConstraints.weighty = 0;
		fileConstraints.weightx = 0;
		fileConstraints.insets = new Insets(4, 2, 4, 2);
		fileConstraints.anchor = GridBagConstraints.WEST;
		fileConstraints.gridwidth = GridBagConstraints.RELATIVE;
		JPanel filePanel = new JPanel(new GridBagLayout());
		filePanel.add(logFileLabel, fileConstraints);
		fileConstraints.gridwidth = GridBagConstraints.REMAINDER;
		fileConstraints.fill = GridBagConstraints.HORIZONTAL;
		fileConstraints.weightx = 0.5;
		filePanel.add(logFileEntry, fileConstraints);

		if (action.isOsLogSupported() == true) 
		{
			label = LxEventReactMgrResources.rb.getString(122);
			// The checkbox starts from the bean's current value, and its item listener updates the
			// osLogEnabled property.
			final JCheckBox enableOsLog = new JCheckBox(label, action.isOsLogEnabled());
			enableOsLog.addItemListener(new LxBaseCustomizer.LxConditionalUpdateItemListener(LxLogAction.P_OS_LOG_ENABLED, enableOsLog));
			fileConstraints.anchor = GridBagConstraints.WEST;
			filePanel.add(enableOsLog, fileConstraints);
			addPropertyChangeListener(new PropertyChangeListener(){
				public void propertyChange(java.beans.PropertyChangeEvent propertyChangeEvent) 
				{
					if (propertyChangeEvent.getPropertyName().equals("resetActionGUI")) 
					{
						enableOsLog.setSelected(action.isOsLogEnabled());
					}
				}
			});
		}
		filePanel.setBorder(BorderFactory.createTitledBorder(LxEventReactMgrResources.rb.getString(121)));

		// These constraints place the titled file panel in the customizer, stretching it
		// horizontally.
		fileConstraints.anchor = GridBagConstraints.WEST;
		fileConstraints.fill = GridBagConstraints.HORIZONTAL;
		fileConstraints.weightx = 1;
		fileConstraints.weighty = 0.5;
		add(filePanel, fileConstraints);
		
	}
}
