/*
 * Supplies JavaBeans metadata for the horizontal bar gauge, pairing the gauge class with a
 * customizer class in its bean descriptor. Both classes are looked up by name on first use and
 * kept in static fields for later calls.
 */
package com.alvibex.dpg.graph;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

public class LxHorizontalBarGaugeBeanInfo extends SimpleBeanInfo
{
   static Class lxHorizontalBarGaugeClass;
   static Class lxBaseGaugeCustomizerClass;

   public BeanDescriptor getBeanDescriptor()
   {
      return  new BeanDescriptor(  lxHorizontalBarGaugeClass == null ? ( lxHorizontalBarGaugeClass = loadClass( "com.alvibex.dpg.graph.LxHorizontalBarGauge" ) ) : lxHorizontalBarGaugeClass , lxBaseGaugeCustomizerClass == null ?  ( lxBaseGaugeCustomizerClass = loadClass( "com.alvibex.dpg.graph.LxBaseGaugeCustomizer" ) ) : lxBaseGaugeCustomizerClass  );
   }

   static Class loadClass( String className )
   {
      try
      {
         return Class.forName( className );
      }
      catch ( java.lang.ClassNotFoundException e )
      {
         // A missing class becomes an unchecked NoClassDefFoundError, so getBeanDescriptor needs
         // no throws clause.
         throw new java.lang.NoClassDefFoundError( e.getMessage() );
      }
   }
}
