package com.alvibex.dpg.beans;

import com.alvibex.dpg.i18n.LxSwingResources;
import com.alvibex.dpg.storedInfo.LxiExternalizable;
import com.alvibex.dpg.swing.LxDecoratedComponent;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Table customizer for a table (the bean) whose elements are chosen from a master table: the
 * master's elements of one class that are not in the bean are listed beside the bean's, and the
 * ">" and "<" buttons move the selected ones into or out of the bean. New elements are added to
 * both tables; Edit changes the shared element and Delete removes it from both, so these mark the
 * master table modified.
 */
public abstract class LxBaseDualExternalizableTableCustomizer extends LxBaseExternalizableTableCustomizer {

   private final String m_masterTitle;
   private final LxBaseExternalizableTable m_masterTable;
   private final Class m_elementClass;
   private JList m_masterList;
   private Object[][] m_masterData;
   private boolean m_isMasterTableModified;

   /**
    * @param title title of the bean's list
    * @param masterTitle title of the list of the master's other elements
    * @param entryTitle title of the dialog editing one element
    */
   protected LxBaseDualExternalizableTableCustomizer(String title, String masterTitle, String entryTitle,
       LxBaseExternalizableTable masterTable, Class elementClass) {
       super(title, entryTitle);
       m_masterTitle = masterTitle;
       m_masterTable = masterTable;
       m_elementClass = elementClass;
   }

   public final LxBaseExternalizableTable getMasterTable() {
       return m_masterTable;
   }

   /** Whether an element was added to, edited in or deleted from the master table. */
   public final boolean isMasterTableModified() {
       return m_isMasterTableModified;
   }

   protected JComponent layoutPanel(JComponent elements, JComponent buttonPanel) {
       final Vector others = new Vector();
       final LxiConstrainable[] all = m_masterTable.getAllImpl();
       for (int i = 0; i < all.length; i++) {
           final LxiExternalizable e = (LxiExternalizable)all[i];
           // Identity test: a master element is listed unless the bean holds that very object
           // under its name, so a different object with the same name is still listed.
           if (m_elementClass.isInstance(e) && getExternalizableTable().getImpl(e.getName()) != e)
               others.addElement(e);
       }
       // The master list is built once here; the add action looks the selected names up in this
       // array, not in the master table.
       m_masterData = buildNameList((LxiExternalizable[])others.toArray(new LxiExternalizable[others.size()]));
       m_masterList = new JList(m_masterData[NAMES]);
       m_masterList.setVisibleRowCount(12);
       final JComponent master = new LxDecoratedComponent(new JScrollPane(m_masterList), m_masterTitle,
           BorderLayout.NORTH);

       final JButton add = new JButton(LxSwingResources.rb.getString(23));
       add.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent evt) {
               // An empty selection makes this action do nothing.
               final Object[] names = m_masterList.getSelectedValues();
               try {
                   // A veto stops the loop; elements added before it stay in the bean.
                   for (int i = 0; i < names.length; i++)
                       getExternalizableTable().putImpl(getItem(names[i], m_masterData));
               }
               catch (PropertyVetoException e) {
                   reportPropertyVetoException(e);
               }
           }
       });
       final JButton remove = new JButton(LxSwingResources.rb.getString(24));
       remove.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent evt) {
               // Removal only takes elements out of the bean; the master table keeps them.
               final LxiExternalizable[] items = getSelectedItems();
               try {
                   for (int i = 0; i < items.length; i++)
                       getExternalizableTable().removeImpl(items[i]);
               }
               catch (PropertyVetoException e) {
                   reportPropertyVetoException(e);
               }
           }
       });
       final JPanel moveButtons = new JPanel(new GridLayout(2, 1, 0, 5));
       moveButtons.add(add);
       moveButtons.add(remove);

       final JPanel panel = new JPanel(new GridBagLayout());
       final GridBagConstraints c = new GridBagConstraints();
       c.insets = new Insets(5, 5, 5, 5);
       c.fill = GridBagConstraints.BOTH;
       c.weightx = 1.0;
       c.weighty = 1.0;
       panel.add(master, c);
       // The button column keeps its preferred size and gets no extra width, which the two lists
       // share equally.
       c.fill = GridBagConstraints.NONE;
       c.weightx = 0.0;
       panel.add(moveButtons, c);
       c.fill = GridBagConstraints.BOTH;
       c.weightx = 1.0;
       panel.add(super.layoutPanel(elements, buttonPanel), c);
       return panel;
   }

   protected boolean onNew() {
       if (!super.onNew()) return false;
       // the new element is the one of the bean's the master does not hold yet
       final LxiExternalizable[] items = getDataFromTable();
       try {
           for (int i = 0; i < items.length; i++) {
               // Compared by identity: if the master holds another object under the same name,
               // putImpl replaces it with the bean's element.
               if (m_masterTable.getImpl(items[i].getName()) != items[i]) {
                   m_masterTable.putImpl(items[i]);
                   m_isMasterTableModified = true;
               }
           }
       }
       catch (PropertyVetoException e) {
           // On a veto the new element stays in the bean without being in the master, and true is
           // still returned.
           reportPropertyVetoException(e);
       }
       return true;
   }

   protected boolean onEdit() {
       final boolean edited = super.onEdit();
       // Once set, the flag stays set when a later edit is cancelled.
       m_isMasterTableModified |= edited;
       return edited;
   }

   protected boolean onDelete() {
       // Taken before the delete runs, since the same element must then be removed from the master
       // as well.
       final LxiExternalizable item = getSelectedItem();
       if (!super.onDelete()) return false;
       try {
           m_masterTable.removeImpl(item);
           m_isMasterTableModified = true;
       }
       catch (PropertyVetoException e) {
           reportPropertyVetoException(e);
       }
       return true;
   }
}
