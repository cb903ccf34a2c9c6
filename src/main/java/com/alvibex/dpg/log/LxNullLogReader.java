package com.alvibex.dpg.log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * The reader of a log that cannot be read back: it delivers no data.
 */
public class LxNullLogReader implements LxiLogReader
{
    /**
     * Each call returns a new empty reader, so a caller can close it without affecting later
     * calls.
     */
    public Reader getReader()
    {
        // ready() is false at once, as on an empty file.
        return new BufferedReader( new InputStreamReader( new ByteArrayInputStream( new byte[0] ) ) );
    }
}
