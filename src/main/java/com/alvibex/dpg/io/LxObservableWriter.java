/*
 * Passes writes through to the wrapped writer and reports each non-empty piece written as an
 * output text event to the registered listeners.
 */
package com.alvibex.dpg.io;

import java.awt.AWTEventMulticaster;
import java.awt.event.TextListener;
import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Writer that tells its text listeners about each piece of text written.
 */
public class LxObservableWriter extends FilterWriter
{
    private TextListener m_listener;

    public LxObservableWriter(Writer out)
    {
        super(out);
    }

    public synchronized void addTextListener(TextListener l)
    {
        m_listener = AWTEventMulticaster.add(m_listener, l);
    }

    public synchronized void removeTextListener(TextListener l)
    {
        m_listener = AWTEventMulticaster.remove(m_listener, l);
    }

    public void write(int c) throws IOException
    {
        // A failed write throws before any event is fired.
        out.write(c);
        fire(String.valueOf((char) c));
    }

    public void write(char[] cbuf, int off, int len) throws IOException
    {
        out.write(cbuf, off, len);
        fire(new String(cbuf, off, len));
    }

    public void write(String str, int off, int len) throws IOException
    {
        out.write(str, off, len);
        // Only the written part of the string is reported.
        fire(str.substring(off, off + len));
    }

    private void fire(String text)
    {
        TextListener l = m_listener;
        // A zero-length write fires no event; the local copy keeps a concurrent removal from
        // nulling the chain between the check and the call.
        if (l != null && text.length() > 0)
        {
            l.textValueChanged(new LxIOTextEvent(this, text, true));
        }
    }
}
