package com.alvibex.dpg.swing;

import java.math.BigDecimal;
import java.util.function.Predicate;

import javax.swing.text.AbstractDocument;

/**
 * Text field that takes only decimal numbers (digits with one optional point).
 */
public class LxJTextFieldFloat extends LxJTextField
{
   private boolean m_allowNegatives = true;

   public LxJTextFieldFloat(int columns) {
      super(columns);
      ((AbstractDocument)getDocument()).setDocumentFilter(new LxJTextFieldInt.LxFilter(new Predicate<String>() {
         public boolean test(String text) {
            // The pattern must match the whole text after the edit. Partial input such as "", "-",
            // "." or "-." passes, so a number can be typed from scratch. The flag is read on every
            // edit.
            return text.matches(m_allowNegatives ? "-?\\d*\\.?\\d*" : "\\d*\\.?\\d*");
         }
      }));
   }

   /** Shows the value without exponent, e.g. 10000000.0 as "10000000". */
   public void setText(double value) {
      setText(BigDecimal.valueOf(value).toPlainString());
   }

   public void setAllowNegatives(boolean f) {
      // Text already in the field is not checked again. Only later edits see the new setting.
      m_allowNegatives = f;
   }
}
