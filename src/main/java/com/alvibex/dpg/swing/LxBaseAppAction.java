package com.alvibex.dpg.swing;

import com.alvibex.dpg.images.LxImageUtility;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * <p>This simply helps us implement the boilerplate to set up certain properties available
 * to many Actions.</p>
 *
 * <p>This class also provides a basic Action that might be useful in testing. It has
 * little if any constructive reason for existence as an Action since it can easily be
 * extended for real use.</p>
 */
public class LxBaseAppAction extends AbstractAction
{
	/**
	 * Construct the Action using the given name to identify the task.
	 *
	 * @param name    String identifying task
	 */
	public LxBaseAppAction( String name )
	{
		super( name  );

		// The name is also stored as Action.DEFAULT, alongside the NAME value set by the super
		// constructor.
		putValue( Action.DEFAULT, name );
		putValue( Action.NAME, name );

		// Use a blank small icon when no image matches the name
		Icon ico = LxImageUtility.createIcon( name, 2 );
		if( null == ico )
		{
			ico = new LxBlankIcon( 2 );
		}
		putValue( Action.SMALL_ICON, ico );

	}	// constructor


	/**
	 * Print the action name to standard output.
	 *
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed( ActionEvent ev )
	{
		System.out.println( getValue( Action.NAME ) );
	}


}	// LxBaseAppAction
