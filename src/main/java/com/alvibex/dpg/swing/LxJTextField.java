package com.alvibex.dpg.swing;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * JTextField with additional services or functionality.
 * <p>
 * Can select all text when the field gains focus.
 */
public class LxJTextField extends JTextField
{
    /**
     * The focus listener for selecting all when the text field gets focus.
     */
    private LxSelAllFocusListener m_selAllFocusListener;
    
	/**
	 * Constructor
	 */
	public LxJTextField()
	{
		// Every constructor goes through the three-argument one; a null model makes JTextField
		// create its default document.
		this(null, null, 0);
	}
	
	/**
	 * Constructor
	 * 
	 * @param text the String to be displayed, or <code>null</code>
	 */
	public LxJTextField(String text)
	{
		this(null, text, 0);
	}
	
	/**
	 * Constructor
	 * 
	 * @param columns the number of columns to use to calculate the preferred 
	 *        width; if columns is set to zero, the preferred width will be 
	 *        whatever naturally results from the component implementation
	 */
	public LxJTextField(int columns)
	{
		this(null, null, columns);
	}
	
	/**
	 * Constructor
	 * 
	 * @param text the String to be displayed, or <code>null</code>
	 * @param columns the number of columns to use to calculate the preferred 
	 *        width (>= 0); if columns is set to zero, the preferred width will 
	 *        be whatever naturally results from the component implementation
	 */
	public LxJTextField(String text, int columns)
	{
		this(null, text, columns);
	}

    /**
     * Constructor
     * 
     * @param model the text model to use, or <code>null</code> to create a 
     *        default model
     * @param text the initial String to be displayed, or <code>null</code>
     * @param columns the number of columns to use to calculate the preferred 
     *        width (>= 0); if columns is set to zero, the preferred width will 
     *        be whatever naturally results from the component implementation
     */
    public LxJTextField(Document model, String text, int columns)
    {
        super(model, text, columns);
    }

    /**
     * Sets whether all text should be selected when this text field gets focus or not.
     * 
     * @param selectAllOnFocusGain <code>true</code> to select all when gaining 
     *        focus, or <code>false</code> if not.
     */
    public void setSelectAllOnFocusGained(boolean selectAllOnFocusGain)
    {
        if (selectAllOnFocusGain)
        {
            // The listener is added only once, so enabling twice does not select the text twice or
            // leave a listener behind after disabling.
            if (m_selAllFocusListener == null)
            {
                m_selAllFocusListener = new LxSelAllFocusListener(this);
                addFocusListener(m_selAllFocusListener);
            }
        }
        else
        {            
            // Disabling when it was never enabled does nothing.
            if (m_selAllFocusListener != null)
            {
                removeFocusListener(m_selAllFocusListener);
                m_selAllFocusListener = null;
            }
        }
    }
    
    
    /**
     * A static nested class holding an explicit field reference, so the listener only keeps the
     * one field it selects in.
     */
    private static class LxSelAllFocusListener extends FocusAdapter
    {
        private final LxJTextField textField;
        
        private LxSelAllFocusListener(LxJTextField textField)
        {
            this.textField = textField;
        }
        
        public void focusGained(FocusEvent fe)
        {
            textField.selectAll();
        }    
    }    
}
