/*
 * A read-only, word-wrapping text area styled like a JLabel, for showing multi-line text. It
 * copies its colours and font from a throwaway JLabel and stays out of focus traversal. Changing
 * its text, font or insets makes the parent redo its layout, so the label's size follows its
 * content.
 */
package com.alvibex.dpg.swing;

import java.awt.Container;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextArea;

public class LxMultiLineLabel extends JTextArea {
   public static final int DEFAULT_DISPLAY_WIDTH = 60;
   private Insets m_insets;

   /**
    * numCols sets the preferred width in columns, which governs where lines wrap.
    */
   public LxMultiLineLabel(String str, int numCols) {
      super(str);
      this.setEditable(false);
      this.setLineWrap(true);
      this.setWrapStyleWord(true);
      // Used only as a source of the current look-and-feel label colours and font.
      JLabel dummyLabel = new JLabel();
      this.setBackground(dummyLabel.getBackground());
      this.setForeground(dummyLabel.getForeground());
      this.setFont(dummyLabel.getFont());
      this.setColumns(numCols);
   }

   public LxMultiLineLabel(String str) {
      this(str, 60);
   }

   public Insets getInsets() {
      // A null m_insets means no override, so the text area's normal insets apply.
      return this.m_insets == null ? super.getInsets() : this.m_insets;
   }

   public void setInsets(Insets i) {
      this.m_insets = i;
      Container parent = this.getParent();
      if (parent != null) {
         // Revalidation is skipped while there is no parent, because there is no layout to redo
         // yet.
         this.invalidate();
         parent.validate();
      }

   }

   public void setText(String str) {
      super.setText(str);
      Container parent = this.getParent();
      if (parent != null) {
         this.invalidate();
         parent.validate();
      }

   }

   public void setFont(Font font) {
      super.setFont(font);
      Container parent = this.getParent();
      if (parent != null) {
         this.invalidate();
         parent.validate();
      }

   }

   public boolean isFocusTraversable() {
      // Returning false keeps the label out of the Tab order.
      return false;
   }
}
