package com.alvibex.dpg.swing;

import com.alvibex.dpg.gui.LxGuiUtility;
import com.alvibex.dpg.i18n.LxSwingResources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

/**
 * Text field that takes only whole numbers, with optional up/down spinner buttons. With input
 * validation on, a value outside the range is reported and set to the limit when the field loses
 * the focus.
 */
public class LxJTextFieldInt extends JPanel
{
   final JTextField m_textField;
   /** The spinner button being held down. */
   Component m_pressedButton;

   private JButton m_upButton;
   private long m_min;
   private long m_max;
   private long m_step = 1;
   private boolean m_allowZero = true;
   private boolean m_allowNegatives = true;
   private boolean m_wrap;
   private boolean m_inputValidation;
   private String m_validationName;

   public LxJTextFieldInt() {
      this(0, 0);
   }

   public LxJTextFieldInt(int columns) {
      this(0, columns);
   }

   public LxJTextFieldInt(int value, int columns) {
      // The default range is the whole long range, so the range check never fires until a narrower
      // range is set.
      this(value, columns, Long.MIN_VALUE, Long.MAX_VALUE);
   }

   public LxJTextFieldInt(int value, int columns, long min, long max) {
      super(new BorderLayout());
      m_min = min;
      m_max = max;
      // The starting text goes in before the filter below is installed, so it is never checked
      // against the filter.
      m_textField = new JTextField(Integer.toString(value), columns);
      ((AbstractDocument)m_textField.getDocument()).setDocumentFilter(new LxFilter(new Predicate<String>() {
         public boolean test(String text) {
            // "" and "-" pass so that a number can be typed. With zero disallowed, "0", "00" and
            // "-0" are refused, but "10" is accepted.
            return text.matches(m_allowNegatives ? "-?\\d*" : "\\d*") && (m_allowZero || !text.matches("-?0+"));
         }
      }));
      m_textField.addFocusListener(new LxEmptyFieldResetListener(this));
      m_textField.addFocusListener(new FocusAdapter() {
         public void focusLost(FocusEvent fe) {
            validateRange();
         }
      });
      add(m_textField, BorderLayout.CENTER);
   }

   /** Adds spinner buttons within the present range. */
   public void addSpinner() {
      addSpinner(m_min, m_max, m_step);
   }

   /** Adds spinner buttons stepping by 1 between min and max. */
   public void addSpinner(long min, long max) {
      addSpinner(min, max, 1L);
   }

   /** Adds spinner buttons stepping between min and max; holding a button repeats, later faster. */
   public void addSpinner(long min, long max, long step) {
      m_min = min;
      m_max = max;
      m_step = step;
      // A second call only changes range and step. The buttons and timers are created once.
      if (m_upButton != null) return;
      m_upButton = new BasicArrowButton(SwingConstants.NORTH);
      final JButton downButton = new BasicArrowButton(SwingConstants.SOUTH);
      // The repeat timer fires first after a 400 ms hold and then every 100 ms. The timer below
      // lowers the interval to 20 ms.
      final Timer holdDelayTimer = new Timer(100, new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            spin();
         }
      });
      holdDelayTimer.setInitialDelay(400);
      // This timer fires once, 2000 ms after the press. The hold listener sets 100 ms again on the
      // next press.
      final Timer changeHoldDelayTimer = new Timer(2000, new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            holdDelayTimer.setDelay(20);
         }
      });
      changeHoldDelayTimer.setRepeats(false);
      final JPanel buttons = new JPanel(new GridLayout(2, 1));
      for (final JButton button : new JButton[] { m_upButton, downButton }) {
         // Both buttons share the same two timers. m_pressedButton alone decides the direction of
         // each tick.
         button.addMouseListener(new LxSpinButtonHoldListener(this, holdDelayTimer, changeHoldDelayTimer));
         button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               // A click steps once through this listener. A longer hold adds the timer ticks on
               // top of that step.
               m_pressedButton = button;
               spin();
            }
         });
         // Takes the panel's current state, because buttons created after the last setEnabled call
         // would otherwise ignore it.
         button.setEnabled(isEnabled());
         buttons.add(button);
      }
      add(buttons, BorderLayout.EAST);
   }

   private void spin() {
      // A timer tick that arrives while the field is disabled changes nothing.
      if (!m_textField.isEnabled()) return;
      final long step = m_pressedButton == m_upButton ? m_step : -m_step;
      long value = getLongInt() + step;
      // Zero is stepped over in the same direction. For example, with step 1, going down from 1
      // gives -1.
      if (value == 0 && !m_allowZero) value += step;
      // The value is clamped to the limit, or jumps to the opposite limit when wrapping. The
      // overshoot is not carried over. For example, max 10, step 3 and value 9 give 12, which
      // becomes 10, or min when wrapping.
      if (value > m_max) value = m_wrap ? m_min : m_max;
      else if (value < m_min) value = m_wrap ? m_max : m_min;
      setText(value);
   }

   private void validateRange() {
      if (!m_inputValidation || m_textField.getText().trim().length() == 0) return;
      // A lone "-" does not parse and counts as 0, so it is judged against the range as 0.
      final long value = getLongInt();
      if (value >= m_min && value <= m_max) return;
      // The same side test picks both the limit and the message resource, so the two always agree.
      final long limit = value > m_max ? m_max : m_min;
      final String msg = MessageFormat.format(LxSwingResources.rb.getString(value > m_max ? 79 : 80),
          m_validationName == null ? "" : m_validationName, Long.toString(limit));
      JOptionPane.showMessageDialog(this, msg, LxSwingResources.rb.getString(20), JOptionPane.WARNING_MESSAGE);
      // The dialog is modal, so the text is replaced only after the user closes it.
      setText(limit);
   }

   /** Turns the range check on leaving the field on or off; name is used in its message. */
   public void setInputValidation(boolean on, String name) {
      m_inputValidation = on;
      m_validationName = name;
   }

   public void setAllowZero(boolean f) {
      m_allowZero = f;
   }

   public void setAllowNegatives(boolean f) {
      m_allowNegatives = f;
   }

   /** Whether spinning past one limit continues from the other. */
   public void setWrap(boolean f) {
      m_wrap = f;
   }

   /** The value, 0 when the text is not a number. */
   public long getLongInt() {
      try {
         // Text outside the long range also gives 0, the same as non-numeric text.
         return Long.parseLong(m_textField.getText().trim());
      }
      catch (NumberFormatException e) {
         return 0;
      }
   }

   /** The value, null when the text is not a number. */
   public Integer getInteger() {
      try {
         // Text that fits a long but not an int, such as 3000000000, gives null here but a value
         // from getLongInt.
         return Integer.valueOf(m_textField.getText().trim());
      }
      catch (NumberFormatException e) {
         return null;
      }
   }

   public String getText() {
      return m_textField.getText();
   }

   public void setText(String text) {
      m_textField.setText(text);
   }

   public void setText(long value) {
      setText(Long.toString(value));
   }

   /** Sets the text unless it is already shown, so no document events are sent for nothing. */
   public void setTextValue(String text) {
      // text must not be null.
      if (!text.equals(getText())) setText(text);
   }

   public Document getDocument() {
      return m_textField.getDocument();
   }

   public void setColumns(int columns) {
      m_textField.setColumns(columns);
   }

   public void selectAll() {
      m_textField.selectAll();
   }

   public void requestFocus() {
      m_textField.requestFocus();
   }

   /** Focus listeners listen to the text field. */
   public synchronized void addFocusListener(FocusListener l) {
      // m_textField is final and still null while the superclass constructor runs. A call made
      // then goes to the panel itself.
      if (m_textField == null) super.addFocusListener(l);
      else m_textField.addFocusListener(l);
   }

   /** Never narrower than its text, so a layout short of room still shows the value. */
   public Dimension getMinimumSize() {
      return getPreferredSize();
   }

   public void setEnabled(boolean enabled) {
      super.setEnabled(enabled);
      // Every child, including the spinner panel, is passed on, so the buttons follow the field.
      for (Component c : getComponents()) LxGuiUtility.setEnabled(c, enabled);
   }

   /** Lets a text change through only when the resulting text is accepted. */
   static final class LxFilter extends DocumentFilter {
      private final Predicate<String> m_accepted;

      LxFilter(Predicate<String> accepted) {
         m_accepted = accepted;
      }

      public void insertString(FilterBypass fb, int offset, String s, AttributeSet a) throws BadLocationException {
         // An insert is treated as a replace of zero characters, so one check covers both.
         replace(fb, offset, 0, s, a);
      }

      public void replace(FilterBypass fb, int offset, int length, String s, AttributeSet a)
          throws BadLocationException {
         final Document d = fb.getDocument();
         // Builds the text as it would be after the edit. For example, "12" with "a" inserted at
         // offset 1 gives "1a2", which an int field refuses.
         final String text = new StringBuilder(d.getText(0, d.getLength()))
             .replace(offset, offset + length, s == null ? "" : s).toString();
         // A refused edit is dropped without notice, and the document stays as it was.
         if (m_accepted.test(text)) fb.replace(offset, length, s, a);
      }
   }
}
