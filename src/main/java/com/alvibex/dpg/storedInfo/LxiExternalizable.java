package com.alvibex.dpg.storedInfo;

import com.alvibex.dpg.utility.LxiNamedPersistedObject;

import java.beans.PropertyVetoException;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectStreamException;

/**
 * This is the generic specification that classes can follow to make themselves
 * readable and writable through the Stored Information reader and writer
 * abstractions.
 *
 */ 
public interface LxiExternalizable
   extends LxiNamedPersistedObject,
           Externalizable
{   
   /**
    * Writes this object using the provided Stored Information Writer.
    *
    * @param source provide a source to write the configuration to.
    * 
    * @exception throws an IOException if the configuration 
    * information could not be stored.
    */ 
   public abstract void writeConfiguration(LxiStoredInfoWriter source)  
      throws IOException;

   /**
    * Reads and sets this object's attribute values.
    *
    * @param source provide a source to read to the configuration from.
    * 
    * @exception IOException
    * @exception ObjectStreamException
    * @exception PropertyVetoException 
    *              a validated request is made with an illegal state.
    */ 
   public abstract void readConfiguration(LxiStoredInfoReader source)  
      throws IOException, ObjectStreamException, PropertyVetoException;

   /**
    * Sets the name of the object.
    * 
    * @exception PropertyVetoException the property was not able to be set.
    */
   public abstract void setName(String name)
      throws PropertyVetoException;

   /**
    * Sets the version number of this configuration.
    *
    * @param version version number that is being set.
    * 
    * @exception PropertyVetoException if the <code>version</code> is invalid.
    */ 
   public abstract void setPFVersion(int version)
      throws PropertyVetoException;
    
}
