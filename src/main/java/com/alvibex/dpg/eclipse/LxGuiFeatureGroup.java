package com.alvibex.dpg.eclipse;

import com.alvibex.dpg.feature.LxFeatureDefinition;
import com.alvibex.dpg.feature.LxFeatureException;
import com.alvibex.dpg.feature.LxFeatureFactory;
import com.alvibex.dpg.feature.LxFeatureId;
import com.alvibex.dpg.gui.LxGuiStatusDef4Pack;
import com.alvibex.dpg.gui.LxiGuiStatusDef;
import com.alvibex.dpg.utility.LxChildSupport;
import com.alvibex.dpg.utility.LxKeywordSupport;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 ** GUI representation of a group of features.
 **/

public class LxGuiFeatureGroup
    extends LxBaseGuiParent
    implements LxiGuiFeature
{

////////// Property - m_ChildSupportHelper /////////////////////////////////////

    /** Contains children */
    private LxChildSupport m_childSupportHelper =
        new LxChildSupport();

    /**
     ** Gets the helper that handles child support for the receiver.
     **
     ** @return  The child support helper
     **/
    protected final LxChildSupport getChildSupportHelper()
    { return(m_childSupportHelper); }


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
    public LxGuiFeatureGroup(
        LxFeatureId              FeatureId,
        LxiGuiFeatureOwner Owner)
            throws LxFeatureException
    {
        // Determine what children may be contained
        //  my objects and who we want to be informed
        //  about changes to them.
        getChildSupportHelper().setPermittedChildClass(s_permittedChildren);
        // Always true, because the field initializer runs before this body; the listener lets this
        // group see changes to its children.
        if (null != m_childSupportHelper)
        {
            m_childSupportHelper.addPropertyChangeListener(this);
        }

        // Throws if no definition exists, leaving the owner unset.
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
    public LxGuiFeatureGroup(
        LxFeatureDefinition      featureDef,
        LxiGuiFeatureOwner Owner)
    {
        // Determine what children may be contained
        //  my objects and who we want to be informed
        //  about changes to them.
        getChildSupportHelper().setPermittedChildClass(s_permittedChildren);
        if (null != m_childSupportHelper)
        {
            m_childSupportHelper.addPropertyChangeListener(this);
        }

        // Stored as given; a null definition breaks getDisplayName.
        m_featureDef = featureDef;
        m_myOwner    = Owner;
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


////////// Methods - Keywords //////////////////////////////////////////////

    /** Contains keywords */
    private static LxKeywordSupport s_keywordSupportHelper =
        new LxKeywordSupport();

    /**
     ** Gets the static helper that handles keyword support for the
     ** receiver.  The helper is shared by all instances of the class.
     **
     ** @return  The keyword support helper (never <code>null</code>)
     **/
    protected final LxKeywordSupport getKeywordSupportHelper()
    { return(s_keywordSupportHelper); }

    /**
     ** Adds a keyword to the Gui object.
     **
     ** @param  Keyword  The keyword to add
     **/
    public static void addStaticKeyword(
        String Keyword)
    {
        // Null and empty keywords are ignored; the helper is shared by all groups.
        if ((null != Keyword ) && (Keyword.length() > 0))
        {
            s_keywordSupportHelper.addKeyword(Keyword);
        }
    }


////////// Methods - Status ////////////////////////////////////////////////

    /** The status definition for this object */
    private static LxiGuiStatusDef s_statusDef = new LxGuiStatusDef4Pack();

    /**
     ** Gets the static status definition for this type of object.
     **
     ** @return  The status definition
     **
     **/
    protected final LxiGuiStatusDef getGuiStatusDef()
    { return(s_statusDef); }


////////// Properties - GuiTreeItem ////////////////////////////////////

    // - DisplayName ----------------------------------------------------------

    /**
     ** Gets the name identifier associated with this Gui object.
     **
     ** @return  The name identifier
     **
     ** @see  LxiGuiFeature#setDisplayName(String)
     **/
    public final String getDisplayName()
    { return(m_featureDef.getDisplayName()); }

    // - GuiOwner -------------------------------------------------------------

    /**
     ** Gets the owner of this Gui object.
     **
     ** @return  The owner
     **/
    public final LxiGuiFeatureOwner getFeatureOwner()
    { return(m_myOwner); }


////////// Properties - LxiGuiFeature ////////////////////////////////////

    // - FeatureDef -----------------------------------------------------------

    /** The only permitted child classes for a feature group */
    private static Class s_permittedChildren[] =
            { LxGuiFeature.class, LxGuiFeatureGroup.class };

    /** Leaf icon */
    private static Icon s_leafIcon = null;

    // - Leaf icon - static initializer
    static
    {
        // Borrows the Swing renderer's closed-folder icon so groups look like folders.
        s_leafIcon = new DefaultTreeCellRenderer().getClosedIcon();
    }

    /**
     ** Gets the definition of the object controlled by this GUI
     ** object.
     **
     ** @return  The definition
     **/
    public final LxFeatureDefinition getFeatureDefinition()
    { return(m_featureDef); }


////////// Methods - LxiGuiTreeItem ////////////////////////////////////////

    /**
     ** Gets the display panel used to show tabular information for
     ** the Gui object.
     **
     ** @param  Type  The type of panel (e.g., instantaneous, alarm,
     **               etc.)
     **
     ** @return  The display panel
     **/
    public final JComponent getDisplayPanel(
        String Type)
    {
        // Delegates to the owner, passing this group so the owner can choose the panel.
        LxiGuiFeatureOwner owner = getFeatureOwner();
        if (null != owner)
        {
            return(owner.getFeatureDisplayPanel(this,Type));
        }

        // If there is no owner we have no display panels
        return(null);
    }

    /**
     ** Gets the icon to use for a leaf in trees.
     **
     ** @return  The icon
     **/
    public final Icon getLeafIcon()
    { return(s_leafIcon); }

    /**
     ** Tests if the Gui object can display properties in a dialog.
     **
     ** @return  <code>true</code> if the object can display a properties
     **          panel, <code>false</code> if not
     **/
    public final boolean hasPropertiesCustomizer()
    { return(false); }

} // LxGuiFeatureGroup
