package com.alvibex.dpg.swing;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

/**
 * This class extends <code>JMenu</code> by the ability to add checkbox menu
 * items.
 * 
 * The implementation of this class only supports checkbox menu item creation. For 
 * other types of menu items the appropriate add methods of 
 * <code>JMenu</code> have to be used.
 */
public class LxMenu extends JMenu
{
    /**
     * Constructor
     */
    public LxMenu()
    {
        super();
    }
    
    /**
     * Constructor
     * 
     * @param text the menu's text
     */
    public LxMenu(String text)
    {
        super(text);
    }
    
    /**
     * Add a check box menu item to this menu.
     * 
     * @param a the action containing the information to add the menu item
     * @param isInitiallySelected the initial state of the check box menu item
     */
    public JCheckBoxMenuItem addCheckBoxMenuItem(Action a, boolean isInitiallySelected)
    {
        JCheckBoxMenuItem menuItem = LxSwingUtility.createCheckBoxMenuItem(a, isInitiallySelected);
        // A null item from the utility is not added to the menu but is still returned, so callers
        // must check for null.
        if (null != menuItem)
        {
            this.add(menuItem);
        }
        
        return menuItem;
    }
}
