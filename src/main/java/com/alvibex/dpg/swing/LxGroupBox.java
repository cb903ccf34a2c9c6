package com.alvibex.dpg.swing;

import com.alvibex.dpg.gui.LxGuiUtility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Group box panel with an optional titled border (etched unless
 * another border is given) and an optional component placed at the
 * top right.  Components are added to the content pane.
 */

public class LxGroupBox extends JPanel
{ 
	// TODO add horizontal alignment ability for title text (probably
	// not on top_component).

	/****************************************************************
	 * Swing-related calls
	 ****************************************************************/
	
	/**
	 * Default ctor
	 */
	public LxGroupBox() { this( null, null, null ); }
	/**
	 * Border ctor
	 */
	public LxGroupBox( Border bdr ) { this( null, null, bdr ); }
	/**
	 * String ctor
	 */
	public LxGroupBox( String title ) { this( title, null, null ); }
	/**
	 * String, Border ctor
	 */
	public LxGroupBox( String title, Border bdr ) { this( title, null, bdr ); }
	/**
	 * JComponent ctor
	 */
	public LxGroupBox( JComponent cmp ) { this( null, cmp, null ); }
	/**
	 * JComponent, Border ctor
	 */
	public LxGroupBox( JComponent cmp, Border bdr ) { this( null, cmp, bdr ); }
	/**
	 * String, JComponent ctor
	 */
	public LxGroupBox( String title, JComponent cmp ) { this( title, cmp, null ); }
	/**
	 * String, JComponent, Border ctor
	 */
	public LxGroupBox( String title, JComponent cmp, Border bdr )
	{
		// super is used because this class's setLayout throws once field initializers have run,
		// which is already the case here.
		super.setLayout(new BorderLayout());
		// Names come from a static counter shared by every group box.
		setName("LxGroupBox#" + _nIndex++);
		// Goes through super.addImpl because the overridden addImpl always throws. m_contents is
		// already set by its field initializer at this point.
		super.addImpl( getContentPane(), BorderLayout.CENTER, -1 );

		m_border = bdr;
		setTitle( title );
		setTopComponent( cmp );
	}   

	public void setTitle (String title)
	{
		m_title = title;
		// The etched border is only the default; a border given at construction is used instead
		// and keeps its title.
		Border etchedBorder = ( m_border == null ) ? 
									BorderFactory.createEtchedBorder() : m_border;
		if (m_title != null)
			super.setBorder (BorderFactory.createTitledBorder(etchedBorder, title ));
		else
			super.setBorder (etchedBorder);

	}

	public void setTopComponent (JComponent component)
	{
		if (m_topComponent != null)
			super.remove(m_topComponent);

		m_topComponent = component;

		// The top component is added past the throwing addImpl as well. It is laid out over the
		// border in doLayout.
		if (m_topComponent != null)
			super.addImpl (m_topComponent, BorderLayout.NORTH, -1);
		
	}

	public Component getTopComponent ()
	{
		return m_topComponent;
	}

	public String getTitle ()
	{
		return m_title;
	}

	public Insets getInsets ()
	{
		// add user defined insets to panel insets.
		Insets biggerInsets = super.getInsets();
		// The user insets add to the border insets, e.g. border 2 plus user 3 gives 5 on that
		// side.
		return new Insets( biggerInsets.top + m_insets.top, biggerInsets.left + m_insets.left,
				biggerInsets.bottom + m_insets.bottom, biggerInsets.right + m_insets.right );
	}

	public void setInsets( Insets insets )
	{
		m_insets = insets;
	}

	public void doLayout ()
	{
		super.doLayout();

		// After the BorderLayout pass, the top component is moved to the top right edge at its
		// preferred size. E.g. a width of 200 and a preferred width of 50 gives x = 200 - 2 - 5 -
		// 50 = 143.
		if (m_topComponent != null)
			m_topComponent.setBounds (new Rectangle (
				getBounds().width - 2 - TOP_LINE_GAP - m_topComponent.getPreferredSize().width, 0, 
				m_topComponent.getPreferredSize().width, m_topComponent.getPreferredSize().height));
	}
	
	// constant definitions
	private static final int TOP_LINE_BEGIN_SEGMENT_LENGTH = 10;
	private static final int MIN_TOP_LINE_END_SEGMENT_LENGTH = 5;
	private static final int TOP_LINE_GAP = 5;

	private static int _nIndex = 0;

	private Insets m_insets = new Insets( 0, 0, 0, 0 );
	private String m_title;

	private Border m_border;
	private JPanel m_contents = new JPanel();
	private JComponent m_topComponent;

	/**
	 * Null only while the superclass constructor runs, so setLayout can
	 * tell calls made during construction from later calls.
	 */
	private final Object isInitialized = this;

	/**
	 * Only the top component follows; the content pane's children keep their own enabled state.
	 */
	public void setEnabled( boolean enabled )
	{
		// TODO propagate this event so you don't have to keep track of
		// objects individually.
		super.setEnabled( enabled );
		
		if (m_topComponent != null)
            LxGuiUtility.setEnabled (m_topComponent, enabled);
	}

	
	/** Not supported; add components to the content pane instead.
	*
	* @see #getContentPane()
	*/
	protected final void addImpl( Component comp, Object constraints, int index)
	{
		// Every add() on the panel ends up here. Callers must use getContentPane().add() instead.
		throwRootPaneException( "add" );

	}

	/** Not supported; always throws.
	*/
	public final void removeAll()
	{
		throwRootPaneException( "removeAll" );
	}

	/** Not supported; always throws.
	*/
	public final void setBorder()
	{
		throwRootPaneException( "setBorder" );
	}

	/** The layout can only be set during construction; later calls throw.
	*/
	public final void setLayout( LayoutManager manager )
	{
		// JPanel's constructor calls setLayout before this class's field initializers run, so
		// isInitialized is still null only then.
		if( isInitialized == null ) 
		{
			super.setLayout( manager );
		}
		else
		{
			throwRootPaneException( "setLayout" );
		}
	}

	/** Throw an error for a method that must not be called on this class.
	*/
	protected final void throwRootPaneException( String methodName )
	{
		String className = getClass().getName();
		
		// An Error rather than an exception, so ordinary catch blocks do not hide the misuse.
		throw new Error( "Do not use "
		                 + className
						 + "." + methodName + "() "
						 + "use "
						 + className + "." + methodName + "().add() instead" );
	}		

	/** Returns the panel that holds the contents of the group box.
	*/
	public Container getContentPane() { return m_contents; }

	/** Returns a string representation of this LxGroupBox. 
	* This method is intended to be used only for debugging purposes, 
	* and the content and format of the returned string may vary between
	* implementations. The returned string may be empty but may not be
	* <code>null</code>.
	*
	* @return  a string representation of this LxGroupBox
	*/
	protected String paramString()
	{
		StringBuffer buffer = new StringBuffer( super.paramString() );
		String title = getTitle();
		
		if( title != null )
			buffer.append( ",title=\"" + getTitle() + "\"" );

		Component topComponent = getTopComponent();
		if( topComponent != null )
			buffer.append( "topComponent=" + topComponent.getClass().getName() );

		buffer.append( ",contents=" );
		// The content pane is always listed, even when there is no title or top component.
		buffer.append( getContentPane().toString() );
		
		return buffer.toString();
	}
}
