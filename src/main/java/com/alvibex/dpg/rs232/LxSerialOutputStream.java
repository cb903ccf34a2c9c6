package com.alvibex.dpg.rs232;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An LxSerialOutputStream is a byte stream that only supports the writing of data
 *
 * @see LxSerialPort
 */
public class LxSerialOutputStream
    extends OutputStream
{
    static
    {
        // Each stream class loads the native library itself, so it can be used without loading
        // LxSerialPort first.
        System.loadLibrary("Lx232");
    }

    /**
     * Attempts to write a single byte to the output stream.
     * 
     * @see #write(byte[], int, int)
     */
    private native short write( short deviceID, byte byteToWrite );

    /**
     * Attempts to write an array of bytes.
     */
    private native short writeBlock( short deviceID, byte[] bytesToWrite, char numberOfBytes );

    /**
     * Throws an IOException if the port is already closed
     * 
     * @throws IOException
     *             if the underlying port is closed
     */
    public void close()
        throws IOException
    {
        // The stream does not close the port; only closePort does that.
        if( m_device.getDeviceID() < 0 )
        {
            throw new IOException();
        }
    }

    /**
     * Writes a single byte to the output stream
     * 
     * @see #write(byte[], int, int)
     * @exception IOException
     *                if the port is not open
     */
    public void write( int byteToWrite )
        throws IOException
    {
        short deviceID = m_device.getDeviceID();
        if( deviceID > 0 )
        {
            // The int is cut to its low 8 bits, as OutputStream.write requires.
            write( deviceID, (byte)byteToWrite );
        }
        else
        {
            throw new IOException();
        }
    }

    /**
     * @see #write(byte[], int, int)
     */
    public void write( byte[] bytesToWrite )
        throws IOException
    {
        short deviceID = m_device.getDeviceID();
        if( deviceID > 0 )
        {
            // The native result is ignored, so a short or failed write is not reported.
            writeBlock( deviceID, bytesToWrite, (char)bytesToWrite.length );
        }
        else
        {
            throw new IOException();
        }
    }

    /**
     * Writes the specified number of bytes from the array, starting at the
     * specified offset; the count is trimmed to the end of the array
     * 
     * @exception IOException
     *                if the port is not open
     */
    public void write( byte[] bytesToWrite, int offset, int size )
        throws IOException
    {
        short deviceID = m_device.getDeviceID();
        if( deviceID > 0 )
        {
            // Clamps the count to the array end. For example, length 10, offset 8 and size 5 give
            // a size of 2.
            if( (offset + size) > bytesToWrite.length )
            {
                size = bytesToWrite.length - offset;
            }

            // Copies the range into its own array because the native writeBlock takes no offset.
            byte[] writeChunk = new byte[size];
            for( int i = 0; i < writeChunk.length; i++ )
            {
                writeChunk[i] = bytesToWrite[offset++];
            }
            writeBlock( deviceID, writeChunk, (char)writeChunk.length );
        }
        else
        {
            throw new IOException();
        }
    }

    /**
     * Constructor
     */
    LxSerialOutputStream( LxSerialPort device )
    {
        super();

        m_device = device;
    }

    /**
     * The serial port that owns this output stream
     */
    private LxSerialPort m_device;
}
