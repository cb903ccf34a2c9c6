package com.alvibex.dpg.publish;

import java.io.Serializable;

/**
 * The subscriptions aspects of an LxDomain are managed by an entity which implements LxiSubscriptionMgr.
 * Typically, this entity is an LxDomain or an Agent running in that domain.  Publications
 * registered through LxPublicationMgr may be subscribed to through methods in this interface.
 * Subscription is associated with a specific LxiSubscriber.
 *
 * Subscription requires knowledge of one or two pieces of information:
 *    1)  LxPublicationId
 *    2)  LxPublicationDef and hostString
 *
 * The LxiSubscriptionMgr can use the second set of information to locate a LxPublicationId.  The
 * subscription request itself will be origin by an identifier (Subscription Identifier).
 *
 * Publication is an asynchronous operation -- the PublicationMgr initiates the subscription callback,
 * when the data is available.  Conversely, client-server services are synchronized which return either
 * response data or short acknowledgments to complete an operation.  This available duality is reflected
 * through the available methods in LxiPublicationMgr.
 *
 *
 */
public interface LxiSubscriptionMgr
{
    /*
     *    findPublication - NOTE: this method may be blocking for a period of time.
     *
     *    In normal cases, the global Id Manager returns a unique LxPublicationId.  This Id is
     *    unique within the DomainId.
     *
     */

    /**
     * Find all publications matched by the strings provided.
     *
     * @param publicationName
     *            name of the publication we are searching for (optional)
     *
     * @param hostName
     *            the name (string) of the host, whose this subscription will target for
     *            publishing.
     *
     * @return  the array of matching publication identifiers.  If no match is found, null is returned.
     *
     */
    public LxPublicationId[] findPublicationId(String publicationName, String hostName);


    /**
     * Get the LxPublicationDef associated with this publication (returned to subscribing entities).
     *
     * @param publicationId
     *            the identifier for this or a publication on a local or remote device/application/agent
     *
     * @return  the associated definition, null if not found
     */
    public LxPublicationDef getPublicationDef(LxPublicationId publicationId);

    /**
     * Retrieve Subscription Definition from a subscription identifier.
     *
     * @param subId
     *             the subscription identifier reference
     *
     * @return  the definition, null if not found
     */
    public LxSubscriptionDef getSubscriptionDef(LxSubscriptionId subId) throws IllegalArgumentException;

    //=========================== Subscription Methods ===================================
    /**
     * Subscribe to the matching publications found in the publication repository. A subscriber
     * (caller) is associated with a specifified subscription so as to receive events and associated
     * publication data.
     *
     * @param publicationName
     *            the name of the publication (must be provided)
     *
     * @param hostName
     *            the name (string) of the host, whose this subscription will target for
     *            publishing (optional)
     *
     * @param listener
     *            the reference of the subscriber entity
     *
     * @return     null if no matches or error occurred, or the
     *                subscription identifier
     *
     */
    public LxSubscriptionId subscribe(String publicationName, String hostName, LxiSubscriber listener);

    /**
     * Subscribe to the matching publicationId found in the publication repository. This
     * has the distinct differnce as compared to previously defined subscribe(String, String, LxiSubscriber)
     * of not requiring the network scanning when a valid publicationId is specified.
     *
     * @param publicationId
     *            the reference of the existing publication instance
     *
     * @param subDef
     *            the reference of the subscription definition
     *
     * @param listener
     *            the reference of the subscriber entity
     *
     * @return valid subscription Identifier
     *
     * @throws IllegalArgumentException
     *            if publicationId, subDef or listener being null, or publicationId represents unknown publication
     *
     */
    public LxSubscriptionId subscribe(LxPublicationId publicationId,
                                      LxSubscriptionDef subDef,
                                      LxiSubscriber Listener)
        throws IllegalArgumentException;

    /**
     * Cancels the subscription of the given subscriber.
     *
     * @param subId
     *            the identifier reference returned during subscription
     *
     * @throws IllegalArgumentException
     *            if the subId is null or not a known subscription identifier
     *
     */
    public void unsubscribe(LxSubscriptionId subId, LxiSubscriber subscriber)
        throws IllegalArgumentException;

    ////////////////////////////////////////////////////////////////////////
    // methods - Mutable Publication Synchronous Interfaces
    ////////////////////////////////////////////////////////////////////////
    public LxSubscriptionId checkOutMutablePublication(LxPublicationId publicationId, LxiMutator mutator)
    		throws IllegalArgumentException, LxPSSException;
    /**
     * Must come after a checkOutMutablePublication call, passing back the subscription ID that it
     * returned.
     */
    public void checkInMutablePublication(LxSubscriptionId subWrapper, Serializable updatedPayload)
    		throws IllegalArgumentException, LxPSSException;

    /**
     * This method is used to check-out the Mutable Publication, so as to receive the mutable data.
     * This method returns a LxMutableCheckOutResponse, which can then be used to return that updated
     * data with a matching checkIn method call.  In other words, for each checkOutMuTablePublication
     * call, there should be a matching checkInMuTablePublication call.  The call will return the
     * LxSubscriptionId in the LxMutableCheckOutResponse, which will be returned during the checkIn.
     * An LxiMutator is not provided, as could be done with the asynchronous method.
     * @param publicationId
     *             the identifier of the mutable publication
     *
     * @param timeoutMillis
     *             the time to wait, in milliseconds
     *
     * @throws IllegalArgumentException
     *             if the arguments are invalid
     *
     * @throws LxPSSException
     *            if a severe systemic problem such as persistence layer error occurs
     *
     * @return LxMutableCheckOutResponse
     *             the subscription identifier and the content of the mutable publication shall
     *             be part of this response
     */
    public LxMutableCheckOutResponse checkOutMutablePublicationWait(LxPublicationId publicationId, long timeoutMillis)
    		throws IllegalArgumentException, LxPSSException;

    /**
     * Counterpart of checkOutMutablePublicationWait; the ID comes from that response and the
     * timeout is in milliseconds.
     */
    public LxMutableCheckInResponse checkInMutablePublicationWait(LxSubscriptionId subWrapper, Serializable updatedPayload, long timeoutMIllis)
    		throws IllegalArgumentException, LxPSSException;

}
