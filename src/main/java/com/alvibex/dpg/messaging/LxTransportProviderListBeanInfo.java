package com.alvibex.dpg.messaging;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo describes the transport provider list and links it to the list customizer
 */
public class LxTransportProviderListBeanInfo extends SimpleBeanInfo
{
  
  public BeanDescriptor getBeanDescriptor()
  {
    // This binds LxTransportProviderListCustomizer as the customizer used for editing transport
    // provider lists.
    return new BeanDescriptor( 
    		LxTransportProviderList.class, 
    		LxTransportProviderListCustomizer.class
    );
  }
}
