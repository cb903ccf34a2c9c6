package com.alvibex.dpg.eclipse;

import com.alvibex.dpg.beans.LxBaseCustomizer;
import com.alvibex.dpg.beans.LxBaseValidatingCustomizer;
import com.alvibex.dpg.swing.LxDecoratedComponent;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.JTextField;

//==================================================================================================
/**
 * 
 * The <code>LxBaseGuiParentCustomizer</code> class provides a simple interface for displaying the 
 * {@link LxiGuiParent} properties to a user and allowing modification of modifiable properties.  
 * In particular, a basic <code>Customizer</code> for the display name and description 
 * properties is provided in addition to the base value change processing provided 
 * by the {@link com.alvibex.dpg.beans.LxBaseCustomizer} class.
 *
 */
public class LxBaseGuiParentCustomizer extends LxBaseValidatingCustomizer
{
	//----------------------------------------------------------------------------------------------
	/*
	 * Public methods
	 */

	/*!-----------------------------------------------------------------------------
	 * Convenience method for derived classes needing to access the bean after 
	 * construction is complete on the Swing Event Dispatcher thread.
	 * 
	 * @return the <code>LxBaseGuiParent</code> derived bean under customization.
	 */
	protected final LxBaseGuiParent getBean()
	{
		return (LxBaseGuiParent) getObject();
	}

	/*
	 * Internal data members
	 */
	protected JTextField m_nameTF;
	protected JTextArea m_descTA;

	/*
	 * Internal methods
	 */
	protected void initialize()
	{
		// The no-argument form always builds the name and description components.
		initialize(true);
	}
	protected void initialize(boolean bCreateComponents)
	{
		// Base initialization runs first, before getBean() or any component is touched.
		super.initialize();
	
		if (bCreateComponents)
		{
			// getBean() casts the customized object, so a bean that is not an LxBaseGuiParent
			// fails here with ClassCastException.
			LxBaseGuiParent pBean = getBean();
		
			m_nameTF = LxEclipseUtility.createDisplayNamePanel(pBean);  // add the editable name property display
			m_nameTF.setColumns(20);
			m_nameTF.setEditable(pBean.isDisplayNameEditable());
			// Editable and enabled follow the same bean flag, so a read-only name is also greyed
			// out.
			m_nameTF.setEnabled(pBean.isDisplayNameEditable());
		
			m_descTA = LxEclipseUtility.createDisplayDescriptionTA(pBean); 
			m_descTA.setBorder(BorderFactory.createLoweredBevelBorder());
			m_descTA.setRows(3);
			m_descTA.setEditable(pBean.isDisplayDescriptionEditable());
			m_descTA.setEnabled(pBean.isDisplayDescriptionEditable());

			LxDecoratedComponent namePanel = LxEclipseUtility.createNameLabeledPanel(m_nameTF);
			LxDecoratedComponent descPanel = LxEclipseUtility.createDescriptionLabeledPanel(m_descTA);
			setLayout(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.fill = GridBagConstraints.HORIZONTAL;
			// REMAINDER gives each panel its own row. Only the description row has weighty 1, so
			// it takes all extra height.
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.weightx = 1.0d;
			add(namePanel, gbc);
			gbc = new GridBagConstraints();	
			gbc.fill = GridBagConstraints.BOTH;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.insets = new Insets(2, 0, 0, 0);
			gbc.weightx = 1.0d;
			gbc.weighty = 1.0d;
			add(descPanel, gbc);
			// Handlers are attached only after both components exist and are laid out.
			addHandlers(m_nameTF, m_descTA);
		}
	
	}
	protected void addHandlers(JTextField nameTF, JTextArea descTA)
	{
		//------------------------------------------------------------
		// establish the handlers so that changing the name and/or description
		// property values gets immediately passed to the target
					
		// (1a) add a change listener that fires property change events to the target
		if (getBean().isDisplayNameEditable())
		{
			// The name gets a document listener and a veto validator only when it is editable. The
			// description listener below is attached either way.
			nameTF.getDocument().addDocumentListener(new LxBaseCustomizer.LxConditionalUpdateDocumentListener("displayName", nameTF));
			addVetoableChangeListener(new LxBaseCustomizer.LxTextValidator("displayName", nameTF));
		}
							
		// (1b) add a change listener that fires property change events to the target
		descTA.getDocument().addDocumentListener(new LxBaseCustomizer.LxConditionalUpdateDocumentListener("displayDescription", descTA));
	}



}// class LxBaseGuiParentCustomizer
