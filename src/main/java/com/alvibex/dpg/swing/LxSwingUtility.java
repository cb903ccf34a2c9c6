package com.alvibex.dpg.swing;

import com.alvibex.dpg.fnd.LxEMProperties;
import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.fnd.LxSystem;
import com.alvibex.dpg.i18n.LxMainViewerResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.i18n.LxSwingResources;
import com.alvibex.dpg.license.LxLicensedCapabilityUtils;
import com.alvibex.dpg.utility.LxCollectionUtility;
import com.alvibex.dpg.utility.LxStringUtility;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/** 
 * Static helpers for Swing user interfaces.
 */
public final class LxSwingUtility
{
	/**
	 * Fully qualified error message text to output when
	 * a SwingUtilities.invokeAndWait() call throws an
	 * exception.
	 */
	public static final String invokeAndWaitErrMsgText =
		"Swing Error:  Error running SwingUtilities.invokeAndWait";

	/**
	 * Fully qualified error message text to output when
	 * a SwingUtilities.invokeLater() call throws an
	 * exception.
	 */
	public static final String invokeLaterErrMsgText =
		"Swing Error:  Error running SwingUtilities.invokeLater";
		
	/**
	 * Mask that keeps only the three mouse button bits of the event modifiers.
	 */		
	public static final int BUTTONS_MASK = MouseEvent.BUTTON1_MASK |
			MouseEvent.BUTTON2_MASK | MouseEvent.BUTTON3_MASK;
		
	// The application's root frame.
	private static JFrame s_rootFrame = null;
	
	// Lazily created monospaced font.
	private static Font s_fixedFont = null;

/**
 * A private constructor to keep LxSwingUtility static.
 */
private LxSwingUtility()
{
}

/**
 * Return the root frame.
 * @return A root frame.
 */
public static JFrame getRootJFrame()
{
	return s_rootFrame;
}

/**
 * Set the root frame.
 * @param frame A root frame.
 */
public static void setRootJFrame( JFrame frame )
{
	s_rootFrame = frame;
}

/**
 * Return the containing frame.
 * @param object A GUI object.
 * @return The frame containing object, or null if there is none.
 */
public static JFrame getJFrame( Component object )
{
	// Walks up the parent chain and stops at the first JFrame; a component inside a dialog or
	// applet with no JFrame ancestor yields null.
	while( object != null )
	{
		if( object instanceof JFrame )
			break;

		object = object.getParent();
	}

	// The cast is safe because the loop exits only when object is null or a JFrame.
	return (JFrame)object;
}

/**
 * Show the product's About dialog.
 * @param parent The owner of the dialog.
 * @param icon The icon to display in the dialog.
 */
public static void showAbout( JFrame parent, Icon icon )
{
	LxMainViewerResources rbMainViewer = (LxMainViewerResources)LxMainViewerResources.rb;
	LxProductResources rbProduct = (LxProductResources)LxProductResources.rb;
	LxSwingResources rbSwing = (LxSwingResources)LxSwingResources.rb;

	// Title arguments fill the placeholders of resource 30 in order, so changing this array's
	// order changes the title text.
	Object[] titleArguments = { rbProduct.getString( 2 ),
						   		   rbProduct.getString( 11 ) };
	String title = MessageFormat.format( rbMainViewer.getString( 30 ), titleArguments );

	Object[] copyrightArguments = { rbProduct.getString( 15 ) };	
	String copyright = MessageFormat.format( rbMainViewer.getString( 29 ), copyrightArguments );						   
						   				
	String publisherSources = rbSwing.getString( 76 );
	// A value of -1 is treated as unlimited, so it takes the same text as any limit above one.
	if( LxLicensedCapabilityUtils.getMaxPublisherSources() > 1 || LxLicensedCapabilityUtils.getMaxPublisherSources() == -1 )
	{
		publisherSources = rbSwing.getString( 77 );
	}		

	String m1Clients = rbSwing.getString( 76 );
	// -1 means unlimited M1 targets; zero or a negative value other than -1 keeps the text from
	// resource 76 with no client count.
	if( -1 == LxLicensedCapabilityUtils.getMaxM1Targets() )
	{
		String baseResource = rbSwing.getString( 77 );
		m1Clients = baseResource + " - unlimited clients";
	}
	else if( LxLicensedCapabilityUtils.getMaxM1Targets() > 0 )
	{
		String baseResource = rbSwing.getString( 77 );
		// For example, a limit of 5 gives the resource 77 text followed by " - 5 clients".
		m1Clients = baseResource + " - " + LxLicensedCapabilityUtils.getMaxM1Targets() + " clients";
	}
		
	Object[] desktopLicenseArguments = { publisherSources, m1Clients };	
	String desktopLicense = MessageFormat.format( rbMainViewer.getString( 162 ), desktopLicenseArguments );
						   						
	Object[] productNameArguments = { rbProduct.getString( 10 ) };
	
	// clarify if licensed for the basic or the advanced feature set
	String productNameStatement = rbMainViewer.getString( 161 );
	// Resource 161 is the basic text and resource 160 the advanced text; both are patterns that
	// take the product name as {0}.
	if( LxLicensedCapabilityUtils.isAdvancedFeatureSetEnabled() == true )
	{		
		productNameStatement = rbMainViewer.getString( 160 );
	}
		
	productNameStatement = MessageFormat.format( productNameStatement, productNameArguments );
	
	// The order here must match the {0}..{9} placeholders in resource 31.
	Object[] arguments = {
		productNameStatement,
		LxEMProperties.getVersion(),
		copyright,
		rbProduct.getString( 18 ),
		desktopLicense,
		LxPlatform.getExecPlatformName(),
		LxPlatform.getExecPlatformVersion(),
		LxSystem.JAVA_REAL_VENDOR,		
		LxSystem.JAVA_REAL_VERSION,
		LxSystem.JAVA_HOME };

	String message = MessageFormat.format( rbMainViewer.getString( 31 ), arguments );
									
	JOptionPane.showMessageDialog( parent, message, title, JOptionPane.INFORMATION_MESSAGE, icon );
}

/**
 * Moves the selected items in lsAvailable to lsSelected, and deselects them.
 * @param lsAvailable A JList from which items are being moved.
 * @param lsSelected A JList to which items are being moved.
 */
public static void moveSelectedItems( JList lsAvailable, JList lsSelected )
{
	// Get the selected items
	Object[] selectedItems = lsAvailable.getSelectedValues();

	// Remove the selected items from available

	// First extract available items into a vector
	Vector availableItems = new Vector();
	// The source model's items are copied into a vector so that the selected ones can be removed
	// and the rest re-sorted.
	ListModel itemsModel = lsAvailable.getModel();
	for( int i = 0; i < itemsModel.getSize(); i++ )
	{
		 availableItems.addElement( itemsModel.getElementAt( i ) );
	}
	 
	// Then remove the selected items
	for( int i = 0; i < selectedItems.length; i++ )
	{
		Object selectedItem = selectedItems[ i ];

		// Only the first equal element is removed, so a duplicate in the source list loses one
		// copy per selected value.
		int index = availableItems.indexOf( selectedItem );
		if( index != -1 )
		{
			availableItems.removeElement( selectedItem );
		}
	}
	 
	// Sort the available items
	LxStringUtility.sortInPlace( availableItems );

	// Display them in available
	lsAvailable.setListData( availableItems );

	// Add selected items to selected

	// First extract selected items into a vector
	availableItems.removeAllElements();
	// The same vector is reused, now holding the target list's items plus the moved ones.
	itemsModel = lsSelected.getModel();
	for( int i = 0; i < itemsModel.getSize(); i++ )
	{
		 availableItems.addElement( itemsModel.getElementAt( i ) );
	}

	// Then add the selected items
	LxCollectionUtility.toVector( selectedItems, availableItems );

	// Sort the selected items
	LxStringUtility.sortInPlace( availableItems );

	// Display the selected
	lsSelected.setListData( availableItems );
}

/** 
 * Select, by default, the given items of the given JList.
 * @param list A JList.
 * @param items Objects to select.
 */
public static void selectItems( JList list, Object[] items )
{
	ListModel listModel = list.getModel();

	// Each item gets one slot; an item not in the model leaves its slot past the last row, so
	// no row gets selected in its place.
	int[] indices = new int[ items.length ];

	int max = listModel.getSize();
	Arrays.fill( indices, max );
	for( int i = 0; i < max; i++ )
	{
		for( int j = 0; j < items.length; j++ )
		{
			// A null element in the model throws here; when equal items appear more than once, the
			// last matching row wins.
			if( listModel.getElementAt( i ).equals( items[ j ] ) )
			{
				indices[ j ] = i;
			}
		}
	}
	list.setSelectedIndices( indices );
}

/** 
 * Create a menu item given an action.
 * @param action A GUI action.
 * @return An associated menu item.
 */
public static JMenuItem createMenuItem( Action action )
{
	JMenuItem item = null;

	// A null action is swallowed, and null is returned in place of a menu item.
	try
	{
		String text = (String)action.getValue( Action.NAME );
		
		item = new JMenuItem( text );
		item.setIcon( (Icon)action.getValue( Action.SMALL_ICON ) );
		item.addActionListener( action );
	}
	catch( NullPointerException npe )
	{
	}

	return item;
}

/** 
 * Create a check box menu item given an action.
 * @param action A GUI action.
 * @param selected Initial selection state.
 * @return An associated menu item.
 */
public static JCheckBoxMenuItem createCheckBoxMenuItem( Action action, boolean selected )
{
	JCheckBoxMenuItem item = null;

	// A null action yields null here as well, so callers must check the result.
	try
	{
		String text = (String)action.getValue( Action.NAME );

        item = new JCheckBoxMenuItem( text );
		item.setEnabled( action.isEnabled() );
		item.setState( selected );
		item.setIcon( (Icon)action.getValue( Action.SMALL_ICON ) );
		item.addActionListener( action );
	}
	catch( NullPointerException npe )
	{
	}

	return item;
}

/** 
 * Return a font for displaying pre-formatted text.
 * @return A monospaced font.
 */
public static Font getFixedFont()
{
	// Created once and cached; later font or look-and-feel changes do not resize it.
	if( s_fixedFont == null )
	{
		String name = "Monospaced";
		// A throwaway text field supplies the current look and feel's default text size, so the
		// fixed font matches ordinary text.
		java.awt.Component component = new JTextField( 1 );
		int size = component.getFont().getSize();
		int style = Font.PLAIN;

		s_fixedFont = new Font( name, style, size );
	}
	
	return s_fixedFont;		  
}

// True if only the right (third) mouse button is involved in the event.
public static boolean isRightMouseButton( MouseEvent e )
{
	// True only when button 3 is the sole button bit set; for example, buttons 1 and 3 pressed
	// together give false.
	return( ( e.getModifiers() & BUTTONS_MASK ) == MouseEvent.BUTTON3_MASK );
}

/** 
 * Install the system look and feel.
 */
public static void setLookAndFeel() throws	ClassNotFoundException,
														InstantiationException,
														IllegalAccessException,
														UnsupportedLookAndFeelException
{
	// This must run before any components are created, or the existing components keep the old
	// look.
	String lookAndFeelClassName = UIManager.getSystemLookAndFeelClassName();
	UIManager.setLookAndFeel( lookAndFeelClassName );	
}
}
