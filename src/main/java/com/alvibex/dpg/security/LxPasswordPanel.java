package com.alvibex.dpg.security;

import com.alvibex.dpg.i18n.LxBasicGuiResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.i18n.LxSwingResources;
import com.alvibex.dpg.swing.LxDecoratedComponent;
import com.alvibex.dpg.swing.LxJOptionPane;
import com.alvibex.dpg.swing.LxMultiLineLabel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This panel contains a password and confirm password field.
 * It is used to help the user enter and verify a password
 * into a DPG. A listener can be added and this panel will
 * fire a PROP_NAME_VALUE change when a user modifies the 
 * password field.
 * 
 */

public class LxPasswordPanel extends JPanel implements DocumentListener
{
    //
    // member variables
    //
    public static final int FIELDLEN  = 32;
    /**
     * Width handed to LxMultiLineLabel for the descriptive text; FIELDLEN above is the size given
     * to each password field.
     */
    public static final int TEXTLEN   = 18;
    
    public static final String PROP_NAME_VALUE = "Value";

    private LxPasswordField m_passwordField;
    private LxPasswordField m_confirmField;
    private JLabel          m_passwordLabel;
    private JLabel          m_confirmLabel;
    private LxMultiLineLabel m_descLabel;

    /**
     * Written from the document listener callbacks and read by isChanged. Once true, it stays true
     * until reset clears it.
     */
    private volatile boolean m_valueChanged;
    
    /**
     * Constructs the LxPasswordPanel object.  
     * <b>CAUTION: This constructor only performs limited
     * initialization.  To obtain a functional object, call init().</b>
     */

    public LxPasswordPanel()
    {
        super();
    }   

    /**
     * Initialize the LxPasswordPanel object.
     *
     */

    public void init(boolean isOptional, boolean isNewPassword)
    {
        // resource ID of the old password label
        int labelID = 64;
        
        if(isNewPassword)
        {
           // resource ID of the new password label
           labelID = 66; 
        } // end if
        
        String str = LxSwingResources.rb.getString(labelID);
        m_passwordLabel = new JLabel(str);
       
        // Both fields start with the same default text. It is empty when the password is optional
        // and a row of asterisks when it is required.
        String defval = (isOptional ? "" : "**********");

        m_passwordField = new LxPasswordField(defval, FIELDLEN);
        m_passwordField.init();
        
        // The field already holds its default text when this listener is registered, so that text
        // does not count as a user change.
        m_passwordField.getDocument().addDocumentListener(this);

        LxDecoratedComponent dc1 = 
            new LxDecoratedComponent(m_passwordField, m_passwordLabel, 
                                     BorderLayout.NORTH);

        // resource ID of the confirm password label
        str = LxSwingResources.rb.getString(67);
        m_confirmLabel = new JLabel(str);        
                
        m_confirmField = new LxPasswordField(defval, FIELDLEN);
        m_confirmField.init();
        
        m_confirmField.getDocument().addDocumentListener(this);

        LxDecoratedComponent dc2 = 
            new LxDecoratedComponent(m_confirmField, m_confirmLabel, 
                                     BorderLayout.NORTH);

        str = LxPasswordField.getDescriptiveText();
        
        m_descLabel = new LxMultiLineLabel(str, TEXTLEN);
        
        this.setLayout(new GridBagLayout());
        
        JPanel panel = new JPanel();   
        
        panel.setLayout(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder());
             
        GridBagConstraints gbc = new GridBagConstraints();
                        
        gbc.insets   = new Insets(0,0,0,0);
        gbc.gridx    = 0;
        gbc.gridy    = 0;
        gbc.fill     = GridBagConstraints.HORIZONTAL;
        
        // The inner panel holds both fields at column 0 of this panel, and the description label
        // goes beside it in row 0.
        this.add(panel, gbc);
              
        gbc.insets    = new Insets(0,0,0,4);
        gbc.gridx     = 0;
        gbc.gridy     = 0;
        gbc.fill      = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth  = 3;
        gbc.gridheight = 1;
        gbc.weightx    = 0.5;
        gbc.anchor    = GridBagConstraints.NORTHWEST;
        
        panel.add(dc1, gbc);
        
        // Row 1 holds nothing, and GridBagLayout gives an empty row no height, so the confirm
        // field sits directly under the password field.
        gbc.gridy    = 2;
        gbc.anchor   = GridBagConstraints.SOUTHWEST;
        
        panel.add(dc2, gbc);
        
        // Fresh constraints keep the label from inheriting the field settings such as gridwidth 3,
        // weightx and horizontal fill. RELATIVE then puts it in the next free column of row 0.
        gbc = new GridBagConstraints();
        
        gbc.gridx    = GridBagConstraints.RELATIVE;
        gbc.insets   = new Insets(0,8,0,0);
        gbc.gridy    = 0;
        gbc.anchor   = GridBagConstraints.EAST;
        
        this.add(m_descLabel, gbc);
    } 
    
    /**
     * Reset this LxPasswordPanel object.
     *
     * @param   isOptional
     *          <b>true</b> if password not required.
     */
    
    public void reset(boolean isOptional)
    {
        // Same default text rule as init. The fields exist only after init has run.
        String defval = (isOptional ? "" : "**********");

        m_passwordField.reset(defval);
        m_confirmField.reset(defval);
        
        // Cleared after the field resets, because any document edit they make reaches the
        // listeners and sets the flag again.
        m_valueChanged = false; 
    }    
    
    /**
     * The setEnabled() method enables the edit areas and labels of 
     * this LxPasswordPanel if the specified state variable is 
     * <b>true</b>; otherwise, it disables them.
     */
    
    public void setEnabled(boolean enabled)
    {
        // This re-enables the confirm field and label even after setConfirm disabled them, so the
        // match check then depends only on visibility.
        m_passwordLabel.setEnabled(enabled);
        m_passwordField.setEnabled(enabled);

        m_confirmLabel.setEnabled(enabled);
        m_confirmField.setEnabled(enabled);
                
        m_descLabel.setEnabled(enabled);
    }
    
    /**
     * Validates the contents of the password field.
     *
     * @return  TRUE if contents valid.
     *
     */
          
    public boolean validateInput()
    {
        // Stays false unless proven valid. An invalid password shows notValidMsg, a mismatch shows
        // notConfirmMsg, and a null confirm field returns false with no message.
        boolean bverification = false;

        if (null != m_passwordField && m_passwordField.isValid()) 
        {
            if (null != m_confirmField) 
            {
                // must match confirm?
                
                if (m_confirmField.isEnabled() && m_confirmField.isVisible()) 
                {
                    // yes
                    
                    if (m_passwordField.equals(m_confirmField)) 
                    {
                        // passwords match
                        
                        bverification = true;
                    } 
                    else 
                    {
                        notConfirmMsg();
                    } // no match
                } 
                else 
                {
                    // nope
                    
                    bverification = true;
                } // no confirmation req.
            } // check confirm
        } 
        else 
        {
            notValidMsg();        
        } // invalid pwd.
        
        return bverification;  
    }

    /**
     * Gets an array of characters containing the password appearing in
     * this LxPasswordPanel.
     *
     * @return  an array of characters containing the password.
     * 
     */

    public final char[] getPassword() 
    {
        return m_passwordField.getPassword();
    }

    /**
     * Sets the state of the password confirmation field.
     *
     * @param   enabled
     *          <b>true</b> if enabled, <b>false</b> otherwise.
     *
     * @param   visible
     *          <b>true</b> if visible, <b>false</b> otherwise.
     *
     */

    public void setConfirm(boolean enabled, boolean visible) 
    {
        if (null != m_confirmField) 
        {
            m_confirmField.setEnabled(enabled);
            m_confirmField.setVisible(visible);
        } // end if
        
        if (null != m_confirmLabel) 
        {
            m_confirmLabel.setEnabled(enabled);
            m_confirmLabel.setVisible(visible);
        } // end if
    }
    
    /**
     * Any changes?
     * 
     * @return  <b>true</b> if changed, <b>false</b> otherwise
     * 
     */
    
    public boolean isChanged()
    {
        // Polls the fields only while no document event has been seen, and latches the first true
        // result.
        if(!m_valueChanged)
        {
            if(null != m_passwordField)
            {
                m_valueChanged = m_passwordField.isChanged();
            } // end if
            
            if(!m_valueChanged && null != m_confirmField)
            {
                m_valueChanged = m_confirmField.isChanged();
            } // end if
        } // end if
 
        return m_valueChanged;
    }

   /**
     * Implements changedUpdate to detect when the user modifies this
     * LxPasswordPanel.
     * 
     * @param   evt
     *          DocumentEvent object containing the updated transaction
     *          descriptor.
     * 
     * @see DocumentListener
     * 
     */    
    
    public void changedUpdate(DocumentEvent evt) 
    {
        // Old and new values differ, so the property change is not suppressed as a no-op and every
        // edit reaches the listeners.
        m_valueChanged = true;
        
        // bubble the update event out to any registered listeners
        
        firePropertyChange(PROP_NAME_VALUE, false, true);
    }
    
   /**
     * Implements insertUpdate to detect when the user modifies this
     * LxPasswordPanel.
     * 
     * @param   evt
     *          DocumentEvent object containing the updated transaction
     *          descriptor.
     * 
     * @see DocumentListener
     * 
     */    
    
    public void insertUpdate(DocumentEvent evt) 
    {      
        // Typing and deleting are handled like attribute changes: the panel is marked changed and
        // the event is fired.
        changedUpdate(evt);
    }
    
   /**
     * Implements removeUpdate to detect when the user modifies this
     * LxPasswordPanel.
     * 
     * @param   evt
     *          DocumentEvent object containing the updated transaction
     *          descriptor.
     * 
     * @see DocumentListener
     * 
     */    
    
    public void removeUpdate(DocumentEvent evt) 
    {      
        changedUpdate(evt);
    }
        
    
    /**
     * Pop up the password mismatch error message.
     *
     */
    
    protected static void notConfirmMsg()
    {
        String msg = LxPasswordField.getNonMatchMsg();
        String str = LxProductResources.rb.getString(11);
        String err = LxBasicGuiResources.rb.getString(9);
            
        // The dialog title is the two resource strings joined by a colon. notValidMsg builds the
        // same title.
        StringBuffer sb = new StringBuffer(str);
        
        sb.append(":");
        sb.append(err);
        
        LxJOptionPane.showMessageDialogMLL(null, msg, sb.toString(), 
                                                        JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * Pop up the invalid password warning message.
     * 
     */
    
    protected static void notValidMsg()
    {
        String msg = LxPasswordField.getInvalidMsg();
        String str = LxProductResources.rb.getString(11);
        String err = LxBasicGuiResources.rb.getString(9);
            
        StringBuffer sb = new StringBuffer(str);
        
        sb.append(":");
        sb.append(err);
        
        LxJOptionPane.showMessageDialogMLL(null, msg, sb.toString(), 
                                                        JOptionPane.ERROR_MESSAGE);
    }
}
