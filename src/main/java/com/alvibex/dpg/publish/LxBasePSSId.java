/*
 * Base identifier keyed by one integer index; its hash is computed once in the constructor from
 * the index's decimal text, and equality needs both the same concrete class and the same index.
 */
package com.alvibex.dpg.publish;

import com.alvibex.dpg.utility.LxStringUtility;

import java.io.Serializable;

public abstract class LxBasePSSId
implements Serializable {
    static final long serialVersionUID = -2349503338724943110L;
    
    private int m_index;
    private int m_hashCode;
    
    public int getIndex() {
        return m_index;
    }
    
    public int hashCode() {
        return m_hashCode;
    }
    
    public boolean equals(Object o) {
        if (null == o) return false;
        // Comparing exact classes means two different subclasses that both hold index 5 are not
        // equal.
        if (!getClass().equals(o.getClass())) return false;
        LxBasePSSId otherPssId = (LxBasePSSId)o;
        if (m_index == otherPssId.m_index) {
            return true;
        }
        return false;
    }
    
    public String toString() {
        return new StringBuffer().append(super.toString())
                    .append("; index = ").append(getIndex())
                    .toString();
    }
    
    public LxBasePSSId(int id) {
        m_index = id;
        // Cached so hashCode is a field read; equal ids share an index and so share this value.
        m_hashCode = LxStringUtility.hashCode(Integer.toString(m_index));
    }
    
}
