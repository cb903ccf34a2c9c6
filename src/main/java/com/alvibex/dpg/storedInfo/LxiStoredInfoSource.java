package com.alvibex.dpg.storedInfo;

import java.io.IOException;

/**
 * A user stored data source abstraction.
 * <p>
 * A stored information source is a generic abstraction that can be used to
 * both store and retrieve user-specific data.
 * 
 * <em>Implementation Notes</em>
 * <p>
 * Implementations that don't have individual topics to delete should throw
 * an <code>IOException</code> to indicate an unsupported operation.
 * 
 */
public interface LxiStoredInfoSource extends LxiStoredInfoTopic
{
   /**
    * Returns the delimiter that separates subtopics for this topic.
    * 
    * @return the delimiter that separates subtopics for this topic
    */
   char getDelimiter();

   /**
    * Force the stored data source to physically store its data.
    * 
    * @exception throws an IOException is unable to cache the 
    *            current configuration in non-volatile memory.
    */
   void flush() throws IOException;
}
