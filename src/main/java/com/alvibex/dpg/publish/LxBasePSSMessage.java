/*
 * Serializable common supertype of the request and response message bases.
 */
package com.alvibex.dpg.publish;

import java.io.Serializable;

abstract class LxBasePSSMessage
implements Serializable {
    static final long serialVersionUID = -6783151637822873493L;
    
    protected LxBasePSSMessage() {
        super();
    }
    
}
