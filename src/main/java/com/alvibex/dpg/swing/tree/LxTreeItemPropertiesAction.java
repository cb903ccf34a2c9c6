package com.alvibex.dpg.swing.tree;

import com.alvibex.dpg.beans.LxBaseCustomizer;
import com.alvibex.dpg.beans.LxBeanEditingDialog;
import com.alvibex.dpg.device.ups.LxBasicUpsCustomizer;
import com.alvibex.dpg.eclipse.LxBaseGuiParent;
import com.alvibex.dpg.gui.LxGuiUtility;
import com.alvibex.dpg.i18n.LxSwingResources;
import com.alvibex.dpg.swing.LxBaseEditingDialog;
import com.alvibex.dpg.swing.LxFrame;
import com.alvibex.dpg.swing.LxSwingUtility;
import com.alvibex.dpg.swing.LxTree;
import com.alvibex.dpg.utility.LxStringUtility;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.beans.Customizer;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

/**
 * Action that in actionPerformed() creates and displays a (modal) properties
 * dialog to edit the properties of the right-clicked tree item.
 */
public class LxTreeItemPropertiesAction extends LxBaseTreeAction
{
   //==================================================  private members  ==================================================

   /** String identifier for the properties action. */
   private static final String PROPERTIES_ACTION_NAME = "properties";


   //==================================================  inner classes  ===================================================

   /**
    * Custom <code>LxBaseEditingDialog</code> override that only applies and closes
    * when the customizer reports that the entered values are valid.
    */
   private static class LxDevicePropsEditingDialog extends LxBaseEditingDialog
   {
      private final LxTreeItemPropertiesAction outerAction;

      public LxDevicePropsEditingDialog( LxTreeItemPropertiesAction aAction, JFrame frame,
                                         java.lang.String string, boolean param,
                                         int i, JComponent jComponent )
      {
         super( frame, string, param, i, jComponent );
         this.outerAction = aAction;
         // Button 1 becomes the default button, so pressing Enter triggers it.
         this.getRootPane().setDefaultButton( this.getButton( 1 ) );
      }

      protected void onOK()
      {
         //  Only allow editing dialogs to be closed if the editor
         //  reports that all values are valid.
         LxBaseCustomizer customizer = (LxBaseCustomizer)getComponent();

         if( customizer instanceof LxBasicUpsCustomizer )
         {
            if( !((LxBasicUpsCustomizer)customizer).validateValues() )
            {
               // Invalid values keep the dialog open; neither the bean update nor the close
               // happens.
               return;
            }
         }
         Cursor oldCursor = getCursor();
         setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
         // The bean is updated before super.onOK, so the dialog closes only after the values have
         // been applied.
         customizer.performBeanUpdate();
         setCursor( oldCursor );
         super.onOK();
      }
   }


   //====================================================  constructor  ====================================================

   /**
    * Construct a <code>LxTreeItemPropertiesAction</code> for a <code>LxTree</code>.
    *
    * @param tree The <code>LxTree</code> whose right-clicked node will be
    *    edited in actionPerformed().
    */
   public LxTreeItemPropertiesAction( LxTree tree )
   {
      super( tree, PROPERTIES_ACTION_NAME );

      // Resource entries 12 and 13 supply the menu text and the tooltip.
      putValue( Action.NAME, LxSwingResources.rb.getString( 12 ) );
      putValue( Action.SHORT_DESCRIPTION, LxSwingResources.rb.getString( 13 ) );
   }


   //=================================================  Action callbacks  ==================================================

   /**
    * Creates a modal properties dialog when invoked through ActionListeners or KeyStrokes.
    *
    * @param e The ActionEvent that may contain information about how this action
    *    was invoked.
    */
   public void actionPerformed( ActionEvent e )
   {
      // The target is the item last hit by a right-click, not the tree's selection.
      TreePath treePath = getTree().getRightClickHitItem();
      if( null == treePath )
         return;  //  no selection

      Object selectedNode = treePath.getLastPathComponent();

      if( !(selectedNode instanceof LxiGuiTreeItem) )
         return;  //  invalid item

      LxiGuiTreeItem guiTreeItem = (LxiGuiTreeItem)selectedNode;
      JFrame rootJFrame          = LxSwingUtility.getRootJFrame();

      //  set cursor to indicate wait while preparing customizer
      if( rootJFrame instanceof LxFrame )
      {
         ( (LxFrame)rootJFrame ).showWaitCursor( true );
      }

      JComponent customizer = null;

      try
      {
         // A customizer that throws is treated the same as having none.
         customizer = guiTreeItem.getPropertiesCustomizer();
      }
      catch (Exception ex) {}     // ignore

      if( null == customizer )
      {
         //  reset cursor
         if( rootJFrame instanceof LxFrame )
         {
            ( (LxFrame)rootJFrame ).showWaitCursor( false );
         }

         // The wait cursor is cleared before the message box appears, because the box blocks.
         JOptionPane.showMessageDialog( rootJFrame, LxSwingResources.rb.getString( 78 ), null, JOptionPane.INFORMATION_MESSAGE );
         return; // null customizer
      }

      //  Determine the name to display for the property editor dialog.  If
      //  the object has a valid DisplayName string, then use this name
      //  formatted using the resource string.  Otherwise, use a generic
      //  name for the editor dialog.
      String propsDispName = null;
      Object bean          = null;  // used for binding dialog and customizer

      if( guiTreeItem instanceof LxiGuiTreeNode )
      {
         // A bean is found only for tree nodes. For other items, a Customizer-based dialog
         // receives a null bean.
         bean = ((LxiGuiTreeNode)guiTreeItem).getUserObject();

         if( bean instanceof LxBaseGuiParent )
         {
            String objectDispName = ((LxBaseGuiParent)bean).getDisplayName();

            if( null != objectDispName )
            {
               // Resource entry 11 is a pattern whose "{0}" is replaced by the object's display
               // name. Resource entry 10 is used when there is no name.
               propsDispName =
                  LxStringUtility.substitute( LxSwingResources.rb.getString( 11 ),
                                              "{0}", objectDispName );
            }
         }
      }

      if( null == propsDispName )
         propsDispName = LxSwingResources.rb.getString( 10 );

      //**************************************************************
      //  Main Code
      //**************************************************************
      LxBaseEditingDialog dialog;

      //
      //  Special case for LxBasicUpsCustomizer:
      if( customizer instanceof LxBasicUpsCustomizer )
      {
         // Checked before the Customizer branch so that this customizer type always gets the
         // validating dialog.
         dialog =
            new LxDevicePropsEditingDialog( this, rootJFrame, propsDispName,
                                            true, 2, customizer );
      }
      else if( customizer instanceof Customizer )
      {
         //  Create the bean editing dialog for the customizer and its bean.
         dialog = new LxBeanEditingDialog( rootJFrame, propsDispName, true, bean,
                                           (Customizer)customizer );
      }
      else
      {
         // Any other component is shown in a plain editing dialog with no bean bound to it.
         dialog = new LxBaseEditingDialog( rootJFrame, propsDispName, true,
                                           2,
                                           customizer );
      }

      //  pack the dialog to show all fields within the customizer
      dialog.pack();

      //  position the dialog within the frame, center within the rootJFrame
      LxGuiUtility.centerWindowOnComponent( dialog, rootJFrame );

      //  Reset the cursor before we display the dialog
      if( rootJFrame instanceof LxFrame )
      {
         ( (LxFrame)rootJFrame ).showWaitCursor( false );
      }

      //  Finally, show the dialog modally
      dialog.doModal();

      //  exit this method
      return;
   }
}
