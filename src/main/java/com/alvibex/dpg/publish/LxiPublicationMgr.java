package com.alvibex.dpg.publish;

import java.io.NotSerializableException;
import java.io.Serializable;

/**
 * The publication aspects of an LxDomain are managed by an entity which implements LxiPublicationMgr.
 * Typically, this entity is an LxDomain or an Agent running in that domain.  Publication instances
 * are registered through method local to this class.  Subscriptions to the publications is initiated
 * through methods in LxiSubscriptionMgr and are associated with a specific LxiSubscriber.
 *
 * Publication is an asynchronous operation -- the PublicationMgr initiates the subscription callback,
 * when the data is available.  Conversely, client-server services are synchronized which return either
 * response data or short acknowledgments to complete an operation.  This available duality is reflected
 * through the available methods in this class and LxiSubscriptionMgr.
 *
 *
 */
public interface LxiPublicationMgr
{
    /*
     *    registerPublication preparers the PublicationMgr for the presence of an LxiPublisher, who may deliver
     *    data based on an asynchronous event.
     *
     *    Throws an IllegalArgumentException if the specified publication ID is non-null or already registered.
     *    Throws an LxPSSException if a severe systemic problem (database connection timed-out) has occurred.
     *
     *
     */

    /**
     * Registers a publication for this domain or module (agent).  Once the publication is
     * registered, it is immediately available to subscribers and may be published to [in
     * normal case where the publication is supplied programmatically during temporal event,
     * asynchrously to the host agent.]
     *
     * <p>
     * Once registered, an LxPublicationId entity represents the LxPublicationDef (on a local basis, but
     * not across the broker).
     *
     * <p>
     * publish method requires use of the publication definition,
     * which is provided through the registerPublication method.  The entire LxPublicationDef is not
     * returned in every publish call, to avoid memory and network bandwidth impact.
     * As a crude example, supplying the entire definition is roughly the equivalent of
     * sending the top 50 hits for a general Google search response (each subsequent
     * result comprises a small amount of information for the description).
     *
     *
     * The localUseObject is a Serializable object transparent to the Agent framework, but of specific
     * significance only to the implementing agent or user-application.  In its initial form,
     * its purpose is to link an instance of LxPublicationDef with a specific instance
     * (for example, a device controller).
     *
     * @param def
     *            a LxPublicationDef entry, describing the publication and its associated interfaces
     *
     * @param localUseObject
     *            a Serializable object, whose are transparent to the Agent framework, but of
     *            specific significance only within the local domain (mostly likely to
     *            assist the Agent identify the source, context or purpose of the def)
     *
     * @return LxPublicationId
     *            a unique identifier for this publication defintion
     *
     * @throws IllegalStateException
     *            if the PublicationMgr is in a manner that indicates failure to register
     *
     * @throws IllegalArgumentException
     *            if the def or publisher are null
     *
     * @throws LxPSSException
     *            if a severe systemic problem (persistence layer error)
     *
     *
     */
    public LxPublicationId registerPublication(LxPublicationDef def, Serializable localUseObject)
        throws IllegalStateException, IllegalArgumentException, LxPSSException;


    /**
     * For mutable publications: the publisher given here supplies the check-out and check-in
     * content.
     */
    public LxPublicationId registerPublication(LxMutablePublicationDef def, Serializable localUseObject, LxiPublisher pub)
        throws IllegalArgumentException, LxPSSException;


    /**
     * Updates the contents of a registered publication.  This method call does not allow
     * the replacement of the internal Publication Identifier, only the contents of the
     * specified LxPublicationDef.
     *
     * @param publicationId
     *            the registered publication identifier
     *
     * @param updatedDef
     *            the updated definition
     *
     * @throws IllegalArgumentException
     *            if either argument is null
     *
     */
    public void updatePublicationDef(LxPublicationId publicationId, LxPublicationDef updatedDef)
        throws IllegalArgumentException;

    /**
     * Cancels a registered publication.
     *
     * After the cancel has been received:
     *    - the changes resulting from the cancel are forwarded to the LxBroker of the domain
     *      hosting the agent/broker
     *
     *
     * @param publicationId
     *            the registered publication identifier
     *
     * @return LxPublicationDef
     *            reference to the publication definition for the newly canceled publication
     *
     * @throws IllegalArgumentException
     *            if the publicationId is null or not a known publication identifier
     *
     */
    public LxPublicationDef cancelPublication(LxPublicationId publicationId)
        throws IllegalArgumentException;

    /**
     * Suspends a publication as requested.  The subscription remains in effect, but no data
     * is actually passed to the subscriber until the publication has been restarted.
     *
     * @param subId
     *            the identifier reference returned during subscription
     *
     * @throws IllegalArgumentException
     *            if the subId is null or not a known subscription identifier
     *
     */
    public void suspendPublication(LxPublicationId subId)
        throws IllegalArgumentException;

    /**
     * Publish the information to the subscribers, referenced by the subscription instance.
     *
     * @param subId
     *            the identifier reference returned during subscription
     *
     * @param payload
     *            the serializable data
     *
     * @throws IllegalArgumentException
     *            if repository definition or listed publication definition is null
     *
     */
    public void publish(LxPublicationId subId, Serializable payload)
        throws IllegalArgumentException, NotSerializableException;

    /**
     * Returns the reference to the definition reflected in the specified publication identifier.
     *
     * @param pubId
     *            the publication identifier reference
     *
     * @return LxPublicationDef
     *            reference to the publication definition for the specified publication, null
     *            if the pubId is invalid or null
     */
    public LxPublicationDef getPublicationDef(LxPublicationId pubId);

}
