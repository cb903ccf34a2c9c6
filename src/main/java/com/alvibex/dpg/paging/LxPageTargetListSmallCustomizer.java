package com.alvibex.dpg.paging;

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

/** Small customizer for page target lists.
 */
public class LxPageTargetListSmallCustomizer
    extends LxBaseAddressListSmallCustomizer
{
//--- Private instance data

//--- This is to listen for changes to the address book
//--- that is being used by the page target.
   private PropertyChangeListener m_pcAddressBookPubListener;

//--- Public methods

   public LxPageTargetListSmallCustomizer()
   {
//--- Call the superclass constructor
      super( LxAddressBookResources.rb.getString( 34 ) );
   }

//--- Layout panel overridden to set the preferred size of the target
//--- list.
   protected JComponent layoutPanel( 
      JComponent component,
      JComponent buttonPanel )
   {
//--- Let the superclass do most of the work.
      JComponent panelReturned = super.layoutPanel( component, buttonPanel );

//--- Give the list component a fixed preferred size.
      component.setPreferredSize( new Dimension( 200, 90 ) );

      // The preferred size is set on the component after the superclass has laid it out, so it
      // replaces whatever size the superclass gave it.
      return panelReturned;
   }

//--- Initialize overridden to set up listener for changes to the
//--- address book that the page target belongs to.
   protected void initialize() 
   {
//--- First, let the superclass do its thing.
      super.initialize();

//--- If we already have a address book listener, then we are
//--- were finished here.
      if ( m_pcAddressBookPubListener != null )
      { return; }

//--- Get the page target list bean associated with this panel.
      final LxPageTargetList  pageListBean =
          (LxPageTargetList) getObject();

//--- Get the subscription info for the address book
//--- that we use.
      final LxSubscriptionInfo   addressBookSubInfo =
          pageListBean.getAddressBookSubInfo();

//--- Set up a listener that will be fired when the address book
//--- used by this page target list is changed remotely.
//--- If so, we check entries in the page list against the
//--- changed address book and update as necessary. 
      m_pcAddressBookPubListener = new PropertyChangeListener()
      {
         // Registered once per customizer and shared by all later initialize calls; it removes
         // itself on an edit-done event, so the next initialize can register a fresh one.
         public void propertyChange( PropertyChangeEvent pce )
         {
//--- Did we get a publication update?
            if ( pce.getPropertyName().equals( "adrsBkUpdated" ) )
            {
//--- If so, does it pertain to us?
               if ( pce.getNewValue().equals(addressBookSubInfo.getHostName() ) )
               {
//--- Get the list of targets from this page list bean.
                  LxPageTarget[]  aryTargets =
                      pageListBean.getPageTargets();

//--- If there aren't any to check, then were finished.
                  if ( aryTargets.length <= 0 )
                  {
                     // An empty page list needs no address book fetch, so the handler exits before
                     // the subscriber lookup.
                     return;
                  }

//--- Get a copy of the address book.
                  LxAddressBook  addressBook =
                      LxAddressBookSubscriber.getAddressBook(addressBookSubInfo);

//--- Check each target in the page list.
                  for ( int i=0; i < aryTargets.length; i++ )
                  {
//--- Look for a target by the same name in the address book.
                     LxPageTarget   pageTarget = 
                         (LxPageTarget) addressBook.get(aryTargets[i].getName());
                     // A veto on any one target is swallowed so the rest of the list is still
                     // synchronized against the new address book.
                     try
                     {
//--- If the target is not found, then show it as an edited address.
                        if ( pageTarget == null )
                        {
                           // A target whose name is no longer in the address book gets the
                           // edited-address marker as its address, and getItemName then shows it
                           // with that marker.
                           aryTargets[i].setAddress( 
                               LxAddressBookResources.rb.getString( 86 ) );
//--- Set the address book to the one we synchronized.
                           aryTargets[i].setAddressBook( addressBook );
                        }
                        else
                        {
//--- Set the target address and transport provider to what was in the
//--- address book.
                           aryTargets[i].setAddress(
                               pageTarget.getAddress());
                           // Address and transport provider are both copied so the target matches
                           // the address book entry with the same name.
                           aryTargets[i].setTransportProvider(
                               pageTarget.getTransportProvider());
//--- Set the address book to the one we synchronized.
                           aryTargets[i].setAddressBook( addressBook );
                        }
                     }
                     catch (PropertyVetoException pve )
                     { }
                  }
               }
            }
            else if ( pce.getPropertyName().equals( 
                        "adrsBkEditingDone" ) )
            {
//--- Did we get a Edit Done update? 
//--- If so, does it pertain to us?
               if ( pce.getNewValue().equals(
                                addressBookSubInfo.getHostName() ) )
               {
//--- If we did the edit which generated this edit done message, 
//--- then there might be a listener which needs to clean up. 
//--- We will clean up for it.
//--- Get the address book subscriber 
//--- which should still be running.
                  LxAddressBookSubscriber   adrsBkSubscriber = 
                      LxAddressBookSubscriber.getAddressBookSubscriber();
//--- Remove ourself as our job is now done
                  adrsBkSubscriber.removePropertyChangeListener( 
                          m_pcAddressBookPubListener );
//--- Set our variable to show that we no longer have the listener.
                  m_pcAddressBookPubListener = null;
               
               }
            }
         }
      };

//--- Add ourself to the address book subscriber so we get updates from it.
      LxAddressBookSubscriber.getAddressBookSubscriber().addPropertyChangeListener( m_pcAddressBookPubListener );
   }

//--- Item name overridden to show the address next to the name
//--- when the address starts with the edited address marker.
   protected String getItemName( LxiExternalizable externalizable )
   {
      // Any entry shown in this list must be an LxBaseAddress, or the cast throws
      // ClassCastException.
      String name    = ((LxBaseAddress) externalizable).getName();
      String address = ((LxBaseAddress) externalizable).getAddress();
      String itemName;

      // A null address would throw here, so every listed entry needs a non-null address.
      if ( address.startsWith( LxAddressBookResources.rb.getString( 86 ) ) )
      {
         // Example: name "Ops" with a marked address gives "Ops <marker...>", so the marked state
         // can be seen in the list.
         itemName = MessageFormat.format( "{0} <{1}>", new String[] { name, address } );
      }
      else
      {
         itemName = name;
      }

      return itemName;
   }

//--- Edit address list overridden to edit the page target list
//--- in the context of an edit publication.
   public void editAddressList()    
   {
//--- Get a copy of the page target list bean managed by this
//--- customizer.
      final LxPageTargetList pageListBean = 
          ( LxPageTargetList ) getObject();

//--- Get subscription information used by the page list bean.
      LxSubscriptionInfo  subInfo = 
          pageListBean.getAddressBookSubInfo();

//--- Invoke the helper class initialized with the subscription
//--- information.
      LxEditPublicationHelper helper = 
          new LxEditPublicationHelper( 
              subInfo.getPubName(),
              subInfo.getHostName(),
              LxEventReactMgrResources.rb.getString( 68 ) )
      {
//--- Override the edit method to edit the page target list against
//--- a copy of the address book.
         public Serializable edit(LxPublication pub)
         {
//--- Extract a copy of the address book contained in the publication.
            LxAddressBook  adrsBk = (LxAddressBook) 
                pub.getPublicationData();

//--- Set up a customizer for the address book.
            LxPageTargetListCustomizer customizer = 
                new LxPageTargetListCustomizer( adrsBk );

//--- Set the pager list bean to be customized.
            customizer.setObject(pageListBean);

//--- Invoke a generic method of the superclass to show a dialog box for
//--- the user to select targets for his page target list.
            showBeanEditingDialog(
                LxEventReactMgrResources.rb.getString( 87 ),
                pageListBean, 
                customizer, 
                LxPageTargetListSmallCustomizer.this );

//--- Set the modified flag to the result of the user action, modified
//--- or not.
            setModified( customizer.isMasterTableModified() );

//--- Return the edited address book.
            return adrsBk;
         }
      };

//--- Call the helper class to start editing.
      helper.editPublication();
   }

//--- onEdit overridden to provide support for page target
//--- editing.
   protected boolean onEdit() 
   {
//--- Get the selected entry.  This is the page target
//--- being edited.
      final LxPageTarget pageTarget  = (LxPageTarget)getSelectedItem();

//--- Get a reference to the list that contains the
//--- selected target.
      final JList addressList        = m_elements;

//--- Get the list's entry title.  We need it for
//--- the edit dialog.
      final String dialogTitle       = m_entryTitle;

//--- Get the container for the list of page targets.
      final LxPageTargetList container = 
          (LxPageTargetList) getObject();

//--- Get the subscription information associated with the list.
//--- This is a subscription for the address book used by the
//--- page list.
      LxSubscriptionInfo subInfo = 
          container.getAddressBookSubInfo();

//--- Instantiate the helper class for editing the address book 
//--- publication thru the subscription information.
      LxEditPublicationHelper helper = 
          new LxEditPublicationHelper( 
                subInfo.getPubName(),
                subInfo.getHostName(),
                LxEventReactMgrResources.rb.getString( 68 ) )
      {
//--- Override the edit method for the help class.
         public Serializable edit(LxPublication pub)
         {
//--- Extract a clone of the address book.
            LxAddressBook  adrsBk = (LxAddressBook) 
                pub.getPublicationData();

//--- Establish the page target's address book.  At this point,
//--- it might seem that we should set the address and transport provider 
//--- as we do in the setAddressBook method, however if we are
//--- creating a new page target, that member will be null.
            pageTarget.setAddressBook(      adrsBk );

//--- Open the modal dialog box to edit the page target.
             boolean  success = showBeanEditingDialog( 
                 dialogTitle, pageTarget, LxPageTargetListSmallCustomizer.this) == 1;

//--- Only store the target if the dialog was accepted.
            if (success)
            {
//--- The user made it to the end successfully.  
//--- Attempt to put the target in the address book.
               try
               {
                  // The target is stored only after the dialog was accepted; a veto from put
                  // reports the error and clears success so the publication is not marked
                  // modified.
                  adrsBk.put(pageTarget);
               }
               catch (PropertyVetoException pve)
               {
//--- We didn't make it all the way.
                  showPropertyVetoException( pve );
                  success = false;
               }

//--- If we have a UI, then set the selection to the target we just
//--- edited.
               if ( addressList != null )
               {
                  // The list is selected by name, so after an edit the selection follows a renamed
                  // target.
                  addressList.setSelectedValue( pageTarget.getName(), true );
               }
            }

//--- Tell the caller whether or not editing was successful, meaning
//--- the address book needs to be updated.
            setModified( success );

//--- Return the edited address book.
            return adrsBk;
         }
      };

//--- Let the helper class do its thing.
      helper.editPublication();         
      // This always returns true, whatever the dialog result; the real outcome goes through
      // setModified inside the helper.
      return true;
   }

//--- Private utility methods

//--- This method shows the property vetoed dialog in the context of
//--- this bean.
   private void showPropertyVetoException( PropertyVetoException pve )
   {
//--- Use the superclass method.
      reportPropertyVetoException( pve );
   }
}
