package com.alvibex.dpg.gui;

/**
 * This interface is implemented to enable or disable the widgets on a container object.
 */
public interface LxiEnableable {

    /**
     * This method activates or deactivates the objects widgets.
     *
     * @param state True to activate the object; otherwise, false to deactivate
     * the object.
     */
    public abstract void setAllEnabled(
	boolean state
    );

}
