package com.alvibex.dpg.storedInfo;

/**
 * Thrown when a topic has no list under the asked key, e.g. no element list of an object array.
 */
public class LxNoChildListException extends LxMissingConfigurationException
{
    /**
     * As a subclass, it is caught wherever LxMissingConfigurationException is caught, so getters
     * with a default fall back on it as well.
     */
    public LxNoChildListException(String message, LxiStoredInfoTopic topic, String key)
    {
        super(message, topic, key);
    }

    static final long serialVersionUID = -2739168455120846213L;
}
