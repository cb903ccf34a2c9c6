package com.alvibex.dpg.swing.tree;

import com.alvibex.dpg.device.LxDeviceProps;
import com.alvibex.dpg.eclipse.device.LxGuiDevice;
import com.alvibex.dpg.eclipse.device.LxGuiDeviceGroup;
import com.alvibex.dpg.gui.LxiGuiItem;
import com.alvibex.dpg.swing.LxBlankIcon;
import com.alvibex.dpg.swing.LxMultipleImageIcon;
import com.alvibex.dpg.utility.LxiStatusObject;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Tree cell renderer that shows the status icon, tooltip and font of
 * <code>LxiGuiTreeItem</code> nodes.
 */
public class LxTreeCellRenderer extends DefaultTreeCellRenderer
{
   //==================================================  private members  ==================================================

   /** The <code>LxiGuiTreeItem</code> that represents the currently handled tree node. */
   private LxiGuiTreeItem m_curTreeItem;

   /** Whether to ignore the status of the current tree node. */
   private boolean m_ignoreStatus = false;

   /** Whether to ignore the object status if it reports status normal. */
   private boolean m_ignoreNormalStatus = false;

   /** Whether to ignore the object status if it reports status good/OK. */
   private boolean m_ignoreGoodStatus = false;


   //==================================================  static members  ==================================================

   /** Normal Font */
   private static Font s_normalFont = null;

   /** Bold Font */
   private static Font s_boldFont = null;


   //==================================================  public methods  ==================================================

   /**
    * @param bIgnoreStatus whether to ignore the status of the tree nodes
    */
   public void setIgnoreStatus( boolean bIgnoreStatus )
   {
      // When this flag is set, setIcon keeps the plain icon chosen by the superclass and shows no
      // status icon.
      m_ignoreStatus = bIgnoreStatus;
   }

   /**
    * @param bIgnoreNormalStatus whether to ignore the status of the tree nodes if it is normal
    */
   public void setIgnoreNormalStatus( boolean bIgnoreNormalStatus )
   {
      m_ignoreNormalStatus = bIgnoreNormalStatus;
   }

   /**
    * @param bIgnoreGoodStatus whether to ignore the status of the tree nodes if it is good
    */
   public void setIgnoreGoodStatus( boolean bIgnoreGoodStatus )
   {
      m_ignoreGoodStatus = bIgnoreGoodStatus;
   }


   /**
    * Creates and returns the tree cell-rendering component for the specified value.
    * The tree is examined to determine its foreground, and background colors,
    * the font to use, and any icons.
    *
    * @param tree The tree being rendered
    *
    * @param value The value that needs to be rendered
    *
    * @param bSelected Whether the value that needs to be rendered is marked as selected
    *
    * @param bExpanded Whether the value that needs to be rendered is marked as expanded
    *
    * @param bLeaf Whether the value that needs to be rendered is a leaf item
    *
    * @param row The row index
    *
    * @param bHasFocus Whether the value that needs to be rendered has the focus
    *
    * @return The cell-rendering component that is supposed to render the specified value
    *
    * @see DefaultTreeCellRenderer
    */
   public Component getTreeCellRendererComponent( JTree tree, Object value, boolean bSelected,
                                                  boolean bExpanded, boolean bLeaf, int row,
                                                  boolean bHasFocus )
   {
      //  Cast the value to an LxiGuiTreeItem, setting the current item to null
      //  if the cast fails.
      m_curTreeItem = null;

      try
      {
         // Any value that is not a tree item leaves m_curTreeItem null, so only the default
         // rendering applies.
         m_curTreeItem = (LxiGuiTreeItem)value;
      }
      catch (ClassCastException ex) {}

      // The superclass picks its icon through the overridden getLeafIcon, getOpenIcon and
      // getClosedIcon. m_curTreeItem must therefore be set before this call.
      super.getTreeCellRendererComponent( tree, value, bSelected, bExpanded, bLeaf, row, bHasFocus );


      //  Set the icon and tooltip after calling super.getTreeCellRendererComponent,
      //  or the values set in m_curTreeItem will be discarded.
      if( null != m_curTreeItem )
      {
         //  Set the appropriate status icon
         setIcon( m_curTreeItem );

         //  Set the appropriate tooltip text
         setToolTipText( m_curTreeItem );
      }

      //  Set the appropriate font
      setFont( getMyDisplayFont( m_curTreeItem ) );

      // One renderer instance serves every row, so all per-row state is reset at the top of each
      // call.
      return this;
   }

   /**
    * A static method that determines if the font used to render the passed tree
    * items should be set to a bold font.
    *
    * @param treeItem <code>LxiGuiTreeItem</code> Item whose font is being determined.
    *
    * @return <code>Font</code> object containing the appropriate font (note,
    *    the same font object is returned for every item that requires a bold font).
    */
   private static final Font getMyDisplayFont( LxiGuiTreeItem treeItem )
   {
      //  Determine the default font to use
      Font theFont = getNormalFont();

      //  Check that the passed item is a valid LxiGuiTreeItem, and that it
      //  is associated with an object.  If so, we must determine which font
      //  to return.
      if( null != treeItem )
      {
         // Bold is used only for a device node whose "alertsEnabled" property is greater than 0. A
         // missing property reads as 0, which means normal.
         if( treeItem instanceof LxiGuiTreeNode )
         {
            //  Get the tree's user object from this tree item
            Object treeUserObj = ((LxiGuiTreeNode)treeItem).getUserObject();

            //  Check if this object is a device
            if( null != treeUserObj && treeUserObj instanceof LxGuiDevice )
            {
               //  This device is used to check if properties exist for the
               //  object represented by this item.
               LxDeviceProps deviceProps =
                  ((LxGuiDevice)treeUserObj).getProperties();

               //  Check if the device props are valid
               if( null != deviceProps )
               {
                  //  Check for the alerts property.  If greater than 0, return a bold
                  //  font instead of a normal font
                  if( 0 < deviceProps.getInt( "alertsEnabled", 0 ) )
                  {
                     //  If the returned value is greater than 0, then alerts are
                     //  enabled for this device.  Thus, return bold instead of
                     //  normal.
                     theFont = getBoldFont();
                  }
               }
            }
         }
      }

      return theFont;
   }


   //-------------------------------------------------------------------------
   //  Overridden methods for getting icons: when this method is called,
   //  we check to see if the item has its own custom icon, and if not, we
   //  use the icon of the super class.
   //-------------------------------------------------------------------------


   /**
    * Overridden method that checks the item in the tree, and returns the
    * leaf icon of that item.  If the icon is not set, then the icon is
    * determined via the super method.
    *
    * @return Icon The object's leaf icon.
    */
   public Icon getLeafIcon()
   {
      Icon leafIcon = null;

      if( null != m_curTreeItem )
      {
         leafIcon = m_curTreeItem.getLeafIcon();
      }

      if( null == leafIcon )
      {
         //  If m_curTreeItem is null, then the tree item must not be
         //  an LxiGuiTreeItem instance, so call super.getLeafIcon
         //  instead.
         //
         //  Also called if leafIcon is null.
         leafIcon = super.getLeafIcon();
      }

      return leafIcon;
   }


   /**
    * Overridden method that checks the item in the tree, and returns the
    * open icon of that item.  If the icon is not set, then the icon is
    * determined via the super method.
    *
    * @return Icon The object's open icon.
    */
   public Icon getOpenIcon()
   {
      Icon openIcon = null;

      if( null != m_curTreeItem )
      {
         openIcon = m_curTreeItem.getOpenIcon();
      }

      if( null == openIcon )
      {
         //  If m_curTreeItem is null, then the tree item must not be
         //  an LxiGuiTreeItem instance, so call super.getOpenIcon
         //  instead.
         //
         //  Also called if openIcon is null.
         openIcon = super.getOpenIcon();
      }

      return openIcon;
   }


   /**
    * Overridden method that checks the item in the tree, and returns the
    * closed icon of that item.  If the icon is not set, then the icon is
    * determined via the super method.
    *
    * @return Icon The object's closed icon.
    */
   public Icon getClosedIcon()
   {
      Icon closedIcon = null;

      if( null != m_curTreeItem )
      {
         closedIcon = m_curTreeItem.getClosedIcon();
      }

      if( null == closedIcon )
      {
         //  If m_curTreeItem is null, then the tree item must not be
         //  an LxiGuiTreeItem instance, so call super.getClosedIcon
         //  instead.
         //
         //  Also called if closedIcon is null.
         closedIcon = super.getClosedIcon();
      }

      return closedIcon;
   }


   //==============================================  private helper methods  ===============================================

   /**
    * Sets the tooltip text for this component based on the passed tree item.
    *
    * @param treeItem <code>LxiGuiItem</code> Item whose tooltip is being set.
    */
   private void setToolTipText( LxiGuiItem treeItem )
   {
      //  Check that the passed item is a valid LxiGuiTreeItem, and that it
      //  is associated with an object.  If so, we must determine which text
      //  to show (otherwise, not setting a displayText variable will set
      //  a null tooltip after calling super).
      String displayText = null;

      if( null != treeItem )
      {
         if( treeItem instanceof LxiGuiTreeNode )
         {
            //  Get the tree's user object from this tree item
            Object treeUserObj = ((LxiGuiTreeNode)treeItem).getUserObject();

            //  For device groups, show the workstation's connection state
            if( treeUserObj instanceof LxGuiDeviceGroup )
            {
               LxGuiDeviceGroup deviceGroup = (LxGuiDeviceGroup)treeUserObj;

               // Only device groups that have a workstation get a tooltip. Every other row gets a
               // null tooltip, which clears the text left by the previous row.
               if( null != deviceGroup && null != deviceGroup.getWorkstation() )
               {
                  //  Include the workstation status name as the displayed text.
                  boolean getWorkstationStatus = true;
                  displayText =
                     deviceGroup.getWorkstation().getConnectionStateDisplayText(
                     getWorkstationStatus );
               }
            }
         }
      }

      //  Set the display text as the tooltip
      super.setToolTipText( displayText );
   }


   /**
    * Sets the icon for this component based on the status of the passed tree item.
    *
    * @param treeItem <code>LxiGuiTreeItem</code> Item whose status is being displayed in this panel.
    */
   private void setIcon( LxiGuiTreeItem treeItem )
   {
      //  Check that the passed item is a valid LxiGuiTreeItem.  If not, the
      //  default icon selected in this renderer's parent class is kept.
      if( null != treeItem )
      {
         //  Note:  Since this class extends DefaultTreeCellRenderer, we
         //  will perform the following actions:
         //
         //  1)  Get the method's current icon
         //  2)  Get the status icon
         //  3)  combine the two icons, placing the status icon to the left of
         //      the current icon
         //  4)  use this new icon as the current icon
         //
         //  This will allow us to display both the status icon (via a custom
         //  icon) and the default item icon (via the setIcon() method).

         // 1)  Get the method's current icon
         Icon currIcon = getIcon();

         // 2)  Get the status icon
         Icon statusIcon = null;

         //  Skip getting the status icons if we're told to ignore status changes.
         if( m_ignoreStatus )
         {
            // Returning here keeps the icon the superclass already set, without a status icon.
            return;
         }

         //  Get the item's status icon.
         statusIcon = treeItem.getStatusIcon( 1 );

         //  If the status icon is null, don't do anything.  Otherwise,
         //  perform steps 3) and 4).
         if( null == statusIcon )
         {
            return;
         }

         //  Check if we are to ignore "normal" and/or "good" statuses
         if( (m_ignoreNormalStatus | m_ignoreGoodStatus) )
         {
            //  This variable decides whether the current status icon is
            //  replaced by a blank icon.
            boolean bIgnoreStatus = false;

            //  This treeItem being rendered here must implement LxiStatusObject.
            //  We then check the status enum and see if it is part of the
            //  "normal" status grouping, or the "good"/"OK" status grouping.  If
            //  it is, and if the appropriate variable is true, then set the
            //  status icon to a blank icon.
            LxiStatusObject statusObj = null;

            //  First, try to get a handle to the LxiStatusObject represented
            //  by this tree item.  The object can either be the tree item, or
            //  the object it contains (if it is a tree node).  If an LxiStatusObject
            //  implementation can't be obtained, then this renderer class will
            //  assume that the object we're rendering here does not implement that
            //  interface (and will keep the normal status icon).
            if( treeItem instanceof LxiStatusObject )
            {
               statusObj = (LxiStatusObject)treeItem;
            }
            else if( treeItem instanceof LxiGuiTreeNode )
            {
               //  Try getting the user object from the TreeNode...
               Object userObj = ((LxiGuiTreeNode)treeItem).getUserObject();

               //  ...then determine if this TreeNode's user object is an
               //  LxiStatusObject.
               if( userObj instanceof LxiStatusObject )
               {
                  statusObj = (LxiStatusObject)userObj;
               }
            }

            //  Now check if the display options take priority, and if the current
            //  status can be rendered as a blank icon.
            if( null != statusObj )
            {
               // The normal check runs before the good check. Either one alone is enough to blank
               // the icon.
               if( m_ignoreNormalStatus && statusObj.isStatusNormal( statusObj.getStatus() ) )
               {
                  bIgnoreStatus = true;
               }
               else if( m_ignoreGoodStatus && statusObj.isStatusGood( statusObj.getStatus() ) )
               {
                  bIgnoreStatus = true;
               }

               //  If bIgnoreStatus is true, replace the current status icon with a
               //  blank icon.
               if( bIgnoreStatus )
               {
                  // A blank icon of the same size keeps the item icon and text aligned with rows
                  // that do show a status icon.
                  statusIcon = new LxBlankIcon( statusIcon.getIconWidth(), statusIcon.getIconHeight() );
               }
            }
         }

         //  If we get here, we need to perform steps 3) and 4).
         //
         //  3) combine the two icons, placing the status icon to the left of
         //  the current icon
         LxMultipleImageIcon newCombinedIcon =
            new LxMultipleImageIcon( statusIcon, currIcon, 0, 2 );

         //  4) use this new icon as the current icon
         super.setIcon( newCombinedIcon );
      }
   }

   /**
    * Gets the normal Font used by JTree items.
    *
    * @return <code>Font</code> object.
    *
    * @see javax.swing.JLabel;  A label is used to get the font used by default.
    */
   private static final Font getNormalFont()
   {
      //  If the font is null, initialize it to the font
      //  used by default for components
      if( null == s_normalFont )
      {
         //  Use the default font of a new label.
         JLabel dummyLabel = new JLabel();
         // The font is read once from a new label and cached for every later row.
         s_normalFont = dummyLabel.getFont();
      }

      //  Return a normal font
      return s_normalFont;
   }


   /**
    * Gets the bold version of the normal Font used by JTree items.
    *
    * @return <code>Font</code> object.
    *
    * @see javax.swing.JLabel;  A label is used to get the font used by default.
    */
   private static final Font getBoldFont()
   {
      //  If the font is null, initialize it to the font
      //  used by default for components
      if( null == s_boldFont )
      {
         //  First, get a normal font...
         Font normalFont = getNormalFont();

         //  ...then set the style to the "or" of itself and the
         //  bitmask used to represent a bold style.
         int fontStyle = normalFont.getStyle();
         fontStyle |= Font.BOLD;

         //  Now, construct a bold font using the normal font.  This
         //  ensures that the font "name" and "size" are the same
         //  as the normal font name and size.
         s_boldFont = new Font( normalFont.getName(), Font.BOLD, normalFont.getSize() );
      }

      //  Return a bold font
      return s_boldFont;
   }
}
