/*
 * Shows a read-only, scrolling text log of property-change events from any number of LxiObservable
 * objects. startObserving registers the dialog as a listener and records the object, and each
 * event's text is appended at the end, with the oldest text dropped past a fixed limit. The first
 * event also brings the dialog to the front. dispose detaches the dialog from every recorded
 * object before closing.
 */
package com.alvibex.dpg.swing;

import com.alvibex.dpg.beans.LxiObservable;

import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class LxMonitorObservableDialog extends LxBaseEditingDialog implements PropertyChangeListener {
   private static final int MESSAGE_COLS = 50;
   private static final int MESSAGE_ROWS = 10;
   private static final int MAX_LENGTH = 19456;
   /**
    * Shared counter that gives each instance a distinct component name.
    */
   private static int s_index = 0;
   /**
    * True until the first event arrives, so toFront is called at most once per dialog.
    */
   private boolean m_isEmpty = true;
   private JTextArea m_msgBox;
   /**
    * Objects this dialog is registered with, kept so stopObserving() and dispose can detach from
    * all of them.
    */
   private Vector m_observedObjects = new Vector(3);

   public LxMonitorObservableDialog(Frame frame, String strTitle, String msg) {
      this(frame, strTitle, msg, false);
   }

   public LxMonitorObservableDialog(Frame frame, String strTitle, String msg, boolean modal) {
      super(frame, strTitle, modal, 3);
      // Names follow creation order, e.g. "LxMonitorObservableDialog0", then
      // "LxMonitorObservableDialog1".
      this.setName("LxMonitorObservableDialog" + s_index++);
      // Must run in the constructor: it creates m_msgBox, which appendText writes to.
      this.setComponent(this.createTextLabel(msg));
   }

   public void propertyChange(PropertyChangeEvent evt) {
      this.appendText(this.getLocalizedString(evt));
      if (this.m_isEmpty) {
         this.m_isEmpty = false;
         this.toFront();
      }

   }

   /**
    * Default text is the event's new value as a string, so a null new value shows as "null";
    * subclasses can override this.
    */
   protected String getLocalizedString(PropertyChangeEvent evt) {
      return "" + evt.getNewValue();
   }

   public void appendText(String text) {
      // A newline is added before every entry, including the first one after the initial message.
      StringBuffer buff = new StringBuffer(this.m_msgBox.getText());
      buff.append('\n');
      buff.append(text);
      String newText;
      // Example: 19450 existing characters plus '\n' plus a 10-character entry make 19461, so
      // substring(5) keeps the last 19456 and drops the oldest text, possibly in mid-line.
      if (buff.length() > MAX_LENGTH) {
         // keep only the most recent MAX_LENGTH characters
         newText = buff.toString().substring(buff.length() - MAX_LENGTH);
      } else {
         newText = buff.toString();
      }

      this.m_msgBox.setText(newText);
      // Moving the caret to the end scrolls the view to the newest entry.
      this.m_msgBox.setCaretPosition(newText.length());
   }

   public void startObserving(LxiObservable obj) {
      obj.addPropertyChangeListener(this);
      this.m_observedObjects.addElement(obj);
   }

   public void stopObserving(LxiObservable obj) {
      obj.removePropertyChangeListener(this);
      this.m_observedObjects.removeElement(obj);
   }

   public void stopObserving() {
      synchronized(this.m_observedObjects) {
         // Each call removes element 0 from the Vector, so the loop ends once every recorded
         // object is detached.
         while(this.m_observedObjects.size() > 0) {
            this.stopObserving((LxiObservable)this.m_observedObjects.elementAt(0));
         }

      }
   }

   public void dispose() {
      this.stopObserving();
      super.dispose();
   }

   /**
    * Keeps the last maxLength characters, e.g. "abcdef" with 4 gives "cdef".
    */
   protected String truncate(String msg, int maxLength) {
      return msg.length() > maxLength ? msg.substring(msg.length() - maxLength) : msg;
   }

   protected JComponent createTextLabel(String strMsg) {
      // 10 rows by 50 columns, word-wrapped and read-only, inside a scroll pane.
      this.m_msgBox = new JTextArea(strMsg, 10, 50);
      this.m_msgBox.setEditable(false);
      this.m_msgBox.setLineWrap(true);
      this.m_msgBox.setWrapStyleWord(true);
      return new JScrollPane(this.m_msgBox);
   }
}
