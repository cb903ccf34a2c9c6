package com.alvibex.dpg.storedInfo;

import java.io.Serializable;

/**
 * Stands for a stored <code>null</code> in tables that cannot hold null; all instances are equal,
 * so a deserialized one still matches.
 */
public final class LxNullReference implements Serializable
{
    /**
     * Equality goes by type only, so any two instances match, including deserialized copies.
     */
    public boolean equals(Object other)
    {
        return other instanceof LxNullReference;
    }

    /**
     * A constant hash keeps hashCode consistent with this equals.
     */
    public int hashCode()
    {
        return 0;
    }

    static final long serialVersionUID = 6640241305523127741L;
}
