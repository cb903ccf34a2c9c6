package com.alvibex.dpg.gui;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * This interface allows access to the GUI attributes of the class implementing
 * it.
 *
 */
public interface LxiGuiItem {

    //
    // statics
    //
    /**
     * This constant changed property name used to notify listeners of name changes.
     */
    public static final String DISPLAY_NAME_PROPNAME = "displayName";
    /**
     * This constant changed property name used to notify listeners of description changes.
     */
    public static final String DISPLAY_DESCRIPTION_PROPNAME = "displayDescription";
    /**
     * This constant is used to access the icon corresponding to the component
     * through the {@link #getDisplayIcon(int)} method.  With this setting, no icon is returned.
     */
    public static final int NO_ICON = 0;
    /**
     * This constant is used to access the icon corresponding to the component
     * through the {@link #getDisplayIcon(int)} method.  With this setting, the tiny icon is returned.
     */
    public static final int TINY_ICON = 1;
    /**
     * This constant is used to access the icon corresponding to the component
     * through the {@link #getDisplayIcon(int)} method.  With this setting, the small icon is returned.
     */
    public static final int SMALL_ICON = 2;
    /**
     * This constant is used to access the icon corresponding to the component
     * through the {@link #getDisplayIcon(int)} method.  With this setting, the medium icon is returned.
     */
    public static final int MEDIUM_ICON = 3;
    /**
     * This constant is used to access the icon corresponding to the component
     * through the {@link #getDisplayIcon(int)} method.  With this setting, the large icon is returned.
     */
    public static final int LARGE_ICON = 4;
    /**
     * This constant is used to access the icon corresponding to the component
     * through the {@link #getDisplayIcon(int)} method.  With this setting, the huge icon is returned.
     */
    public static final int HUGE_ICON = 5;
    /**
     * This constant changed property name is used to notify old and new icon sizes.
     */
    public static final String DISPLAY_ICON_PROPNAME = "displayIcon";
    /**
     * This is the changed property name used to change the display panel.
     */
    public static final String DISPLAY_PANEL_PROPNAME = "displayPanel";
    /**
     * This is the changed property name used to notiy listeners that the tool tip test has chaned
     */
    public static final String DISPLAY_TOOLTIPTEXT_PROPNAME = "displayToolTipText";

    //
    // The follows handle the display name.
    //

    /**
     * Returns the display name for this component.  This is just the short name that
     * will appear in most lists.
     *
     * @return java.lang.String Display name for the component.
     */
    public abstract String getDisplayName();

    //
    // These methods and change events handle the description text.
    //

    /**
     * Returns the short display description.
     *
     * @return java.lang.String Display description for the component.
     *	This text is often used for the tool tip text for the item in a list.
     */
    public abstract String getDisplayDescription();

    //
    // The following methods handle the icon.
    //

    /**
     * Returns the display icon for this component.  This icon is often
     * displayed in lists.
     *
     * @param	sizeValue  Requested icon size. It can be NO_ICON,
     *		TINY_ICON, SMALL_ICON, MEDIUM_ICON, LARGE_ICON, or HUGE_ICON.
     */
    public abstract Icon getDisplayIcon(int sizeValue);

    //
    // The following methods handle the custom display panel.
    //

    /**
     * Returns the custom display panel for the argument display name.
     */
    public abstract JComponent getDisplayPanel(String displayName);

    //
    // The following methods handle a component's custom tool tip text.
    //

    /**
     * This method returns the custom argument to the displayToolTipText
     * property, which is typically used to replace the default tool tip text
     * with something more custom.
     *
     * @return java.lang.String The custom tool tip text.
     */
    public abstract String getDisplayToolTipText();
}
