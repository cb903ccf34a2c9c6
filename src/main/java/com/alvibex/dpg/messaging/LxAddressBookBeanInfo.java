/*
 * Gives the address book bean LxAddressBookCustomizer as its customizer through the bean
 * descriptor.
 */
package com.alvibex.dpg.messaging;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

public class LxAddressBookBeanInfo extends SimpleBeanInfo {

   public BeanDescriptor getBeanDescriptor() {
      return new BeanDescriptor(LxAddressBook.class,
                LxAddressBookCustomizer.class);
   }
}
