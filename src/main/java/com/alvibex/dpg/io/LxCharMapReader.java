package com.alvibex.dpg.io;

import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Reader that passes each character read through a character map. As the serial
 * streams do, a read returns -1 while nothing is waiting.
 */
public class LxCharMapReader extends FilterReader
{
    private LxiCharacterMap m_map;

    /**
     * Mapped text not yet handed out.
     */
    private String m_pending = "";

    public LxCharMapReader(Reader in, LxiCharacterMap map)
    {
        super(in);
        m_map = map;
    }

    public void setCharacterMap(LxiCharacterMap map)
    {
        synchronized (lock)
        {
            m_map = map;
        }
    }

    public int read() throws IOException
    {
        synchronized (lock)
        {
            // This loops because the map may turn a character into an empty string; the next input
            // character is then read instead.
            while (m_pending.length() == 0)
            {
                int c = in.read();
                if (c == -1)
                {
                    return -1;
                }
                m_pending = m_map.map((char) c);
            }
            char result = m_pending.charAt(0);
            m_pending = m_pending.substring(1);
            return result;
        }
    }

    public int read(char[] cbuf, int off, int len) throws IOException
    {
        synchronized (lock)
        {
            int n = 0;
            int c;
            // Calling read() while holding lock works because Java monitors are reentrant.
            while (n < len && (c = read()) != -1)
            {
                cbuf[off + n++] = (char) c;
            }
            // Returns -1 only when nothing was copied and len > 0; a len of 0 gives 0.
            return n == 0 && len > 0 ? -1 : n;
        }
    }
}
