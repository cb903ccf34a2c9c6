package com.alvibex.dpg.swing;

import com.alvibex.dpg.i18n.LxCalendar;
import com.alvibex.dpg.i18n.LxSwingResources;
import com.alvibex.dpg.utility.LxStringUtility;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * This panel may be used as a default renderer in <code>LxJCalendar</code>.  The 
 *   default implementation does not put any texts in the date cells.  This is simply
 *   here to be a base class for others.
 *
 * @see com.alvibex.dpg.swing.LxJCalendar
 **/
public class LxDefaultJCalendarRenderer extends JPanel 
				        implements LxiJCalendarRenderer {

    /** Empty array of strings. */
    private static final String[] EMPTY_TEXTS = new String[0];

    /** Constraints used when adding the cell contents. */
    private final GridBagConstraints m_gbc = new GridBagConstraints();
    /** Label used to hold the date number. */
    private final JLabel m_textDate = new JLabel();
    /** Filler icon-label. */
    private static final JLabel s_filler = new JLabel(" ");
    /** Background color used during rendering to paint the background. */
    private Color m_background;
    /** The maximum number of strings rendered in each date cell. */
    private static final int MAX_TEXT_ENTRIES = 3;
    /** Used to indicate ellipsis. */
    private static final JLabel ELIPSIS = 
	new JLabel(LxSwingResources.rb.getString(43));

    /**
     * Constructor.
     **/
    public LxDefaultJCalendarRenderer() {
	// GridBagLayout stacks the date number and texts vertically since every constraint uses
	// REMAINDER width.
	super(new GridBagLayout());
	m_gbc.weightx = 1;
	m_gbc.weighty = 1;
	// REMAINDER ends each row, so each added label occupies its own row.
	m_gbc.gridwidth = GridBagConstraints.REMAINDER;
	m_textDate.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
    } // Constructor()
    
    /**
     * Renders each date cell.
     *
     * @param cal Calendar starting at the first of the month and time zeroed out.
     * @param focused <code>true</code> indicates that the cell currently has the 
     *  focus.
     * @param selected <code>true</code> indicates that the cell is selected.
     * @param month Month being displayed (0-11).
     * @param year Year being displayed.
     * @return Component used to render the date cell.
     **/
    public JComponent getCalendarCellRendererComponent(LxJCalendar jcal, 
	LxCalendar cal, boolean focused, boolean selected, int month, int year) {
	try {
	    //Record the original background color of the panel.
	    if (m_background == null) {
		// The panel background is captured once, before this method ever changes it, so
		// out-of-month cells can be restored to it.
		m_background = getBackground();
	    }
	    // The same panel is reused for every cell, so previous contents must be cleared first.
	    removeAll();
	    // Add the date number.
	    m_gbc.anchor = GridBagConstraints.NORTHWEST;
	    m_textDate.setText(Integer.toString(cal.get(Calendar.DAY_OF_MONTH)));
	    add(m_textDate, m_gbc);
	    // Add each text in SOUTHWEST alignment.
	    m_gbc.anchor = GridBagConstraints.SOUTHWEST;
	    // Add all the strings to show in the JCalendar cell.
	    String[] texts=getTextsForDate(jcal, cal, focused, selected, month, year);
	    // Sorting happens before truncation, so the three shown are the first three
	    // alphabetically; the caller's array is reordered in place.
	    LxStringUtility.sortInPlace(texts);
	    // For five texts, cnt is 3 and the ellipsis label is added after them.
	    int cnt = Math.min(MAX_TEXT_ENTRIES, texts.length);
	    for (int i = 0; i < cnt; i++) {
		add(new JLabel(texts[i]), m_gbc);
	    }
	    if (texts.length > MAX_TEXT_ENTRIES) {
		// ELIPSIS is a single static label shared by all renderers and added without constraints,
		// so it takes the layout's default constraints.
		add(ELIPSIS);
	    }
	    // Determine the background color.
	    //  The default renderer uses the white color to indicate a date that is
	    //  in the currently displayed month.
	    if (month == cal.get(Calendar.MONTH) && year == cal.get(Calendar.YEAR)) {
		// A date inside the displayed month and year is painted white; dates spilling in from
		// adjacent months keep the original background.
		setBackground(Color.white);
	    }
	    else {
		setBackground(m_background);
	    }
	    // Determine the frame color.
	    //  The default renderer uses a lightened forground color to indicate the
	    //  border.
	    if (focused || selected) {
		// A new border object is built on each call for focused or selected cells.
		setBorder(BorderFactory.createLineBorder(
		    getForeground().brighter(), 1));
	    }
	    else {
		setBorder(BorderFactory.createEmptyBorder());
	    }
	}
	catch (Throwable t) {
	    // Don't need to do anything.
	}
	// Any failure during rendering is swallowed and the panel is returned in whatever partial
	// state it reached.
	return this;
    } // getCalendarCellRendererComponent(...)
    
    /**
     * Subclasses override to determine what is displayed in a particular JCalendar
     *   cell.  At most, three entries are displayed in a given date cell.
     *
     * @param cal Calendar starting at the first of the month and time zeroed out.
     * @param focused <code>true</code> indicates that the cell currently has the 
     *  focus.
     * @param selected <code>true</code> indicates that the cell is selected.
     * @return An array of text that will be shown inside the cell.
     * @see #MAX_TEXT_ENTRIES
     **/
    public String[] getTextsForDate(
        LxJCalendar jcal, LxCalendar cal, boolean focused, boolean selected,
        int month, int year) {
        // Returning a shared empty array avoids allocation; subclasses supply the real texts.
        return EMPTY_TEXTS;
    } // getTextsForDate(LxJCalendar,LxCalendar,boolean,boolean,int,int)

} // class LxDefaultJCalendarRenderer
