/*
 * Builds the Swing editor for a TAP transport provider bean: initialize() reads the bean's current
 * name, class display name, phone number, serial parameters and message truncation settings into
 * components and lays them out in one GridBagLayout column. Each editable component then pushes
 * user changes back through listeners that name the bean property to update. The name and phone
 * number fields also get vetoable change validators. The maximum length field is built through
 * addPropertyEditor, and its enclosing panel is enabled or disabled to follow the truncation check
 * box.
 */
package com.alvibex.dpg.paging;

import com.alvibex.dpg.beans.LxBaseValidatingCustomizer;
import com.alvibex.dpg.gui.LxGuiUtility;
import com.alvibex.dpg.i18n.LxAddressBookResources;
import com.alvibex.dpg.i18n.LxSwingResources;
import com.alvibex.dpg.swing.LxDecoratedComponent;
import com.alvibex.dpg.swing.LxJTextFieldInt;
import com.alvibex.dpg.swing.LxSerialParameters;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <p>
 * Description: Customizes a Telocator Alphanumeric Protocol (TAP) Transport
 * Provider bean.</p>
 *
 * @see LxTAPTransportProvider
 */
public class LxTAPTransportProviderCustomizer extends LxBaseValidatingCustomizer {

    /**
     * Text fields seeded from the bean in initialize() and watched by document listeners that
     * update "name" and "phoneNumber".
     */
    private JTextField m_name;
    private JTextField m_phoneNumber;

    private LxSerialParameters m_serParams;

    private JCheckBox m_enableMsgTruncation;
    private LxJTextFieldInt m_maxMsgLength;

    /**
     * Class objects cached after first use by the ternaries in initialize(), so each class is
     * looked up by name only once per class loader.
     */
    static Class lxJTextFieldIntClass;
    static Class integerClass;

    /**
     * Constructs a TAP transport provider customizer.
     */
    public LxTAPTransportProviderCustomizer() {
    }

    /**
     * Initializes the user interface.
     */
    protected void initialize() {

        // The superclass setup runs first, before any component is built from the bean returned by
        // getBean().
        super.initialize();

        /*
         * Create the simple name property panel.
         */

        m_name = new JTextField(getBean().getName(), 20);

        String titlePrompt = LxSwingResources.rb.getString(22);

        LxDecoratedComponent compName =
                new LxDecoratedComponent(m_name, titlePrompt,
                "North");

        /*
         * Create the panel to display the transport provider class.
         */

        JTextField compClass = new JTextField(getBean().getClassDisplayName(),
                30) {

            // Keeps the read-only class name field out of keyboard focus traversal, so Tab skips
            // it.
            public boolean isFocusTraversable() {
                return false;
            }
        };

        compClass.setEditable(false);
        compClass.setEnabled(false);

        String titleClass =
                LxAddressBookResources.rb.getString(38);

        LxDecoratedComponent compClassName =
                new LxDecoratedComponent(compClass, titleClass,
                "North");

        /*
         * Create a panel for the phone number.
         */

        m_phoneNumber = new JTextField(getBean().getPhoneNumber(), 20);

        titlePrompt = LxAddressBookResources.rb.getString(37);

        LxDecoratedComponent compPhoneNumber =
                new LxDecoratedComponent(m_phoneNumber, titlePrompt,
                "North");

        /*
         * Create a panel for the serial parameters.
         */

        m_serParams = new LxSerialParameters(getBean().getCommParams());

        titlePrompt = LxAddressBookResources.rb.getString(89);
        LxDecoratedComponent compSerParams =
                new LxDecoratedComponent(m_serParams, titlePrompt,
                "North");

        /*
         * Create a panel for the message truncation.
         */

        titlePrompt = LxAddressBookResources.rb.getString(91);

        // The check box starts with the bean's stored truncation flag; that same state sets the
        // length panel's initial enablement further down.
        m_enableMsgTruncation = new JCheckBox(titlePrompt,
                getBean().isMsgTruncEnabled());

        // Declared final because the action listener attached at the end of initialize() reads it.
        final JPanel cfgMsgLengthPanel = new JPanel(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();

        // These constraints lay out the length panel and are later reused for truncPanel, so
        // changing them affects both.
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;

        gbc.weightx = 1.0;
        gbc.weighty = 0.0;

        String labelPrompt = LxAddressBookResources.rb.getString(92);

        cfgMsgLengthPanel.add(new JLabel(labelPrompt), gbc);

        titlePrompt = LxAddressBookResources.rb.getString(93);

        // The returned editor is cast to LxJTextFieldInt, so the class passed here must produce
        // that type or the cast throws ClassCastException. The initial value is the bean's current
        // maximum length, boxed as an Integer.
        m_maxMsgLength = (LxJTextFieldInt) addPropertyEditor("maxMsgLength",
                "", titlePrompt,
                lxJTextFieldIntClass == null
                ? (lxJTextFieldIntClass = loadClass(
                "com.alvibex.dpg.swing.LxJTextFieldInt"))
                : lxJTextFieldIntClass,
                integerClass == null
                ? (integerClass = loadClass("java.lang.Integer"))
                : integerClass, new Integer(getBean().getMaxMsgLength()), null,
                0.0f, 0.0f, cfgMsgLengthPanel);

        // Sizes the field to five columns and adds a spinner with the arguments 1, 1000 and 1; the
        // validation is given the same title text used for the editor.
        m_maxMsgLength.setColumns(5);
        m_maxMsgLength.addSpinner(1L, 1000L, 1L);
        m_maxMsgLength.setInputValidation(true, titlePrompt);

        // Without this, the length controls would stay enabled until the first click even when
        // truncation is stored as off.
        LxGuiUtility.setEnabled(cfgMsgLengthPanel,
                m_enableMsgTruncation.isSelected());

        final JPanel truncPanel = new JPanel(new GridBagLayout());

        titlePrompt = LxAddressBookResources.rb.getString(90);

        truncPanel.setBorder(BorderFactory.createTitledBorder(titlePrompt));

        /*
         * Reuse the GridBagConstraints object left over from the previous use.
         */
        
        gbc.insets = new Insets(0, 5, 0, 5);
        // The check box also inherits anchor WEST, fill NONE and REMAINDER from the earlier setup.
        // Changing gbc.insets afterward does not alter it, because GridBagLayout stores a clone of
        // the constraints, including the insets, when a component is added.
        truncPanel.add(m_enableMsgTruncation, gbc);

        // The 25-pixel left inset places the length panel beneath the check box text; the bottom
        // inset of 5 separates it from the border.
        gbc.insets.left = 25;
        gbc.insets.bottom = 5;
        truncPanel.add(cfgMsgLengthPanel, gbc);

        /*
         * Now lay out the customizer.
         */

        setLayout(new GridBagLayout());

        // Fresh constraints drop the leftover anchor and weightx of 1.0, so the outer column uses
        // defaults with horizontal fill.
        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets.top = 5;
        gbc.insets.left = 5;
        gbc.insets.bottom = 5;
        gbc.insets.right = 5;

        add(compName, gbc);

        // A top inset of 0 puts the class name directly under the name field.
        gbc.insets.top = 0;
        add(compClassName, gbc);

        add(compPhoneNumber, gbc);

        add(compSerParams, gbc);

        // The top gap of 5 is restored before the truncation group.
        gbc.insets.top = 5;
        add(truncPanel, gbc);

        /*
         * Add listeners to exercise control.
         */

        m_name.getDocument().addDocumentListener(new LxConditionalUpdateDocumentListener("name",
                m_name));

        addVetoableChangeListener(new LxTextValidator("name", m_name));

        m_phoneNumber.getDocument().addDocumentListener(
                new LxConditionalUpdateDocumentListener("phoneNumber",
                m_phoneNumber));

        addVetoableChangeListener(new LxTextValidator("phoneNumber",
                m_phoneNumber));

        m_serParams.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {

                // Every selection change in the serial parameters component is sent as the
                // "commParams" property value.
                performConditionalUpdate("commParams", m_serParams.getSelection());
            }
        });

        m_enableMsgTruncation.addItemListener(
                new LxConditionalUpdateItemListener("msgTruncEnabled",
                m_enableMsgTruncation));

        // This action listener re-applies the enabled state of the length panel from the check box
        // on each user action. The item listener registered above is what updates the bean
        // property.
        m_enableMsgTruncation.addActionListener(new ActionListener() {
            synchronized public void actionPerformed(ActionEvent ae) {
                LxGuiUtility.setEnabled(cfgMsgLengthPanel,
                        m_enableMsgTruncation.isSelected());
            }
        });
    }

    /**
     * Casts the customized object, so this customizer works only with an LxTAPTransportProvider;
     * any other bean type throws ClassCastException.
     */
    protected final LxTAPTransportProvider getBean() {
        return (LxTAPTransportProvider) getObject();
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so the lazy lookups
     * inside expressions need no try block.
     */
    static Class loadClass(String className) {

        Class clazz = null;

        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }

        return clazz;
    }
}
