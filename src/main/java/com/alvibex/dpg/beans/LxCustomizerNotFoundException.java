/*
 * Unchecked exception that records the bean class whose Customizer lookup failed, so callers need
 * not declare it.
 */
package com.alvibex.dpg.beans;

/**
 *  Thrown when a bean Customizer could not be found.
 */
public class LxCustomizerNotFoundException extends RuntimeException
{

    final private Class m_class;

    public LxCustomizerNotFoundException( String msg, Class cls )
    {
        super( msg );
        m_class = cls;
    }

    /**
     * Leaves the message null; only the class is kept.
     */
    public LxCustomizerNotFoundException( Class cls )
    {
        super();
        m_class = cls;
    }

    public Class getOffendingClass()
    {
        return m_class;
    }
}
