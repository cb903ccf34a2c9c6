package com.alvibex.dpg.io;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * Writes to the process's real standard output, even while System.out is captured.
 * Closing it only flushes, so the standard output stays open.
 */
public class LxConsoleWriter extends PrintWriter
{
    public LxConsoleWriter()
    {
        // No autoflush and the platform default charset, so text shows up only after flush or
        // close.
        super( new OutputStreamWriter( new FileOutputStream( FileDescriptor.out ) ) );
    }

    public void close()
    {
        flush();
    }
}
