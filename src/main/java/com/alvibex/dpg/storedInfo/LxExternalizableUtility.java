/*
 * Externalizes an object as its name, its pfVersion and then its configuration table; readExternal
 * reads the three back in that same order, so the two methods must change together.
 */
package com.alvibex.dpg.storedInfo;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Java externalization of <code>LxiExternalizable</code> objects through their
 * <code>writeConfiguration</code> and <code>readConfiguration</code>: the name, the pfVersion,
 * then the table of configuration values.
 */
public final class LxExternalizableUtility
{
    public static void writeExternal(LxiExternalizable object, ObjectOutput out)
    throws IOException
    {
        out.writeObject(object.getName());
        out.writeInt(object.getPFVersion());
        LxStoredInfoOutputStream info = new LxStoredInfoOutputStream();
        object.writeConfiguration(info);
        info.flush(out);
    }

    public static void readExternal(LxiExternalizable object, ObjectInput in)
    throws IOException, ClassNotFoundException
    {
        String name = (String)in.readObject();
        int pfVersion = in.readInt();
        try {
            object.setName(name);
            object.setPFVersion(pfVersion);
            // The configuration is read straight from in, after the name and version, which is
            // where writeExternal's flush put it.
            object.readConfiguration(new LxStoredInfoInputStream(in));
        }
        catch (PropertyVetoException e) {
            // A vetoed name or version becomes an InvalidObjectException, an IOException subtype
            // this method declares.
            throw new InvalidObjectException(e.toString());
        }
    }

    private LxExternalizableUtility() {}
}
