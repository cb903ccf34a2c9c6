/*
 * Compact editor for an email address list that shows each entry as its name followed by its
 * address, and edits entries through the address book publication. On initialize it registers one
 * listener with the address book subscriber. When the subscribed book updates, each listed address
 * is refreshed from the book by name, or given placeholder text if the name is gone. The listener
 * removes itself when editing of that book is reported done. Editing the whole list or a single
 * address runs inside a publication edit helper, which hands over the current address book and
 * takes it back as the edited data.
 */
package com.alvibex.dpg.email;

import com.alvibex.dpg.app.mainViewer.LxEditPublicationHelper;
import com.alvibex.dpg.i18n.LxAddressBookResources;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.messaging.LxAddressBook;
import com.alvibex.dpg.messaging.LxAddressBookSubscriber;
import com.alvibex.dpg.messaging.LxBaseAddress;
import com.alvibex.dpg.messaging.LxBaseAddressListSmallCustomizer;
import com.alvibex.dpg.publish.LxPublication;
import com.alvibex.dpg.publish.LxSubscriptionInfo;
import com.alvibex.dpg.storedInfo.LxiExternalizable;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.Serializable;
import java.text.MessageFormat;

import javax.swing.JComponent;
import javax.swing.JList;

/**
 *  Small customizer for LxEmailAddressList.
 */
public class LxEmailAddressListSmallCustomizer extends LxBaseAddressListSmallCustomizer
{
    /** manages reinitialization of the elements in the list should the associated address book change */
    private PropertyChangeListener m_pcAddressBookPubListener;

    public LxEmailAddressListSmallCustomizer()
    {
        super(LxAddressBookResources.rb.getString(4));
    }

    @Override
    protected void initialize()
    {
        super.initialize();

        // The listener field doubles as a guard: while a listener is registered, a repeated
        // initialize returns here, so at most one is attached. After the listener clears itself on
        // editing done, the next initialize registers a fresh one.
        if (m_pcAddressBookPubListener != null)
        {
            return;
        }

        // The bean and its subscription info are captured in final locals here, so the listener
        // keeps using them even if the customizer's object is later replaced.
        final LxEmailAddressList emailListBean = (LxEmailAddressList) getObject();
        final LxSubscriptionInfo addressBookSubInfo = emailListBean.getAddressBookSubInfo();

        m_pcAddressBookPubListener = new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent e)
            {
                // In both branches the event's new value must equal the subscription's host name,
                // so events reported for other hosts are ignored.
                if (e.getPropertyName().equals("adrsBkUpdated"))
                {   // address book subscription has updated - revalidate the addresses in the local list
                    if (e.getNewValue().equals(addressBookSubInfo.getHostName()))
                    {   // this is the correct address book publication - proceed to process it
                        LxEmailAddress[] addresses = emailListBean.getEmailAddresses();

                        if (addresses.length <= 0)
                        {   // no addresses - nothing to process - done
                            return;
                        }

                        // The book is fetched only after the empty check, so an empty list never
                        // triggers the lookup.
                        LxAddressBook addressBook = LxAddressBookSubscriber.getAddressBook(addressBookSubInfo);

                        for (int i = 0; i < addresses.length; i++)
                        {
                            // Lookup is by entry name, and the result is cast to an email address,
                            // so the book must hold an email address entry under that name.
                            LxEmailAddress adrsFurAdrsBk = (LxEmailAddress) addressBook.get(addresses[i].getName());

                            try
                            {
                                if (adrsFurAdrsBk == null)
                                {   // address cannot be found - use the placeholder address text
                                    // Example: an entry whose name was removed from the book keeps
                                    // its name but shows the placeholder resource text as its
                                    // address, and is still bound to the refreshed book.
                                    addresses[i].setAddress(LxAddressBookResources.rb.getString(86));
                                    addresses[i].setAddressBook(addressBook);
                                }
                                else
                                {   // address found in address book - copy address and transport provider and set address book
                                    addresses[i].setAddress(adrsFurAdrsBk.getAddress());
                                    addresses[i].setTransportProvider(adrsFurAdrsBk.getTransportProvider());
                                    addresses[i].setAddressBook(addressBook);
                                }
                            }
                            catch (PropertyVetoException ex)
                            {
                            }
                        }

                    }
                }
                else
                    if (e.getPropertyName().equals("adrsBkEditingDone"))
                {   // editing of the address book has finished - stop listening
                    if (e.getNewValue().equals(addressBookSubInfo.getHostName()))
                    {   // remove the property change listener to the address
                        // Removal uses the field, which is then cleared so that a later initialize
                        // can register a new listener.
                        LxAddressBookSubscriber.getAddressBookSubscriber().removePropertyChangeListener(m_pcAddressBookPubListener);
                        m_pcAddressBookPubListener = null;
                    }
                }
            }
        };

        LxAddressBookSubscriber.getAddressBookSubscriber().addPropertyChangeListener(m_pcAddressBookPubListener);
    }

    /**
     * After the parent lays out the panel, the elements area is given a preferred size of 200 by
     * 90 pixels, replacing any preferred size set before.
     */
    @Override
    protected JComponent layoutPanel(JComponent elts, JComponent ctrls)
    {
        // invoke parent implementation first
        JComponent p = super.layoutPanel(elts, ctrls);

        // tweak the preferred size to make elements area wider
        elts.setPreferredSize(new Dimension(200, 90));

        // done - return
        return (p);
    }

    @Override
    protected String getItemName(LxiExternalizable obj)
    {
        // Name and address fill the two placeholders, giving the name followed by the address in
        // angle brackets. A null name or address is shown as the text null.
        String pat = "{0} <{1}>";
        LxBaseAddress adrs = (LxBaseAddress) obj;
        return (MessageFormat.format(pat, new String[]{adrs.getName(), adrs.getAddress()}));
    }

    // manually launch editor to change an address book
    public void editAddressList()
    {
        final LxEmailAddressList emailListBean = (LxEmailAddressList) getObject();
        final LxSubscriptionInfo addressBookSubInfo = emailListBean.getAddressBookSubInfo();
        // The publication is located by the subscription's publication name and host, with a fixed
        // user name taken from resources.
        String pubName = addressBookSubInfo.getPubName();
        String pubNode = addressBookSubInfo.getHostName();
        String pubUser = LxEventReactMgrResources.rb.getString(68);
        new LxEditPublicationHelper(pubName, pubNode, pubUser)
        {
            @Override
            public Serializable edit(LxPublication pub)
            {
                // The full table editor works directly on the publication's address book, and that
                // same object is handed back to the helper as the edited data.
                LxAddressBook oldAddressBook = (LxAddressBook) pub.getPublicationData();
                LxEmailAddressListCustomizer customizer = new LxEmailAddressListCustomizer(oldAddressBook);
                customizer.setObject(emailListBean);

                LxEmailAddressListSmallCustomizer.this.showBeanEditingDialog(LxEventReactMgrResources.rb.getString(87),
                        emailListBean,
                        customizer,
                        LxEmailAddressListSmallCustomizer.this);

                // Modification is taken from the master table state, so only changes to the
                // address book mark this edit as modified.
                setModified(customizer.isMasterTableModified());

                return ((Serializable) oldAddressBook);
            }
        }.editPublication();
    }

    /**
     * Edits the selected address and stores it in the address book publication.
     *
     * @return -  always true.
     */
    @Override
    protected boolean onEdit()
    {
        // retrieve the selected item into a variable - this must be 'final' in order for a nested class to access
        final LxEmailAddress emailAddress = (LxEmailAddress) getSelectedItem();
        final JList addressList = m_elements;
        final String dialogTitle = m_entryTitle;
        final LxSubscriptionInfo addressBookSubInfo = ((LxEmailAddressList) getObject()).getAddressBookSubInfo();
        String pubName = addressBookSubInfo.getPubName();
        String pubNode = addressBookSubInfo.getHostName();
        String pubUser = LxEventReactMgrResources.rb.getString(68);
        new LxEditPublicationHelper(pubName, pubNode, pubUser)
        {
            public Serializable edit(LxPublication pub)
            {
                LxAddressBook oldAddressBook = (LxAddressBook) pub.getPublicationData();

                // The selected address is bound to the book just fetched from the publication
                // before the dialog opens.
                emailAddress.setAddressBook(oldAddressBook);
                // A dialog result of 1 counts as accepted. Any other result leaves the book
                // untouched and reports no modification.
                boolean bModified = (LxEmailAddressListSmallCustomizer.this.showBeanEditingDialog(dialogTitle, emailAddress, LxEmailAddressListSmallCustomizer.this) == 1);

                if (bModified)
                {   // dialog accepted - store the edited address in the address book
                    try
                    {
                        oldAddressBook.put(emailAddress);
                    }
                    catch (PropertyVetoException e)
                    {
                        // A vetoed put is reported and turns the result into unmodified, yet the
                        // selection below is still moved to the entry's name.
                        LxEmailAddressListSmallCustomizer.this.showPropertyVetoException(e);
                        bModified = false;
                    }
                    if (addressList != null)
                    {
                        // The entry is selected by name, and the list scrolls to show it.
                        addressList.setSelectedValue(emailAddress.getName(), true);
                    }
                }

                setModified(bModified);
                // The book is returned whether or not the edit changed it.
                return ((Serializable) oldAddressBook);
            }
        }.editPublication();

        // The result is true regardless of the dialog outcome or of a veto.
        return (true);
    }

    private void showPropertyVetoException(PropertyVetoException e)
    {
        // Delegates to the inherited reporter, so the anonymous helper can reach it through the
        // outer instance.
        reportPropertyVetoException(e);
    }
}
