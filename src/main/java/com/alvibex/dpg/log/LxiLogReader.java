package com.alvibex.dpg.log;

import java.io.IOException;
import java.io.Reader;

/**
 * Implemented by a logger which provides a reader for accessing
 * the log data it has produced.
 */

public interface LxiLogReader {

   /**
    * Return a Reader which will return the data the logger has written out.
    *
    * @return a Reader which will deliver the log data.
    */
   public Reader getReader()
      throws IOException;
}
