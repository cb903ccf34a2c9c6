package com.alvibex.dpg.eclipse;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;

//==================================================================================================
/**
 * 
 * The <code>LxBaseGuiParentDisplayPanel</code> class provides a simple bean viewer for function 
 * block beans.  In particular it shows the display name in a prominent way in addition to the 
 * description.
 * 
 */
public class LxBaseGuiParentDisplayPanel extends LxBaseDisplayPanel 
{
	/*!-----------------------------------------------------------
	 * Helper method which gives convenient access to the globally-known 
	 * <code>LxBaseGuiParent</code>-derived bean for which this customizer instance is being used.
	 * 
	 * @return the <code>LxBaseGuiParent</code>-derived bean this customizer is editing.
	 */
	private LxBaseGuiParent getBean() 
	{
		return (LxBaseGuiParent) getObject();
	}
	
	/*
	 * Internal methods
	 */
	protected void initialize()
	{
		// The base initialize registers the property listener before the components are set. They
		// are still registered before addNotify's queued getFreshBeanData can run.
		super.initialize();	
		
		LxBaseGuiParent pFbBean = getBean();	
		JLabel labelL = LxEclipseUtility.createDisplayNameBanner(pFbBean);
		setNameLabel(labelL);
		JTextComponent contentT = LxEclipseUtility.createDisplayDescriptionTA(pFbBean); 
		contentT.setBorder( BorderFactory.createLoweredBevelBorder() );
		setDescriptionComponent(contentT);
		// The scroll pane wraps the text component, but the base class keeps the inner component
		// so that setText reaches it directly.
		JScrollPane contentSP = new JScrollPane(contentT);
		
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		// The banner keeps its preferred height (weighty 0) and sits at the top. The description
		// scroll pane below takes all remaining space.
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.weightx = 1.0d;
		gbc.weighty = 0.0d;
		add(labelL, gbc);
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.weightx = 1.0d;
		gbc.weighty = 1.0d;
		add(contentSP, gbc);
	}/* initialize() */
	
	/*!-----------------------------------------------------------
	 * This method processes any events related 
	 * to state changes in the bean under customization.
	 * <br>
	 * <code>null</code> events are ignored; all others are passed 
	 * on to the ancestor's implementation.
	 */
	protected void propertyChangeImpl( PropertyChangeEvent evt )
	{
		// Non-null events go straight to the base handler, which updates the name and description
		// components.
		if (null == evt)
			return;
			
		super.propertyChangeImpl(evt);
	}/*propertyChangeImpl(PropertyChangeEvent)*/

}// class LxBaseGuiParentDisplayPanel
