package com.alvibex.dpg.gui;

/**
 * Interface required for list-based gui elements
 */
public interface LxiListGui
{

   /**
    * Sets how many rows the list element shows without scrolling.
    */
   public void setVisibleRowCount(int rows);

}
