/*
 * Builds the editor for a touch-tone transport provider bean. It shows an editable name, a
 * read-only class name, and a bordered section holding a hint text and four dialing fields seeded
 * from the bean. Each dialing field's document listener pushes edits to the property of the same
 * name. LxTouchToneTransportProvider.send joins those properties into one dial string: phone
 * number, phone number command, entry address, pager id command, message text, numeric message
 * command and ';'. Only the name field also has a vetoable change validator.
 */
package com.alvibex.dpg.paging;

import com.alvibex.dpg.beans.LxBaseValidatingCustomizer;
import com.alvibex.dpg.i18n.LxAddressBookResources;
import com.alvibex.dpg.i18n.LxSwingResources;
import com.alvibex.dpg.swing.LxDecoratedComponent;
import com.alvibex.dpg.swing.LxMultiLineLabel;
import com.alvibex.dpg.swing.LxSwingUtility;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <p>
 * Description: Customizes a Touch Tone Transport Provider bean.</p>
 *
 * @see LxTouchToneTransportProvider
 */
public class LxTouchToneTransportProviderCustomizer extends LxBaseValidatingCustomizer {

    /* ********************************************************************** */
    /* Instance Attributes                                                    */
    /* ********************************************************************** */

    private JTextField m_name;

    /**
     * These four fields map to the bean properties phoneNumber, phoneNumberCmd, pagerIdCmd and
     * numericMsgCmd.
     */
    private JTextField m_phoneNumber;

    private JTextField m_phoneNumberCmd;

    private JTextField m_pagerIdCmd;

    private JTextField m_numericMsgCmd;

    /* ********************************************************************* */
    /*                                                                       */
    /* Constructors                                                          */
    /*                                                                       */
    /* --------------------------------------------------------------------- */
    /**
     * Constructs a Touch Tone transport provider customizer.
     */
    public LxTouchToneTransportProviderCustomizer() {
    }

    /* ********************************************************************* */
    /*                                                                       */
    /* Protected Methods                                                     */
    /*                                                                       */
    /* --------------------------------------------------------------------- */
    /**
     * Initializes the user interface.
     */
    protected synchronized void initialize() {

        // The superclass setup runs before any component reads values from getBean().
        super.initialize();

        /*
         * Create the simple name property panel.
         */

        m_name = new JTextField(getBean().getName(), 20);

        String titlePrompt = LxSwingResources.rb.getString(22);

        LxDecoratedComponent compName = new LxDecoratedComponent(m_name,
                titlePrompt,
                "North");

        /*
         * Create the panel to display the transport provider class.
         */

        JTextField compClass =
                new JTextField(getBean().getClassDisplayName(), 30) {

                    // Removes the read-only class name field from focus traversal, so Tab skips
                    // it.
                    public boolean isFocusTraversable() {
                        return false;
                    }
                };

        compClass.setEditable(false);
        compClass.setEnabled(false);

        String titleClass =
                LxAddressBookResources.rb.getString(38);

        LxDecoratedComponent compClassName = new LxDecoratedComponent(compClass,
                titleClass,
                "North");

        /*
         * Create a panel for the phone number.
         */

        m_phoneNumber = new JTextField(getBean().getPhoneNumber(), 20);
        // Each of the four dialing fields uses the fixed font from LxSwingUtility.
        m_phoneNumber.setFont(LxSwingUtility.getFixedFont());

        titlePrompt =
                LxAddressBookResources.rb.getString(41);

        LxDecoratedComponent compPhoneNumber = new LxDecoratedComponent(m_phoneNumber,
                titlePrompt,
                "North");

        /*
         * Create a panel for the phone number command.
         */

        m_phoneNumberCmd = new JTextField(getBean().getPhoneNumberCmd(), 20);
        m_phoneNumberCmd.setFont(LxSwingUtility.getFixedFont());

        titlePrompt =
                LxAddressBookResources.rb.getString(96);

        LxDecoratedComponent compPhoneNumberCmd =
                new LxDecoratedComponent(m_phoneNumberCmd, titlePrompt,
                "North");

        /*
         * Create a panel for the pager identifier command.
         */

        m_pagerIdCmd = new JTextField(getBean().getPagerIdCmd(), 20);
        m_pagerIdCmd.setFont(LxSwingUtility.getFixedFont());

        titlePrompt =
                LxAddressBookResources.rb.getString(97);

        LxDecoratedComponent compPagerIdCmd =
                new LxDecoratedComponent(m_pagerIdCmd, titlePrompt,
                "North");

        /*
         * Create a panel for the numeric message command.
         */

        m_numericMsgCmd = new JTextField(getBean().getNumericMsgCmd(), 20);
        m_numericMsgCmd.setFont(LxSwingUtility.getFixedFont());

        titlePrompt =
                LxAddressBookResources.rb.getString(98);

        LxDecoratedComponent compNumericMsgCmd =
                new LxDecoratedComponent(m_numericMsgCmd, titlePrompt,
                "North");

        /*
         * Create a panel for the handy reference phrases.
         */

        titlePrompt =
                LxAddressBookResources.rb.getString(94);

        // The hint title and multi-line hint text sit above the four dialing fields inside one
        // etched panel.
        JLabel titleLabel = new JLabel(titlePrompt);

        String hintsPrompt =
                LxAddressBookResources.rb.getString(95);

        LxMultiLineLabel hints = new LxMultiLineLabel(hintsPrompt, 30);

        JPanel hintsPanel = new JPanel(new GridBagLayout());

        hintsPanel.setBorder(BorderFactory.createEtchedBorder());

        // This single constraints object serves both the hints panel and the outer layout.
        // Mutating it after an add is harmless, because GridBagLayout stores a clone of the
        // constraints, including the insets.
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        // Title row: 5 above and 8 on each side; the hint text below it drops the top gap and gets
        // 10 below.
        gbc.insets = new Insets(5, 8, 0, 8);
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        hintsPanel.add(titleLabel, gbc);

        gbc.insets.top = 0;
        gbc.insets.bottom = 10;
        hintsPanel.add(hints, gbc);

        // The dialing fields stretch across the panel with 5-pixel top and bottom gaps; the last
        // one gets 8 below to clear the border.
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets.top = 5;
        gbc.insets.bottom = 5;

        hintsPanel.add(compPhoneNumber, gbc);
        hintsPanel.add(compPhoneNumberCmd, gbc);
        hintsPanel.add(compPagerIdCmd, gbc);
        gbc.insets.bottom = 8;
        hintsPanel.add(compNumericMsgCmd, gbc);

        /*
         * Now lay out the customizer.
         */

        setLayout(new GridBagLayout());

        // Reuses the same object for the outer layout, so anchor WEST carries over. weightx is
        // reset to 0, and all four insets are reset to 5.
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weighty = 0.0;
        gbc.weightx = 0.0;
        gbc.insets.top = 5;
        gbc.insets.left = 5;
        gbc.insets.bottom = 5;
        gbc.insets.right = 5;

        add(compName, gbc);

        // A top inset of 0 places the class name directly under the name field; the top gap of 5
        // returns for the hints panel.
        gbc.insets.top = 0;
        add(compClassName, gbc);

        gbc.insets.top = 5;
        add(hintsPanel, gbc);

        /*
         * Add listeners to exercise control.
         */

        m_name.getDocument().addDocumentListener(
                new LxConditionalUpdateDocumentListener("name",
                m_name));

        // Only the name gets a vetoable change validator; the dialing fields only send conditional
        // updates.
        addVetoableChangeListener(new LxTextValidator("name", m_name));

        m_phoneNumber.getDocument().addDocumentListener(
                new LxConditionalUpdateDocumentListener("phoneNumber",
                m_phoneNumber));

        m_phoneNumberCmd.getDocument().addDocumentListener(
                new LxConditionalUpdateDocumentListener("phoneNumberCmd",
                m_phoneNumberCmd));

        m_pagerIdCmd.getDocument().addDocumentListener(
                new LxConditionalUpdateDocumentListener("pagerIdCmd",
                m_pagerIdCmd));

        m_numericMsgCmd.getDocument().addDocumentListener(
                new LxConditionalUpdateDocumentListener("numericMsgCmd",
                m_numericMsgCmd));
    }

    /**
     * Casts the customized object, so this customizer works only with an
     * LxTouchToneTransportProvider; any other bean type throws ClassCastException.
     */
    protected final LxTouchToneTransportProvider getBean() {
        return (LxTouchToneTransportProvider) getObject();
    }
}
