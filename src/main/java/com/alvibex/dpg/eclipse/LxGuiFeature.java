package com.alvibex.dpg.eclipse;

import com.alvibex.dpg.beans.LxBaseBean;
import com.alvibex.dpg.feature.LxFeatureDefinition;
import com.alvibex.dpg.feature.LxFeatureException;
import com.alvibex.dpg.feature.LxFeatureFactory;
import com.alvibex.dpg.feature.LxFeatureId;
import com.alvibex.dpg.gui.LxiGuiStatusDef;
import com.alvibex.dpg.swing.tree.LxGuiTreeNode;
import com.alvibex.dpg.swing.tree.LxGuiTreeNodeSupport;
import com.alvibex.dpg.swing.tree.LxiGuiTreeItem;
import com.alvibex.dpg.swing.tree.LxiGuiTreeNode;
import com.alvibex.dpg.utility.LxKeywordSupport;
import com.alvibex.dpg.utility.LxiStatusObject;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.tree.TreeModel;

/**
 ** Base class for the GUI representation of a single feature.
 **/

public abstract class LxGuiFeature
    extends LxBaseBean
    implements LxiGuiFeature, LxiStatusObject, LxiGuiTreeItem
{

    /**
     ** Construct this object using the specified <code>FeatureId</code>.
     **
     ** @param  FeatureId  The FeatureId used to construct the feature
     **                       definition
     ** @param  Owner      The owning <code>LxiGuiFeatureOwner</code>
     **
     ** @throws  LxFeatureException
     **          Something is wrong with the FeatureId most likely that a
     **          feature definition was not found or is not implemented yet
     **/
    public LxGuiFeature(
        LxFeatureId              FeatureId,
        LxiGuiFeatureOwner Owner)
            throws LxFeatureException
    {
        // Set initial status
        LxiGuiStatusDef statusDef = getGuiStatusDef();
        // getGuiStatusDef is called from the constructor before subclass fields are set, so
        // overrides must not rely on instance state; a null definition gives status 0.
        m_status =
            ((null != statusDef) ? statusDef.getBestStatus() : 0);
        // Throws LxFeatureException before the owner is stored if no definition exists.
        m_featureDef = LxFeatureFactory.getFeatureDefinition(FeatureId);
        m_myOwner    = Owner;
    }

    /**
     ** Construct this object using the specified <code>LxFeatureDefinition</code>.
     **
     ** @param  featureDef  The feature definition used to construct
     **                     the feature
     ** @param  Owner       The owning <code>LxiGuiFeatureOwner</code>
     **/
    public LxGuiFeature(
        LxFeatureDefinition      featureDef,
        LxiGuiFeatureOwner Owner)
    {
        // Set initial status
        LxiGuiStatusDef statusDef = getGuiStatusDef();
        // Same initial status rule as the other constructor: the definition's best status, or 0
        // without one.
        m_status =
            ((null != statusDef) ? statusDef.getBestStatus() : 0);
        // Stored as given; a null definition makes getDisplayName and toString throw.
        m_featureDef = featureDef;
        m_myOwner    = Owner;
    }


//
////// Property - m_DisplayName ///////////////////////////////////////////////////
//

    /**
     ** Gets the name identifier associated with this Gui object.
     **
     ** @return  The name identifier
     **
     ** @see  LxiGuiFeature#setDisplayName(String)
     **/
    public final String getDisplayName()
    { return(m_featureDef.getDisplayName()); }


//
////// Property - m_DisplayDescription ////////////////////////////////////////////
//

    /** The Gui object description */
    private String m_displayDescription;
    public final String getDisplayDescription() { return(m_displayDescription); }

    /**
     ** Sets the Gui object description.  Only subclasses and the owning
     ** Gui object should call this.
     **
     ** @param  DisplayDescription  The description text
     **
     ** @see  #getDisplayDescription()
     **/
    public final void setDisplayDescription(
        String DisplayDescription)
    {
        // The old value is taken before assignment so the change event carries both values.
        String vOld = m_displayDescription;
        m_displayDescription =
            DisplayDescription;
        firePropertyChange("displayDescription",vOld,
            m_displayDescription);
    }


//
////// Property - DisplayToolTipText //////////////////////////////////////////////
//

    /** The Gui object tool tip text */
    private String m_displayToolTipText;

    /**
     ** Sets the tool tip text to associate with this Gui object in displays.
     ** Only subclasses and the object's owner should call this.
     **
     ** @param  DisplayToolTipText  The tool tip text
     **
     ** @see  #getDisplayToolTipText()
     **/
    public final void setDisplayToolTipText(
        String DisplayToolTipText)
    {
        // Same pattern as the description: capture old, assign, fire.
        String vOld = m_displayToolTipText;
        m_displayToolTipText =
            DisplayToolTipText;
        firePropertyChange("displayToolTipText",vOld,
            m_displayToolTipText);
    }


//
////// Property - m_owner /////////////////////////////////////////////////////////
//

    private LxiGuiFeatureOwner m_myOwner;

//
////// Property - m_FeatureDef ///////////////////////////////////////////////////
//

    /** The feature definition that this GUI feature represents */
    private LxFeatureDefinition m_featureDef;

//
////// Property - m_status ////////////////////////////////////////////////////////
//

    // Used to hold the status
    private transient int m_status;


////////// Methods - General ///////////////////////////////////////////////////

    /**
     ** Return a string representation of this object.  Mainly used for debug.
     ** The default implementation returns the class name and the display
     ** name of the object.
     **
     ** @return  String representing this object
     **/
    public String toString()
    {
        // Relies on a non-null feature definition.
        return(getClass().getName() + " \"" + getDisplayName() + "\"");
    }


////////// Methods - Keywords //////////////////////////////////////////////////

    /**
     ** Gets the helper that handles keyword support for the receiver.
     **
     ** @return  The keyword support helper (or <code>null</code>)
     **/
    protected abstract LxKeywordSupport getKeywordSupportHelper();

    /**
     ** Adds a keyword to the Gui object.
     **
     ** @param  Keyword  The keyword to add
     **/
    protected final void addKeyword(
        String Keyword)
    {
        // A subclass may return no helper, in which case keyword changes are silently skipped.
        LxKeywordSupport keywordSupport = getKeywordSupportHelper();
        if (null != keywordSupport)
        {
            keywordSupport.addKeyword(Keyword);
        }
    }

    /**
     ** Removes a keyword from the Gui object.
     **
     ** @param  Keyword  The keyword to remove
     **/
    protected final void removeKeyword(
        String Keyword)
    {
        LxKeywordSupport keywordSupport = getKeywordSupportHelper();
        if (null != keywordSupport)
        {
            keywordSupport.removeKeyword(Keyword);
        }
    }

    /**
     ** This method is used to see if the receiver contains a specified keyword.
     **
     ** @param  Keyword  The keyword to search for
     **
     ** @return  <code>true</code> if the keyword is contained in the receiver,
     **          <code>false</code> if not
     **/
    protected final boolean containsKeyword(
        String Keyword)
    {
        LxKeywordSupport keywordSupport = getKeywordSupportHelper();
        if (null != keywordSupport)
        {
            return(keywordSupport.containsKeyword(Keyword));
        }
        // Without a helper every keyword counts as present.
        return(true); // Keywords always exist implicitly
    }


////////// Methods - Status ////////////////////////////////////////////////////

    /**
     ** Gets the status definition for this type of object.
     **
     ** @return  The status definition (or <code>null</code> for no status)
     **/
    protected abstract LxiGuiStatusDef getGuiStatusDef();

    /**
     ** Sets the overall status of the Gui object.  If the status is not
     ** valid for the status definition returned by {@link #getGuiStatusDef},
     ** an exception is thrown.
     **
     ** @param  Status The status id
     **
     ** @return  The old status id
     **
     ** @throws  IllegalArgumentException
     **          If the specified status is not valid.
     **/
    protected final int setStatus(
        int Status)
            throws IllegalArgumentException
    {
        LxiGuiStatusDef statusDef = getGuiStatusDef();
        // Validation only applies when a status definition exists; otherwise any int is accepted.
        if ((null != statusDef) && (!statusDef.isStatusValid(Status)))
        {
            throw(new IllegalArgumentException("Invalid Status value: " + Status));
        }

        // Set new status and fire change event
        Integer vOld = new Integer(m_status);
        m_status = Status;
        Integer vNew = new Integer(m_status);
        firePropertyChange("status",vOld,vNew);
        return(vOld.intValue());
    }


////////// Properties - LxiGuiFeature ////////////////////////////////////////////

    // - FeatureDef -----------------------------------------------------------

    /**
     ** Gets the definition of the feature that this GUI object
     ** represents.
     **
     ** @return  The definition
     **/
    public final LxFeatureDefinition getFeatureDefinition()
    { return(m_featureDef); }

    // - FeatureOwner --------------------------------------------------------

    /**
     ** Gets the owner of this Gui object.
     **
     ** @return  The owner
     **/
    public final LxiGuiFeatureOwner getFeatureOwner()
    { return(m_myOwner); }

    // - Status ---------------------------------------------------------------

    /**
     ** Gets the overall status id, which is used to keep track of the state
     ** of the feature.  The status id can be interpreted differently for
     ** different kinds of Gui objects.
     **
     ** @return  The status id
     **/
    public final int getStatus()
    { return(m_status); }

    /**
     ** Tests if the given status value is a "normal" status.  This method
     ** always returns <code>true</code> if the object does not implement
     ** status.
     **
     ** @param  Status  The status value to test
     **
     ** @return  <code>true</code> if the given status is normal,
     **          <code>false</code> if not
     **/
    public boolean isStatusNormal(
        int Status)
    {
        LxiGuiStatusDef statusDef = getGuiStatusDef();
        if (null == statusDef)
        { // The bean does not implement "status"
            // Objects without a status definition are always treated as normal.
            return(true);
        }
        return(statusDef.isStatusNormal(Status));
    }

    /**
     ** Tests if the given status value is a "good" status.   This method
     ** always returns <code>true</code> if the object does not implement
     ** status.
     **
     ** @param  Status  The status value to test
     **
     ** @return  <code>true</code> if the given status is good,
     **          <code>false</code> if not
     **/
    public boolean isStatusGood(
        int Status)
    {
        LxiGuiStatusDef statusDef = getGuiStatusDef();
        if (null == statusDef)
        { // The bean does not implement "status"
            // Likewise treated as good when there is no status definition.
            return(true);
        }
        return(statusDef.isStatusGood(Status));
    }

    /**
     ** Gets the status label text for the Gui object.  This string should be
     *  samll as it may be used to indicate e.g., "High Alarm".
     **
     ** @return  The status value text or <code>null</code> if none.
     **/
    public String getStatusLabelText()
    { return(null); }

    /**
     ** Gets the status value text for the Gui object.  This string is
     ** typically used to display all or part of the value information
     ** for the Gui object.
     **
     ** @return  The status value text or <code>null</code> if none.
     **/
    public String getStatusValueText()
    { return(null); }


////////// Methods - LxiGuiFeature /////////////////////////////////////////////

    /**
     ** Gets the display icon associated with this Gui object.
     **
     ** @param  Type  The type of icon to get (e.g., normal, over, etc.)
     **
     ** @return  The display icon
     **
     ** @see  LxiGuiFeature#DISPLAY_NORMAL_ICON
     **/
    public Icon getDisplayIcon(
        int Type)
    { return(null); }

    /**
     ** Returns the GUI layout panel for this bean.
     **
     ** @param  ViewType        The type of display (instantaneous, archived,
     **                         or alarm)
     **
     ** @return  The {@link LxBaseDisplayPanel}
     **/
    public final JComponent getDisplayPanel(
        String ViewType)
    {
        // The owner builds the panel; without one there is none.
        LxiGuiFeatureOwner owner = getFeatureOwner();
        if (null != owner)
        {
            return(owner.getFeatureDisplayPanel(this,ViewType));
        }

        // If there is no owner we have no display panel
        return(null);
    }

    /**
     ** Gets the tool tip text associated with this Gui object.
     **
     ** @return  The tool tip text or <code>null</code> if none
     **
     ** @see  #setDisplayToolTipText
     **/
    public final String getDisplayToolTipText()
    { return(m_displayToolTipText); }


////////// Methods - LxiGuiTreeItem ////////////////////////////////////////////

    /**
     ** Gets the icon to use for a leaf in trees.
     **
     ** @return  The icon
     **/
    public final Icon getLeafIcon()
    { return(getDisplayIcon(2)); }


    /**
     ** Gets the icon to use for an opened folder in trees.
     **
     ** @return  The icon
     **/
    public final Icon getOpenIcon()
    { return(getDisplayIcon(2)); }

    /**
     ** Gets the icon to use for a closed folder in trees.
     **
     ** @return  The icon
     **/
    public final Icon getClosedIcon()
    { return(getDisplayIcon(2)); }

    /**
     ** Gets the icon to use for a state the Gui object state.
     **
     ** @param  Type  The type of icon to get (e.g.,
     **               {@link LxiGuiFeature#DISPLAY_OPEN_ICON},
     **               {@link LxiGuiFeature#DISPLAY_NORMAL_ICON}, etc.)
     **
     ** @return  The icon or <code>null</code> if none
     **/
    public final Icon getStatusIcon(
        int Type)
    {
        // Null when the object has no status definition.
        Icon icon = null;
        LxiGuiStatusDef statusDef = getGuiStatusDef();
        if (null != statusDef)
        {
            icon = statusDef.getStatusIcon(getStatus(),Type);
        }
        return(icon);
    }

    /**
     ** Gets a list of actions that can be associated with this object.
     ** The actions are used to add items to the context menu.
     **
     ** @return  The action list
     **/
    public JComponent[] getContextMenuItems()
    { return(null); }

    /**
     ** Tests if the Gui object can display properties in a dialog.
     **
     ** @return  <code>true</code> if the object can display a properties
     **          panel, <code>false</code> if not
     **
     ** @see  #getPropertiesCustomizer()
     **/
    public boolean hasPropertiesCustomizer()
    { return(false); }

    /**
     ** Gets the panel to be used to display properties for the Gui object. If
     ** the Gui objection does not implement a properties customizer, the method
     ** returns <code>null</code>.
     **
     ** @return  The properties panel (or <code>null</code>)
     **/
    public JComponent getPropertiesCustomizer()
    { return(null); }

    /**
     ** Creates a tree node for the object.  Note implementers should not
     ** override this method.
     **
     ** @param  TreeModel  The model associated with the tree object
     ** @param  Keywords   The keywords to use
     **
     ** @return  The tree node
     **/
    public final LxiGuiTreeNode createTreeNode(
        TreeModel TreeModel,
        String[]Keywords)
    {
        // Hidden objects get no tree node, so callers must handle null.
        if (!isVisible(Keywords))
        { // Always test keywords
            return(null);
        }
        return(new LxGuiTreeNode(this,TreeModel));
    }

    /**
     ** Creates nodes for the children of the Gui object.  Note implementers
     ** should not override this method.
     **
     ** @param  TreeModel  The model associated with the tree object
     ** @param  Keywords   The keywords to use
     **
     ** @return  The child nodes (empty if none)
     **/
    public final LxiGuiTreeNode[] createChildTreeNodes(
        TreeModel TreeModel,
        String[]Keywords)
    {
        // Always empty, never null, since this is a leaf.
        return(new LxiGuiTreeNode[0]); // Leaf has no children
    }

    /**
     ** Allows an object to be informed that its tree node is being
     ** destroyed.  This is called for each node as the tree is being
     ** destroyed.  Note implementers should not override this method.
     **
     ** @param  TreeNode  The node being destroyed
     **
     ** @return  The result of
     **          {@link LxGuiTreeNodeSupport#destroyTreeNode}
     **/
    public final boolean destroyTreeNode(
        LxiGuiTreeNode TreeNode)
    {
        return(LxGuiTreeNodeSupport.destroyTreeNode(TreeNode));
    }


////////// Methods - LxiGuiFilterableTreeItem ///////////////////////////////

    /**
     ** Tests if the Gui object should be visible given the supplied
     ** array of keywords.  This method will always return true if
     ** the passed set of keywords is null.  If the keyword set is
     ** usable, the instance must have at least one keyword in the
     ** passed set to return true.
     **
     ** @param  Keywords  The keywords to check
     **
     ** @return  <code>true</code> if the object should be visible,
     **          <code>false</code> if not.
     **/
    public boolean isVisible(
        String Keywords[])
    {
        // A null array means no filter, so the object is shown.
        if (null == Keywords)
        { // No keywords to test against
            return(true);
        }

        // Get a pointer to our keyword support helper
        LxKeywordSupport keywordSupport =
            getKeywordSupportHelper();
        if (null == keywordSupport)
        { // Keywords always exist implicitly
            return(true);
        }

        // Test passed keywords against my keywords
        for (int Index = 0; Index < Keywords.length; Index++)
        { // Go through the list
            String Keyword = Keywords[Index];
            // Null entries in the array are skipped rather than failing.
            if (null != Keyword)
            { // Test for this keyword
                if (keywordSupport.containsKeyword(Keyword))
                { // This is a keyword we can display
                    // One matching keyword is enough.
                    return(true);
                }
            }
        }
        // Reached for an empty array or when nothing matches.
        return(false);
    }

    /**
     ** Causes the receiver to display the visible children of the
     ** specified class type.
     **
     ** @param  ChildClassId  The id of the class of children desired
     **/
    public void displayVisibleChildren(
        Class ChildClassId)
    {
        // Does nothing
    }

} // LxGuiFeature
