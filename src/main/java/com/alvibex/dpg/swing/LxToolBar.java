package com.alvibex.dpg.swing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * Toolbar that can accommodate list of actions.
 */
public class LxToolBar extends JToolBar 
{
/**
 * LxToolBar constructor inherits from Swing's JToolBar.
 */
public LxToolBar()
{
	super();
}

/**
 * LxToolBar constructor inherits from Swing's JToolBar.
 */
public LxToolBar( int orientation )
{
	super( orientation );
}
/** 
 * Add the given action to the toolbar.
 * @param action A GUI action.
 * @return The JButton that was added to tool bar from action
 */
public JButton addAction( Action action )
{
	JButton button = null;

	// A null action leaves the toolbar unchanged and returns null.
	try
	{
		// The button shows only the icon and gets no text; the name goes unused and the short
		// description becomes the tooltip.
		button = new JButton( (Icon)action.getValue( Action.SMALL_ICON ) );
		button.setToolTipText( (String)action.getValue( Action.SHORT_DESCRIPTION ) );
		button.setEnabled( action.isEnabled() );
		button.addActionListener( action );
		final JButton target = button;
		action.addPropertyChangeListener( new PropertyChangeListener()
		{
			public void propertyChange( PropertyChangeEvent evt )
			{
				if( "enabled".equals( evt.getPropertyName() ) )
					target.setEnabled( ((Action)evt.getSource()).isEnabled() );
			}
		} );

		add( button );
	}
	catch( NullPointerException skip )
	{
	}

	return button;
}
}
