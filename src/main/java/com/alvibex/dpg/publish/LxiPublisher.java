package com.alvibex.dpg.publish;

import java.io.Serializable;

/**
 * LxiPublisher provides the interfaces for classes that support mutable publications.  These publications
 * to be mutated by clients.  In order to register a mutable publication, the application supplies to
 * LxiPublicationMgr an LxiPublisher instance in the registerPublication call.
 *
 */
public interface LxiPublisher
{

    /**
     * Callback providing the current mutable content of the publication to the mutator entity.
     *
     * @param pubDef the publication identifier
     */
    public LxMutableCheckOutResult mutablePublicationCheckOutCb(LxPublicationId pubDef);


    /**
     * Callback accepting the updated mutable content of the publication from the mutator entity.
     *
     * @param pubDef the publication identifier
     * @param payload the updated content
     */
    public LxMutableCheckInResult mutablePublicationCheckInCb(LxPublicationId pubDef, Serializable payload);


}
