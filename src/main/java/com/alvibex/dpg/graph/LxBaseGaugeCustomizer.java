/*
 * Builds the property editor for a single LxBaseGauge: a name field at the top, a group box with
 * minimum and maximum number fields, and a button that picks the value colour. Edits go back to
 * the gauge through the base customizer's listeners and performConditionalUpdate, using the
 * property names from LxBaseGauge. initialize reads its starting values from getBean, so the
 * edited object must already be set when initialize runs.
 */
package com.alvibex.dpg.graph;

import com.alvibex.dpg.beans.LxBaseCustomizer;
import com.alvibex.dpg.beans.LxBaseValidatingCustomizer;
import com.alvibex.dpg.i18n.LxSwingResources;
import com.alvibex.dpg.swing.LxDecoratedComponent;
import com.alvibex.dpg.swing.LxGroupBox;
import com.alvibex.dpg.swing.LxJTextFieldFloat;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class LxBaseGaugeCustomizer extends LxBaseValidatingCustomizer
{
   ///////////////////////////////////////////////////////////////
   /////////////////////// Instance Methods //////////////////////
   ///////////////////////////////////////////////////////////////
   protected Color m_meterForegroundColor;

   /**
    * One GridBagConstraints object is reused and changed between adds; gridwidth REMAINDER puts
    * each component on its own row, and the insets set after the name row also apply to the range
    * and colour rows.
    */
   protected void initialize()
   {
      super.initialize();

      this.setLayout(new GridBagLayout());      
      GridBagConstraints c = new GridBagConstraints();

      c.fill = GridBagConstraints.BOTH;      
      c.gridwidth = GridBagConstraints.REMAINDER;
      c.weightx = 1.0d;

      JTextField nameControl = new JTextField(20);
      nameControl.setText(getBean().getName());
      // The name text is both validated by a vetoable listener and sent to the bean on each
      // document change, and both use the property name "name".
      addVetoableChangeListener(
         new LxBaseCustomizer.LxTextValidator(
            "name",
            nameControl));
      nameControl.getDocument().addDocumentListener(
         new LxBaseCustomizer.LxConditionalUpdateDocumentListener("name", nameControl));
      String name_label = LxSwingResources.rb.getString(22);

      add(new LxDecoratedComponent(nameControl, name_label, "North"), c);

      c.insets = new Insets(5, 0, 0, 0);      

      // Gauge range scale panel.
      c.weighty = 1.0d;
      c.weightx = 1.0d;
      add(buildRangePanel(), c);
 
      // Value color control.
      JButton color = new JButton(
         LxSwingResources.rb.getString(18));

      // This field holds the current choice, used both as the button background and as the colour
      // the chooser starts from.
      m_meterForegroundColor = getBean().getValueColor();
      color.setBackground(m_meterForegroundColor);

      color.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               Color newColor = 
                  JColorChooser.showDialog(
                     LxBaseGaugeCustomizer.this,
                     LxSwingResources.rb.getString(19),
                     m_meterForegroundColor);
               // showDialog returns null when the dialog is cancelled, in which case nothing
               // changes and no update is sent.
               if (newColor != null)
               {
                  m_meterForegroundColor = newColor;
                  color.setBackground(m_meterForegroundColor);
                  performConditionalUpdate(
                     LxBaseGauge.VALUECOLOR_PROPNAME, 
                     m_meterForegroundColor);
               } // if
            } // actionPerformed(ActionEvent)
         });
      String label = LxSwingResources.rb.getString(14);
      c.weighty = 0.0d;
      add(new LxDecoratedComponent(color, label, "West"), c);
   } // initialize()

   /**
    * Each label takes one grid column, and its field uses REMAINDER to end the row, giving a
    * two-column form; both fields reject negative input.
    */
   protected JComponent buildRangePanel()
   {
      LxGroupBox rangePanel = new LxGroupBox(LxSwingResources.rb.getString(15));
      rangePanel.getContentPane().setLayout(new GridBagLayout());

      GridBagConstraints c = new GridBagConstraints();
      c.fill = GridBagConstraints.BOTH;
  
      c.gridwidth = 1;
      c.weightx = 1.0d;

      String label = LxSwingResources.rb.getString(16);
      rangePanel.getContentPane().add(new JLabel(label), c);
      LxJTextFieldFloat minField = new LxJTextFieldFloat(10);
      minField.setText(getBean().getMinimum());
      // Passes Double.class as the numeric type for the minimum property; the maximum field below
      // is set up the same way.
      minField.getDocument().addDocumentListener(new LxBaseCustomizer.LxConditionalUpdateNumericDocumentListener(LxBaseGauge.MIN_PROPNAME, minField, Double.class));
      c.gridwidth = GridBagConstraints.REMAINDER;
      minField.setAllowNegatives(false);
      rangePanel.getContentPane().add(minField, c);

      c.gridwidth = 1;
      label = LxSwingResources.rb.getString(17);
      rangePanel.getContentPane().add(new JLabel(label), c);
      LxJTextFieldFloat maxField = new LxJTextFieldFloat(10);
      maxField.setText(getBean().getMaximum());
      c.gridwidth = GridBagConstraints.REMAINDER;
      rangePanel.getContentPane().add(maxField, c);
      maxField.getDocument().addDocumentListener(new LxBaseCustomizer.LxConditionalUpdateNumericDocumentListener(LxBaseGauge.MAX_PROPNAME, maxField, Double.class));
      maxField.setAllowNegatives(false);

      return rangePanel;
   } // buildRangePanel()

   /**
    * Throws ClassCastException if the object being customized is not an LxBaseGauge.
    */
   protected final LxBaseGauge getBean()
   {
      return (LxBaseGauge)getObject();
   } // getBean()
} // LxBaseGaugeCustomizer
