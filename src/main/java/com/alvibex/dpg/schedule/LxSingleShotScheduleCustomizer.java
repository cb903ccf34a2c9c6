package com.alvibex.dpg.schedule;

import com.alvibex.dpg.beans.LxBaseValidatingCustomizer;
import com.alvibex.dpg.beans.LxPropertyVetoException;
import com.alvibex.dpg.i18n.LxScheduleResources;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A class for customizing a single shot schedule through the GUI.
 */
public class LxSingleShotScheduleCustomizer
    extends LxBaseValidatingCustomizer
{
    // ---------------------------------------------------------------
    // Private constants
    // ---------------------------------------------------------------

    /**
     * String indicating "once" frequency.
     */
    protected static final String s_once =
	LxScheduleResources.rb.getString(12);

    /**
     * String indicating that more than one instance of the event will
     * be created.
     */
    protected static final String s_multipleInstances =
	LxScheduleResources.rb.getString(48);

    /**
     * Format for hour and minute.
     */
    protected static final String s_hourMinute = "{0}:{1}";

    /** The number of minutes in one day. */
    private static final int ONE_DAY = 1440;

    /** Date formatting utility */
    private static final DateFormat s_dateFormatter =
    DateFormat.getDateInstance();

    /** Number formatting utility */
    private static final NumberFormat s_numberFormatter =
    NumberFormat.getInstance();

    static
    {
	// Two-digit minimum makes 9 and 0 render as "09" and "00", so labels look like "09:00".
	s_numberFormatter.setMinimumIntegerDigits(2);
	// Lenient parsing accepts out-of-range fields, for example day 32 rolling into the next month.
	s_dateFormatter.setLenient(true);
    }

    // ---------------------------------------------------------------
    // Constructors
    // ---------------------------------------------------------------

    /** Constructor. */
    public LxSingleShotScheduleCustomizer()
    { 
	super();
    }

    // ---------------------------------------------------------------
    // LxBaseCustomizer Overriden methods
    // ---------------------------------------------------------------

    /**
     * Performs the editing on a validation.
     *
     * @exception PropertyVetoException thrown if one of the Beans that
     * this customizes throws it.
     */
    protected synchronized void performBeanValidation()
	throws PropertyVetoException 
    {
	super.performBeanValidation();
	
	String text = m_dateField.getText();

	try
	{
	    // The text is parsed with the default locale's date format, the same one used to display
	    // it.
	    Date date = s_dateFormatter.parse(text);
	    performConditionalUpdate("startDate",
				     date);
	    // The field is rewritten in canonical form, so leniently accepted input is shown as the
	    // date actually stored.
	    m_dateField.setText(s_dateFormatter.format(date));
	}
	catch (ParseException e)
	{
	    String title = 
		LxScheduleResources.rb.getString(49);

	    String message =
		MessageFormat.format(
		    LxScheduleResources.rb.getString(50),
		    text);
	    
	    // Focus is moved back to the bad field before the veto is thrown, so the user can correct
	    // it.
	    m_dateField.requestFocus();

	    throw new
		LxPropertyVetoException(
		    message,
		    title,
		    new PropertyChangeEvent(
			getBean(),
			"startDate",
			getBean().getStartDate(),
			null));
	}
    }

    /**
     * Initializes GUI for customizer.
     */
    protected void initialize()
    {
	super.initialize();

	setLayout(new GridBagLayout());
	
	GridBagConstraints constraints = new GridBagConstraints();
	constraints.fill = GridBagConstraints.HORIZONTAL;
	constraints.anchor = GridBagConstraints.WEST;
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	constraints.weighty = 0.1;
	constraints.weightx = 0.1;
	add(buildStartDatePanel(), constraints);

	constraints.fill = GridBagConstraints.BOTH;
	constraints.weighty = 5.0;

	// Subclasses supply the repetition component; the base class returns null and only the date
	// panel is added.
	JComponent component = buildRepitionChoice();

	if (component != null)
	{
	    add(component, constraints);
	}
    }

    /**
     * Builds a button panel to allow the user to indicate repition
     * choices
     */
    protected JComponent buildRepitionButtonPanel()
    {
	return(null);
    }

    /**
     * Builds the repition selector object to allow the user to set
     * the repition pattern.
     *
     * @return The component allowing repition.
     */
    protected JComponent buildRepitionChoice()
    {
	return(null);
    }

    /**
     * Builds the text entry for setting the date onto which to start
     * the schedule.
     *
     * @return The date setting text entry.
     */
    protected final JComponent buildStartDatePanel()
    {
	JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));

	String dateLabelText = 
	    LxScheduleResources.rb.getString(51);
	panel.add(new JLabel(dateLabelText));

	String dateText =
	    s_dateFormatter.format(getBean().getStartDate());
	m_dateField.setText(dateText);
	panel.add(m_dateField);

	String timeLabelText = 
	    LxScheduleResources.rb.getString(52);
	panel.add(new JLabel(timeLabelText));

	JComponent timePicker = buildTimeOfDayChoice();

	panel.add(timePicker);

	return(panel);
    }

    /**
     * Builds the drop down of time for the user to select from.
     * 
     * @return A drop down of the times of day.
     */
    protected final JComponent buildTimeOfDayChoice()
    {
	Vector local = new Vector();
	// 48 slots, two per hour, matching the half-hour entries built below.
	int[] wakeupHour = new int[48];
	int[] wakeupMinute = new int[48];

	// One entry per half hour of the day.
	for (int i = 0; i < 24; i++)
	{
	    for (int j = 0; j < 2; j++)
	    {
		// Example: hour 13, second half gives index 27 with minute 30.
		int index = 2 * i + j;
		int minute = j * 30;
		local.addElement(buildHourMinuteString(i, minute));
		wakeupHour[index] = i;
		wakeupMinute[index] = minute;
	    }
	}

	final JComboBox timePicker = new JComboBox (local);
	timePicker.setEditable(false);
	// The current minute is rounded down to the half hour, so 10:45 selects "10:30"; this
	// selection alone writes nothing back to the bean.
	timePicker.setSelectedItem(
	    buildHourMinuteString(getBean().getWakeupHour(),
				  (getBean().getWakeupMinute() < 30)
				  ? 0 : 30));

	final Vector closure = local;
	final int[] hours = wakeupHour;
	final int[] minutes = wakeupMinute;

	timePicker.addItemListener(new ItemListener()
	    {
		public void itemStateChanged(ItemEvent e)
		{
		    String selection =
			timePicker.getSelectedItem().toString();
		    // The lookup relies on the labels being unique and the same formatter building both
		    // the list and the selection.
		    int index = closure.indexOf(selection);
		    performConditionalUpdate(
			"wakeupHour",
			new Integer(hours[index]));
		    performConditionalUpdate(
			"wakeupMinute",
			new Integer(minutes[index]));
		}
	    });

	return(timePicker);
    }

    // ---------------------------------------------------------------
    // Utility methods
    // ---------------------------------------------------------------

    /**
     * Creates a string representation for the hour and minute.
     *
     * @param hour the hour in the period.
     * @param minute the minute in the hour.
     */
    protected final String 
	buildHourMinuteString(int hour, int minute) 
    {
	String hour_str = s_numberFormatter.format(hour);
	String minute_str = s_numberFormatter.format(minute);
	// Example: hour 7, minute 30 formats as "07:30".
	return(MessageFormat.format(s_hourMinute, hour_str, minute_str));
    }

    /**
     * Gets the bean for this customizer.
     *
     * @return The LxBaseSchedule for this customizer.
     */
    protected final LxBaseSchedule getBean()
    {
	return((LxBaseSchedule) getObject());
    }

    // ---------------------------------------------------------------
    // Private Attributes
    // ---------------------------------------------------------------

    /** The field for showing and editing the date. */
    private final JTextField m_dateField = new JTextField(15);
}
