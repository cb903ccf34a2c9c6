package com.alvibex.dpg.eclipse;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.fnd.LxWorkQueue;
import com.alvibex.dpg.gui.LxColorFactory;
import com.alvibex.dpg.gui.LxiGuiItem;
import com.alvibex.dpg.i18n.LxEclipseResources;
import com.alvibex.dpg.swing.LxBlankIcon;
import com.alvibex.dpg.swing.LxDecoratedComponent;
import com.alvibex.dpg.swing.LxGroupBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

//==================================================================================================
/**
 * 
 * The <code>LxEclipseUtility</code> class contains miscellaneous helper methods.
 *
 */
public class LxEclipseUtility
{
	//----------------------------------------------------------------------------------------------
	/*
	 * Public methods
	 */
	/*!----------------------------------------------------------
	 * Sets the work queue that can be retrieved by parties needing
	 * to subscribe to events in a non-blocking way.
	 * Note this data member <code>must</code> be set before it's 
	 * retrieved
	 * 
	 * @param wq the <code>LxWorkQueue</code> to associate with 
	 *    subscriptions.
	 */
	static public void setSubscriptionWorkQueue(LxWorkQueue wq) 
	{
		// The queue is meant to be set once; a second set trips the debug assertion.
		LxDebug.ASSERT( null == s_subscriptionWorkQueue );
	    s_subscriptionWorkQueue = wq;
	}/*setSubscriptionWorkQueue(LxWorkQueue)*/
	
	/*!----------------------------------------------------------
	 * Gets the work queue that can be retrieved by parties needing
	 * to subscribe to events in a non-blocking way.
	 * 
	 * @return the <code>LxWorkQueue</code> to associate with 
	 *    subscriptions.
	 */
	static public LxWorkQueue getSubscriptionWorkQueue() 
	{
		// The debug assertion checks that setSubscriptionWorkQueue was called before this.
		LxDebug.ASSERT( null != s_subscriptionWorkQueue );
		return s_subscriptionWorkQueue;
	}/*getSubscriptionWorkQueue()*/
	
	/*!----------------------------------------------------------
	 * Gets the value to display in cases where current data is 
	 * not available. Typically used for <code>LxiGuiItem</code>s
	 * that are not currently subscribed to.
	 */
	public static String getNoDataValue() 
	{
		// The string is built on the first call and then reused for every later call.
		if (null == s_noDataValue)
			s_noDataValue =  "<html><i><font size=2 color=#904040>"
							+ LxEclipseResources.rb.getString(15);
		
		return(s_noDataValue);
	} /*getNoDataValue()*/
	
	/*!----------------------------------------------------------
	 * Creates a <code>LxDecoratedComponent</code> wrapping the given 
	 * <code>LxiGuiItem</code>'s current display name.
	 * The default label for the wrapper is used.
	 * 
	 * @param pItem the item displaying its name.
	 * 
	 * @return the <code>LxDecoratedComponent</code> encapsulating the 
	 *    given <code>LxiGuiItem</code>'s name in a label.
	 */
	static public LxDecoratedComponent createNameLabeledPanel(LxiGuiItem pItem) 
	{
		return createNameLabeledPanel(createDisplayNamePanel(pItem));	
	}/*createNameLabeledPanel(LxiGuiItem)*/

	/*!----------------------------------------------------------
	 * Creates a <code>LxDecoratedComponent</code> wrapping the given 
	 * <code>LxiGuiItem</code>'s current display name.
	 * The default label for the wrapper is used.
	 * 
	 * @param pItem the item displaying its name.
	 * @param strPosition the position of the label in relation to
	 *    the contained component.
	 * 
	 * @return the <code>LxDecoratedComponent</code> encapsulating the 
	 *    given <code>LxiGuiItem</code>'s name in a label.
	 */
	static public LxDecoratedComponent createNameLabeledPanel(
										LxiGuiItem pItem, String strPosition) 
	{
		return createNameLabeledPanel(createDisplayNamePanel(pItem), strPosition);	
	}/*createNameLabeledPanel(LxiGuiItem, String)*/

	/*!----------------------------------------------------------
	 * Creates a <code>LxDecoratedComponent</code> wrapping the given 
	 * component.  The default label for the created wrapper is placed 
	 * at the "North" position relative to the component.
	 * 
	 * @param pComp the component for which the <code>LxDecoratedComponent</code> 
	 *    is created.
	 * 
	 * @return the <code>LxDecoratedComponent</code> or <code>null</code> if 
	 *    <code>null</code> component is specified.
	 */
	static public LxDecoratedComponent createNameLabeledPanel(JTextComponent pComp) 
	{
		return createNameLabeledPanel(pComp, BorderLayout.NORTH);
	}/*createNameLabeledPanel(JTextComponent)*/
	/*!----------------------------------------------------------
	 * Creates a <code>LxDecoratedComponent</code> wrapping the given 
	 * component.  
	 * The default label for the created wrapper is used
	 * 
	 * @param pComp the component for which the <code>LxDecoratedComponent</code> 
	 *    is created.
	 * @param strPosition the position of the label in relation to
	 *    the contained component.
	 * 
	 * @return the <code>LxDecoratedComponent</code> or <code>null</code> if 
	 *    <code>null</code> component is specified.
	 */
	static public LxDecoratedComponent createNameLabeledPanel(JTextComponent pComp, String strPosition) 
	{  
		// A null component yields null rather than an empty decorated panel.
		if (null == pComp)
			return null;
		
		String strPrompt = LxEclipseResources.rb.getString(3);
			
		return new LxDecoratedComponent(pComp, strPrompt, strPosition);
	}/*createNameLabeledPanel(JTextComponent, String)*/


	/*!----------------------------------------------------------
	 * Creates a <code>JTextComponent</code> display panel that 
	 * initially displays the given <code>LxiGuiItem</code>'s display
	 * name.  No label is applied.
	 * 
	 * @param guiItem the initial item whose name is displayed.
	 */
	static public JTextField createDisplayNamePanel(LxiGuiItem guiItem) 
	{
		if (null == guiItem)
			return null;
		// The field starts read-only. Callers that allow editing, such as the customizer, switch
		// this back on.
		JTextField pNameTC = new JTextField(guiItem.getDisplayName());
		if (null != pNameTC)
			pNameTC.setEditable(false);
		return pNameTC;
	}/*createDisplayNamePanel(LxiGuiItem)*/
	/*!----------------------------------------------------------
	 * Creates a <code>JLabel</code> panel that initially displays 
	 * the given <code>LxiGuiItem</code>'s display name in a
	 * large font with a raised bevel border and a darker background.
	 * @param guiItem the initial item whose name is displayed.
	 */
	static public JLabel createDisplayNameBanner(LxiGuiItem guiItem) 
	{
		if (null == guiItem)
			return null;
		JLabel pNameL = new JLabel(guiItem.getDisplayName());
		
		if (null == pNameL)
			return null;
			
		// Styling failures are swallowed, so the caller still gets a label with the name, just
		// without the banner look.
		try
		{
			pNameL.setForeground(Color.white);
			pNameL.setBackground(LxColorFactory.darker(LxColorFactory.steelBlue, 10));
			pNameL.setOpaque(true);
			pNameL.setVerticalAlignment(SwingConstants.CENTER);
			Font fnt = pNameL.getFont();
			// The font is at least 24 points; a larger default size is kept as is.
			Font nameFnt = new Font(fnt.getName(), Font.PLAIN, Math.max(fnt.getSize(), 24));
			pNameL.setFont(nameFnt);
			Icon pIcon = guiItem.getDisplayIcon(3);
			// A blank icon stands in when the item has none, so every banner reserves the same
			// icon space.
			if (null == pIcon)
				pIcon = new LxBlankIcon(3);
			pNameL.setIcon(pIcon);
			int iconHeight = pIcon.getIconHeight();
			FontMetrics pMetrics = pNameL.getFontMetrics(nameFnt);
			// Example: label height 28 and icon height 16 give (28-16)/2 = 6 bottom padding. An
			// icon taller than the text gives 0, and any result above 30 is clamped to 30.
			int labelHeight = pMetrics.getHeight();
			// bottom padding is half the height difference, capped at 30 units
			Border emptyB = BorderFactory.createEmptyBorder(0,    				// top 
															0,  				// left
															Math.min( Math.max((labelHeight-iconHeight)/2, 0), 30),    // bottom 
															0);					// right
																			
			pNameL.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(), emptyB));
		}
		catch (Exception e) { } // bummer, we'll have to settle for a plain label!
		
		return pNameL;
		
	}/*createDisplayNameBanner(LxiGuiItem)*/


	/*!----------------------------------------------------------
	 * Creates a <code>LxDecoratedComponent</code> panel that 
	 * wraps the given <code>LxiGuiItem</code>'s display description.
	 * 
	 * @param guiItem the GUI item whose description is wrapped
	 *    by the <code>LxDecoratedComponent</code>.
	 */
	static public LxDecoratedComponent createDescriptionLabeledPanel(LxiGuiItem guiItem)
	{
		JTextArea pDescTA = createDisplayDescriptionTA(guiItem);
		// A null item gives a null text area, so the border is set only when one exists. The null
		// then passes through to the next call.
		if (null != pDescTA)
			pDescTA.setBorder( BorderFactory.createLoweredBevelBorder() );
		return createDescriptionLabeledPanel(pDescTA);
	}/*createDescriptionLabeledPanel(LxiGuiItem item)*/
	/*!----------------------------------------------------------
	 * Creates a <code>LxDecoratedComponent</code> panel that 
	 * wraps the given <code>LxiGuiItem</code>'s display description.
	 * 
	 * @param guiItem the GUI item whose description is wrapped
	 *    by the <code>LxDecoratedComponent</code>.
	 * @param strPosition the label position relative to the content.
	 */
	static public LxDecoratedComponent createDescriptionLabeledPanel(LxiGuiItem guiItem, String strPosition)
	{
		JTextArea pDescTA = createDisplayDescriptionTA(guiItem);
		if (null != pDescTA)
			pDescTA.setBorder( BorderFactory.createLoweredBevelBorder() );
		return createDescriptionLabeledPanel(pDescTA, strPosition);
	}/*createDescriptionLabeledPanel(LxiGuiItem item, String strPosition)*/
	/*!----------------------------------------------------------
	 * Creates a <code>LxDecoratedComponent</code> panel that 
	 * wraps the given <code>JTextComponent </code>.
	 * The label on the <code>LxDecoratedComponent</code> will
	 * be at the "North" position relative to the contained component.
	 * 
	 * @param textComponent the component target of the scrolled content.
	 */
	static public LxDecoratedComponent createDescriptionLabeledPanel(JTextComponent textComponent) 
	{ 
		return createDescriptionLabeledPanel(textComponent, BorderLayout.NORTH);
	}/*createDescriptionLabeledPanel(JTextComponent textComponent)*/
	/*!----------------------------------------------------------
	 * Creates a <code>LxDecoratedComponent</code> panel that 
	 * wraps the given <code>JTextComponent </code> in a scroll pane.
	 * @param textComponent the component target of the scrolled content.
	 * @param strPosition the label position relative to the content.
	 */
	static public LxDecoratedComponent createDescriptionLabeledPanel(JTextComponent textComponent, String strPosition) 
	{ 
		if (null == textComponent)
			return null;
		String strPrompt = LxEclipseResources.rb.getString(4);
		// Unlike the name panel, the description is wrapped in a scroll pane before it is
		// decorated.
		return new LxDecoratedComponent(new JScrollPane(textComponent), strPrompt, strPosition);
	}/*createDescriptionLabeledPanel(JTextComponent, String )*/
	/*!----------------------------------------------------------
	 * Creates a read-only, word-wrapping <code>JTextArea</code> display 
	 * panel that initially displays the given <code>LxiGuiItem</code>'s 
	 * display description.
	 * 
	 * @param guiItem the initial item whose description is displayed.
	 */
	static public JTextArea createDisplayDescriptionTA(LxiGuiItem guiItem) 
	{
		if (null == guiItem)
			return null;
		JTextArea pDescTA = new JTextArea(guiItem.getDisplayDescription());
		if (null != pDescTA)
		{
			// Long descriptions wrap at word boundaries inside the available width.
			pDescTA.setLineWrap(true);
			pDescTA.setWrapStyleWord(true);
			pDescTA.setEditable(false);
		}
		return pDescTA;
	}/*createDisplayDescriptionTA( LxiGuiItem )*/

	/*!----------------------------------------------------------
	 * Creates a <code>LxGroupBox</code>panel given the <code>TableModel</code> 
	 * to use for the table display.  This method basically sets up a 
	 * <code>JScrollPane</code> on an internally-created table and 
	 * simply adds it to the returned <code>LxGroupBox</code>.
	 * 
	 * @param pMdl the table model to use in the created table.
	 * @param strLabel the label of the group box.
	 * 
	 * @return the table panel to display. 
	 */
	static public LxGroupBox createFeatureGroupPanel(TableModel pMdl, String strLabel) 
	{
		JTable pTable = createFeatureTable(pMdl);
		LxGroupBox pPnl = new LxGroupBox(strLabel);
		pPnl.getContentPane().setLayout( new BorderLayout() );
		pPnl.getContentPane().add(new JScrollPane(pTable), BorderLayout.CENTER);
		return pPnl;
	}/*createFeatureGroupPanel(TableModel, String)*/
	
	/*!----------------------------------------------------------
	 * Creates a <code>JTable</code> given the <code>TableModel</code> 
	 * to use for the table display.  This method basically sets up a 
	 * properly set up  table.
	 * 
	 * @param pMdl the table model to use in the created table.
	 * 
	 * @return the created table. 
	 */
	static public JTable createFeatureTable(TableModel pMdl) 
	{
		JTable pTable = new JTable(pMdl);
		// Column reordering is disabled, so view column positions stay equal to model column
		// indexes.
		pTable.getTableHeader().setReorderingAllowed( false );
		pTable.setAutoCreateColumnsFromModel( true );
		return pTable;
	}/*createFeatureTable(TableModel)*/

	
	/**
	 * These static fields are shared by every caller in the process.
	 */
	static private LxWorkQueue s_subscriptionWorkQueue = null;
	static private String s_noDataValue = null;

	
}// class LxEclipseUtility
