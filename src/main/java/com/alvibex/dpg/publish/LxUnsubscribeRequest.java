/*
 * Carries a request to cancel a subscription; the publication id, subscription definition and
 * subscription id are all held by the base request.
 */
package com.alvibex.dpg.publish;

import java.io.Serializable;

class LxUnsubscribeRequest extends LxBasePSSRequest implements Serializable
{
    static final long serialVersionUID = 3770678885289927843L;

    public LxUnsubscribeRequest(LxPublicationId pubId,
                                LxSubscriptionDef subDef,
                                LxSubscriptionId subId)
    {
        super(pubId, subDef, subId);
    }

    public String toString()
    {
        return (super.toString() + "; LxUnsubscribeRequest:");
    }
}
