/*
 * Defines a fixed set of named plug-in states as singleton objects, each appended at construction
 * to a static doubly linked list in declaration order, so callers can walk them with first(),
 * next(), prev() or elements().
 */
package com.alvibex.dpg.fnd;

import java.util.Enumeration;

public final class LxPlugInState {
	private String		  m_id;
    private LxPlugInState m_prev, m_next;

    /**
     * Declared before the constants so these initializers run first; placed after them, they would
     * reset the count and list ends to zero and null.
     */
    private static int		      m_upperBound = 0;
    private static LxPlugInState  m_first = null, m_last = null;

    private LxPlugInState(String id) {
        m_id = id;
        ++m_upperBound;
        
        if (m_first == null)
        	m_first = this;
        if (m_last != null) {
            m_prev = m_last;
            m_last.m_next = this;
        }
        m_last = this;
    }
    
	public static Enumeration elements() {
	    return new Enumeration() {
	        private LxPlugInState curr = m_first;
	        
	        public boolean hasMoreElements() { return curr != null; }
	        
	        // Returns the current state and advances; past the last state this throws
	        // NullPointerException, so check hasMoreElements first.
	        public Object nextElement() {
	            LxPlugInState curr = this.curr;
	            this.curr = this.curr.next();
	            return curr;
	        }
	    };
	}

	public String   toString() { return m_id; }
    public static int size()   { return m_upperBound; }

    public static LxPlugInState first()  { return m_first; }
    public static LxPlugInState last()   { return m_last; }
    
    public LxPlugInState prev()          { return m_prev; }
    public LxPlugInState next()          { return m_next; }

    /**
     * Declaration order sets list order: CONSTRUCTED is first, DORMANT last, and size() returns 6.
     */
    public static final LxPlugInState CONSTRUCTED   = new LxPlugInState( "Constructed" );
    public static final LxPlugInState INITIALIZED   = new LxPlugInState( "Initialized" );
    public static final LxPlugInState STARTED       = new LxPlugInState( "Started" );
    public static final LxPlugInState STOPPED       = new LxPlugInState( "Stopped" );
    public static final LxPlugInState UNUSED        = new LxPlugInState( "Unused" );
    public static final LxPlugInState DORMANT       = new LxPlugInState( "Dormant" );
}
