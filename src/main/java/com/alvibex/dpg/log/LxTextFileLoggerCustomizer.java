/*
 * Builds the Swing editor for a text file logger bean, reading its starting values from the bean
 * that getBean returns. It creates a check box bound to the "enabled" property, a read-only field
 * showing the log file path, and a spinner-backed integer editor for "maxFileSize" made through
 * addPropertyEditor with the inner panel passed in. A reset button, after a yes/no warning,
 * selects the check box and puts 200 in the size field. The outer grid bag places the button in
 * one row and the inner label, path and size panel in the next.
 */
package com.alvibex.dpg.log;

import com.alvibex.dpg.beans.LxBaseCustomizer;
import com.alvibex.dpg.beans.LxBaseValidatingCustomizer;
import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.i18n.LxSwingResources;
import com.alvibex.dpg.i18n.LxUnitsResources;
import com.alvibex.dpg.swing.LxJTextFieldInt;
import com.alvibex.dpg.swing.LxSwingUtility;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LxTextFileLoggerCustomizer extends LxBaseValidatingCustomizer {
   protected void initialize() {
      super.initialize();
      setLayout(new GridBagLayout());
      setPreferredSize(new Dimension(450, 100));

      final JPanel panel = new JPanel(new GridBagLayout());
      final LxTextFileLogger bean = getBean();
      // The separator comes from the service info so that the default path below matches the
      // platform.
      final String sep = bean.getServiceInfo().getServiceFileSeparator();

      String value = LxSwingResources.rb.getString(40);
      final JCheckBox cb = new JCheckBox(value, bean.isEnabled());
      cb.addItemListener(new LxBaseCustomizer.LxConditionalUpdateItemListener("enabled", cb));

      String filePath = bean.getLogFilePath();
      // An empty stored path falls back to a default under the service home directory; for
      // example, home "/opt/svc" with separator "/" gives "/opt/svc/user/user.log".
      if ( filePath.length() == 0 ) {
         filePath = bean.getServiceInfo().getServiceHomeDir() + sep +  "user" + sep + "user.log";
      }

      String filePathLbl = LxSwingResources.rb.getString(38);
      // The field only displays the path: returning false here keeps Tab navigation off it,
      // setEditable(false) blocks typing, and the matching background makes it read like a label.
      final JTextField tf = new JTextField(filePath, 50) { // Edit Box
         public boolean isFocusTraversable() {
            return false;
         }
      };
      tf.setFont(LxSwingUtility.getFixedFont());
      tf.setEditable(false);
      tf.setBackground(this.getBackground());

      GridBagConstraints ltfConstraints = new GridBagConstraints();
      ltfConstraints.fill = GridBagConstraints.HORIZONTAL;
      // With RELATIVE the label takes the next-to-last cell of its row, so the field added with
      // REMAINDER closes the row.
      ltfConstraints.gridwidth = GridBagConstraints.RELATIVE;// First column
      ltfConstraints.weighty = 0;
      ltfConstraints.weightx = 0; // Label shouldn't grow
      panel.add(new JLabel(filePathLbl), ltfConstraints);

      ltfConstraints.gridwidth = GridBagConstraints.REMAINDER;// Second column
      ltfConstraints.weightx = 1; //Edit box should use up width
      panel.add(tf, ltfConstraints);

      final String promptForMaxFileSize = LxSwingResources.rb.getString(39);
      // The editor is tied to the bean by the property name "maxFileSize" and starts from the
      // bean's current value. Resource 39 serves both as its label and, below, as the validation
      // prompt.
      final LxJTextFieldInt mfs = (LxJTextFieldInt) addPropertyEditor("maxFileSize",
                                                          LxSwingResources.rb.getString(39),
                                                          LxUnitsResources.rb.getString(3),
                                                          LxJTextFieldInt.class,
                                                          Integer.class,
                                                          new Integer(bean.getMaxFileSize()), null, 0f, 0f, panel);
      // The spinner runs from 50 to 999 in steps of 1.
      mfs.addSpinner(50L, 999L, 1L);
      mfs.setInputValidation(true, promptForMaxFileSize);

      String label = LxSwingResources.rb.getString(33);
      JButton resetButton = new JButton(label);
      resetButton.addActionListener(new ActionListener() {
         // Only a Yes answer changes anything; No or closing the dialog leaves both widgets as
         // they were.
         public synchronized void actionPerformed(ActionEvent evt) {
            String msg = LxSwingResources.rb.getString(35);
            String title = LxSwingResources.rb.getString(34);
            if ( JOptionPane.showConfirmDialog(LxTextFileLoggerCustomizer.this,
                                               msg,
                                               title,
                                               JOptionPane.YES_NO_OPTION,
                                               JOptionPane.WARNING_MESSAGE)
                 == JOptionPane.YES_OPTION ) {
               LxDebug.out("Reset log file settings");
               // Reset works through the widgets rather than the bean, so setSelected fires the
               // check box's item listener only when the box was unchecked.
               cb.setSelected(true);
               mfs.setText(200);
            }
         }
      });

      GridBagConstraints rbConstraints = new GridBagConstraints();
      rbConstraints.fill = GridBagConstraints.NONE;
      rbConstraints.anchor = GridBagConstraints.WEST;
      // The REMAINDER set a few lines down overrides this RELATIVE, so the button fills its own
      // row.
      rbConstraints.gridwidth = GridBagConstraints.RELATIVE;// First column
      rbConstraints.weightx = 1;
      rbConstraints.weighty = 1; //Button should use up height
      rbConstraints.insets = new Insets(3, 3, 3, 3);
      rbConstraints.gridwidth = GridBagConstraints.REMAINDER;// Second column

      // The button is not stretched and sits at the right edge, and weighty 1 gives its row the
      // spare height.
      rbConstraints.anchor = GridBagConstraints.EAST;// Right
      add(resetButton, rbConstraints);

      // The same constraints are reused for the panel, now stretched across and anchored left in
      // the following row.
      rbConstraints.fill = GridBagConstraints.HORIZONTAL;
      rbConstraints.anchor = GridBagConstraints.WEST;
      add(panel, rbConstraints);
   }

   /**
    * Casts the customized object, so it must be an LxTextFileLogger or a ClassCastException
    * results.
    */
   public final LxTextFileLogger getBean() {
      return (LxTextFileLogger)getObject();
   }
}
