package com.alvibex.dpg.publish;

/**
 * LxMutableSubscriptionDef is a type of Subscription Definition that is Mutable in nature.
 * This signifies that subscriptions derived from a corresponding 
 * mutable definition are mutable subscriptions and allow for mutability operations on them.
 * By themselves, mutable subscriptions are just like any other subscription.
 * <p>
 */
class LxMutableSubscriptionDef
    extends LxSubscriptionDef
{
    /**
     * Fixed serial ID; the class adds no state, so its serialized form is that of the base
     * definition.
     */
    static final long serialVersionUID = 2273596213722923606L;

    // Overrides ----------------------------------------------------------------------------------
    /* (non-Javadoc)
     * @see com.alvibex.dpg.publish.LxSubscriptionDef#toString()
     */
    public String toString()
    {
        // Adds nothing to the text of the base definition.
        StringBuffer buf = new StringBuffer( super.toString() );

        return buf.toString();
    }    
}
