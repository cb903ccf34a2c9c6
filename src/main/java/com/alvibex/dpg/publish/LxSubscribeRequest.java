/*
 * A subscription request that passes its publication id, subscription definition and subscription
 * id to the base request class; it adds only its own toString text.
 */
package com.alvibex.dpg.publish;

/**
 * Title: LxSubscribeRequest Description: request object to subscribe to a
 * publication.
 */

class LxSubscribeRequest extends LxBasePSSRequest {
	static final long serialVersionUID = 6531717116922960363L;

public LxSubscribeRequest(LxPublicationId pubId, LxSubscriptionDef def, LxSubscriptionId subId) {
    super(pubId, def, subId);
  }

  // -----------------------------------------------------------------------------------------------------------------------------
  // java.lang.Object methods
  // -----------------------------------------------------------------------------------------------------------------------------
  public String toString() {
    return super.toString() + "; " + "LxSubscribeRequest";
  }
}
