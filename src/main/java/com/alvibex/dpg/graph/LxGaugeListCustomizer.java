/*
 * Shows each gauge of the edited LxGaugeList as a live component, stacked vertically in a scroll
 * pane and ordered by name. Each gauge sits in an etched, titled border that shows its name.
 * Double-clicking a gauge's container opens a bean editing dialog for that gauge.
 */
package com.alvibex.dpg.graph;

import com.alvibex.dpg.beans.LxBaseValidatingCustomizer;
import com.alvibex.dpg.i18n.LxSwingResources;
import com.alvibex.dpg.utility.LxStringUtility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

public class LxGaugeListCustomizer extends LxBaseValidatingCustomizer
{
   //////////////////////////////////////////////////////////////
   //////////////////////// Instance Fields /////////////////////
   //////////////////////////////////////////////////////////////
   private final Border m_bevel = BorderFactory.createEtchedBorder();
   protected Color m_meterForegroundColor;

   //////////////////////////////////////////////////////////////
   ////////////////////// Constructor ///////////////////////////
   //////////////////////////////////////////////////////////////
   public LxGaugeListCustomizer()
   {
      super();

      // Gives the scroll pane a default 300 by 200 area, so a long list scrolls instead of growing
      // the customizer.
      this.setPreferredSize(new Dimension(300, 200));
   } // LxGaugeListCustomizer()

   //////////////////////////////////////////////////////////////
   ///////////////////////// Instance Methods ///////////////////
   //////////////////////////////////////////////////////////////
   protected void initialize()
   {
      super.initialize();

      this.setLayout(new BorderLayout());

      Box gaugePanel = new Box(BoxLayout.Y_AXIS);
      this.add(new JScrollPane(gaugePanel), BorderLayout.CENTER);

      LxBaseGauge[] gauges = getBean().getGauges();

      // Sort the gauges by name.
      String[] names = new String[gauges.length];
      for (int i = 0; i < gauges.length; i++)
         names[i] = gauges[i].getName();
      Object[][] sortedPairs = 
         { 
            names, 
            gauges 
         };
      LxStringUtility.sortInPlace(sortedPairs, 0);
      final LxBaseGauge[] sortedGauges = (LxBaseGauge[]) sortedPairs[1];
      for (int i = 0; i < sortedGauges.length; i++)
      {
         // The anonymous listener can only capture a final local, so the loop index is copied here
         // for each container.
         final int index = i;
         JPanel gaugeContainer = new JPanel(new BorderLayout());
         gaugeContainer.addMouseListener(new MouseAdapter()
            {
               public void mouseClicked(MouseEvent e)
               {
                  // Single clicks are ignored; only double or multiple clicks open the editor.
                  if (e.getClickCount() > 1)
                  {
                     showBeanEditingDialog(
                        LxSwingResources.rb.getString(30),
                        sortedGauges[index],
                        sortedGauges[index]);
                  } // if
               } // mouseClicked(MouseEvent)
            });
         gaugeContainer.setBorder(
               BorderFactory.createTitledBorder(
                  m_bevel, 
                  sortedGauges[i].getName()));
         // A Swing component can have only one parent, so adding the gauge here removes it from
         // any container it was showing in before.
         gaugeContainer.add(sortedGauges[i], BorderLayout.CENTER);
         gaugePanel.add(gaugeContainer);
      } // for i
   } // initialize()

   /**
    * Throws ClassCastException if the object being customized is not an LxGaugeList.
    */
   protected final LxGaugeList getBean()
   {
      return (LxGaugeList)getObject();
   } // getBean()
} // LxGaugeListCustomizer

// end of file
