package com.alvibex.dpg.app;

import java.io.IOException;

/**
 * Implemented by views whose edited data must be written back on request.
 */
public interface LxiSavable
{
  /**
   * saveData - this method will be called if this view has done something to
   * the data and we want to get the data to be saved.  It is up to the data
   * owner to decide about the scope of the save.
   */
  void saveData() throws IOException;

}//interface LxiSavable
