/*
 * A table of gauges built on LxBaseExternalizableTable, with LxBaseGauge as its element type and
 * "gauges" as its property name. Each accessor forwards to the matching base Impl method and casts
 * the result back to gauge types. It also supplies a localized display name and description
 * through LxiDescriptiveClass.
 */
package com.alvibex.dpg.graph;

import com.alvibex.dpg.beans.LxBaseExternalizableTable;
import com.alvibex.dpg.fnd.LxiDescriptiveClass;
import com.alvibex.dpg.i18n.LxMainViewerResources;
import com.alvibex.dpg.i18n.LxSwingResources;

import java.beans.PropertyVetoException;

public class LxGaugeList extends LxBaseExternalizableTable
   implements LxiDescriptiveClass
{
   //////////////////////////////////////////////////////////////
   //////////////////////// Constants ///////////////////////////
   //////////////////////////////////////////////////////////////
   public final static String GAUGES_PROPNAME = "gauges";

   //////////////////////////////////////////////////////////////
   ///////////////////////// Constructor ////////////////////////
   //////////////////////////////////////////////////////////////
   public LxGaugeList()
   {
      // The element class and property name given here tell the base table what it holds and under
      // which property name.
      super(
         LxBaseGauge.class, 
         GAUGES_PROPNAME);
   } // LxGaugeList()

   //////////////////////////////////////////////////////////////
   ////////////////////// LxiDescriptiveClass ///////////////////
   //////////////////////////////////////////////////////////////
   public final String getClassDisplayName()
   {
      return LxMainViewerResources.rb.getString(26);
   } // getClassDisplayName()

   public final String getClassDisplayDescription()
   {
      return LxSwingResources.rb.getString(29);
   } // getClassDisplayDescription()

   //////////////////////////////////////////////////////////////
   ///////////////////////// Instance Methods ///////////////////
   //////////////////////////////////////////////////////////////
   public final LxBaseGauge get(String name)
   {
      // getImpl returns a general object, so the cast here fails if that object is not an
      // LxBaseGauge.
      return (LxBaseGauge)getImpl(name);
   } // get(String)

   public final void put(LxBaseGauge gauge)
      throws PropertyVetoException
   {
      // Any PropertyVetoException from the base table passes straight to the caller; the same
      // holds for setGauges and remove.
      putImpl(gauge);
   } // put(LxBaseGauge)

   public final void setGauges(LxBaseGauge[] gauges)
      throws PropertyVetoException
   {
      putAllImpl(gauges);
   } // setGauges(LxBaseGauge[])

   public final LxBaseGauge[] getGauges()
   {
      // The array cast succeeds only if the base returns an array whose runtime type is
      // LxBaseGauge[]; a plain Object[] would throw ClassCastException.
      return (LxBaseGauge[])getAllImpl();
   } // getGauges()

   public final void remove(LxBaseGauge gauge)
      throws PropertyVetoException
   {
      removeImpl(gauge);
   } // remove(LxBaseGauge)
} // LxGaugeList

// end of file
