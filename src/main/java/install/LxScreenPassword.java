package install;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.i18n.LxBasicGuiResources;
import com.alvibex.dpg.i18n.LxInstallResources;
import com.alvibex.dpg.i18n.LxMainViewerResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.i18n.LxSwingResources;
import com.alvibex.dpg.security.LxSecurityKey;
import com.alvibex.dpg.swing.LxDecoratedComponent;
import com.alvibex.dpg.swing.LxJOptionPane;
import com.alvibex.dpg.swing.LxMultiLineLabel;
import com.alvibex.dpg.swing.LxSwingUtility;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Wizard screen that either takes a remote access password, entered twice, or lets the user
 * prevent remote access. Next stores the policy and any key in LxInstallConf and moves to the
 * install start screen.
 */
public class LxScreenPassword extends LxBaseNavScreen
{
    private transient MyCheckBox m_preventCb;
    private transient JLabel m_passwordLbl1;
    private transient JPasswordField m_passwordTf1;
    private transient PwdDocumentListener m_pwdDocListener1;
    private transient JLabel m_passwordLbl2;
    private transient JPasswordField m_passwordTf2;
    private transient PwdDocumentListener m_pwdDocListener2;

    public LxScreenPassword(String name, JPanel card, CardLayout layout)
    {
        super(name, card, layout);
    }

    public void initiate()
    {
        LxDebug.out("initialize begin");
        
        GridBagLayout layout = new GridBagLayout();
        JPanel panel         = new JPanel(layout); // Will add rows to the main part
        
        // Add a high-relief beveled border.
        panel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));


        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(10, 10, 10, 10);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill   = GridBagConstraints.NONE;
        gbc.gridx  = 0;
        gbc.gridy  = GridBagConstraints.RELATIVE;

        // 1. Description
        String message = LxInstallResources.rb.getString(81);
        String productName = LxProductResources.rb.getString(6);
        message = MessageFormat.format(message, productName);
        // Label width depends on the execution platform.
        int planned = 50;
        // The label is widened on two execution platforms: 50 columns becomes 55 for platform 10
        // and 62 for platform 11.
        if (LxPlatform.getExecPlatform() == 10)
        {
            planned = planned + 5;
        }
        else if (LxPlatform.getExecPlatform() == 11)
        {
            planned = planned + 12;
        }
	LxMultiLineLabel combLabel = new LxMultiLineLabel(message, planned);

        gbc.insets.top = 20;
        gbc.insets.bottom = 10;
        gbc.gridwidth  = 2;
        layout.setConstraints(combLabel, gbc);
        panel.add(combLabel);

        // This extra note appears only when the installer is not running on the target platform.
        if (!LxPlatform.isExecTargetPlatform())
        {
            String appName = LxMainViewerResources.rb.getString(64);
            message = LxInstallResources.rb.getString(82);
            message = MessageFormat.format(message, productName, appName);
            combLabel = new LxMultiLineLabel(message, planned);
            gbc.insets.top = 0;
            layout.setConstraints(combLabel, gbc);
            panel.add(combLabel);
        }

        // Add a Lx separator type line between the sections.
        JSeparator sep = new JSeparator();
        gbc.insets.top = gbc.insets.bottom = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        layout.setConstraints(sep, gbc);
        panel.add(sep);

        // 2. Remote access option checkbox
        String hostName = LxInstallConf.getHostName();
        String ipAddress = "";
        // An unresolvable host name is shown in place of the IP address.
        try 
        {
            InetAddress addr = InetAddress.getByName(hostName);
            ipAddress = addr.getHostAddress();
        }
        catch(UnknownHostException uhe)
        {
            ipAddress = hostName;
        }
        // Format arguments: {0} product text, {1} host name, {2} IP address. reInitHostname builds
        // the same array and must stay in step with it.
        Object[] params  = { LxProductResources.rb.getString(11), hostName, ipAddress };

        
        // The label is placed beside the checkbox and gets a focus border
        // while the checkbox has the focus.
        m_preventCb = new MyCheckBox(this);
        // A ChangeListener is notified on every change to the checkbox model, including press and
        // rollover, not only when the selection changes.
        m_preventCb.addChangeListener(new PreventCheckBoxListener());

        message = MessageFormat.format(LxSwingResources.rb.getString(63), params);
        LxMultiLineLabel mll = new LxMultiLineLabel(message, 30);
        // The label is attached before the checkbox can get focus, so it starts with the 1-pixel
        // empty border.
        m_preventCb.setMyLabel(mll);

        // Wrapper panel holding the checkbox and its label.
        JPanel checkbox = new JPanel();
        checkbox.setLayout(new GridBagLayout());
        checkbox.setBorder(BorderFactory.createEmptyBorder());
        
        //Constraints for checkbox
        GridBagConstraints pcon = new GridBagConstraints();
        pcon.fill = GridBagConstraints.NONE;
        pcon.gridx = 0; pcon.gridy = 0; pcon.gridwidth = 1; pcon.gridheight  = 1;
        pcon.fill = GridBagConstraints.HORIZONTAL; pcon.insets = new Insets(0, 0, 0, 0);
        checkbox.add(m_preventCb, pcon);
        
        //Constraints for text label
        pcon.gridx = 13; pcon.fill = GridBagConstraints.HORIZONTAL; pcon.insets = new Insets(0, 0, 0, 0);
        checkbox.add(mll, pcon);
        // End widget manipulation
        
        gbc.insets.top = 10;
        gbc.insets.bottom = 5;
        gbc.fill = GridBagConstraints.NONE;
        // From here on, rows are one column wide so the note can take column 1.
        gbc.gridwidth = 1;
        layout.setConstraints(checkbox, gbc);
        panel.add(checkbox);
        
        //  3. First row: password.
        String passwordDesc = LxSwingResources.rb.getString(64);
        m_passwordLbl1 = new JLabel(passwordDesc);
        m_passwordTf1 = new JPasswordField(34);
        Font f = LxSwingUtility.getFixedFont();
        m_passwordTf1.setFont(f);
        m_pwdDocListener1 = new PwdDocumentListener();
        m_passwordTf1.getDocument().addDocumentListener(m_pwdDocListener1);
        
        LxDecoratedComponent password1 = new LxDecoratedComponent(m_passwordTf1,
            m_passwordLbl1, "North");
        password1.setVgap(3);
        gbc.insets.top = 5;
        gbc.insets.bottom = 5;
        layout.setConstraints(password1, gbc);
        panel.add(password1);

        // 4. First row word balloon: potential validation note.
        message = LxSwingResources.rb.getString(68);
        // Approximate size.
        mll = new LxMultiLineLabel(message, 16);
        gbc.insets.top = 60;
        gbc.insets.bottom = 20;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridx = 1;
        // The note spans three rows in column 1. The next row must reset gridx to 0 and gridheight
        // to 1.
        gbc.gridheight = 3;
        layout.setConstraints(mll, gbc);
        panel.add(mll);

        //  6. Second row: confirm password.
        passwordDesc = LxSwingResources.rb.getString(67);
        m_passwordLbl2 = new JLabel(passwordDesc);
        m_passwordTf2 = new JPasswordField(34);
        m_passwordTf2.setFont(f);
        m_pwdDocListener2 = new PwdDocumentListener();
        m_passwordTf2.getDocument().addDocumentListener(m_pwdDocListener2);
        
        LxDecoratedComponent password2 = new LxDecoratedComponent(m_passwordTf2,
            m_passwordLbl2, "North");
        password2.setVgap(3);
        gbc.insets.top = 5;
        gbc.insets.bottom = 20;
        gbc.fill   = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridheight = 1;
        layout.setConstraints(password2, gbc);
        panel.add(password2);

        // 7. Add the main login screen panel.
        add(panel, BorderLayout.CENTER);
        
        // 8. Add the button panel.
        add( getButtonPanel(), BorderLayout.SOUTH );

        // 9. Create the nav buttons.
        LxPasswordPrev prev = new LxPasswordPrev();
        LxNavButton navP    = new LxNavButton(getPrevButton(), prev);

        LxPasswordNext next = new LxPasswordNext(this);
        LxNavButton navN    = new LxNavButton(getNextButton(), next);

	LxCancel canc    = LxCancel.getInstance();
        LxNavButton navC = new LxNavButton(getCancelButton(), canc);

        // 10. Set components on the parent class.
        setPrevNavButton(navP);
        setNextNavButton(navN);
        setCancelNavButton(navC);

        setInitiated(true);
        LxDebug.out("initialize end");
    }


    
    /**
     * Restores the remote access checkbox from the configuration, resets the
     * password change tracking and enables the password fields accordingly.
     */
    public boolean showScreen()
    {
        // setSelected can notify PreventCheckBoxListener, which also changes field state and
        // focus. The explicit call below sets the field state whether or not a notification fired.
        boolean remAccPrevented = LxInstallConf.isRemoteAccessPrevented();
        m_preventCb.setSelected(remAccPrevented);
        
        // Change tracking then covers only edits made during this visit to the screen.
        m_pwdDocListener1.resetChanged();
        m_pwdDocListener2.resetChanged();
        
        setPasswordTfState(!remAccPrevented);
        
        return super.showScreen();
    }


    /**
     * Performs validation before switching screens. Unless remote access is
     * prevented, both passwords have to be valid and equal; a blank password
     * is only accepted after the user confirms remote access without
     * authentication.
     * <p>
     * If all is good, then the remote access policy is set, as well as the
     * password, and the next screen is activated.
     */
    public boolean performNext()
    {
        boolean good = true;
        
        boolean preventRemote = getRemotePreventedCb().isSelected();
        
        boolean pwd1Changed = m_pwdDocListener1.isChanged();
        boolean pwd2Changed = m_pwdDocListener2.isChanged();
        
        // getPassword returns new arrays holding the field contents.
        char[] password1 = getPasswordTf1().getPassword();
        char[] password2 = getPasswordTf2().getPassword();

        LxDebug.out("Password1 = <" +password1+ "> " +password1.length+ ", " +pwd1Changed);
        LxDebug.out("Password2 = <" +password2+ "> " +password2.length+ ", " +pwd2Changed);
        
        if (!preventRemote)
        {
            // Normal case (not prevented). This means that one must either
            // enter a valid pwd, or check the remote prevention checkbox.
            boolean goodPwd1 = LxSecurityKey.isValid(password1);
            boolean goodPwd2 = LxSecurityKey.isValid(password2);
            
            LxDebug.out("Passwords valid = " + goodPwd1 + ", " + goodPwd2);
            
            // A blank password reaches the confirmation below only if isValid accepts an empty
            // array.
            if (!goodPwd1 || !goodPwd2)
            {
                LxInstallDialog.setMsg(LxSwingResources.rb.getString(69));
                LxInstallDialog.setSeverity(222);
                // good is still true here, so this returns false.
                return !good;  // NOT GOOD -> return false!!!!!!
            }
    
            boolean goodEqual = LxSecurityKey.isEqual(password1, password2);
    
            LxDebug.out("Passwords equal = " + goodEqual);

            if (!goodEqual)
            {
                LxInstallDialog.setMsg(LxSwingResources.rb.getString(70));
                LxInstallDialog.setSeverity(222);
                return !good;  // NOT GOOD -> return false!!!!!!
            }
            
            // Valid remote auth policy at this point.
            if (password1.length == 0)
            {
                // A blank password is kept only after the user answers Yes; otherwise the screen
                // stays with severity 333.
                if (!showRmtAccessNoAuthDialog())
                {
                    LxInstallDialog.setSeverity(333);
                    return !good;
                }
            }
                
            // At this point we do have a check on the validity of the pwd, and
            // the equality of the two entered password.
            try
            {
                // Note this will also take care of the case when the string length is 0
                // which is actually allowed as remote access without password.
                LxSecurityKey lsk = new LxSecurityKey(password1);
                LxInstallConf.setPassword(lsk);
            }
            catch(NoSuchAlgorithmException nsae)
            {
                LxInstallLog.log("", nsae);
                // If the key cannot be built, remote access is turned off rather than stored
                // without a key.
                preventRemote = true;
            }
        }
        // The stored flag is the inverse of the checkbox: TRUE means remote access is allowed.
        LxInstallConf.setRemoteAccess(preventRemote ? Boolean.FALSE : Boolean.TRUE);

        setNextScreenAndPrev(LxInstall.getStartInstall());

        return good;
    }


    /**
     * Re-init the hostname and IP information.
     */
    void reInitHostname()
    {
        // Rebuilds the checkbox text with the same format and arguments as initiate, for a host
        // name that has changed since.
        String hostName = LxInstallConf.getHostName();
        String ipAddress = "";
        try 
        {
            InetAddress addr = InetAddress.getByName(hostName);
            ipAddress = addr.getHostAddress();
        }
        catch(UnknownHostException uhe)
        {
            ipAddress = hostName;
        }
        Object[] params  = { LxProductResources.rb.getString(11), hostName, ipAddress };
        
        String message = MessageFormat.format(LxSwingResources.rb.getString(63), params);
        m_preventCb.getMyLabel().setText(message);
    }
    
    
    
    final JCheckBox getRemotePreventedCb()
    {
        return m_preventCb;
    }


    final JPasswordField getPasswordTf1()
    {
        return m_passwordTf1;
    }


    final JPasswordField getPasswordTf2()
    {
        return m_passwordTf2;
    }


    /**
     * Activate or de-activate the password text fields. Note that indeed we have
     * to also set the corresponding labels, since it looks better with all of
     * them gray-washed out.
     */
    void setPasswordTfState(boolean status)
    {
        m_passwordLbl1.setEnabled(status);
        m_passwordTf1.setEnabled(status);
        m_passwordLbl2.setEnabled(status);
        m_passwordTf2.setEnabled(status);
    }


    /**
     * Display a yes/no dialog box.
     */
    private boolean showRmtAccessNoAuthDialog()
    {
        LxInstall parent = LxInstall.getInstance();
        String title = LxBasicGuiResources.rb.getString(27);
        String message = LxInstallResources.rb.getString(83);

        int rc = LxJOptionPane.showConfirmDialogMLL( parent,
            message, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

        // Only Yes counts as consent; No or closing the dialog returns false.
        return rc == JOptionPane.YES_OPTION;
    }


    /////////////////////////////////////////////////////////////////////////////
    // Inner classes. 
    /////////////////////////////////////////////////////////////////////////////
    private class PwdDocumentListener implements DocumentListener
    {
        private boolean m_pwdChanged;
        
        public PwdDocumentListener()
        {
            m_pwdChanged = false;
        }
        
        /**
         * Listener for adding text.
         */
        public void insertUpdate(DocumentEvent evt)
        {
            // Any insert or removal marks the field as changed until resetChanged is called.
            m_pwdChanged = true;
        }

        /**
         * Removing text
         */
        public void removeUpdate(DocumentEvent evt)
        {
            m_pwdChanged = true;
        }

        /**
         * We will NOT react to style changes.
         */
        public void changedUpdate(DocumentEvent evt)
        {
            // Do nothing.
        }


        /**
         * Reset the changed password state. Called on each showScreen request.
         */
        public void resetChanged()
        {
            m_pwdChanged = false;
        }


        /**
         * Return whether the password was changed (either add or remove) or not..
         */
        final boolean isChanged()
        {
            return m_pwdChanged;
        }
    }


    /**
     * Reacting to a change in the "deny remote access" checkbox.
     */
    private class PreventCheckBoxListener implements ChangeListener
    {
        private boolean m_lastSelected;

        public void stateChanged(ChangeEvent ce)
        {
            // The password fields are enabled exactly when the checkbox is clear. Focus goes to
            // the first field when they open, or to Next when they close.
            boolean selected = getRemotePreventedCb().isSelected();
            if (selected == m_lastSelected)
            {
                return;
            }
            m_lastSelected = selected;
            boolean newPwdTfState = !selected;
            
            // Re-adjust state.
            setPasswordTfState(newPwdTfState);
            
            if (newPwdTfState)
            {
                getPasswordTf1().requestFocus();
            }
            else
            {
                getNextButton().requestFocus();
            }
        }
    }
    
    private static class MyCheckBox extends JCheckBox
    {   
        private final LxScreenPassword screen;
        
        /**
         * The label associated with this Checkbox.
         */
        private LxMultiLineLabel m_mll;

        public MyCheckBox(LxScreenPassword that)
        {
            screen = that;
        }

        public final LxMultiLineLabel getMyLabel()
        {
            return m_mll;
        }


        /**
         * Set the label. Attempt to force a repaint by setting a border around the
         * label if the Checkbox has the focus.
         */
        public final void setMyLabel(LxMultiLineLabel l)
        {
            m_mll = l;
            // The border matches the focus state at the moment the label is attached.
            displayMyLabel(this.hasFocus());
        }


        /**
         * Process and possibly re-paint the label.
         */
        protected void processFocusEvent(FocusEvent e)
        {
            // The default focus handling runs first; the label border then follows the event:
            // dashed on FOCUS_GAINED, empty on any other focus event.
            super.processFocusEvent(e);
            displayMyLabel(FocusEvent.FOCUS_GAINED == e.getID());
        }


        /**
         * Display the label either with a dashed focus border or with an empty
         * border.
         */
        protected void displayMyLabel(boolean activate)
        {
            // Focus events can arrive before setMyLabel has been called.
            if (null != m_mll)
            {
                // The empty border is 1 pixel on each side, the same as the 1-pixel line, so the
                // label does not shift when focus changes.
                Border br = activate ? new MyFocusBorder(screen) : 
                    BorderFactory.createEmptyBorder(1,1,1,1);
                        
                m_mll.setBorder(br);
            }
        }
    }
    

    /**
     * Special focus border for the MLL attached to the checkbox.
     */
    static class MyFocusBorder extends LineBorder 
    {   
        private final LxScreenPassword screen;
        
        public MyFocusBorder(LxScreenPassword outer)
        {
            super(Color.black, 1);
            screen = outer;
        }
        
        /**
         * Paints with the Graphics' current color. drawLine includes both end points, so each dash
         * covers 7 pixels followed by a 2-pixel gap. For x = 0 and width 20, top dashes start at
         * 0, 9 and 18.
         */
        public void paintBorder( Component c, Graphics g,
                                 int x, int y, int width, int height )
        {
            boolean draw = true;
            
            // Do each part of the border separately as a dashed line.
            // TOP
            for (int bx = x; bx < x+width;)
            {
                if (draw)
                {
                    g.drawLine(bx, y, bx+6, y);
                    bx = bx+6;
                    draw = false;
                }
                else
                {
                    bx = bx+3;
                    draw = true;
                }
            }
            
            // BOTTOM
            draw = true;
            // The bottom edge is the last pixel row inside the given height.
            int ay = y+height-1;
            for (int bx = x; bx < x+width;)
            {
                if (draw)
                {
                    g.drawLine(bx, ay, bx+6, ay);
                    bx = bx+6;
                    draw = false;
                }
                else
                {
                    bx = bx+3;
                    draw = true;
                }
            }
            

            // LEFT
            draw = true;
            for (int by = y; by < y+height;)
            {
                if (draw)
                {
                    g.drawLine(x, by, x, by+6);
                    by = by+6;
                    draw = false;
                }
                else
                {
                    by = by+3;
                    draw = true;
                }
            }

            // RIGHT
            draw = true;
            // The right edge is the last pixel column inside the given width.
            int bx = x+width-1;
            for (int by = y; by < y+height;)
            {
                if (draw)
                {
                    g.drawLine(bx, by, bx, by+6);
                    by = by+6;
                    draw = false;
                }
                else
                {
                    by = by+3;
                    draw = true;
                }
            }
        }
    }
}
