package com.alvibex.dpg.rs232;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This class represents a RS232 port on the local host
 *
 * @see LxCommPortIdentifier
 */
public class LxSerialPort
{
	/**
	 * The data bit values occupy bits 0 to 2, stop bits 3 to 4 and parity 5 to 6, so adding one of
	 * each forms the config word.
	 */
	public static final short DATABITS_5 = 0x0001;
	public static final short DATABITS_6 = 0x0002;
	public static final short DATABITS_7 = 0x0004;
	public static final short DATABITS_8 = 0x0007;

	public static final short STOPBITS_1 = 0x0008;
	public static final short STOPBITS_2 = 0x0010;
	public static final short STOPBITS_1_5 = 0x0018;

	public static final short PARITY_ODD = 0x0040;
	public static final short PARITY_EVEN = 0x0020;
	public static final short PARITY_NONE = 0x0060;

	/**
	 * Port status constants
	 */
	private static final short s_DTR = 0;
	private static final short s_RTS = 1;
	private static final short s_CTS = 4;
	private static final short s_DSR = 5;
	private static final short s_RNG = 6;
	private static final short s_DCD = 7;

	/**
	 * Default baud and port config for ESP processing
	 */
	private static int s_ESP_BAUD = 2400;
	/**
	 * 111 is 7 + 8 + 96. It is the raw value 7, not DATABITS_7 (4), added to STOPBITS_1 and
	 * PARITY_NONE.
	 */
	private static short s_ESP_CFG = 111;  // 111 = 7 + STOPBITS_1 + PARITY_NONE

	/**
	 * This port's ID
	 */
	private short m_deviceID;

	/**
	 * The port identifier associated with this port
	 */
	private LxCommPortIdentifier m_pid;

	/**
	 * This port's input stream
	 */
	private LxSerialInputStream m_inputStream;

	/**
	 * This port's output stream
	 */
	private LxSerialOutputStream m_outputStream;


/////////////////////////////////////////////////////////////////


	static
	{
		System.loadLibrary("Lx232");
	}

	static native void chkPort( String portName ) throws LxNoSuchPortException, LxPortInUseException, LxGenericPortException;

	/**
	 * Closes the port attached to the device ID
	 */
	private native short close( short deviceID );


	/**
	 * Closes this port using native code; marks the port as uncontested and drops its I/O streams
	 */
	public void closePort()
	{
		// Only a positive ID is treated as open, so calling this again does nothing.
		if( m_deviceID > 0 )
		{
			// The streams are dropped so that a later reopen builds new ones.
			m_outputStream = null;
			m_inputStream = null;
			close( m_deviceID );
			// Ownership is released even if the native close fails.
			m_pid.releasePortOwnership( );
			m_deviceID = -1;
		}
	}

	/**
	 * Returns this port's input stream
	 *
	 * @return this port's input stream
	 * @exception IOException
	 * @see #getOutputStream()
	 */
	public InputStream getInputStream()
		throws IOException
	{
		// Only -1 is rejected here; the streams themselves refuse every ID at or below 0.
		if( -1 == m_deviceID )
			throw new IOException( "Cannot open InputStream for "+m_pid.getName() );

		if( null == m_inputStream )
			m_inputStream = new LxSerialInputStream( this );

		return m_inputStream;
	}

	/**
	 * Returns this port's output stream
	 *
	 * @return this port's output stream
	 * @exception IOException
     * @see #getInputStream()
	 */
	public OutputStream getOutputStream()
		throws IOException
	{
		if( -1 == m_deviceID )
			throw new IOException( "Cannot open OutputStream for "+m_pid.getName() );

		if( null == m_outputStream )
            m_outputStream = new LxSerialOutputStream( this );

		return m_outputStream;
	}

	/**
	 * Get the name of this port
	 *
	 * @return the name of this port
	 */
	public String getName()
	{
		return m_pid.getName();
	}


	/**
	 * Returns the internal ID of this port (not a part of sun comm API)
	 *
	 * @return the internal ID of this port
	 */
	short getDeviceID()
	{
		return m_deviceID;
	}


	/**
	 * Gets the status of the CD (carrier detect) pin on the port
	 */
	public boolean isCD()
	{
		boolean bCD = false;

		if( m_deviceID > 0 )
		{
			short statusCDS = getStatus( m_deviceID );
			// -1 from getStatus means the status read failed, so the result is false.
			if( (statusCDS != -1) && ((statusCDS & (0x01<<s_DCD)) != 0) )
				bCD = true;
		}

		return bCD;
	}

	/**
	 * Gets the status of the CTS (clear to send) pin on the port
	 */
	public boolean isCTS()
	{
		boolean bCTS = false;

		if( m_deviceID > 0 )
		{
			short statusCTS = getStatus( m_deviceID );
			if( (statusCTS != -1) && ((statusCTS & (0x01<<s_CTS)) != 0) )
				bCTS = true;
		}

		return bCTS;
	}

	/**
	 * Sets the DTR (data terminal ready) pin on the port
	 */
	public void setDTR( boolean bDTR )
	{
		if( m_deviceID > 0 )
		{
			if( bDTR )
				setStatus( m_deviceID, (byte)s_DTR, (byte)0x01 );
			else
				setStatus( m_deviceID, (byte)s_DTR, (byte)0x00 );
		}
	}

	/**
	 * Sets the RTS (request to send) pin on the port
	 */
	public void setRTS( boolean bRTS )
	{
		if( m_deviceID > 0 )
		{
			if( bRTS )
				setStatus( m_deviceID, (byte)s_RTS, (byte)0x01 );
			else
				setStatus( m_deviceID, (byte)s_RTS, (byte)0x00 );
		}
	}


	/**
	 * Sets this port's baud-rate and configuration
	 *
	 * @param baud the baud rate to be used in the configuration
	 * @param databits the number of data bits per character
	 * @param stopbits the number of stop bits per character
	 * @param parity the parity type
	 */
	public void setSerialPortParams( int baud, int databits, int stopbits, int parity )
		throws LxUnsupportedCommOperationException
	{
		// have to have dabits=7/parity=none to support ESP library
		if( (databits == 7) && (parity != PARITY_NONE) )
			throw new LxUnsupportedCommOperationException();

		if( m_deviceID > 0 )
		{
			// The fields are added rather than ORed, so they must come from the distinct bit
			// groups above.
			short cfg = (short)(databits + stopbits + parity);
			if( configure( m_deviceID, baud, cfg ) < 0 )
				throw new LxUnsupportedCommOperationException();
		}
		else
		{
			// A port that has not been opened cannot be configured.
			throw new LxUnsupportedCommOperationException();
		}
	}


	/**
	 * Constructor
	 */
	LxSerialPort( LxCommPortIdentifier pid )
	{
		m_pid = pid;
		// -1 marks the port as not open until openPort assigns a native ID.
		m_deviceID = -1;
	}

	/**
	 * Opens the serial port via native code
	 */
	void openPort()
        throws LxPortInUseException
	{
		// Always opens with the ESP default settings; setSerialPortParams must be called
		// afterwards to use other values.
		m_deviceID = open( getName(), s_ESP_BAUD, s_ESP_CFG );
	}


///////////////////////////////////////////////////////////////////


	/**
	 * This native method attempts to open the requested port.  The
	 * baud rate is specified specific to UNIX or Win32.  UNIX
	 * requires a specific enumerated value for its opening while
	 * NT requires just the baud value.
	 */
	private native short open( String portName, int baudRate, short dataFlags );


	/**
	 * Parses the given bits and performs a call to <I>SetCommState()</I>
	 *
	 * @param deviceID the internal ID of the device
	 * @param baudRate The baudRate to set
	 * @param dataFlags The dataFlags to set
	 * @return the result of the set operation
	 */
	private native short configure( short deviceID, int baudRate, short dataFlags );

	/**
	 * Retrieves the current modem handshaking lines status
	 *
	 * @param deviceID the internal ID of the device
	 */
	private native short getStatus( short deviceID );


	/**
	 * Sets an individual line on the device.
	 *
	 * The pair of statusFields is set in unison by setting one and clearing the other:
	 *
	 * 		unsigned short s_RTS = 1;		// Enable RTS flow control
	 * 		unsigned short s_DTR = 0;		// Enable DTR flow control
	 * 		unsigned short s_XON = 3;		// Enable XON/XOFF flow control on output.
	 * 		unsigned short s_XOFF = 2;		// Enable XON/XOFF flow control on input.
	 *
	 * @param deviceID the internal ID of the device
	 * @param statusField The line to set (see above)
	 * @param value The switch statusField (on or off)
	 * @return the result of the set operation
	 */
	private native short setStatus( short deviceID, byte statusField, byte value );

}
