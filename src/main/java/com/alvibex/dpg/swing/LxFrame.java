package com.alvibex.dpg.swing;

import com.alvibex.dpg.i18n.LxSwingResources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;

/**
 * LxFrame extends JFrame and provides additional functionality, including
 * optional toolbar and status bar components.
 */
public class LxFrame extends JFrame 
{
	JToolBar 		m_appToolBar;
	boolean 		m_appToolBarHidden;

	/**
	 * Constructor that creates a LxFrame with the specified title.
	 */
	public LxFrame( String title )
	{
		super( title );

		// Registers this frame as the root frame, so the toolbar logic below can tell a toolbar
		// docked here from one floating in its own frame.
		LxSwingUtility.setRootJFrame( this );

		// notice window close
		// disable closing through the default window mechanism
		setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );

		// register an anonymous inner class to listen for window close
		addWindowListener( new WindowAdapter()
		{ 
			public void windowClosing( WindowEvent event ) { onExit(); }

			public void windowDeiconified( WindowEvent event )
			{
				// A floating toolbar sits in its own JFrame and is shown again when this frame is
				// restored, unless the user hid it through the toolbar action.
				JFrame toolbarJFrame = LxSwingUtility.getJFrame( m_appToolBar );
				if( null != toolbarJFrame && toolbarJFrame != LxSwingUtility.getRootJFrame() && !m_appToolBarHidden ) toolbarJFrame.setVisible( true );
			} 

			public void windowIconified( WindowEvent event )
			{  
				// The floating toolbar frame is hidden along with this frame when it is iconified,
				// so it is not left alone on screen.
				JFrame toolbarJFrame = LxSwingUtility.getJFrame( m_appToolBar );
				if( null != toolbarJFrame && toolbarJFrame != LxSwingUtility.getRootJFrame() && !m_appToolBarHidden ) toolbarJFrame.setVisible( false );
			} 
		});
	}

	// --- LxRootPane isn't that much different, except that it provides the status bar panel ---

	/**
	 * Create the root pane that manages the content pane, menu bar, and 
	 * the glass pane. Returns an LxRootPane that will provide the LxFrame 
	 * with a place for the status bar.
	 */
	protected JRootPane createRootPane() { return new LxRootPane(); }

	/**
	 * Return the LxRootPane we're going to use for the status bar.
	 */
	public LxRootPane getLxRootPane() { return (LxRootPane) super.getRootPane(); } 

	// --- toolbar support 
	// NOTE: LxFrame prefers to place the non-menu toolbars in the North position of the Content Pane's BorderLayout. 

	/**
	 * Sets the toolbar component of the frame; defaults to the North position.
	 * If there was a previous toolbar, it will be removed.
	 *
	 * @param newToolBar the new toolbar, can be null.
	 */
	public void setToolBar( JToolBar newToolBar ) { setToolBar( newToolBar, BorderLayout.NORTH ); }

	/**
	 * Sets the toolbar component of the frame.
	 * If there was a previous toolbar, it will be removed.
	 *
	 * @param newToolBar the new toolbar, can be null.
	 * @param constraints specification of where to place.
	 */
	public void setToolBar( JToolBar newToolBar, String constraints )
	{
		try
		{
			Container contentPane = getContentPane();

			// if there's a previous toolbar, remove it
			if( null != m_appToolBar ) contentPane.remove( m_appToolBar );

			// add the new one
			contentPane.add( newToolBar, constraints );

			m_appToolBar = newToolBar;

		}
		catch( NullPointerException ex )
		{
			// ignored; probably newToolBar was null
		}
	}

	/**
	 * Makes the toolbar  visible or invisible.
	 *
	 * @param b make it visible if true.
	 */
	public void showToolBar( boolean b )
	{
		if( null != m_appToolBar )
		{
			// A floating toolbar is shown or hidden by its own frame; a docked one by the
			// component itself.
			JFrame toolbarJFrame = LxSwingUtility.getJFrame( m_appToolBar );

			if( null != toolbarJFrame && toolbarJFrame != LxSwingUtility.getRootJFrame() )
			{
				toolbarJFrame.setVisible( b );
			}
			else
			{
				m_appToolBar.setVisible( b );
				// Re-layout so the content pane takes back or gives up the toolbar's space.
				validate();
			}
		}
	}

	// --- status bar support ---

	/**
	 * Toggle the status bar's visibility.
	 */
	public void showStatusBar( boolean visible ) 
	{ 
		LxStatusBar statusBar = getStatusBar();

		if(statusBar != null)
		{
			statusBar.setVisible(visible);
			validate();
		}
	}

	/**
	 * Return a reference to the status bar panel.
	 */
	public LxStatusBar getStatusBar() { return getLxRootPane().getStatusBar(); }

	/**
	 * Provides the status bar panel.
	 */
	public void setStatusBar( LxStatusBar statusBar ) { getLxRootPane().setStatusBar( statusBar ); }

	
	private LxWaitGlassPane m_waitGlassPane;
	private Component m_origGlassPane;

	public void showWaitCursor( boolean flag )
	{
		if ( flag )
		{
			if ( null == m_waitGlassPane )
				m_waitGlassPane = new LxWaitGlassPane();
			
			// The current glass pane is saved so that showWaitCursor(false) can put it back. Calls
			// should pair true with false.
			m_origGlassPane = getGlassPane();
			setGlassPane( m_waitGlassPane );
			m_waitGlassPane.setVisible( true );
			// The wait glass pane is visible over the whole frame while the wait cursor shows.
			setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
		}
		else
		{
			m_waitGlassPane.setVisible( false );
			setGlassPane( m_origGlassPane );
			setCursor( Cursor.getDefaultCursor() );
		}
	}
	
	// --- event handlers ---

	/** 
	 * Handle exit: hide and dispose the frame.
	 */
	protected void onExit()
	{
		setVisible( false );
		dispose();
	}

	/**
	 * Show the about dialog; does nothing unless overridden.
	 */
	protected void onAbout() {}

	/**
	 * Set the size as measured by percentage of the screen's size, e.g., 80%.
	 */
	public void setSizePc( int widthPct, int heightPct )
	{
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Multiplying before dividing keeps integer precision, e.g. a width of 1920 at 80 gives
		// 1920*80/100 = 1536.
		setSize( screenSize.width * widthPct / 100, screenSize.height * heightPct / 100 );
	}
	

	/**
	 * LxToolBarAppAction provides an Action that shows or hides the app's toolbar.
	 */
	public static class LxToolBarAppAction extends LxBaseAppAction
	{
		private final LxFrame frame;

		public LxToolBarAppAction( LxFrame frame )
		{
			// The menu text comes from the swing resource bundle.
			this( frame, LxSwingResources.rb.getString( 5 ) );
		}


		public LxToolBarAppAction( LxFrame frame, String menuName )
		{
			super( TOOLBAR_ACTION_NAME );

			this.frame = frame;

			putValue( Action.NAME, menuName );
			putValue( Action.SHORT_DESCRIPTION, LxSwingResources.rb.getString( 6 ) );
		}

		public void actionPerformed( ActionEvent event )
		{
			// The event source must be a JCheckBoxMenuItem; any other source throws
			// ClassCastException.
			JCheckBoxMenuItem jCheckBoxMenuItem = (JCheckBoxMenuItem) event.getSource();
			boolean b = jCheckBoxMenuItem.getState();

			frame.showToolBar( b );
			// Record the user's choice so iconify and deiconify do not bring back a toolbar the
			// user hid.
			frame.m_appToolBarHidden = !b;
		}
	}


	/**
	 * LxStatusBarAction provides an Action that shows or hides the app's status bar.
	 */
	public static class LxStatusBarAppAction extends LxBaseAppAction
	{
		private final LxFrame frame;

		public LxStatusBarAppAction( LxFrame frame )
		{
			this( frame, LxSwingResources.rb.getString( 3 ) );
		}


		public LxStatusBarAppAction( LxFrame frame, String menuName )
		{
			super( STATUSBAR_ACTION_NAME );

			this.frame = frame;

			putValue( Action.NAME, menuName );
			putValue( Action.SHORT_DESCRIPTION, LxSwingResources.rb.getString( 4 ) );
		}

		public void actionPerformed( ActionEvent event )
		{
			JCheckBoxMenuItem jCheckBoxMenuItem = (JCheckBoxMenuItem) event.getSource();
			// The status bar follows the check box state directly; nothing else records it.
			frame.showStatusBar( jCheckBoxMenuItem.getState() );
		}
	}


	/**
	 * LxAppExitAction provides an Action that shuts down the application.
	 */
	public static class LxAppExitAction extends LxBaseAppAction
	{
		private final LxFrame frame;

		public LxAppExitAction( LxFrame frame )
		{
			this( frame, LxSwingResources.rb.getString( 1 ) );
		}


		public LxAppExitAction( LxFrame frame, String menuName )
		{
			super( EXIT_ACTION_NAME );

			this.frame = frame;

			putValue( Action.NAME, menuName );
			putValue( Action.SHORT_DESCRIPTION, LxSwingResources.rb.getString( 2 ) );
		}

		public void actionPerformed( ActionEvent event )
		{
			// The same exit path as closing the window.
			frame.onExit();
		}
	}


	/**
	 * LxAppAboutAction provides an Action that brings up the app's about dialog.
	 */
	public static class LxAppAboutAction extends LxBaseAppAction
	{
		private final LxFrame frame;

		public LxAppAboutAction( LxFrame frame )
		{
			this( frame, LxSwingResources.rb.getString( 8 ) );
		}


		public LxAppAboutAction( LxFrame frame, String menuName )
		{
			super( ABOUT_ACTION_NAME );

			this.frame = frame;

			putValue( Action.NAME, menuName );
			putValue( Action.SHORT_DESCRIPTION, LxSwingResources.rb.getString( 9 ) );
		}


		public void actionPerformed( ActionEvent event )
		{
			frame.onAbout();
		}
	}


	/**
	 * Action names used as keys to look the actions up, not shown as text.
	 */
	public static final String TOOLBAR_ACTION_NAME		= "toolBar";
	public static final String STATUSBAR_ACTION_NAME	= "statusBar";
	public static final String EXIT_ACTION_NAME			= "exit";
	public static final String ABOUT_ACTION_NAME		= "about";
}
