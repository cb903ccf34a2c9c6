package com.alvibex.dpg.beans;

import com.alvibex.dpg.gui.LxGuiUtility;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.i18n.LxSwingResources;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.swing.LxDeltatimeChoice;
import com.alvibex.dpg.swing.LxJTextFieldInt;
import com.alvibex.dpg.swing.event.LxDocumentAdapter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.Beans;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Base of the customizers and display panels. setObject() keeps the bean and builds the GUI through
 * initialize(). Editors hand their values to performConditionalUpdate(): with immediate update the
 * bean's property is set at once, otherwise the value is held until performBeanUpdate(). While the
 * panel is displayed, the bean's property change events are passed on to this panel's listeners.
 */
public class LxBaseCustomizer extends JPanel implements Customizer
{
   /** Stands for a held back null, which a Hashtable cannot hold. */
   private static final Object NULL_VALUE = new Object();

   /** Held back values, by property name. */
   protected Hashtable m_property2Value = new Hashtable();
   /**
    * When true, every editor change is written to the bean at once; when false, changes are held
    * back for performBeanUpdate().
    */
   protected boolean m_isImmediateBeanUpdate = true;
   /**
    * Set by every performConditionalUpdate, whether vetoed or not; nothing in this class clears
    * it.
    */
   protected boolean m_isModified;
   protected LxiValidatingCustomizer[] m_nestedValidatingCustomizers = new LxiValidatingCustomizer[0];
   /** Validators (VetoableChangeListeners) asked by validateProperty. */
   protected Vector m_vcListeners = new Vector();
   protected VetoableChangeListener m_vcMulticaster = new VetoableChangeListener() {
      public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
         // The listeners are copied first so a validator may add or remove validators while it is
         // being called; the first veto stops the rest.
         Object[] listeners = m_vcListeners.toArray();
         for (int i = 0; i < listeners.length; i++)
            ((VetoableChangeListener)listeners[i]).vetoableChange(evt);
      }
   };

   /** Nested customizers whose changes are written with this one's. */
   private final Vector m_nestedCustomizers = new Vector();
   private Object m_object;
   private final PropertyChangeListener m_beanListener = new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
         // Re-fired through JComponent.firePropertyChange with this panel as the source. That
         // method drops events whose old and new values are equal and non-null.
         firePropertyChange(evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
      }
   };

   public Object getObject() {
      return m_object;
   }

   /** Sets the bean to customize and builds the GUI for it. */
   public void setObject(Object bean) {
      // While the panel is displayed, the bean listener moves from the old bean to the new one;
      // otherwise addNotify() attaches it later.
      if (isDisplayable()) listenToBean(m_object, false);
      m_object = bean;
      if (isDisplayable()) listenToBean(m_object, true);
      // initialize() runs even when the same bean is set again, which rebuilds the GUI.
      initialize();
   }

   /** Builds the GUI; subclasses call this first and then add their components. */
   protected void initialize() {
      // Clears the components built for the previous bean, so initialize() can run more than once.
      removeAll();
   }

   public void addNotify() {
      super.addNotify();
      // Listening only while displayable means a bean that outlives the panel does not keep
      // holding it through m_beanListener.
      listenToBean(m_object, true);
   }

   public void removeNotify() {
      listenToBean(m_object, false);
      super.removeNotify();
   }

   private void listenToBean(Object bean, boolean add) {
      if (bean == null) return;
      try {
         // Looked up by name, so any bean with a public
         // addPropertyChangeListener(PropertyChangeListener) works, not only LxBaseBean.
         LxBeanUtility.findMethod(bean.getClass(),
                 add ? "addPropertyChangeListener" : "removePropertyChangeListener",
                 new Class[] { PropertyChangeListener.class })
             .invoke(bean, new Object[] { m_beanListener });
      }
      catch (Exception e) {
         // the bean sends no property change events
      }
   }

   public boolean isImmediateBeanUpdate() {
      return m_isImmediateBeanUpdate;
   }

   public void setImmediateBeanUpdate(boolean f) {
      m_isImmediateBeanUpdate = f;
   }

   /**
    * Sets the property on the bean, or holds the value back until performBeanUpdate() when updates
    * are not immediate. An immediate update the bean vetoes leaves the bean unchanged.
    */
   public void performConditionalUpdate(String property, Object value) {
      m_isModified = true;
      if (m_isImmediateBeanUpdate) {
         try {
            setBeanProperty(property, value);
         }
         catch (PropertyVetoException e) {
            // refused; the bean keeps its value
         }
      }
      else {
         // A held value replaces any earlier one for the same property, so only the last value is
         // written.
         m_property2Value.put(property, value == null ? NULL_VALUE : value);
      }
   }

   /** The held back value of the property, else the bean's current value. */
   protected Object getNewValue(String property) {
      Object value = m_property2Value.get(property);
      // A held null is stored as NULL_VALUE, so a plain null from get() means nothing is held and
      // the bean is read instead.
      if (value == null) return getBeanProperty(property);
      return value == NULL_VALUE ? null : value;
   }

   /** Asks the validators whether the property may take the new value. */
   protected void validateProperty(String property, Object newValue) throws PropertyVetoException {
      // The old value in the event is the bean's current value, not a held back one.
      m_vcMulticaster.vetoableChange(
          new PropertyChangeEvent(getObject(), property, getBeanProperty(property), newValue));
   }

   /**
    * Writes the held back values to the bean, then lets the nested customizers do the same and
    * calls updateBean(). A veto of one property is reported; the others are still written.
    */
   public void performBeanUpdate() {
      // The map is swapped out before writing. Values handed in by listeners during the writes are
      // kept for the next update instead of changing the map being enumerated, and vetoed values
      // are dropped.
      final Hashtable values = m_property2Value;
      m_property2Value = new Hashtable();
      // Hashtable keys come in no fixed order, so properties must not depend on being set in a
      // given sequence.
      for (Enumeration e = values.keys(); e.hasMoreElements(); ) {
         final String property = (String)e.nextElement();
         final Object value = values.get(property);
         try {
            setBeanProperty(property, value == NULL_VALUE ? null : value);
         }
         catch (PropertyVetoException pve) {
            reportPropertyVetoException(pve);
         }
      }
      final Object[] nested = m_nestedCustomizers.toArray();
      for (int i = 0; i < nested.length; i++) {
         // Only nested LxBaseCustomizer instances are written; other Customizers are kept but
         // skipped.
         if (nested[i] instanceof LxBaseCustomizer)
            ((LxBaseCustomizer)nested[i]).performBeanUpdate();
      }
      // updateBean() runs after both the held values and the nested customizers have been written.
      updateBean();
   }

   /** Hook for customizers that write the bean themselves on performBeanUpdate(). */
   protected void updateBean() {
   }

   private Object getBeanProperty(String property) {
      try {
         return LxBeanUtility.getProperty(getObject(), property);
      }
      catch (Exception e) {
         // Any failure to read, including having no bean, reads as null.
         return null;
      }
   }

   private void setBeanProperty(String property, Object value) throws PropertyVetoException {
      try {
         LxBeanUtility.findPropertyDescriptor(getObject().getClass(), property)
             .getWriteMethod().invoke(getObject(), new Object[] { value });
      }
      catch (InvocationTargetException e) {
         // invoke() wraps the setter's veto; it is unwrapped so that callers see the
         // PropertyVetoException itself.
         if (e.getTargetException() instanceof PropertyVetoException)
            throw (PropertyVetoException)e.getTargetException();
         LxLogMgr.logError("Cannot set property " + property, "LxBaseCustomizer.setBeanProperty", null,
             e.getTargetException());
      }
      catch (Exception e) {
         // Any other failure, such as no bean or a read-only property, is logged, and the caller
         // carries on as if the value had been set.
         LxLogMgr.logError("Cannot set property " + property, "LxBaseCustomizer.setBeanProperty", null, e);
      }
   }

   /** Shows the veto to the user, unless it is silent or there is no GUI. */
   protected void reportPropertyVetoException(PropertyVetoException e) {
      // Without a GUI the veto is dropped without being shown.
      if (e instanceof LxSilentPropertyVetoException || !Beans.isGuiAvailable()) return;
      final String title = e instanceof LxPropertyVetoException
          ? ((LxPropertyVetoException)e).getTitle() : LxSwingResources.rb.getString(20);
      JOptionPane.showMessageDialog(this, e.getMessage(), title, JOptionPane.ERROR_MESSAGE);
   }

   /** Reports the veto and throws it on as silent, so that it is shown only once. */
   protected void rethrowPropertyVetoException(PropertyVetoException e) throws PropertyVetoException {
      reportPropertyVetoException(e);
      throw e instanceof LxSilentPropertyVetoException ? e : new LxSilentPropertyVetoException(e);
   }

   public void addNestedCustomizer(Customizer subcomponent, boolean registerChanges) {
      // With registerChanges false the customizer is not kept, and removing it later does nothing.
      if (registerChanges) m_nestedCustomizers.addElement(subcomponent);
   }

   public void removeNestedCustomizer(Customizer subcomponent) {
      m_nestedCustomizers.removeElement(subcomponent);
   }

   /** Edits the bean with its own customizer in a modal dialog; returns the button pressed. */
   public int showBeanEditingDialog(String title, Object bean, Component parent) {
      return showBeanEditingDialog(title, bean, LxBeanUtility.getCustomizer(bean), parent);
   }

   public int showBeanEditingDialog(String title, Object bean, Customizer customizer, Component parent) {
      final LxBeanEditingDialog dialog = new LxBeanEditingDialog(LxGuiUtility.getFrame(parent), title,
          true, bean, customizer, LxBeanEditingDialog.TYPE_CLOSE_OR_OK_AND_CANCEL);
      dialog.pack();
      LxGuiUtility.centerWindowOnComponent(dialog, parent);
      return dialog.doModal();
   }

   protected Component addPropertyEditor(String property, String label, Class editorClass, Class valueClass,
       Object value, String toolTip, float weightx, float weighty, Container container)
   {
      return addPropertyEditor(property, label, null, editorClass, valueClass, value, toolTip, weightx, weighty,
          container);
   }

   /** Adds a label and a text field for a String property to the container. */
   protected Component addPropertyField(String property, String label, String value, String toolTip,
       Container container)
   {
      return addPropertyEditor(property, label, JTextField.class, String.class, value, toolTip, 1.0f, 0.0f,
          container);
   }

   /**
    * Adds a label, a text editor of the given class and a units label to the container. Text that
    * converts to valueClass (through its String constructor) goes to the property.
    */
   protected Component addPropertyEditor(String property, String label, String units, Class editorClass,
       Class valueClass, Object value, String toolTip, float weightx, float weighty, Container container)
   {
      final JComponent editor;
      try {
         // editorClass needs a public no-argument constructor and must be a JTextComponent or an
         // LxJTextFieldInt, or the cast below fails.
         editor = (JComponent)editorClass.newInstance();
      }
      catch (Exception e) {
         throw new IllegalArgumentException(editorClass.getName());
      }
      final String text = value == null ? "" : value.toString();
      final Document document;
      if (editor instanceof LxJTextFieldInt) {
         ((LxJTextFieldInt)editor).setText(text);
         document = ((LxJTextFieldInt)editor).getDocument();
      }
      else {
         ((JTextComponent)editor).setText(text);
         document = ((JTextComponent)editor).getDocument();
      }
      // Added after setText(), so the initial value is not handed to the property and does not set
      // m_isModified.
      document.addDocumentListener(new LxConditionalUpdateNumericDocumentListener(property, editor, valueClass));
      editor.setToolTipText(toolTip);

      final GridBagConstraints c = new GridBagConstraints();
      c.anchor = GridBagConstraints.WEST;
      c.insets = new Insets(2, 2, 2, 2);
      c.weightx = weightx;
      c.weighty = weighty;
      // An empty or null label or units string adds no component, so that row has fewer cells.
      if (label != null && label.length() > 0) container.add(new JLabel(label), c);
      container.add(editor, c);
      if (units != null && units.length() > 0) container.add(new JLabel(units), c);
      return editor;
   }

   /** Adds a minutes and seconds editor of an int property in seconds. */
   protected LxDeltatimeChoice addDeltatimeSecondsPropertyEditor(final String property, String label,
       int seconds, boolean inputValidation, int min, int max, Container container)
   {
      final LxDeltatimeChoice choice = new LxDeltatimeChoice(label, BorderLayout.WEST, inputValidation, min, max);
      choice.setValue(seconds);
      choice.addPropertyChangeListener(LxDeltatimeChoice.DELTATIME_PROPNAME, new PropertyChangeListener() {
         public void propertyChange(PropertyChangeEvent evt) {
            // The choice reports its value as a String; it is stored as an Integer number of
            // seconds.
            performConditionalUpdate(property, Integer.valueOf((String)evt.getNewValue()));
         }
      });
      container.add(choice);
      return choice;
   }

   /**
    * Adds a check box for a boolean property; when unchecked, everything in target but the check
    * box is disabled.
    */
   protected JCheckBox addBooleanEnabledPropertyEditor(String property, String label, boolean value,
       Container container, final Container target)
   {
      final JCheckBox box = new JCheckBox(label, value);
      container.add(box);
      box.addItemListener(new LxConditionalUpdateItemListener(property, box));
      final ItemListener enabler = new ItemListener() {
         public void itemStateChanged(ItemEvent evt) {
            LxGuiUtility.setEnabled(target, box.isSelected());
            LxGuiUtility.enable(box, target);
         }
      };
      box.addItemListener(enabler);
      if (!value) {
         // the rest of target is built after this call
         SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               // The listener ignores its event, so passing null is enough.
               enabler.itemStateChanged(null);
            }
         });
      }
      return box;
   }

   /**
    * Adds a file name editor with a button that opens a file chooser (to open or to save a file).
    */
   protected Component addFileEditor(final boolean open, String property, final String title, String fileName,
       Container container, final FileFilter filter)
   {
      final JPanel panel = new JPanel(new BorderLayout(5, 0));
      final JTextField field = new JTextField(fileName, 25);
      field.getDocument().addDocumentListener(new LxConditionalUpdateDocumentListener(property, field));
      final JButton browse = new JButton(LxEventReactMgrResources.rb.getString(86));
      browse.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            // The chooser opens at the field's current path; on cancel the field is left
            // unchanged.
            final JFileChooser chooser = new JFileChooser(field.getText());
            chooser.setDialogTitle(title);
            if (filter != null) chooser.setFileFilter(filter);
            final int result = open ? chooser.showOpenDialog(panel) : chooser.showSaveDialog(panel);
            // setText() fires the document listener, so a chosen file goes through
            // performConditionalUpdate just like typed text.
            if (result == JFileChooser.APPROVE_OPTION)
               field.setText(chooser.getSelectedFile().getPath());
         }
      });
      panel.add(field, BorderLayout.CENTER);
      panel.add(browse, BorderLayout.EAST);
      final GridBagConstraints c = new GridBagConstraints();
      c.fill = GridBagConstraints.HORIZONTAL;
      // REMAINDER ends the row, so the next component starts a new one.
      c.gridwidth = GridBagConstraints.REMAINDER;
      c.weightx = 1.0;
      container.add(panel, c);
      return panel;
   }

   /** Adds a horizontal line across the container's row. */
   protected void addSeparator(Container container) {
      final GridBagConstraints c = new GridBagConstraints();
      c.fill = GridBagConstraints.HORIZONTAL;
      c.gridwidth = GridBagConstraints.REMAINDER;
      c.weightx = 1.0;
      container.add(new JSeparator(), c);
   }

   private static String getText(DocumentEvent evt) {
      final Document d = evt.getDocument();
      try {
         return d.getText(0, d.getLength());
      }
      catch (BadLocationException e) {
         return "";
      }
   }

   /**
    * Vetoes an empty value of one property (see isPropertyValid) and moves the focus to its
    * editor.
    */
   public static class LxTextValidator implements VetoableChangeListener {
      private final String m_property;
      private final Component m_component;

      public LxTextValidator(String property, Component component) {
         m_property = property;
         m_component = component;
      }

      public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
         if (m_property.equals(evt.getPropertyName()) && !isPropertyValid(evt.getNewValue())) {
            // Focus moves to the editor before the veto is thrown, so the user lands on the empty
            // field.
            m_component.requestFocus();
            throw new LxPropertyVetoException(getDialogText(evt), LxSwingResources.rb.getString(20), evt);
         }
      }

      /** Valid when the value has some text other than blanks. */
      protected boolean isPropertyValid(Object newValue) {
         // For example, "  " is invalid and " a " is valid.
         return newValue != null && newValue.toString().trim().length() > 0;
      }

      protected String getDialogText(PropertyChangeEvent evt) {
         return LxSwingResources.rb.getString(21);
      }
   }

   /** Hands the text of a document to the property. */
   public class LxConditionalUpdateDocumentListener extends LxDocumentAdapter {
      private final String m_property;

      public LxConditionalUpdateDocumentListener(String property, JTextComponent component) {
         m_property = property;
      }

      public void documentChanged(DocumentEvent evt) {
         performConditionalUpdate(m_property, getText(evt));
      }
   }

   /** Hands the text of a document, as a number of the given class, to the property. */
   public class LxConditionalUpdateNumericDocumentListener extends LxDocumentAdapter {
      private final String m_property;
      private final Class m_numberClass;

      public LxConditionalUpdateNumericDocumentListener(String property, Component component, Class numberClass) {
         m_property = property;
         m_numberClass = numberClass;
      }

      public void documentChanged(DocumentEvent evt) {
         final Object value;
         try {
            // The trimmed text goes through the class's String constructor. With Integer, " 42 "
            // gives 42; "4x" or "" throws, nothing is handed on, and the property keeps its last
            // value that parsed.
            value = m_numberClass.getConstructor(new Class[] { String.class })
                .newInstance(new Object[] { getText(evt).trim() });
         }
         catch (Exception e) {
            return; // not a number (yet)
         }
         performConditionalUpdate(m_property, value);
      }
   }

   /** Hands the state of a check box (Boolean) or the selected item of a combo box to the property. */
   public class LxConditionalUpdateItemListener implements ItemListener {
      private final String m_property;
      private final ItemSelectable m_component;

      public LxConditionalUpdateItemListener(String property, ItemSelectable component) {
         m_property = property;
         m_component = component;
      }

      public void itemStateChanged(ItemEvent evt) {
         // A check box updates on both selection and deselection. Any other component is taken to
         // be a JComboBox and updates only on SELECTED, so each change gives one update with the
         // new item.
         if (m_component instanceof AbstractButton)
            performConditionalUpdate(m_property, Boolean.valueOf(((AbstractButton)m_component).isSelected()));
         else if (evt.getStateChange() == ItemEvent.SELECTED)
            performConditionalUpdate(m_property, ((JComboBox)m_component).getSelectedItem());
      }
   }
}
