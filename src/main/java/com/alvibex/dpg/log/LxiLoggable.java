package com.alvibex.dpg.log;

/**
 * Implemented by objects which can be written to a log.
 */
public interface LxiLoggable {

   /**
    * Return whether this object should be written to a log
    */
   public boolean isLoggable();

   /**
    * Compose a string which can be written to a log.
    *
    * @return the String which represents this data
    */
   public String composeLogMessage();
}
