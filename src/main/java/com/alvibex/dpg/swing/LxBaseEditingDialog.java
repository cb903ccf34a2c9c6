package com.alvibex.dpg.swing;

import com.alvibex.dpg.i18n.LxBasicGuiResources;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 *  LxBaseEditingDialog provides a pattern for adding functionality to a JComponent
 *  intended to be used as a dialog box.  The component is shown at the center with
 *  the selected pushbuttons below it.
 */
public class LxBaseEditingDialog extends LxDialog
{
	//
	// Constants
	//

	/**
	 *  Dialog type of zero creates an LxBaseEditingDialog with no pushbuttons.
	 */
	public static final int TYPE_NO_BUTTONS = 0;

	/**
	 *  Dialog type of one creates an LxBaseEditingDialog with an OK pushbutton.
	 */
	public static final int TYPE_OK         = 1;

	/**
	 *  Dialog type of two creates an LxBaseEditingDialog with an OK and a Cancel pushbutton.
	 */
	public static final int TYPE_OK_CANCEL  = 2;

	/**
	 *  Dialog type of three creates an LxBaseEditingDialog with a Close pushbutton.
	 */
	public static final int TYPE_CLOSE      = 3;


	//
	// Data members
	//

	/** the central JComponent of this JPanel */
	private JComponent m_component;

	/** type of pushbutton interface to implement */
	private int m_type;


	//
	// Construction
	//

	/**
	 *  LxBaseEditingDialog is a JDialog container for Swing components.  No JComponent
	 *  is installed; one may be supplied later through setComponent.  Closing the
	 *  window calls onCancel.
	 *
	 * @param parent   Frame in which to show this dialog box
	 * @param title    Title to show on dialog box
	 * @param modal	   Flag indicating whether dialog box is used in a modal manner
	 * @param type     One of the TYPE_* constants identifying buttons to show
	 */
	public LxBaseEditingDialog( Frame parent, String title, boolean modal, int type )
	{
		// The component is null; the layout is built with buttons only, and setComponent() can add
		// a component later.
		this( parent, title, modal, type, null );
	}


	/**
	 *  LxBaseEditingDialog is a JDialog container for Swing components.  The component
	 *  may be null if it is supplied later through setComponent.  Closing the window
	 *  calls onCancel.
	 *
	 * @param frame    Frame in which to show this dialog box
	 * @param title    Title to show on dialog box
	 * @param modal	   Flag indicating whether dialog box is used in a modal manner
	 * @param type     One of the TYPE_* constants identifying buttons to show
	 * @param component Custom component to show in this container
	 */
	public LxBaseEditingDialog( Frame frame, String title, boolean modal, int type,
		JComponent component )
	{
		super( frame, title, modal );

		// Store the pushbutton interface type
		m_type = type;

		// setComponent() rebuilds the content pane, so m_type must be set before this call.
		setComponent( component );

		// The window close box is treated the same as Cancel, setting return code 2.
		addWindowListener( new WindowAdapter()
		{
			public void windowClosing( WindowEvent evt )
			{
				onCancel();
			}
		});

	}	// LxBaseEditingDialog


	/**
	 *  LxBaseEditingDialog is a JDialog container for Swing components.  No JComponent
	 *  is installed; one may be supplied later through setComponent.  Closing the
	 *  window calls onCancel.
	 *
	 * @param parent   Dialog parent in which to show this dialog box
	 * @param title    Title to show on dialog box
	 * @param modal	   Flag indicating whether dialog box is used in a modal manner
	 * @param type     One of the TYPE_* constants identifying buttons to show
	 */
	public LxBaseEditingDialog( Dialog parent, String title, boolean modal, int type )
	{
		this( parent, title, modal, type, null );
	}


	/**
	 *  LxBaseEditingDialog is a JDialog container for Swing components.  The component
	 *  may be null if it is supplied later through setComponent.  Closing the window
	 *  calls onCancel.
	 *
	 * @param parent   Dialog parent in which to show this dialog box
	 * @param title    Title to show on dialog box
	 * @param modal	   Flag indicating whether dialog box is used in a modal manner
	 * @param type     One of the TYPE_* constants identifying buttons to show
	 * @param component Custom component to show in this container
	 */
	public LxBaseEditingDialog( Dialog parent, String title, boolean modal, int type,
		JComponent component )
	{
		super( parent, title, modal );

		// Store the pushbutton interface type
		m_type = type;

		setComponent( component );

		addWindowListener( new WindowAdapter()
		{
			public void windowClosing( WindowEvent evt )
			{
				onCancel();
			}
		});

	}	// LxBaseEditingDialog


	/**
	 *  Get the JComponent installed in this container.
	 *
	 * @return      JComponent provided by LxBaseEditingDialog#LxBaseEditingDialog
	 *              or by subclass override
	 */
	protected JComponent getComponent()
	{
		return m_component;
	}


	/**
	 *  Set the JComponent installed in this container.  The component must have
	 *  preferredSize properly set for the desired appearance to result.
	 *
	 * @param component JComponent to install in this component
	 */
	protected void setComponent( JComponent component )
	{
		m_component = component;
		buildGUI();
	}


	/**
	 *  Get the type identifying which pushbutton layout to construct for this
	 *  dialog box.
	 *
	 * @return      One of the TYPE_* constants identifying buttons to show.
	 */
	protected int getDialogType()
	{
		return m_type;
	}


	/**
	 *  Event indicating when the dialog's [Cancel] button has been clicked.
	 */
	protected void onCancel()
	{
		// Return codes are OK 1, Cancel 2 and Close 5; they match the button indexes passed to
		// setButton() in buildGUI().
		m_returnCode = 2;
		onDispose();
	}


	/**
	 *  Event indicating when the dialog's [OK] button has been clicked.
	 */
	protected void onOK()
	{
		m_returnCode = 1;
		onDispose();
	}


	/**
	 *  Event indicating when the dialog's [Close] button has been clicked.
	 */
	protected void onClose()
	{
		m_returnCode = 5;
		onDispose();
	}


	/**
	 *  Action required to cleanly dispose and exit the dialog control.
	 */
	protected void onDispose()
	{
		// Calls from other threads are moved onto the event thread so Swing hiding and disposal
		// happen there; the method then re-enters and takes the else branch.
		if( ! SwingUtilities.isEventDispatchThread() )
		{
			SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run()
					{
						onDispose();
					}
				}
			);
		}
		else
		{
			setVisible( false );
			dispose();
		}
	}


	//======================================================================================
	//
	//
	//
	//                           P R I V A T E    M E T H O D S
	//
	//
	//
	//======================================================================================


	/**
	 * Build the GUI layout for the JPanel which has the JComponent at Center
	 * and the selected pushbutton controls at South.
	 */
	private void buildGUI()
	{
		Container container = getContentPane();
		// Everything is removed first, so repeated setComponent() calls do not add duplicate
		// buttons.
		container.removeAll();
		container.setLayout( new BorderLayout() );

		JComponent component = getComponent();
		if( component != null )
		{
			container.add( component, BorderLayout.CENTER );
		}

		Vector v = new Vector();
		// TYPE_CLOSE shows only Close. TYPE_OK shows OK. TYPE_OK_CANCEL shows OK then Cancel. Any
		// other non-zero type shows OK only.
		if( getDialogType() != TYPE_NO_BUTTONS )
		{
			JButton	button;
			if( getDialogType() == TYPE_CLOSE )
			{
				button = new JButton( LxBasicGuiResources.rb.getString( 4 ) );
				button.addActionListener(
					new ActionListener()
					{
						public void actionPerformed( ActionEvent evt )
						{
							onClose();
						}
					}
				);
				setButton( 5, button );
				v.addElement( button );
			}
			else
			{
				button = new JButton( LxBasicGuiResources.rb.getString( 2 ) );
				button.addActionListener(
					new ActionListener()
					{
						public void actionPerformed( ActionEvent evt )
						{
							onOK();
						}
					}
				);
				setButton( 1, button );
				v.addElement( button );

				if( getDialogType() == TYPE_OK_CANCEL )
				{
					button = new JButton( LxBasicGuiResources.rb.getString( 5 ) );
					button.addActionListener(
						new ActionListener()
						{
							public void actionPerformed( ActionEvent evt )
							{
								onCancel();
							}
						}
					);

					setButton( 2, button );
					v.addElement( button );
				}
			}

			JPanel panel = new JPanel();
			for( int i = 0; i < v.size(); i++ )
			{
				button = (JButton) v.elementAt( i );
				panel.add( button );
			}

			container.add( panel, BorderLayout.SOUTH );
		}

		// pack() sizes the dialog from the component's preferred size, which is why setComponent()
		// needs that size set.
		pack();
	}


}	// LxBaseEditingDialog
