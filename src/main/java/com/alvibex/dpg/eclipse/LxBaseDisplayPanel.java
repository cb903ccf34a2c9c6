package com.alvibex.dpg.eclipse;

import com.alvibex.dpg.beans.LxBaseCustomizer;
import com.alvibex.dpg.gui.LxiGuiItem;
import com.alvibex.dpg.log.LxLogMgr;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

//==================================================================================================
/**
 * 
 * The <code>LxBaseDisplayPanel</code> provides a base implementation of a <code>Panel</code> that
 * can display the internals of its associated source object, retrieved through its 
 * <code>getObject()</code> method, created by the <code>LxBaseCustomizer</code> ancestor.
 * Specifically, it listens to the {@link PropertyChangeEvent} events from the edittedBean (namely
 * the "displayName" and "displayDescription" property updates) in order to update its internal 
 * label and description components.  
 * <p>
 * Any derived class is responsible for the actual layout of the display panel as well as doing any
 * property listening for other properties associated with an extended <code>LxGuiBaseItem</code>
 * bean.  This class offers two "set" methods for exposing its internal label and description 
 * so derived classes have no functional need to expose these items at all.  Additionally, it offers
 * an "update" method to garner fresh label and description data from its bean (see 
 * {@link #getFreshBeanData()}).
 * <p>
 * As <code>LxBaseDisplayPanel</code> internally listens for property changes, derived classes must
 * not registers themselves with the edittedBean as the event queue and processing overhead may be
 * non-trivial.  Consequently, any derived class that requires inspection of the event must override
 * the {@link #propertyChangeImpl(PropertyChangeEvent)} method (do not override
 * {@link #propertyChange(PropertyChangeEvent)} as that is the event source for this class and 
 * overriding it will disconnect this class from the underlying bean).
 *
 */
public abstract class LxBaseDisplayPanel extends LxBaseCustomizer implements PropertyChangeListener
{
	//----------------------------------------------------------------------------------------------
	/* 
	 * Construction and initialization
	 */
	/*!----------------------------------------------------------
	 * Default constructor.
	 */
	/**
	 * Default constructor.
	 */
	public LxBaseDisplayPanel()
	{
		super();
	}

	//----------------------------------------------------------------------------------------------
	/*
	 * Event Processing Methods
	 */
	/*!-----------------------------------------------------------
	 * Encapsulates component initialization.  Should be called by a derived class constructor.
	 */
	/**
	 * Base initialization of the customizer.
	 *
	 */
	protected void initialize()
	{
		super.initialize();
		// Registers this panel for its own bean events so that propertyChange can dispatch them.
		// It runs after super.initialize(), which sets up the customizer first.
		addPropertyChangeListener(this);
	}
	
	/*!-----------------------------------------------------------------------------
	 * Called before this <code>Customizer</code> instance is displayed.  As this 
	 * method has access to the source bean, it's a safe place for deriving classes 
	 * to make setup adjustments before the <code>Customizer</code> instance is 
	 * made visible. In particular, this method is responsible for causing 
	 * {@link #getFreshBeanData()} to be called by scheduling it to be done 
	 * asynchronously (meaning this method does not block returning to its call 
	 * stack for 'too long').
	 */
	public void addNotify() 
	{
		super.addNotify();
		// The bean read is queued on the Swing event thread, so addNotify returns at once. Any
		// exception is logged instead of reaching the toolkit's addNotify caller.
		SwingUtilities.invokeLater( new Runnable() {
			public void run() { 
				try                { 
					getFreshBeanData();           
				}
				catch (Exception e) { 
					LxLogMgr.logError( "Error getting fresh bean data.", 
						             	"LxBaseDisplayPanel.addNotify", null, e ); 
				}
			} } );

	}// addNotify()

	// protected and private data members
	private JLabel m_nameL				= null;
	private JTextComponent m_descTC		= null;

	/*!----------------------------------------------------------
	 * Internal method that allows a deriving class to indicate the 
	 * <code>JLabel</code> to act as the name display item.  This method 
	 * should be called prior to {@link #initialize()}.
	 * 
	 * @param nameLabel the <code>JLabel</code> to act as the name display.
	 */
	protected final void setNameLabel(JLabel nameLabel) 
	{
		m_nameL = nameLabel;
	}/*setNameLabel(JLabel)*/
	
	/*!----------------------------------------------------------
	 * Internal method that allows a deriving class to indicate the 
	 * <code>JTextComponent</code> to act as the description display item.  This 
	 * method should be called prior to {@link #initialize()}.
	 * 
	 * @param descriptionComponent the <code>JTextComponent</code> to act as the 
	 *    description display.
	 */
	protected final void setDescriptionComponent(JTextComponent descriptionComponent) 
	{
		m_descTC = descriptionComponent;
	}/*setDescriptionComponent(JTextComponent)*/
	
	/*!----------------------------------------------------------
	 * Called asynchronously to give derived classes access to fresh bean data 
	 * before this <code>LxBaseDisplayPanel</code> class is consumed and, if 
	 * applicable, called asynchronously when specific property data for the 
	 * bean is changed.  A derived class should perform <code>GUI</code> 
	 * updates to reflect bean information values.<br>
	 * <b>NOTE:</b><br>
	 * Derived classes should override this method when they want to customize 
	 * the processing that happens before <code>GUI</code> display by deriving 
	 * classes.  If there is a change in <code>GUI</code> components, this 
	 * method should cause a {@link #validate()} call to be made.
	 */
	protected void getFreshBeanData() 
	{
		// Only LxiGuiItem beans are displayed. For null or any other object, the components keep
		// their current text.
		Object obj = getObject();
		if ( !(obj instanceof LxiGuiItem) )
			return;
		LxiGuiItem guiItem = (LxiGuiItem) obj;
		// validate() runs only when at least one display component has been registered through
		// setNameLabel or setDescriptionComponent.
		boolean bValidate = false;
		if ( null != m_nameL )
		{
			m_nameL.setText( guiItem.getDisplayName() );
			bValidate = true;
		}
		if ( null != m_descTC )
		{
			m_descTC.setText( guiItem.getDisplayDescription() );
			bValidate = true;
		}
		if ( bValidate )
			validate();
	}// getFreshBeanData()
	
	/*!-----------------------------------------------------------
	 * Entry-point method which processes the given event by 
	 * invoking {@link #propertyChangeImpl(PropertyChangeEvent)} 
	 * asynchronously.  	
	 */
	public final void propertyChange( final PropertyChangeEvent evt ) 
	{
		// Each event is handled later on the Swing event thread, whatever thread fired it. evt is
		// final so the runnable can capture it. Exceptions are logged so a failing handler does
		// not reach the event queue.
		SwingUtilities.invokeLater( new Runnable() {
			public void run() { 
				try                { 
					propertyChangeImpl( evt );           
				}
				catch (Exception e) { 
					LxLogMgr.logError( "Error updating properties.",
									   "LxBaseDisplayPanel.propertyChange", null, e );
				}
			} } );

	}// propertyChange(PropertyChangeEvent)
	
	/*!-----------------------------------------------------------
	 * This method is processed  asynchronously to keep any GUI 
	 * elements consistent with state changes in the source bean.
	 * Note that derived classes need to ensure that when this handler 
	 * is called, it <code>MUST</code> call the ancestor's class 
	 * implementation in order to give this class an opportunity 
	 * to process its GUI properties.  The most derived class should 
	 * concentrate on the feature it wants to represent directly.
	 */
	protected void propertyChangeImpl( PropertyChangeEvent evt ) 
	{
		// Null events are ignored. So are events with a null property name, which carry no single
		// property to match.
		if ( null == evt )
			return;
		String propName = evt.getPropertyName();
		if ( null == propName )
			return;
		
		// we don't set the 'componentHasChanged' state because we don't modify the source bean
		boolean bChanged = false;
		if ( (null != m_nameL) && propName.equals( "displayName" ) )
		{
			try {
				// If the new value is not a String, the cast fails, the exception is swallowed and
				// the label keeps its old text.
				m_nameL.setText( (String) evt.getNewValue() );
			}
			catch (Exception e) { }
		}											 
		else if (  (null != m_descTC) && propName.equals( "displayDescription" ) )
		{
			try {
				m_descTC.setText( (String) evt.getNewValue() );
				bChanged = true;
			}
			catch (Exception e) { }
		}
		if ( bChanged )
			validate();
	}// propertyChangeImpl(PropertyChangeEvent)


}// class LxBaseDisplayPanel
