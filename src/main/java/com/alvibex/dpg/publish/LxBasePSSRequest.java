/*
 * Base for requests that carry a publication id, a subscription definition and a subscription id,
 * stored as given by the constructor with no null checks. The getters are final and
 * package-private, and toString appends all three to the superclass text for logging.
 */
package com.alvibex.dpg.publish;

abstract class LxBasePSSRequest
extends LxBasePSSMessage {
    static final long serialVersionUID = -1163794763604570292L;
    
    private LxPublicationId m_pubId;
    private LxSubscriptionDef m_subscriptionDef;
    private LxSubscriptionId m_subId;
    
    public String toString() {
        return new StringBuffer().append(super.toString())
            .append("; pubId:").append(getPublicationId())
            .append("; subDef=").append(getSubscriptionDef())
            .append("; subId=").append(getSubscriptionId())
            .toString();
    }
    
    final LxPublicationId getPublicationId() {
        return m_pubId;
    }
    
    final LxSubscriptionDef getSubscriptionDef() {
        return m_subscriptionDef;
    }
    
    final LxSubscriptionId getSubscriptionId() {
        return m_subId;
    }
    
    protected LxBasePSSRequest(LxPublicationId pubId, LxSubscriptionDef subDef, LxSubscriptionId subId) {
        m_pubId = pubId;
        m_subscriptionDef = subDef;
        m_subId = subId;
    }
    
}
