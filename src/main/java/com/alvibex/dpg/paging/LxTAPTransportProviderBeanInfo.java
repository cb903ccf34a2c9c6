package com.alvibex.dpg.paging;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * The LxTAPTransportProviderBeanInfo class provides introspection additional 
 * information provided by the LxTAPTransportProvider bean metrics.
 * It also specifies the name of the customizer that can be used to
 *  create and initialize an instance of this type of 
 * LxMessageTransportProvider.
 *
 * @see com.alvibex.dpg.paging.LxTAPTransportProvider
 */
public class LxTAPTransportProviderBeanInfo extends SimpleBeanInfo 
{
//---- BeanInfo Implementation

/** Returns bean descriptor information for the TAP transport provider bean and
 *  specifies the customizer implementation to use.
 */
   public BeanDescriptor getBeanDescriptor()
   {
   // This ties the bean to its customizer class, so bean tools open
   // LxTAPTransportProviderCustomizer when editing a TAP provider.
   return( new BeanDescriptor(
      LxTAPTransportProvider.class,
      LxTAPTransportProviderCustomizer.class ) );
   }
}
