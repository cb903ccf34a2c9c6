/*
 * Passes reads through to the wrapped reader unchanged and reports each non-empty piece read as an
 * input text event to the registered listeners.
 */
package com.alvibex.dpg.io;

import java.awt.AWTEventMulticaster;
import java.awt.event.TextListener;
import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Reader that tells its text listeners about each piece of text read.
 */
public class LxObservableReader extends FilterReader
{
    /**
     * Chain built by AWTEventMulticaster; null while no listener is registered.
     */
    private TextListener m_listener;

    public LxObservableReader(Reader in)
    {
        super(in);
    }

    public synchronized void addTextListener(TextListener l)
    {
        m_listener = AWTEventMulticaster.add(m_listener, l);
    }

    public synchronized void removeTextListener(TextListener l)
    {
        m_listener = AWTEventMulticaster.remove(m_listener, l);
    }

    public int read() throws IOException
    {
        int c = in.read();
        // A -1 result fires no event.
        if (c != -1)
        {
            fire(String.valueOf((char) c));
        }
        return c;
    }

    public int read(char[] cbuf, int off, int len) throws IOException
    {
        int n = in.read(cbuf, off, len);
        if (n > 0)
        {
            fire(new String(cbuf, off, n));
        }
        return n;
    }

    private void fire(String text)
    {
        // The chain is read once into a local, so a listener removed meanwhile cannot leave a null
        // between the check and the call.
        TextListener l = m_listener;
        if (l != null)
        {
            l.textValueChanged(new LxIOTextEvent(this, text, false));
        }
    }
}
