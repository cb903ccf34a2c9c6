package com.alvibex.dpg.storedInfo;

import com.alvibex.dpg.utility.LxiNamedObject;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectStreamException;
import java.util.Enumeration;

/**
 * User stored data topic abstraction.
 * <p>
 * A stored Information topic is used to represent logical configuration
 * data accessible via an <code>LxiStoredInfoSource</code>.
 * 
 * <em>Typical Usage</em>
 * <p>
 * To access and manipulate a hierarchical ordering of topics, a common
 * delimiter is typically used to separate topics from subtopics in order to
 * form a path much like a file system directory containing files and
 * directories.  For example, the path "a.b.c" contains a topic
 * labeled "a" which contains a subtopic "b" which contains a subtopic "c".
 * <p>
 * When implementing a concrete <code>LxiStoredInfoSource</code>, a delimiter
 * must be selected when constructing the concrete implementation.
 * By convention, the '.' character is used as a delimiter.
 * <p>
 * A note on the term <em>topic</em>.  The basic element within a stored
 * information source is, not surprisingly, information.  The term "topic" has
 * been chosen because when using a hierarchy, you are indicating a "topic"
 * within a given hierarchy of further information.  In a sense, this
 * "topic" indictes a logical directory where data is stored and accessed
 * from within that "directory."  This data-centric perception is
 * intended to make it easier to distinguish between a "configuration
 * file" and a "configuration topic".
 * <p>
 * To some extent, this model can be viewed as a generalization of a
 * Java <code>Preferences</code> node.  A <code>Preferences</code> node,
 * representing either a <em>System</em> preference node or a
 * <em>User</em> preference node, can be viewed as a general hierarchy of
 * data enclosed by topics and subtopics.   The data associated to a
 * topic can be of several types.
 * 
 */
public interface LxiStoredInfoTopic extends LxiNamedObject, LxiStoredInfoWriter
{

   /**
    * Returns a subtopic of this topic.
    * 
    * @param name name of the topic to be retrieved
    * @return subtopic of this topic that matches name
    * 
    * @exception IOException
    */
   LxiStoredInfoTopic getTopic(String name) 
      throws IOException;

   /**
    * Returns an enumeration of all subtopics for this topic.
    * 
    * @return the subtopics of this topic in the form of an enumeration
    *
    * @exception IOException
    */
   Enumeration topics() throws IOException;

    /**
     * Deletes the subtopic with a given name from this topic.
     * 
     * @param name name of the topic to be deleted
     * 
     * @exception throws and IOException 
     */
    void deleteTopic(String name) throws IOException;
    
    /**
     * Creates a topic.
     * @param name name of the topic to be created
     * 
     * @exception throws an IOException 
     */
     LxiStoredInfoTopic createTopic(String name) 
        throws IOException;
    
    /**
     * Deletes this topic and all subtopics.
     * 
     * @exception throws and IOException 
     */
    void deleteTopic() throws IOException;

      //------------------------------  VALUES  -------------------------------
    
    /** 
     * Sets the <code>LxiExternalizable</code> value associated to the topic.
     * 
     * @param value new value to be associated to this topic
     * 
     * @see com.alvibex.dpg.storedInfo.LxiStoredInfoWriter#setValue(LxiExternalizable)
     */
    void setValue(LxiExternalizable value) throws IOException;
    
    /** 
     * Sets the <code>LxiExternalizable[]</code> value associated to the topic.
     * 
     * @param value new value to be associated to this topic
     * 
     * @see com.alvibex.dpg.storedInfo.LxiStoredInfoWriter#setValue(LxiExternalizable[])
     */
    void setValue(LxiExternalizable[] value) throws IOException; 

    /** 
     * Sets the <code>String</code> value associated to the topic.
     * 
     * @param value new value to be associated to this topic
     * 
     * @see com.alvibex.dpg.storedInfo.LxiStoredInfoWriter#setValue(String)
     */
    void setValue(String value) throws IOException;

    /** 
     * Sets the <code>String[]</code> value associated to the topic.
     * 
     * @param value the array of String values to be associated to this topic
     */
    void setValue(String[] value) throws IOException;

    /** 
     * Sets the <code>int</code> value associated to the topic.
     * 
     * @param value the new value to be associated to this topic
     * 
     * @see com.alvibex.dpg.storedInfo.LxiStoredInfoWriter#setValue(int)
     */  
    void setValue(int value) throws IOException;

    /** 
     * Sets the <code>int[]</code> value associated to the topic.
     * 
     * @param value the array of int values to be associated to this topic
     */  
    void setValue(int[] value) throws IOException;

    /** 
     * Sets the <code>Class</code> value associated to the topic.
     * 
     * @param value  the new Class value to be associated to this topic
     */
    void setValue(Class value) throws IOException;

    /** 
     * Sets the <code>Class[]</code> value associated to the topic.
     * 
     * @param value  the new Class[] value to be associated to this topic
     */
    void setValue(Class[] value) throws IOException;


    /** 
     * Returns the <code>LxiExternalizable</code> object associated to the 
     * topic.
     * 
     * @return value associated to the topic.
     * 
     * @see com.alvibex.dpg.storedInfo.LxiStoredInfoReader#getValue()
     */
    LxiExternalizable getValue() throws IOException;

    /** 
     * Returns the <code>LxiExternalizable[]</code> objects associated to the
     * Stored Information topic. 
     * 
     * @return list of values associated to the topic.
     * 
     * @see com.alvibex.dpg.storedInfo.LxiStoredInfoReader#getValues()
     */
   LxiExternalizable[] getValues() throws IOException;

    /**
     * Returns the <code>String</code> value associated to the topic. 
     * 
     * @return value associated to the topic.
     *    
     * @see com.alvibex.dpg.storedInfo.LxiStoredInfoReader#getStringValue()
     */
    String getStringValue() throws LxMissingConfigurationException;

    /**
     * Returns the <code>String[]</code> values associated to the topic.
     * 
     * @return array of values associated to the Stored Information topic.
     */
    String[] getStringValues() throws LxMissingConfigurationException;

    /** 
     * Returns the <code>int</code> value associated to the topic.
     * 
     * @return int value associated to the topic
     * 
     * @see com.alvibex.dpg.storedInfo.LxiStoredInfoReader#getIntValue()
     */
    int getIntValue() throws LxMissingConfigurationException;

    /** 
     * Returns the <code>int[]</code> values associated to the Stored 
     * Information topic.
     * 
     * @return array of values associated to the Stored Information topic.
     * 
     * @see com.alvibex.dpg.storedInfo.LxiStoredInfoReader#getIntValues(String)
     */
    int[] getIntValues() throws LxMissingConfigurationException;

    /**
     * Returns the <code>Class</code> value associated to the topic.  
     * 
     * @return value associated to the topic. 
     *    
     * @see com.alvibex.dpg.storedInfo.LxiStoredInfoReader#getClassValue(String)
     */
    Class getClassValue () throws ObjectStreamException, InvalidClassException; 


    /**
     * Returns an array of <code>Class</code> values associated to the Stored 
     * Information topic.  
     * 
     * @return values associated to this topic.
     *    
     * @see com.alvibex.dpg.storedInfo.LxiStoredInfoReader#getClassValues(String)
     */
    Class[] getClassValues() throws ObjectStreamException, InvalidClassException;
}
