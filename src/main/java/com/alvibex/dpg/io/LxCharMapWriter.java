/*
 * Translates outgoing text: every character written, singly or from an array or string, goes
 * through the current map, and the mapped text goes to the wrapped writer.
 */
package com.alvibex.dpg.io;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Writer that passes each character through a character map on its way out.
 */
public class LxCharMapWriter extends FilterWriter
{
    private LxiCharacterMap m_map;

    public LxCharMapWriter(Writer out, LxiCharacterMap map)
    {
        super(out);
        m_map = map;
    }

    public void setCharacterMap(LxiCharacterMap map)
    {
        synchronized (lock)
        {
            m_map = map;
        }
    }

    public void write(int c) throws IOException
    {
        synchronized (lock)
        {
            // A map may return several characters for one, so the whole mapped string is written.
            out.write(m_map.map((char) c));
        }
    }

    public void write(char[] cbuf, int off, int len) throws IOException
    {
        synchronized (lock)
        {
            for (int i = off; i < off + len; i++)
            {
                // Each character goes through write(int), which takes the same lock again.
                write(cbuf[i]);
            }
        }
    }

    public void write(String str, int off, int len) throws IOException
    {
        write(str.toCharArray(), off, len);
    }
}
