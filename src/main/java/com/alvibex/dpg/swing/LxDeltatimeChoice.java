package com.alvibex.dpg.swing;

import com.alvibex.dpg.beans.LxiObservable;
import com.alvibex.dpg.i18n.LxUnitsResources;
import com.alvibex.dpg.swing.event.LxDocumentAdapter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;

/**
 * <code>LxDeltatimeChoice</code> can be used within an instance of <code>JDialog</code>
 *   to provide an easy way for the user to choose some time period.  The value of the
 *   input is the number of seconds that the time period represents.
 * A deltatime value that is negative generates an <code>IllegalArgumentException</code>.
 **/

public class LxDeltatimeChoice 
    extends LxDecoratedComponent 
    implements LxiObservable {
    
    /** Use this property name to register a 
     *  <code>java.beans.PropertyChangeListener</code>.
     */
    public static final String DELTATIME_PROPNAME = "deltatime";

    /** Minutes is the major component. */
    private LxJTextFieldInt m_minTF = new LxJTextFieldInt(5);
    /** Seconds is the minor component. */
    private LxJTextFieldInt m_secTF = new LxJTextFieldInt(2);
    /** Previous value of the time choice.  */
    private int m_prevTimeValue = 0;
    /** The current value of the time choice.  */
    private int m_currTimeValue = 0;
    /** Class name used to build the component name. */
    private static final String CLASS_NAME = "LxDeltatimeChoice";
    /** Instance counter. */
    private static int s_instanceCnt = 0;
    
    /**
     * Constructor provides min and max values for the deltatime.
     *
     * @param labelName Caption to put in this component.
     * @param labelPos One of the <code>BorderLayout</code> constraints such as 
     *  <code>BorderLayout.EAST</code> which will locate the label to the other 
     *  component.
     * @param inputValid Indicates whether the input validation mechanism is enabled.
     * @param min Minimum number of seconds allowed.
     * @param max Maximum number of seconds allowed.
     **/
    public LxDeltatimeChoice(JLabel labelName, String labelPos, boolean inputValid,
	int min, int max) {
	// A fresh JPanel becomes the main component that initTimeChoicePanel fills with the fields.
	super(new JPanel(), labelName, labelPos);
	// Overrides the name set by the superclass with this class's own counter.
	setName(CLASS_NAME + (s_instanceCnt++));
	initTimeChoicePanel(inputValid, labelName.getText(), min, max);
    } // Constructor(JLabel,String,boolean,int,int)

    /**
     * Constructor provides input validation.
     *
     * @param labelName Caption string to put in this component.
     * @param labelPos One of the <code>BorderLayout</code> constraints such as 
     *  <code>BorderLayout.EAST</code> which will locate the label to the other 
     *  component.
     * @param inputValid Indicates whether the input validation mechanism is enabled.
     * @param min Minimum number of seconds allowed.
     * @param max Maximum number of seconds allowed.
     **/
    public LxDeltatimeChoice(String labelName, String labelPos, boolean inputValid,
	int min, int max) {
	this(new JLabel(labelName), labelPos, inputValid, min, max);
    } // Constructor(String,String,boolean,int,int)

    //------------------------------------------------------------------
    // Interface constructs
    //------------------------------------------------------------------
    
    /**
     * Initialize components to get user input (a deltatime).
     *
     * @param inputValid Indicates whether the input validation mechanism is enabled.
     * @param component Text concatenated with units in error messages.
     * @param min Minimum number of seconds allowed.
     * @param max Maximum number of seconds allowed.
     **/
    private void initTimeChoicePanel(boolean inputValid, String component, 
	int min, int max) {
        //Create the formatted fields.
	final JPanel mainPanel = (JPanel) getMainComponent();
	mainPanel.setLayout(new GridBagLayout());
        LxUnitsResources rb = (LxUnitsResources)LxUnitsResources.rb;
        JLabel jlabelMin = new JLabel(rb.getString(22));
        JLabel jlabelSec = new JLabel(rb.getString(21));
        // Minute bounds come from integer division: min 90 and max 3600 seconds give a 1 to 60
        // minute spinner.
        m_minTF.addSpinner(min/60, max/60, 1L);
        // When max reaches a full minute, seconds range 0..59; otherwise the whole range is under
        // a minute and the seconds spinner uses min..max directly.
        if ((max/60) >= 1) {
            m_secTF.addSpinner(0L, 59L, 1L);
    	}
    	else {
            m_secTF.addSpinner(min, max, 1L);        
	}
	// Error text is the caption concatenated with the unit label.
	m_minTF.setInputValidation(inputValid, component + jlabelMin.getText());
	m_secTF.setInputValidation(inputValid, component + jlabelSec.getText());
	// Add components to main panel.
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.insets = new Insets(0, 2, 0, 2);
        mainPanel.add(m_minTF, gbc);
        mainPanel.add(jlabelMin, gbc);
        // A wider left inset separates the minutes group from the seconds group.
        gbc.insets.left = 6;  
        mainPanel.add(m_secTF, gbc);
        gbc.insets.left = 2;
        mainPanel.add(jlabelSec, gbc);
	// Generate property change whenever the text changes.
	DocChgdListener dcl = new DocChgdListener();
	// Both fields share one listener so any edit recomputes the combined value.
	m_minTF.getDocument().addDocumentListener(dcl);
	m_secTF.getDocument().addDocumentListener(dcl);
    } // initTimeChoicePanel(boolean,String,int,int)
    
    /**
     * Passing null drops the message prefix given at construction.
     */
    public void setInputValidation(boolean value) {
        m_minTF.setInputValidation(value, null);
        m_secTF.setInputValidation(value, null);
    } // setInputValidation(boolean)

    /**
     * Sets text of label.
     *
     * @param text Label text to be shown.
     **/
    public void setLabelText(String text) {
	JLabel decor = (JLabel) getDecoratorComponent();
	decor.setText(text);
    } // setLabelText(String)

    //------------------------------------------------------------------
    // Accessors
    //------------------------------------------------------------------
    
    /**
     * Returns current value of this component in seconds.  Value is stored in
     *   a class member variable in order to improve performance.  Use 
     *   <code>readValue</code> to get the most up-to-date value.
     *
     * @return The current value in seconds.
     */
    public final int getValue() {
        return m_currTimeValue;
    } // getValue()
    
    /**
     * Generates current value from the text fields in the dialog in seconds.
     *
     * @return The most recent input value in seconds.
     */
    protected int readValue() {
	// If parsing minutes fails, seconds are not read, so an invalid minute field yields 0
	// regardless of the seconds.
	int m = 0;
	int s = 0;
	try {
	    m = Integer.parseInt(m_minTF.getText());
	    s = Integer.parseInt(m_secTF.getText());
	}
	catch (NumberFormatException e) {
	    // Just eat it.
	}
        // For example 2 minutes and 15 seconds gives 2 * 60 + 15 = 135.
        return m * 60 + s;
    } // readValue()
    
    /**
     * Sets current value of this component.  The deltatime value entered through
     *   this component is expressed in seconds.
     *
     * @param newTime New deltatime in seconds.
     * @exception java.lang.IllegalArgumentException Generated when <code>newTime</code>
     *   is negative.
     */
    public void setValue(int newTime) throws IllegalArgumentException {
	// Zero is accepted; only negative values throw.
	if (newTime >= 0) {
	    m_currTimeValue = newTime;
	    int min = newTime / 60;
	    int sec = newTime % 60;
	    // Updating the fields also fires the document listener, which recomputes the value and may
	    // fire the change before the explicit call below, which then finds nothing new.
	    m_minTF.setTextValue(Integer.toString(min));
	    m_secTF.setTextValue(Integer.toString(sec));
	    fireTimePropertyChange(newTime);
	}
	else {
	    throw new IllegalArgumentException("Deltatime value must be positive");
	}
    } // setValue(int)
    
    //------------------------------------------------------------------
    // Override java.awt.Component
    //------------------------------------------------------------------
    
    /**
     * Fires a property change (<code>DELTATIME_PROPNAME</code>) indicating that the 
     *   data model changed.
     *
     * @param newValue The proposed deltatime (seconds).
     */
    protected final void fireTimePropertyChange(int newValue) {
	// Make sure that the input has changed.
	if (m_prevTimeValue != newValue) {
	    // Values are sent as strings; the previous value is updated first so a listener
	    // re-entering sees the new baseline.
	    String oldTimeInSec = Integer.toString(m_prevTimeValue);
	    m_prevTimeValue = newValue;
	    super.firePropertyChange(DELTATIME_PROPNAME, oldTimeInSec, 
		Integer.toString(newValue));
	}
    } // fireTimePropertyChange(int)
    
    /**
     * Provides a debugging-friendly version of the current time value.
     *
     * @return Value encoded in a string representation.
     */
    public String paramString() {
	StringBuffer rval = new StringBuffer();
	rval.append(super.paramString());
	rval.append(",Value=");
	rval.append(m_currTimeValue);
	return rval.toString();
    } // paramString()
    
    //------------------------------------------------------------------
    // Private inner classes.
    //------------------------------------------------------------------
    
    /**
     * Listens for any text editing made by the user either directly or indirectly
     *   using the spinners.
     */
    private class DocChgdListener extends LxDocumentAdapter {
	
	// Fires the deltatime property change.
	public void documentChanged(DocumentEvent de) {
	    // The cached value follows every edit, including intermediate states while the user types.
	    m_currTimeValue = readValue();
	    fireTimePropertyChange(m_currTimeValue);
	} // documentChanged(DocumentEvent)
	
    } // class DocChgdListener

} // class LxDeltatimeChoice
