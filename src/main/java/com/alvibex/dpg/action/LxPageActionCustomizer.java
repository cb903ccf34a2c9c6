/*
 * Builds the editor panel for the page action bean. It adds a field for the numeric (DTMF) keys
 * next to the inherited argument editor, and a button that opens a modal dialog for editing the
 * pager entries and transport providers of the subscribed address book. The field passes through a
 * vetoable validator that accepts only digits, whitespace, '*', '#', '-' and ','. A document
 * listener ties the field to the numeric-message property, and a "resetActionGUI" event refills it
 * with the default. A nested address book customizer lists and creates only LxPageTarget entries
 * and binds each one to the book being edited.
 */
package com.alvibex.dpg.action;

import com.alvibex.dpg.app.mainViewer.LxEditPublicationHelper;
import com.alvibex.dpg.beans.LxBaseCustomizer;
import com.alvibex.dpg.beans.LxBeanUtility;
import com.alvibex.dpg.gui.LxGuiUtility;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.messaging.LxAddressBook;
import com.alvibex.dpg.messaging.LxAddressBookCustomizer;
import com.alvibex.dpg.messaging.LxAddressBookEntryList;
import com.alvibex.dpg.messaging.LxTransportProviderList;
import com.alvibex.dpg.paging.LxPageTarget;
import com.alvibex.dpg.publish.LxPublication;
import com.alvibex.dpg.publish.LxSubscriptionInfo;
import com.alvibex.dpg.storedInfo.LxiExternalizable;
import com.alvibex.dpg.swing.LxBaseEditingDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Customizes LxPageAction bean with a "Send pages to these addresses" list of
 * types LxPageTarget, and a numeric (DTMF) message field.
 * 
 * @see LxPageAction
 * @see LxPageTarget
 * @see LxPageActionBean
 * @see LxBaseMessageActionCustomizer
 */
public class LxPageActionCustomizer
    extends LxBaseMessageActionCustomizer {
    // instance fields

    private JTextField m_numericTTKeys;

    // -------------------------------------------------------------------------

    public LxPageActionCustomizer() {

        // LxPageAction.P_PAGE_TARGETS is the same property name that LxPageActionBean fires when
        // its target list is replaced.
        super(LxPageAction.P_PAGE_TARGETS);
    }

    // -------------------------------------------------------------------------

    /**
     * Performs superclass initialization, then adds a single centered Edit
     * Pager Configurations accessor button.
     */
    protected void initialize() {
        // The superclass layout runs first, so the button below lands after the panels it adds.
        super.initialize();

        // place an Edit Pager Configurations GUI button below the newly
        // added panel
        GridBagConstraints gbc = new GridBagConstraints();
        // NONE fill with CENTER anchor keeps the button at its natural size and centered, while
        // weighty 1.0 hands it the spare vertical space of the grid.
        gbc.fill = GridBagConstraints.NONE;
        gbc.weighty = 1.0;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.gridx = 0;
        String txt = LxEventReactMgrResources.rb
            .getString(75);
        JButton button1 = new JButton(txt);
        button1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ev) {
                // The action is fetched when the button is clicked rather than during initialize,
                // so whichever bean is being customized at that moment is used.
                final LxPageActionBean paBean = (LxPageActionBean)getAction();
                LxSubscriptionInfo sumInfo = paBean.getEsmSumCfg()
                    .getEventReactDb().getAddressBookSubInfo();
                // The publication name and host come from the address-book subscription info of
                // the event react database, and they are passed to the helper that drives edit().
                String pubName = sumInfo.getPubName();
                String hostName = sumInfo.getHostName();
                String title = LxEventReactMgrResources.rb
                    .getString(68);

                LxEditPublicationHelper helper = new LxEditPublicationHelper(
                    pubName,
                    hostName,
                    title)
                {

                    // The address book from the publication is edited in place by the tabs and
                    // returned as the same object after the dialog closes.
                    public Serializable edit(LxPublication publication) {
                        LxAddressBook ab = (LxAddressBook)publication
                            .getPublicationData();
                        JTabbedPane tabbedPane = new JTabbedPane();

                        LxAddressBookCustomizer abCust = new pagerAddressBookCustomizer(
                            LxPageActionCustomizer.this,
                            ab);

                        tabbedPane.addTab(
                            LxEventReactMgrResources.rb
                                .getString(68),
                            (Component)abCust);

                        // The transport tab is added only when the book returns providers for
                        // LxPageTarget, and the provider list is given the book before its
                        // customizer is built.
                        LxTransportProviderList tpl = ab.getTransportProviders(
                            pageTargetClass == null
                                ? (pageTargetClass = classForName("com.alvibex.dpg.paging.LxPageTarget"))
                                : pageTargetClass);
                        if (tpl != null) {
                            tpl.setAddressBook(ab);
                            tabbedPane
                                .addTab(
                                    LxEventReactMgrResources.rb
                                        .getString(76),
                                    (Component)LxBeanUtility.getCustomizer(tpl));
                        }

                        // The preferred size is set before pack() so the dialog is laid out around
                        // a 300x300 tab area.
                        tabbedPane.setPreferredSize(new Dimension(300, 300));
                        LxBaseEditingDialog dlg = new LxBaseEditingDialog(
                            LxGuiUtility.getFrame(LxPageActionCustomizer.this),
                            LxEventReactMgrResources.rb
                                .getString(81),
                            true, // modal
                            2, 
                            tabbedPane);

                        dlg.pack();
                        LxGuiUtility.centerWindowOnWindow(dlg, LxGuiUtility
                            .getWindow(LxPageActionCustomizer.this));
                        // Because the dialog was built modal, doModal blocks here until it closes;
                        // the modified flag is set only when button 1 (OK) ended it.
                        dlg.doModal();
                        // button 1 is OK
                        setModified(
                            dlg.getButton() == 1);
                        return ab;
                    }

                };
                helper.editPublication();

            }

        });
        add(button1, gbc);

    }

    protected void addArgumentEditor(String labelText, Container container,
        boolean useTitledBorder) {
        LxPageActionBean pageActionBean = (LxPageActionBean)getObject();

        JComponent JPanel = new JPanel(new GridBagLayout());

        // The field is 15 columns wide and starts with the bean's current numeric message.
        m_numericTTKeys = new JTextField(15);
        m_numericTTKeys.setText(pageActionBean.getNumericMessage());

        // In addition to requiring a valid value, also limit to condition
        // that field contain only dialable chars (0-9,*,#,comma,-) or white
        // space. Beep on any other char.

        addVetoableChangeListener(
            new LxBaseCustomizer.LxTextValidator(LxPageAction.P_NUMERIC_MESSAGE, m_numericTTKeys)
        {

            protected String getDialogText(PropertyChangeEvent ev) {
                return LxEventReactMgrResources.rb
                    .getString(78);
            } // override default message

            // The base validation must pass first; each character is then checked, and every
            // rejected one beeps. For "12#a", only 'a' fails, giving one beep and a veto. For "1a
            // b", 'a' fails once. An empty string skips the loop and is accepted if the base check
            // allows it.
            protected boolean isPropertyValid(Object newValue) {
                if (super.isPropertyValid(newValue)) {

                    boolean allDialable = true;
                    Toolkit toolkit = Toolkit.getDefaultToolkit();
                    String text = (String)newValue;
                    char[] chars = text.toCharArray();
                    for (int i = 0; i < chars.length; i++) {

                        if (!Character.isDigit(chars[i])
                            && !Character.isWhitespace(chars[i])
                            && (chars[i] != '*')
                            && (chars[i] != '#')
                            && (chars[i] != '-')
                            && (chars[i] != ',')) {

                            allDialable = false;
                            toolkit.beep();
                        }
                    }
                    return allDialable;
                }
                return false;
            }

        });

        // Field edits are reported under P_NUMERIC_MESSAGE, the same property name the validator
        // above checks.
        m_numericTTKeys.getDocument().addDocumentListener(
            new LxBaseCustomizer.LxConditionalUpdateDocumentListener(
                LxPageAction.P_NUMERIC_MESSAGE, m_numericTTKeys));

        // propagate action reset button to argument field

        addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent ev) {
                // On an action reset the field text is replaced with the bean's default numeric
                // message, which is the empty DEFAULT_NUMERIC_MESSAGE.
                if (ev.getPropertyName().equals("resetActionGUI")) {

                    m_numericTTKeys
                        .setText(((LxPageActionBean)getAction())
                            .getDefaultNumericMessage());
                }
            }
        });

        // The panel holds, in order, a heading label, the inherited argument editor, a second
        // label, and the numeric field. RELATIVE width keeps each label next to the component that
        // follows it.
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.weighty = 0.0;
        gbc.weightx = 0.0;

        String txt = LxEventReactMgrResources.rb
            .getString(82);
        JLabel JLabel = new JLabel(txt);
        JPanel.add(JLabel, gbc);

        // The inherited editor is added without its own titled border, so at most this outer panel
        // gets one.
        super.addArgumentEditor(labelText, JPanel, false);

        txt = LxEventReactMgrResources.rb
            .getString(77);
        gbc.weighty = 0.5;
        gbc.insets = new Insets(2, 0, 2, 0);
        JLabel = new JLabel(txt);
        JPanel.add(JLabel, gbc);

        // WEST anchor and REMAINDER width make the numeric field the last cell of its row, aligned
        // left.
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;

        JPanel.add(m_numericTTKeys, gbc);

        // prepare JPanel container

        if (useTitledBorder) {
            JPanel.setBorder(BorderFactory.createTitledBorder(labelText));
        }

        // The same constraints object is reused to place the whole panel, which fills both
        // directions and takes the spare vertical weight.
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weighty = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;

        container.add(JPanel, gbc);
    }

    /**
     * @return Page target list of the LxPageActionBean object
     */
    protected LxAddressBookEntryList getAddressBookEntryList() {
        // The customized object must be an LxPageActionBean; any other type fails the cast with
        // ClassCastException.
        return ((LxPageActionBean)getObject()).getPageTargetList();
    }

    // Intercept the classes calls to getDataFromTable and createNewElement to
    // return page target entries instead of abstract entries.

    static class pagerAddressBookCustomizer
        extends LxAddressBookCustomizer {
        // Back pointer

        private final LxPageActionCustomizer owner;

        // -------------------------------------------------------------------------

        public pagerAddressBookCustomizer(LxPageActionCustomizer aThis,
            LxAddressBook addressBook) {
            super(
                LxEventReactMgrResources.rb
                    .getString(79),
                LxEventReactMgrResources.rb
                    .getString(80));

            // LxAddressBookEntry list owner
            owner = aThis;

            // The book is stored as this customizer's object, so the overrides below reach it
            // through getObject().
            setObject(addressBook);
        }

        // -------------------------------------------------------------------------

        protected LxiExternalizable[] getDataFromTable() {
            // Only entries of class LxPageTarget are listed, so other kinds of address book
            // entries stay out of this pager editor.
            return ((LxAddressBook)getObject())
                .getEntries(pageTargetClass == null
                    ? (pageTargetClass = classForName("com.alvibex.dpg.paging.LxPageTarget"))
                    : pageTargetClass);
        }

        protected LxiExternalizable createNewElement() {
            // A new target is linked to the edited book before it is returned.
            LxPageTarget pageTgt = new LxPageTarget();
            pageTgt.setAddressBook((LxAddressBook)getObject());

            return pageTgt;

        }

        /**
         * Existing entries are linked to the same book before editing, matching what
         * createNewElement does for new ones.
         */
        protected void initElementForEdit(LxiExternalizable elem) {
            LxPageTarget pageTgt = (LxPageTarget)elem;
            pageTgt.setAddressBook((LxAddressBook)getObject());
        }

    }

    // -------------------------------------------------------------------------

    static Class pageTargetClass;

    /**
     * The Class lookup result is cached in a static field by the callers. A ClassNotFoundException
     * becomes NoClassDefFoundError, an Error, so callers need no checked-exception handling.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }
}
