/*
 * Builds the editing panel for an SMTP transport provider bean, with three text fields for its
 * name, mail server and return address. The fields start from the bean's current values and are
 * stacked one per row. Each field is then tied to a conditional-update document listener and to a
 * text validator registered as a vetoable-change listener, both keyed by the same property name.
 */
package com.alvibex.dpg.email;

import com.alvibex.dpg.beans.LxBaseCustomizer;
import com.alvibex.dpg.beans.LxBaseValidatingCustomizer;
import com.alvibex.dpg.i18n.LxAddressBookResources;
import com.alvibex.dpg.i18n.LxSwingResources;
import com.alvibex.dpg.swing.LxDecoratedComponent;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JTextField;

public
class LxSMTPTransportProviderCustomizer extends LxBaseValidatingCustomizer
{
    private JTextField  m_name;
    private JTextField  m_serverName;
    private JTextField  m_returnAddress;
    
    public
    LxSMTPTransportProviderCustomizer()
    {
        super();
    }
    
    
    protected
    synchronized
    void initialize()
    {
        super.initialize();

        // Each field is 25 columns wide and starts with the matching getter's value; a null value
        // gives an empty field.
        m_name = new JTextField( getBean().getName(), 25);
        String nameStr = LxSwingResources.rb.getString(22);
        LxDecoratedComponent nameComp = new LxDecoratedComponent( m_name, nameStr, BorderLayout.NORTH);

        m_serverName = new JTextField( getBean().getMailServer(), 25);
        String mailServerStr = LxAddressBookResources.rb.getString(9);
        LxDecoratedComponent serverComp = new LxDecoratedComponent( m_serverName, mailServerStr, BorderLayout.NORTH);
        
        m_returnAddress = new JTextField( getBean().getReturnAddress(), 25);
        String returnAddrStr = LxAddressBookResources.rb.getString(10);
        LxDecoratedComponent returnAddrComp = new LxDecoratedComponent( m_returnAddress, returnAddrStr, BorderLayout.NORTH);
        

        setLayout( new GridBagLayout());
        GridBagConstraints gb = new GridBagConstraints();
        gb.fill = GridBagConstraints.HORIZONTAL;
        // REMAINDER makes each added component close its row, so the three fields stack
        // vertically, and HORIZONTAL fill stretches them across the panel.
        gb.gridwidth = GridBagConstraints.REMAINDER;
        gb.insets.top = 5;
        gb.insets.left = 5;
        gb.insets.bottom = 5;
        gb.insets.right = 5;
        add( nameComp, gb);

        // The constraints object is reused, so only the first row keeps the 5-pixel top inset.
        // Every row keeps the 5-pixel left, right and bottom insets.
        gb.insets.top = 0;
        add( serverComp, gb);

        add( returnAddrComp, gb);
        
        m_name.getDocument()
                .addDocumentListener( 
                        new LxBaseCustomizer.LxConditionalUpdateDocumentListener( "name", m_name));
        addVetoableChangeListener( 
                new LxBaseCustomizer.LxTextValidator( "name", m_name));

        // The provider's MAIL_SERVER_PROPNAME and RETURN_ADDRESS_PROPNAME are the names its
        // setters pass to fireVetoableChange and firePropertyChange. Keeping these keys equal to
        // those names links each field to its property.
        m_serverName.getDocument()
                .addDocumentListener( 
                        new LxBaseCustomizer.LxConditionalUpdateDocumentListener( LxSMTPTransportProvider.MAIL_SERVER_PROPNAME, m_serverName));
        addVetoableChangeListener( 
                new LxBaseCustomizer.LxTextValidator( LxSMTPTransportProvider.MAIL_SERVER_PROPNAME, m_serverName));

        m_returnAddress.getDocument()
                .addDocumentListener( 
                        new LxBaseCustomizer.LxConditionalUpdateDocumentListener( LxSMTPTransportProvider.RETURN_ADDRESS_PROPNAME, m_returnAddress));
        addVetoableChangeListener( 
                new LxBaseCustomizer.LxTextValidator( LxSMTPTransportProvider.RETURN_ADDRESS_PROPNAME, m_returnAddress));
        
    }

    /**
     * Convenience method to return the LxSMTPTransportProvider as the specific bean type.
     */
    protected
    final
    LxSMTPTransportProvider getBean()
    {
        // The cast throws ClassCastException if the customized object is not an SMTP transport
        // provider.
        return (LxSMTPTransportProvider)super.getObject();
    }
}
