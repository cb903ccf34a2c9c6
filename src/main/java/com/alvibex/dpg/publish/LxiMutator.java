package com.alvibex.dpg.publish;

/**
 * LxiMutator provides the interfaces for classes that support mutable publications.  These publications
 * to be mutated by clients.  In order to register a mutable publication, the application supplies to
 * LxiPublicationMgr an LxiPublisher instance in the registerPublication call.
 *
 */
public interface LxiMutator
{

    /**
     * This method to be called by the PublicationMgr.  The LxiMutator (client) uses the input
     * information from the PublicationMgr to drive a check-out of a mutable publication.
     *
     * @param owner LxMutableCheckOutResult
     * @param pub Publication
     *
     */
    public void mutablePublicationCheckOutCb(LxMutableCheckOutResult owner,
                                            LxPublication pub);


    /**
     * This method to be called by the PublicationMgr.  The LxiMutator (client) uses the input
     * information from the PublicationMgr to drive a check-in of a mutable publication.
     *
     * @param subId Subscription identifier for this transaction
     * @param result LxMutableCheckInResult
     *
     */
    public void mutablePublicationCheckInCb(LxSubscriptionId subId,
                                            LxMutableCheckInResult result);


}
