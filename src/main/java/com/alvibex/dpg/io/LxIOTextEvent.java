package com.alvibex.dpg.io;

import java.awt.event.TextEvent;

/**
 * Text that passed through an observable stream, read in or written out.
 */
public class LxIOTextEvent extends TextEvent
{
    private final String m_text;
    private final boolean m_output;

    public LxIOTextEvent(Object source, String text, boolean output)
    {
        // Every event carries the TEXT_VALUE_CHANGED id; the direction is kept in m_output
        // instead.
        super(source, TEXT_VALUE_CHANGED);
        m_text = text;
        m_output = output;
    }

    public String getText()
    {
        return m_text;
    }

    /**
     * @return true for text written out, false for text read in.
     */
    public boolean isOutputText()
    {
        return m_output;
    }

    /**
     * Fixed, so that serialized events keep the same class version.
     */
    static final long serialVersionUID = -2871290471394406154L;
}
