package com.alvibex.dpg.swing;

import java.awt.Cursor;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;

import javax.swing.JPanel;

/**
 * Glass pane that shows a wait cursor and swallows input while the
 * frame is busy performing a potentially time consuming task.
 */
public class LxWaitGlassPane extends JPanel
{
    /** Create a wait GlassPane.*/
    public LxWaitGlassPane()
{
        super();
        	
		// Make it transparent, this component does not paint anything
    setOpaque( false );
		
		// Disable the keyboard
		addKeyListener( new KeyAdapter(){} );
		
		// Disable the mouse
		addMouseListener( new MouseAdapter(){} );
		
		// Change the cursor
		setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
    }
}
