package com.alvibex.dpg.beans;

import com.alvibex.dpg.swing.LxBaseEditingDialog;

import java.awt.Cursor;
import java.awt.Frame;
import java.beans.Customizer;
import java.beans.PropertyVetoException;

import javax.swing.JComponent;

/**
 * LxBeanEditingDialog is a dialog box which can show anything
 * that implements the Customizer interface.  If the Customizer
 * implements LxiValidatingCustomizer, its properties are validated
 * and the bean updated on OK; a veto keeps the dialog open.
 */
public class LxBeanEditingDialog extends LxBaseEditingDialog {
// CONSTANTS
//______________________________________________________________________________

   public static final int TYPE_CLOSE_OR_OK_AND_CANCEL = 3;
   public static final int TYPE_NO_BUTTONS_OR_OK_AND_CANCEL = 4;

// CONSTRUCTORS
//______________________________________________________________________________

   /**
    * Constructs a non-modal LxBeanEditingDialog with the specified parent
    * and title, for the given bean.
    *
    * @param parent is the parent <tt>Frame</tt>
    * @param title is the title to give to the dialog
    * @param bean is a bean to customize.
    */
   public LxBeanEditingDialog(Frame parent, String title, Object bean) {
       this(parent, title,false,bean);
   }

   /**
    * Constructs a non-modal LxBeanEditingDialog with the specified parent
    * and title, for the given bean and dialog type.
    *
    * @param parent is the parent <tt>Frame</tt>
    * @param title is the title to give to the dialog
    * @param bean is a bean to customize.
    * @param dialogType is the dialog type, for example
    * TYPE_CLOSE_OR_OK_AND_CANCEL or TYPE_NO_BUTTONS_OR_OK_AND_CANCEL.
    */
   public LxBeanEditingDialog(Frame parent, String title, Object bean, int dialogType) {
       this(parent, title,false,bean, dialogType);
   }

   /**
    * Constructs a non-modal LxBeanEditingDialog with the specified parent
    * and title, for the given bean, of type TYPE_CLOSE_OR_OK_AND_CANCEL.
    *
    * @param parent is the parent <tt>Frame</tt>
    * @param title is the title to give to the dialog
    * @param modal is ignored; the dialog is not modal.
    * @param bean is a bean to customize.
    */
   public LxBeanEditingDialog(Frame parent, String title, boolean modal, Object bean) {
       // The modal argument is ignored: false is passed, together with type
       // TYPE_CLOSE_OR_OK_AND_CANCEL.
       this(parent, title, false, bean, 3);
   }

   /**
    * Constructs a non-modal LxBeanEditingDialog with the specified parent
    * and title, for the given bean and customizer, of type
    * TYPE_CLOSE_OR_OK_AND_CANCEL.
    *
    * @param parent is the parent <tt>Frame</tt>
    * @param title is the title to give to the dialog
    * @param modal is ignored; the dialog is not modal.
    * @param bean is a bean to customize.
    * @param customizer is a Customizer to add to the dialog.
    */
   public LxBeanEditingDialog(Frame parent, String title, boolean modal, Object bean,
       Customizer customizer) {
       this(parent, title, false, bean, customizer, 3);
   }

   /**
    * Constructs an LxBeanEditingDialog with the specified parent and title,
    * for the given bean and dialog type, using the bean's customizer.
    *
    * @param parent is the parent <tt>Frame</tt>
    * @param title is the title to give to the dialog
    * @param modal If true, the dialog will be modal.
    * @param bean is a bean to customize.
    * @param dialogType is the dialog type, for example
    * TYPE_CLOSE_OR_OK_AND_CANCEL or TYPE_NO_BUTTONS_OR_OK_AND_CANCEL.
    */
   public LxBeanEditingDialog(Frame parent, String title, boolean modal, Object bean,
       int dialogType) {
       this(parent, title, modal, bean, LxBeanUtility.getCustomizer(bean), dialogType);
   }

   /**
    * Constructs an LxBeanEditingDialog with the specified parent and title.
    * customizer is an instance of Customizer; it must also be a JComponent.
    *
    * @param parent is the parent <tt>Frame</tt>
    * @param title is the title to give to the dialog
    * @param modal If true, the dialog will be modal.
    * @param bean is a bean to customize.
    * @param customizer is a Customizer to add to the dialog.
    * @param dialogType is the dialog type, for example
    * TYPE_CLOSE_OR_OK_AND_CANCEL or TYPE_NO_BUTTONS_OR_OK_AND_CANCEL.
    */
   public LxBeanEditingDialog(Frame parent, String title,
                              boolean modal, Object bean, final Customizer customizer, int dialogType) {
       // The customizer must be a JComponent, because it is cast to one and becomes the dialog's
       // content.
       super(parent, title, modal, dialogType, (JComponent)customizer);
       m_customizer = customizer;
       m_bean = bean;
       // A validating customizer is switched to deferred updates, so the bean changes only when OK
       // succeeds, and Cancel leaves it untouched.
       if (m_customizer instanceof LxiValidatingCustomizer) {
           ((LxiValidatingCustomizer)m_customizer).setImmediateBeanUpdate(false);
       }
   }

// OPERATIONS
//______________________________________________________________________________

   /**
    * Gets the Customizer of the current dialog.
    */
   public Customizer getCustomizer() {
       return (Customizer)getComponent();
   }

   /**
    * Gets the bean of the current dialog.
    */
   public Object getBean() {
       return m_bean;
   }

   /**
    * Handles the OK button press.
    */
   protected void onOK()
   {
       final Customizer customizer = getCustomizer();
       if (customizer instanceof LxiValidatingCustomizer) {
           final LxiValidatingCustomizer validator
               = (LxiValidatingCustomizer)customizer;
           final Cursor cursor = getCursor();
           setCursor(new Cursor(Cursor.WAIT_CURSOR));
           boolean close = true;
           try {
               // Validation runs before the update, so a veto from either step leaves the dialog
               // open. The wait cursor is restored in finally whatever happens.
               validator.validateProperties();
               validator.performBeanUpdate();
           }
           catch (PropertyVetoException e) {
               close = false;
           }
           finally {
               setCursor(cursor);
           }
           if (!close)
               return;
       }
       super.onOK();
   }

   /**
    * Gets the type of dialog to display.
    */
   protected int getDialogType() {
       boolean changesWillClose
           = getCustomizer() instanceof LxiValidatingCustomizer;
       // With a validating customizer both types become type 2, since OK is what applies the
       // changes. Otherwise the close type stays as it is, and the no-buttons type becomes type 0.
       if (super.getDialogType() == TYPE_CLOSE_OR_OK_AND_CANCEL)
           return changesWillClose ? 2 : TYPE_CLOSE_OR_OK_AND_CANCEL;
       else if (super.getDialogType() == TYPE_NO_BUTTONS_OR_OK_AND_CANCEL)
           return changesWillClose ? 2 : 0;
       else // other types are used unchanged
           return super.getDialogType();
   }

// DATA MEMBERS
//______________________________________________________________________________

   private Object m_bean;
   private  Customizer m_customizer;
}
