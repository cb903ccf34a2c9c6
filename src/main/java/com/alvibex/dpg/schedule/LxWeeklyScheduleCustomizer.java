/*
 * Builds the editing panel for a weekly schedule bean: the inherited start-date panel stacked
 * above a titled panel that holds seven weekday check boxes, with a week-interval field on top of
 * them. Edits go straight back to the bean through performConditionalUpdate, under the property
 * names "weekInterval" and "selectedDaysOfWeek". The schedule stores weekdays as the numbers 1 to
 * 7, while check box index i stands for weekday i+1, so values are shifted by one both when they
 * are read in and when they are sent back.
 */
package com.alvibex.dpg.schedule;

import com.alvibex.dpg.i18n.LxCalendar;
import com.alvibex.dpg.i18n.LxScheduleResources;
import com.alvibex.dpg.swing.LxDecoratedComponent;
import com.alvibex.dpg.swing.LxJTextFieldInt;
import com.alvibex.dpg.swing.event.LxDocumentAdapter;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;

/**
 * LxWeeklyScheduleCustomizer
 */
public class LxWeeklyScheduleCustomizer extends LxDailyScheduleCustomizer
{
    protected void initialize()
    {
         // rebuild the panels
        removeAll();
        setLayout( new GridBagLayout() );

        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        // REMAINDER ends the row after each add, so the two panels stack vertically, and
        // HORIZONTAL fill stretches both to the full width.
        c.gridwidth = GridBagConstraints.REMAINDER;   
        c.weighty = 0.1;
        c.weightx = 0.1;            
        add( buildStartDatePanel(), c );
        add( buildModePanel(), c );        
    }
    
    //-------------------------------------------------------------------------
    // Builds the frequency panel
    //-------------------------------------------------------------------------    
    protected JComponent buildModePanel()
    {
        // The check box grid, with the interval line above it, becomes the whole mode panel; this
        // method only adds the titled border.
        JComponent panel = buildDaysOfWeekJCheckBoxes();
        panel.setBorder( BorderFactory.createTitledBorder
               (LxScheduleResources.rb.getString(23)));
        return panel;
    }

    //------------------------------------------------------------------------
    // Creates the component that is used for the frequency fields
    //------------------------------------------------------------------------    
    protected JComponent createDaysOfTheWeekLabel()
    {
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;

        JPanel panel = new JPanel( new GridBagLayout() );

        // interval field
        String title = LxScheduleResources.rb.getString(24);
        panel.add( new JLabel( title ), c );
        // Starts from the bean's current interval and is bounded to 1 through Integer.MAX_VALUE,
        // with zero disallowed and wrapping turned off.
        final LxJTextFieldInt weekInterval = new LxJTextFieldInt(
                ((LxWeeklySchedule) getBean()).getWeekInterval(), 5, 1L, (long) Integer.MAX_VALUE );
        weekInterval.setAllowZero( false );
        weekInterval.setWrap( false );
        weekInterval.getDocument().addDocumentListener( new LxDocumentAdapter()
        {
            public void documentChanged( DocumentEvent e )
            {
                // Every document edit pushes the field's current integer to the bean at once, so
                // the interval needs no separate apply step.
                performConditionalUpdate( "weekInterval", weekInterval.getInteger() );
            }
        } );
        panel.add( weekInterval, c );

        // interval units label
        String title2 = LxScheduleResources.rb.getString(25);
        panel.add( new JLabel( title2 ), c );

        // Putting the GridBag row in the WEST slot of a BorderLayout keeps the label–field–label
        // line at its preferred width on the left instead of spreading it across the panel.
        JPanel panel2 = new JPanel( new BorderLayout() );
        panel2.add( panel, BorderLayout.WEST );
        return panel2;
    }

    //------------------------------------------------------------------------
    // builds day of the week checkboxes
    //------------------------------------------------------------------------        
    protected JComponent buildDaysOfWeekJCheckBoxes()
    {
        final LxWeeklySchedule schedule = (LxWeeklySchedule) getBean();

        final LxCalendar ourCalendar = new LxCalendar();
        final JCheckBox[] selectedDayCheckBoxes = new JCheckBox[ 7 ];
        JPanel panel = new JPanel( new GridBagLayout() );

        // A single listener is shared by all seven boxes. On any toggle it rescans every box
        // rather than tracking the one that changed, so the array it sends is always the full
        // selection in ascending order. Example: boxes 0 and 2 checked give {1, 3}; with no box
        // checked it sends an empty array.
        ItemListener listener = new ItemListener()
        {
            public void itemStateChanged( ItemEvent ie )
            {            
            	Vector selectedDays = new Vector();
                for ( int i = 0; i < 7; i++ )
                {
                    if ( selectedDayCheckBoxes[ i ].isSelected() )
                    {
                        selectedDays.addElement(
                                 new Integer( i + 1 ) );
                    }
                }
                int[] intDays = new int[ selectedDays.size() ]; 
                for ( int i = 0; i < intDays.length; i++ )
                {
                    intDays[ i ] = ((Integer) selectedDays.elementAt( i )).intValue();
                }
                performConditionalUpdate( "selectedDaysOfWeek", intDays );
            }    
        };

        // get initial values
        int[] intDays = schedule.getSelectedDaysOfWeek();

        // create check boxes
        for ( int i = 0; i < 7; i++ )
            selectedDayCheckBoxes[ i ] = new JCheckBox( ourCalendar.getWeekdayName( i + 1 ) );

        // Converts the stored 1-based day numbers into 0-based box indices in place, e.g. {2, 5}
        // becomes {1, 4}.
        for ( int i = 0; i < intDays.length; i++ )
            intDays[ i ]--;

        // The initial selection is applied before the listeners are attached below, so
        // preselecting boxes sends no updates back to the bean.
        for ( int i = 0; i < intDays.length; i++ )
            selectedDayCheckBoxes[ intDays[ i ] ].setSelected( true );

        // add listeners
        for ( int i = 0; i < 7; i++ )
            selectedDayCheckBoxes[ i ].addItemListener( listener );

        // add components
        GridBagConstraints c = new GridBagConstraints();
        c.weighty = 1.0;
        c.weightx = 1.0;           
        c.anchor = GridBagConstraints.WEST;

        // The constraints object is reused for both columns, so the default insets are kept here
        // and restored for each right-column box.
        Insets oldInsets = c.insets;
        Insets newInsets = new Insets( 0, 20, 0, 0 );
        // Each pass puts box i in the left column, indented 20 pixels, and box i+4 at the end of
        // the row on the right. This gives the rows (0,4), (1,5) and (2,6). Box 3 then sits alone
        // on a fourth row, so the left column shows days 1 to 4 and the right column days 5 to 7.
        for ( int i = 0; i < 3; i++ )
        {
            c.gridwidth = GridBagConstraints.RELATIVE;
            c.insets = newInsets;
            panel.add( selectedDayCheckBoxes[ i ], c );
            c.insets = oldInsets;
            c.gridwidth = GridBagConstraints.REMAINDER;
            panel.add( selectedDayCheckBoxes[ i+4 ], c );
        }
        c.insets = newInsets;
        panel.add( selectedDayCheckBoxes[ 3 ], c );

        // The interval line from createDaysOfTheWeekLabel is attached above the grid, so both end
        // up inside the titled border that buildModePanel adds.
        JComponent decoratedPanel = new LxDecoratedComponent( panel, createDaysOfTheWeekLabel(),
                        BorderLayout.NORTH );

        return decoratedPanel;
    }
}
