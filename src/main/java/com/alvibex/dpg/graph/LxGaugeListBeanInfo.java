/*
 * Names LxGaugeListCustomizer as the customizer for LxGaugeList; SimpleBeanInfo leaves the other
 * bean information to introspection.
 */
package com.alvibex.dpg.graph;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

public class LxGaugeListBeanInfo extends SimpleBeanInfo
{
   @Override
   public BeanDescriptor getBeanDescriptor()
   {
      return new BeanDescriptor(LxGaugeList.class, LxGaugeListCustomizer.class);
   } //- getBeanDescriptor()
} //- LxGaugeListBeanInfo
