package com.alvibex.dpg.publish;

/**
 * A type of Publication Definition that is Mutable in nature. This
 * signifies that publications derived from a corresponding mutable
 * definition are mutable publications and allow for mutability
 * operations on them. By themselves, mutable publications are just
 * like any other publication.
 */
public class LxMutablePublicationDef
    extends LxPublicationDef
{
    /**
     * Fixed serial ID for definitions sent between peers.
     */
    static final long serialVersionUID = -989342460709924718L;

    /**
     * Create a new instance of this object.
     * @param id Unique identifier for this instance.
     */
    public LxMutablePublicationDef( String id )
    {
        super(id);        
    }

    // Abstract Methods Implementations -----------------------------------------------------------
    /* (non-Javadoc)
     * @see com.alvibex.dpg.publish.LxPublicationDef#isEditable()
     */
    public boolean isEditable()
    {
        // Always true; this is the only difference from the base definition.
        return true;
    }
}
