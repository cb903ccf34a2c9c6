/*
 * Shows the elements of an externalizable table as a name-sorted list beside a column of New, Edit
 * and Delete buttons, and turns button presses and double-clicks into dialogs that add, change or
 * remove table elements. initialize builds the buttons and the list: table elements pass through
 * buildNameList into the parallel arrays of m_data, and the JList shows the name half. A selected
 * name is mapped back to its element by finding its position in those arrays. A listener on this
 * component and on the table schedules a full rebuild when the table's indices or an element's
 * name change. Subclasses supply createNewElement and may override the protected hooks.
 */
package com.alvibex.dpg.beans;

import com.alvibex.dpg.gui.LxGuiUtility;
import com.alvibex.dpg.gui.LxiEnableable;
import com.alvibex.dpg.gui.LxiListGui;
import com.alvibex.dpg.i18n.LxBasicGuiResources;
import com.alvibex.dpg.i18n.LxSwingResources;
import com.alvibex.dpg.storedInfo.LxiExternalizable;
import com.alvibex.dpg.swing.LxDecoratedComponent;
import com.alvibex.dpg.utility.LxCollectionUtility;
import com.alvibex.dpg.utility.LxStringUtility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.text.MessageFormat;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public abstract class LxBaseExternalizableTableCustomizer
        extends LxBaseCustomizer implements ActionListener, LxiListGui, LxiEnableable {

   /**
    * List whose model is m_data[NAMES]; a new list replaces it on every initialize.
    */
   protected JList m_elements;
   /**
    * Two parallel arrays reached through VALUES and NAMES: names[i] is the display name of
    * values[i], and a sort keeps the pairs aligned.
    */
   Object[][] m_data = new Object[2][];

   static final int VALUES = 0;
   static final int NAMES  = 1;

   protected String m_entryTitle;

   private JButton m_new;
   private AbstractButton m_delete;
   private AbstractButton m_edit;

   /**
    * Filled by initialize; updateButtonStatus walks both arrays, so initialize must run before any
    * status update.
    */
   private AbstractButton[] m_alwaysEnabledButtons;
   private AbstractButton[] m_itemEnabledButtons;
   private String           m_title;
   /**
    * Set by each matching event and cleared by the first posted Runnable that runs, so a burst of
    * events yields one rebuild.
    */
   private boolean          m_needsInitialization;
   /**
    * Holds only the first listener created; later initialize calls build new listeners but never
    * register them.
    */
   private PropertyChangeListener     m_rebuildListener;
   /**
    * Table that already carries the rebuild listener, so the listener is added only once per table
    * object.
    */
   private LxBaseExternalizableTable  m_listenedTable;


   protected LxBaseExternalizableTableCustomizer(String title, String entryTitle) {
       m_title = title;
       m_entryTitle = entryTitle;
   }


   /**
    * Routes each registered button to its handler by comparing the event source.
    */
   public void actionPerformed(ActionEvent evt) {
       if(evt.getSource().equals(m_new)) {
           onNew();
       }
       else if(evt.getSource().equals(m_delete)) {
           onDelete();
       }
       else if(evt.getSource().equals(m_edit)) {
           onEdit();
       }
   }

   /**
    * Implemention of LxiEnableable method. If another component has
    * a reference, its status can be changed using this.
    *
    * @param f Set to false to disable component.
    */
   public void setAllEnabled(boolean f) {
       setEnabled(f);
       Component[] components = this.getComponents();
       for(int i=0; i<components.length; i++) {
           LxGuiUtility.setEnabled(components[i], f);
       }
       // Re-applies the selection-based rules after the blanket change, so Edit and Delete follow
       // the selection and New follows isNewEnabled.
       if (f) updateButtonStatus();
   }

   public final LxBaseExternalizableTable getExternalizableTable() {
       return (LxBaseExternalizableTable)getObject();
   }

   public LxiExternalizable getSelectedItem() {
       // getSelectedValue returns the first selected name, or null when nothing is selected.
       Object name = m_elements.getSelectedValue();
       if (name != null) {
           LxiExternalizable e = getItem(name, m_data);
           return e;
       }
       else
           return null;
   }

   public LxiExternalizable[] getSelectedItems() {
       Object[] names = m_elements.getSelectedValues();
       // Treats a null result as an empty selection, giving an empty array.
       if (names == null)
           names = new Object[0];
       LxiExternalizable[] elements = new LxiExternalizable[names.length];
       for (int i = 0; i < elements.length; i++) {
           elements[i] = getItem(names[i], m_data);
       }
       return elements;
   }

   /** Sets the number of elements to be visible at one time. */
   public void setVisibleRowCount(int c) {
       m_elements.setVisibleRowCount(c);
   }

   /**
    * Hook that decides which element property events count as a rename; subclasses may match other
    * names.
    */
   protected boolean didElementNameChange(final PropertyChangeEvent evt) {
       return "name".equals(evt.getPropertyName());
   }

   protected void initialize() {
       super.initialize();
       // The buttons must exist before the panel is built from them and before updateButtonStatus
       // reads them.
       m_alwaysEnabledButtons = createAlwaysEnabledButtons();
       m_itemEnabledButtons = createItemEnabledButtons();
       final JPanel buttonPanel = createButtonPanel(m_alwaysEnabledButtons, m_itemEnabledButtons);
       JComponent elements;
       // With a title, the scrolled list is wrapped so the title sits above it.
       if (m_title!=null) {
           elements = new LxDecoratedComponent(new JScrollPane(buildListComponent()),m_title,BorderLayout.NORTH);
       }
       else {
           elements = new JScrollPane(buildListComponent());
       }
       setLayout(new BorderLayout());
       add(layoutPanel(elements,buttonPanel), BorderLayout.CENTER);
       // A fresh list has no selection, so this leaves Edit and Delete disabled.
       updateButtonStatus();

       // Rebuild the view later when the table's indices or an element's name change
       final PropertyChangeListener listener = new PropertyChangeListener() {
           public void propertyChange(final PropertyChangeEvent evt) {
               if ("indices".equals(evt.getPropertyName()) || didElementNameChange(evt)) {
                   // Example: three rename events before the event thread runs post three
                   // Runnables; the first sees the flag, clears it and rebuilds once, and the
                   // other two find it false and do nothing.
                   m_needsInitialization = true;
                   SwingUtilities.invokeLater(new Runnable() {
                       public void run() {
                           if (m_needsInitialization) {
                               m_needsInitialization = false;
                               // A rebuild calls initialize() again, which keeps the listener
                               // already registered on this customizer and on the table.
                               initialize();
                           }
                       }
                   });
               }
           }
       };
       if (m_rebuildListener == null) {
           m_rebuildListener = listener;
           addPropertyChangeListener(listener);
       }
       final LxBaseExternalizableTable table = getExternalizableTable();
       // A different table object from getExternalizableTable gets the listener; repeat calls on
       // the same table add no duplicate.
       if (table != m_listenedTable) {
           m_listenedTable = table;
           table.addElementPropertyChangeListener(m_rebuildListener);
       }
       // When already shown, the replaced children are laid out again right away.
       final Container parent = getParent();
       if (parent != null) {
           invalidate();
           parent.validate();
       }
   }

   protected void setSelectedItem(LxiExternalizable item) {
      m_elements.setSelectedValue(getItemName(item), true);
   }

   protected JComponent buildListComponent()
   {
       // m_data is rebuilt before the JList, so the list and the name lookup in getItem always use
       // the same arrays.
       m_data = buildNameList(getDataFromTable());
       m_elements = new JList(m_data[NAMES]);
       // Default height of twelve rows; setVisibleRowCount can change it.
       m_elements.setVisibleRowCount(12);
       m_elements.addListSelectionListener(new ListSelectionListener() {
           public void valueChanged(ListSelectionEvent evt) {
               updateButtonStatus();
           }});
       // Double-clicking an element edits it
       m_elements.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    // locationToIndex returns the nearest row, so -1 only comes from an empty
                    // list.
                    if (m_elements.locationToIndex(evt.getPoint()) != -1)
                        onEdit();
                }
            }});

       return m_elements;
   }

   protected void updateButtonStatus() {
       // Edit and Delete are enabled only when an item is selected. New is enabled only when
       // isNewEnabled() allows it.
       final boolean f = getSelectedItem() != null;
       // Edit, Delete and any other item buttons need a selection.
       for (int i = 0; i < m_itemEnabledButtons.length; i++) {
           final AbstractButton item = m_itemEnabledButtons[i];
           item.setEnabled(f);
       }
       for (int i = 0; i < m_alwaysEnabledButtons.length; i++) {
           final AbstractButton item = m_alwaysEnabledButtons[i];
           // Only the New button consults isNewEnabled; any other always-enabled button from a
           // subclass is always switched on.
           item.setEnabled(item != m_new || isNewEnabled());
       }
   }

   /**
    * Output an array of item names and items, in two separate arrays
    * as described below.
    *
    * @param items the set of items to return names for.  May not
    *        be null.
    *
    * @return a Object[2][] of two arrays.  Zero-member is an array
    *         of LxiExternalizables.  One-member is an array of Strings.
    */
   Object[][] buildNameList(LxiExternalizable[] items)
   {
       final Object[][] data = new Object[2][];

       final String[] names = new String[items.length];
       for (int i=0; i<names.length; i++)
           names[i] = getItemName(items[i]);
       data[NAMES] = names;

       data[VALUES] = items;

       // Sort both arrays by name
       LxStringUtility.sortInPlace(data, NAMES);

       return data;
   }

   protected LxiExternalizable[] getDataFromTable() {
       // Casts the table's full element array to LxiExternalizable[].
       return (LxiExternalizable[])getExternalizableTable().getAllImpl();
   }

   protected JComponent layoutPanel(
       JComponent elements, JComponent buttonPanel)
   {
       final JPanel panel = new JPanel(new GridBagLayout());
       final GridBagConstraints c = new GridBagConstraints();

       // The list cell stretches both ways with weight 1.0 on a 5-pixel margin.
       c.fill = GridBagConstraints.BOTH;
       c.insets.top = 5;
       c.insets.left = 5;
       c.insets.bottom = 5;
       c.insets.right = 5;
       c.weighty = 1.0;
       c.weightx = 1.0;
       elements.setPreferredSize(new Dimension(200, 250));
       panel.add(elements, c);
       c.fill = GridBagConstraints.VERTICAL;
       // The button column sits to the right in the same row; with weights 1.0 and 0.1, 110 extra
       // pixels split about 100 to the list and 10 to the buttons.
       c.weighty = 0.1;
       c.weightx = 0.1;
       panel.add(buttonPanel, c);
       return panel;
   }

   protected abstract LxiExternalizable createNewElement();

   protected void initElementForEdit(LxiExternalizable element)
   {
   }

   protected boolean onNew()
   {
       // A null from createNewElement ends the action with no dialog and returns false.
       final LxiExternalizable newThing = createNewElement();
       if (newThing != null) {
           // The table observes the new element only while its dialog is open.
           getExternalizableTable().startObserving((LxiConstrainable)newThing);
           final int result =
               showBeanEditingDialog(m_entryTitle, newThing, this);
           getExternalizableTable().stopObserving((LxiConstrainable)newThing);
           // Any dialog result other than 2 stores the element; a veto from putImpl leaves the
           // table unchanged and returns false.
           if (result != 2) {
               try {
                   getExternalizableTable().putImpl(newThing);
                   return true;
               }
               catch (PropertyVetoException e) {
                   // vetoed; nothing added
               }
           }
       }
       return false;
   }

   protected boolean onDelete()
   {
       // Only the single item from getSelectedItem is removed, and only after the user confirms.
       if (verifyDelete()) {
           try {
               getExternalizableTable().removeImpl(getSelectedItem());
               return true;
           }
           catch (PropertyVetoException e) {
               // vetoed; nothing removed
           }
       }
       return false;
   }

   protected boolean verifyDelete()
   {
       // The selected element's name fills the confirmation message.
       final Object[] params = { getItemName(getSelectedItem()) };
       final int returnValue = JOptionPane.showConfirmDialog(
           this,
           MessageFormat.format(LxSwingResources.rb.getString(27), params),
           LxSwingResources.rb.getString(28),
           JOptionPane.YES_NO_OPTION,
           JOptionPane.WARNING_MESSAGE);
       return returnValue == JOptionPane.YES_OPTION;
   }

   protected boolean onEdit() {
       final LxiExternalizable exIgnored = getSelectedItem();
       // The subclass hook runs before the dialog opens.
       initElementForEdit(exIgnored);
       final int result = showBeanEditingDialog(
               m_entryTitle, exIgnored, this);
       // On result 1 the element is selected again by its name, which the edit may have changed.
       if (result == 1 && m_elements != null) {
           m_elements.setSelectedValue(getItemName(exIgnored), true);
       }
       return result == 1;
   }

   /**
    * Converts an item to displayable name.  Typically would return
    * <CODE>item.getName()</CODE>.
    *
    * @param item the item to obtain a name for.
    */
   protected String getItemName(LxiExternalizable item)
   {
       // item must not be null.
       return item.getName();
   }

   /**
    * Whether new button should be enabled. Default behavior is for it to
    * be enabled. Override to change.
    *
    * @returns True if new button should be enabled.
    */
   protected boolean isNewEnabled() {
       return true;
   }

   protected AbstractButton[] createAlwaysEnabledButtons() {
       // The New button reports to actionPerformed, and isNewEnabled sets its starting state.
       m_new = new JButton(LxBasicGuiResources.rb.getString(22));
       m_new.addActionListener(this);
       m_new.setEnabled(isNewEnabled());
       AbstractButton[] results = { m_new };
       return results;
   }

   protected AbstractButton[] createItemEnabledButtons() {
       m_delete = createDeleteButton();
       m_delete.addActionListener(this);

       m_edit = createEditButton();
       m_edit.addActionListener(this);

       // This order puts Edit above Delete in the button column.
       AbstractButton[] results = { m_edit,  m_delete };
       return results;
   }

   /** Create new delete button */
   protected AbstractButton createDeleteButton() {
       return new JButton(LxBasicGuiResources.rb.getString(24));
   }

   /** Create new edit button */
   protected AbstractButton createEditButton() {
       return new JButton(LxBasicGuiResources.rb.getString(23));
   }

   LxiExternalizable getItem(Object name, Object[][] data) {
       if (name==null) return null;
       // The position of the name in NAMES selects the element at the same position in VALUES.
       int index = LxCollectionUtility.indexOf(data[NAMES], name);
       return (LxiExternalizable)data[VALUES][index];
   }

   protected JPanel createButtonPanel(AbstractButton[] alwaysEnabledButtons,
       AbstractButton[] itemEnabledButtons) {
       JPanel panel = new JPanel(new GridBagLayout());
       GridBagConstraints c = new GridBagConstraints();
       c.fill = GridBagConstraints.HORIZONTAL;
       // REMAINDER ends the row after each button, so the buttons stack in one column with a
       // 5-pixel gap below each, always-enabled ones first.
       c.gridwidth = c.REMAINDER;
       c.insets = new Insets(0,0,5,0);
       for (int i=0; i<alwaysEnabledButtons.length; i++)
          panel.add(alwaysEnabledButtons[i], c);
       for (int i=0; i<itemEnabledButtons.length; i++)
          panel.add(itemEnabledButtons[i], c);

       return panel;
   }
}
