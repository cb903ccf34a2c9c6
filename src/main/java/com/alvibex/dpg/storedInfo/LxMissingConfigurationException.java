package com.alvibex.dpg.storedInfo;

import java.io.ObjectStreamException;

/**
 * Thrown when a stored info value is missing or cannot be read as the asked type. The getters
 * that take a default value return the default in these cases.
 */
public class LxMissingConfigurationException extends ObjectStreamException
{
    /**
     * With no arguments the topic stays null.
     */
    public LxMissingConfigurationException()
    {
        super();
    }

    public LxMissingConfigurationException(LxiStoredInfoTopic topic, String key)
    {
        // The message uses the topic's toString; for an LxPropertyFile that is "root name|topic
        // path".
        this("Missing value \"" + key + "\" in " + topic, topic, key);
    }

    public LxMissingConfigurationException(String message, LxiStoredInfoTopic topic, String key)
    {
        super(message);
        m_topic = topic;
    }

    /** Returns the topic that lacks the value, or null if not known. */
    public LxiStoredInfoTopic getTopic()
    {
        return m_topic;
    }

    static final long serialVersionUID = 4126497652378451721L;

    /**
     * Transient, so a deserialized exception always returns null from getTopic.
     */
    private transient LxiStoredInfoTopic m_topic;
}
