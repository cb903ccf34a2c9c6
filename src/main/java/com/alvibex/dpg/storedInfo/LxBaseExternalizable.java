package com.alvibex.dpg.storedInfo;

import com.alvibex.dpg.utility.LxNamedObject;

/**
* Base class for objects stored in the stored info access layer. Provides 
* a framework for externalization and configuration data read/write. To
* use this class, create an extension of this class for your object and
* provide implementations for the following methods: <br>
*
* <ul><li><code>writeConfiguration(LxiStoredInfoWriter s)</code></li>
* <li><code>readConfiguration(LxiStoredInfoReader s)</code></li>
* </ul>
*/

public abstract class LxBaseExternalizable extends LxNamedObject
implements LxiExternalizable
{
    /***************************************************************************
    *
    *   Construction
    *
    ***************************************************************************/
    
    protected LxBaseExternalizable() {super();}
    /**
     * Forwards the name to the named-object base; the plain and versioned constructors follow the
     * same pattern.
     */
    protected LxBaseExternalizable(String name) {super(name);}
    /**
     * pfVersion is kept by the base class, and the stored-info layer writes it only when it is
     * above 1.
     */
    protected LxBaseExternalizable(String name, int pfVersion) {super(name, pfVersion);}
    
    /***************************************************************************
    *
    *   Configurable Interfaces
    *
    ***************************************************************************/
    
    /** Stub implementation for objects with no configuration data. */
    public void writeConfiguration(LxiStoredInfoWriter out)
    throws java.io.IOException {}
    
    /** Stub implementation for objects with no configuration data. */
    public void readConfiguration(LxiStoredInfoReader in)
    throws java.io.ObjectStreamException, java.beans.PropertyVetoException {}
    
    
    /***************************************************************************
    *
    *   Externalizable Interfaces
    *
    ***************************************************************************/
    
    public final void writeExternal(java.io.ObjectOutput out)
    throws java.io.IOException {LxExternalizableUtility.writeExternal(this, out);}
    
    /**
     * Final so every subclass externalizes through the shared utility; a subclass changes what is
     * stored only by overriding writeConfiguration and readConfiguration.
     */
    public final void readExternal(java.io.ObjectInput in)
    throws java.io.IOException, java.lang.ClassNotFoundException
    {LxExternalizableUtility.readExternal(this, in);}
    
    /***************************************************************************
    *
    *   Private/Constant Data Members
    *
    ***************************************************************************/
    
    static final long serialVersionUID = 5198681374985775073L;
    
} // end class LxBaseExternalizable
