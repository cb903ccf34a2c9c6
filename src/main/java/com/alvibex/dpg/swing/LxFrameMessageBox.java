package com.alvibex.dpg.swing;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.fnd.LxThread;
import com.alvibex.dpg.gui.LxGuiUtility;
import com.alvibex.dpg.images.LxImageUtility;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Frame-based classes do not have a way to present
 * simple yes/no or information dialogs.  This class mimics JOptionPane.
 * <p>
 * Several simple "buttons" are provided as options
 * <p>
 * 
 */
public class LxFrameMessageBox
{
    /**
     * Create an instance with title, message and the default buttons.
     */
	public LxFrameMessageBox(String title, String message)
	{
		// Button type -1 with message code 2 gives an information box with the default option.
		this(title, message, -1, LxFrameMessageBox.getMessageType(2), null);
	}

	
	/**
	 * Create an instance with title, message and running the specified
	 * dialog style with LxJOptionPane.
	 * 
	 * @param title the message box title.
	 * @param message text for the message.
	 * @param buttonType option type passed to the option pane.
	 * @param msgCode message code 1 to 4, mapped to a JOptionPane message type.
	 */
	public LxFrameMessageBox(String title, String message, int buttonType, int msgCode)
	{
		this(title, message, buttonType, LxFrameMessageBox.getMessageType(msgCode), null);
	}
	
	/**
	 * Display constructor with full parameter set.
	 */
	public LxFrameMessageBox(String title, String message, int button, int type, Icon icon)
	{
		m_title = title;
		m_message = message;
		m_type = button;
		m_msgType = type;
		m_icon = icon;
	}

	/**
	 * Create a layout for presentation of the text.
	 * 
	 * @param text to be presented.
	 * @return component holding the text declustered into appropriate rows.
	 */
	public LxMultiLineLabel createTextLabel( String text )
	{
		return new LxMultiLineLabel( text, 40 );
	}
	
	/**
	 * Replace the title and message used the next time the box is shown.
	 * @param subj title to be presented.
	 * @param text to be presented.
	 */
	public void replaceMsg( String subj, String text )
	{
		m_title = subj;
		m_message = text;
	}
	
   /**
     * Show the message box of the appropriate initialization style.
     */
	@SuppressWarnings("deprecation") // m_frame.show()
	public void show( )
	{
		// Off the event thread, show() queues itself on that thread and returns at once, so
		// m_frame may not be set yet when it returns.
		if ( ! SwingUtilities.isEventDispatchThread() )
		{
			SwingUtilities.invokeLater
			(
				new Runnable()
				{
					public void run( )
					{
						show(  );
					}
				}
			);
			
			return;
		}
		
		// The frame is rebuilt on each call, so text set by replaceMsg() takes effect here.
		LxMultiLineLabel mge = createTextLabel( m_message );
                                                    
		m_pane = new LxJOptionPane
		(
	        mge,
	        m_msgType,
			m_type,
			m_icon
		);
        
		// need a non-modal dialog so we will show(), return to the caller
		// and let some other logic (at least one) do the waiting or more 
		// could be shown of which we are unaware.
		m_frame = m_pane.createFrame( m_title );
		m_frame.setIconImage( LxImageUtility.createImage( "MainViewerIcon" ) );
		
		//
		// setting text on a JLabel with HTML text generates a weird
		// operation to re-parse the text.  This causes the invalidate
		// to be necessary, which in turn, means we have to re-layout 
		// the frame.
		//
		Object oCrap = m_pane.getMessage();
		if ( oCrap instanceof java.awt.Component )
		{
			((Component)oCrap).invalidate();
			m_frame.pack();
		}
		
		LxGuiUtility.centerWindowOnScreen( m_frame );
		m_frame.show();
	}
	
	/**
	 * Show the message box of the appropriate initialization style,
	 * and wait for user input before returning.
	 * @return index of the button selected, or -1
	 */
	public int showAndWait( ) throws InterruptedException
	{
		// Blocks the caller until the box's window is closed. It must not be called on the event
		// dispatch thread: the wait would stop that thread, and the queued show() could never run.
		final Object threadSemaphore = new Object();
		
		final WindowAdapter closeListener = new WindowAdapter()
		{
			public void windowClosed( WindowEvent e )
			{
				synchronized( threadSemaphore )
				{
					threadSemaphore.notify();
					LxDebug.out( "@@@ LxFrameMessageBox: Window closed" );
				}
			}
		};

		try
		{
			LxThread workerThread = new LxThread( "LxFrameMessageBox" )
			{
				@Override
				protected void doTask() throws InterruptedException
				{					
					SwingUtilities.invokeLater
					(
						new Runnable()
						{
							public void run( )
							{
								show();
								m_frame.addWindowListener( closeListener );
							}
						}
					);
					Thread.sleep( 1000 );
				}
			};
			
			// The worker is started while this thread holds the lock, and the close listener
			// notifies under the same lock. So the notify cannot come before wait() has released
			// the lock.
			synchronized(threadSemaphore)
			{
				workerThread.start();
				threadSemaphore.wait();
			}

		}
		catch( Exception e )
		{
			LxDebug.out(e);
		}
		finally
		{
			if (m_frame != null)
			{
				m_frame.removeWindowListener( closeListener );
				// The frame is disposed even when the wait ended with an exception.
				dispose();
			}
		}
		
		return getButton();
	}

	public void dispose()
	{
		// The frame is always hidden and disposed on the event thread.
		if ( ! SwingUtilities.isEventDispatchThread() )
		{
			SwingUtilities.invokeLater
			(
				new Runnable()
				{
					public void run( )
					{
						dispose();
					}
				}
			);
			
			return;
		}
		
		m_frame.setVisible( false );
		m_frame.dispose();
	}
	
	/**
	 * Return the integer value of the button that was pushed:
	 * <p>
	 * @return -1 if failure; 0 first button (e.g. YES_NO will return 0)
	 * ...
	 */
	public int getButton()
	{
		// Returns -1 when the box was never shown or was closed without a choice. With no custom
		// options, the value is the JOptionPane option Integer itself.
		if ( m_pane==null ) return -1;
		
		Object ret = m_pane.getValue();
		if ( ret == null )
			return -1;
		
		Object[] bits = m_pane.getOptions();
		if ( bits==null )
		{
			if ( ret instanceof Integer )
				return ((Integer)(ret)).intValue();
			else
				return -1;
		}
		
		// With custom options the result is the index of the chosen option.
		for ( int i = 0, n = bits.length; i < n; i++ )
		{
			if ( bits[i].equals( ret ) )
				return i;
		}
		
		return -1;
	}

	/**
	 * The title displayed in the message box.
	 */
	private String m_title;
	private String  m_message; // text of the message
	private int m_msgType;  // JOptionPane message type
	private int  m_type;
	private Icon m_icon;
	private LxJOptionPane m_pane;
	JFrame m_frame;

	
	static private int getMessageType( int id )
	{
		// Codes other than 1 to 4 stay -1, which is JOptionPane.PLAIN_MESSAGE.
		int msgType = -1;
		switch ( id )
		{
			case 1 : 
			case 2 :
			{
				msgType = JOptionPane.INFORMATION_MESSAGE;
				break;
			}
			case 3 :
			{
				msgType = JOptionPane.WARNING_MESSAGE;
				break;
			}
			case 4 :
			{
				msgType = JOptionPane.ERROR_MESSAGE;
				break;
			}
		}		
		return msgType;
	}

} // class LxFrameMessageBox
