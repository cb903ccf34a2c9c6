package com.alvibex.dpg.rs232;

import com.alvibex.dpg.log.LxLogMgr;

import java.io.IOException;

/**
 * The purpose of this class is to provide an interface with which the
 * host program can query if a given port is connected to a modem or
 * an Environet ESP device
 *
 * @see LxSerialPort
 */
public class LxSerialConnection
{
	/**
	 * Possible types of errors.  Used internally by
	 * <I>getDeviceType()</I> and externally to act upon returned
	 * <I>method</I> definitions.
	 */
	public static final int ERROR_PORT_NOT_FOUND = 0;
	/**
	 * The error and response codes share one number range (0 to 9), so a single return value tells
	 * every outcome apart.
	 */
	public static final int ERROR_PORT_IN_USE = 1;
	public static final int ERROR_PORT_UNCONFIGURABLE = 2;
	public static final int ERROR_PORT_UNKNOWN_ERROR = 3;

	/**
	 * Possible types of device connection responses.  Used
	 * internally by <I>getDeviceType()</I> and externally to act
	 * upon returned <I>method</I> definitions.
	 */
	public static final int DEV_RESP_NONE = 4;
	public static final int DEV_RESP_UNRECOGNIZED = 5;
	public static final int DEV_RESP_ECHO = 6;

	/**
	 * Possible types of devices connected to the queried port.
	 */
	public static final int DEV_MODEM = 7;
	public static final int DEV_ESP1 = 8;
	public static final int DEV_ESP2 = 9;


	/**
	 * Default port configuration parameters
	 */
	private static final int DEF_BAUD = 2400;
	/**
	 * Seven data bits require PARITY_NONE, or setSerialPortParams throws.
	 */
	private static final int DEF_DATABITS = 7;
	private static final int DEF_STOPBITS = LxSerialPort.STOPBITS_1;
	private static final int DEF_PARITY = LxSerialPort.PARITY_NONE;


	/**
	 * Set the timeout (in milliseconds) for port opens to take
	 */
	private static final int TIME_OPEN_TIMEOUT = 10;

	/**
	 * Set the time (in milliseconds) to wait for a serial reply
	 */
	private static final int TIME_RECV_WAIT = 500;
	/**
	 * Pause after opening before the first probe is sent.
	 */
	private static final int TIME_INIT_WAIT = 500;


	/**
	 * Commands used to determine if the port's device is a modem
	 */
	private static final byte[] CMD_MODEM_RESET = { 0x41, 0x54, 0x26, 0x46, 0x0D };


	/**
	 * Responses to the test command
	 */
	private static final String RESP_MODEM_OK = "OK";


	/**
	 * Bytes used for identification
	 */
	private static final byte BYTE_ESP_SOH = 0x01;
	private static final byte BYTE_ESP2_IDID = (byte)0x81;
	private static final byte BYTE_ESP2_QPDL = 0x02;
	private static final byte BYTE_ESP1_QPID = 0x03;
	private static final byte BYTE_ESP1_RPID = 0x52;

	/**
	 * Commands used to determine what ESP2 identification parameters are
	 */
	private static final byte[] QUERY_ESP2_IDAP = { BYTE_ESP_SOH, BYTE_ESP2_IDID, BYTE_ESP2_QPDL, 0x01, 0x00, (byte) 0x85 };

	/**
	 * Commands used to determine if the port's device is a single point Environet device
	 */
	private static final byte[] CMD_ESP1_MNUM = { BYTE_ESP_SOH, BYTE_ESP1_QPID, 0x02, 0x4D, 0x23, 0x76 };


	/**
	 * Determines the main type of device currently connected to
	 * the port (modem vs. Environet ESP device)
	 *
	 * @param portName the name of the local serial port to be checked
	 * @return an integer representing the main type of device connected
	 */
	public static int getDeviceType( String portName )
	{
		LxCommPortIdentifier pid;
		LxSerialPort serial = null;
		int modemResult;
		int esp2Result;
		int esp1Result;

		// open and configure the serial port
		try {
			pid = LxCommPortIdentifier.getPortIdentifier(portName);
			// The port name is also recorded as the owner string.
			serial = pid.openPort(portName, TIME_OPEN_TIMEOUT);
			serial.setSerialPortParams(DEF_BAUD, DEF_DATABITS, DEF_STOPBITS, DEF_PARITY);
		}
		catch (LxNoSuchPortException nspe)
		{
			return ERROR_PORT_NOT_FOUND;
		}
		catch (LxPortInUseException piue)
		{
			return ERROR_PORT_IN_USE;
		}
		catch (LxGenericPortException gpe)
		{
			LxLogMgr.logError("Unknown error on serial port: " + gpe, "LxSerialConnection.getDeviceType");
			return ERROR_PORT_UNKNOWN_ERROR;
		}
		catch (LxUnsupportedCommOperationException uoe)
		{
			// The port is already open at this point and would stay owned if it were not closed
			// here.
			serial.closePort();
			return ERROR_PORT_UNCONFIGURABLE;
		}

		try {
			// An interrupt only cuts the wait short; probing goes on.
			Thread.sleep(TIME_INIT_WAIT);
		} catch (InterruptedException ie) { }

		// try to communicate to the remote device
		modemResult = testForModem( serial );
		// The probes run in a fixed order (modem, ESP2, ESP1) on the same open port, so a later
		// probe may also read leftover bytes from an earlier reply.
		if (modemResult == DEV_MODEM) {
			serial.closePort();
			return modemResult;
		}

		// try to communicate to the remote device
		esp2Result = testForEsp2Device( serial );
		if (esp2Result == DEV_ESP2) {
			serial.closePort();
			return esp2Result;
		}

		// try to communicate to the remote device
		esp1Result = testForEsp1Device( serial );
		if (esp1Result == DEV_ESP1) {
			serial.closePort();
			return esp1Result;
		}

		serial.closePort();

		// only a response shared by all three queries is reported as such [...]
		if ((modemResult == DEV_RESP_ECHO) && (esp2Result == DEV_RESP_ECHO) && (esp1Result == DEV_RESP_ECHO))
			return DEV_RESP_ECHO;
		// Mixed results, such as an echo on one probe and silence on another, fall through to
		// unrecognized.
		if ((modemResult == DEV_RESP_NONE) && (esp2Result == DEV_RESP_NONE) && (esp1Result == DEV_RESP_NONE))
			return DEV_RESP_NONE;

		// [...] all other error conditions are dealt with as unrecognized device
		return DEV_RESP_UNRECOGNIZED;
	}// public static int getDeviceType(String portName)



	/**
	 * Determines if the port's device is a modem
	 *
	 * @param pid the serial port identifier for the device
	 * @return an integer representing the results
	 */
	private static int testForModem(LxSerialPort pid)
	{
		String bytesXmit;
		String bytesRecv;
		byte[] readBuf;
		StringBuffer respBuff;
		int bytesRead;

		// setup
		bytesXmit = new String(CMD_MODEM_RESET);
		// The buffer is reused for each read; every chunk is appended to the response.
		readBuf = new byte[50];
		respBuff = new StringBuffer();

		// get io streams and send the reset command
		try {
			pid.getOutputStream().write(CMD_MODEM_RESET);			// send reset cmd
			Thread.sleep(TIME_RECV_WAIT);							// wait for response

			// read in results from port
			bytesRead = pid.getInputStream().read(readBuf);			// read response
			// The loop ends only when read returns -1; whether that happens depends on the native
			// readBlock.
			while (bytesRead != -1) {
				respBuff.append(new String(readBuf, 0, bytesRead));
				bytesRead = pid.getInputStream().read(readBuf);
			}
		} catch (IOException ie1) {
			// Any stream failure counts as an unrecognized device, not as a port error.
			return DEV_RESP_UNRECOGNIZED;
		} catch (InterruptedException ie2) { }

		// examine the response (if any)
		bytesRecv = new String(respBuff.toString());
		if (bytesRecv.indexOf(RESP_MODEM_OK) != -1)
			return DEV_MODEM;
		// An exact copy of the sent bytes means the line is looping data back.
		if (bytesRecv.equals(bytesXmit))
			return DEV_RESP_ECHO;
		if (bytesRecv.length() > 0)
			return DEV_RESP_UNRECOGNIZED;

		return DEV_RESP_NONE;
	}// private static int testForModem(LxSerialPort pid)



	/**
	 * Determines if the port's device is an ESP2 device
	 *
	 * @param pid the serial port identifier for the device
	 * @return an integer representing the results
	 */
	private static int testForEsp2Device(LxSerialPort pid)
	{
		byte[] readBuf;
		byte computedChecksum;
		int bytesRead;

		// setup
		readBuf = new byte[50];
		bytesRead = -1;

		// get io streams and send the query command
		try {
			pid.getOutputStream().write(QUERY_ESP2_IDAP);		// send query cmd
			Thread.sleep(TIME_RECV_WAIT);						// wait for response

			// read in results from port
			bytesRead = pid.getInputStream().read(readBuf);
		} catch (IOException ie1) {
			return DEV_RESP_UNRECOGNIZED;
		} catch (InterruptedException ie2) { }

		// examine the response (if any)
		if (bytesRead == -1)
			return DEV_RESP_NONE;
		// A full buffer counts as unrecognized, as the reply might be cut off.
		if (bytesRead == 50)
			return DEV_RESP_UNRECOGNIZED;

		// get a message from the response
		for (int i = 0; i < bytesRead; i++) {
			// look for start of header
			if (readBuf[i] == BYTE_ESP_SOH) {
				// match ESP2 ID
				if (readBuf[i+1] == BYTE_ESP2_IDID) {
					// the parameter length must have been received
					if ((i + 2) >= bytesRead)
						return DEV_RESP_UNRECOGNIZED;
					// examine the parameter length
					if (readBuf[i+2] != BYTE_ESP2_QPDL) {
						// the whole message, checksum included, must lie within the response
						int paramLen = readBuf[i+2];
						// The checksum follows the SOH, ID and length bytes plus paramLen
						// parameter bytes. For example, with SOH at 0 and length 4, the checksum
						// is at 7 and bytes 0 to 6 are summed.
						int checksumIndex = i + paramLen + 3;
						if ((paramLen < 0) || (checksumIndex >= bytesRead))
							return DEV_RESP_UNRECOGNIZED;
						// valid parameter length -- check checksum
						computedChecksum = 0x00;
						// The sum is a byte sum that wraps modulo 256 and includes the SOH, ID and
						// length bytes.
						for (int j = i; j < checksumIndex; j++)
							computedChecksum += readBuf[j];
						if (computedChecksum == readBuf[checksumIndex]) {
							return DEV_ESP2;
						} else {
							// checksum didn't match
							return DEV_RESP_UNRECOGNIZED;
						}
					} else {
						// check to see if we're being echoed the sent command
						if (new String(QUERY_ESP2_IDAP).equals(new String(readBuf, 0, bytesRead)))
							return DEV_RESP_ECHO;
						// A length byte equal to the query's own length that is not an exact echo
						// is not accepted as a reply.
						return DEV_RESP_UNRECOGNIZED;
					}// if (readBuf[i+2] != BYTE_ESP2_QPDL)
				}// if (readBuf[i+1] == BYTE_ESP2_IDID)

				// found SOH, but not well-formatted ESP message
				return DEV_RESP_UNRECOGNIZED;
			}// if (readBuf[i] == BYTE_ESP_SOH)
		}// for (int i = 0; i < bytesRead; i++)

		return DEV_RESP_UNRECOGNIZED;
	}// private static int testForEsp2Device(LxSerialPort pid)



	/**
	 * Determines if the port's device is a single point ESP device
	 *
	 * @param pid the serial port identifier for the device
	 * @return an integer representing the results
	 */
	private static int testForEsp1Device(LxSerialPort pid)
	{
		int bytesRead;
		byte[] readBuf;
		byte CRC;

		// setup
		readBuf = new byte[50];
		bytesRead = -1;

		// get io streams and send the reset command
		try {
			pid.getOutputStream().write(CMD_ESP1_MNUM);				// send_MNUM cmd
			Thread.sleep(TIME_RECV_WAIT);							// wait for response

			// read in results from port
			bytesRead = pid.getInputStream().read(readBuf);			// read response
		} catch (IOException ie1) {
			return DEV_RESP_UNRECOGNIZED;
		} catch (InterruptedException ie2) { }

		// examine the response (if any)
		if (bytesRead == -1)
			return DEV_RESP_NONE;
		// A full buffer counts as unrecognized, as the reply might be cut off.
		if (bytesRead == 50)
			return DEV_RESP_UNRECOGNIZED;

		// ESP protocol: § -len- -cmd- -opt- -CRC- ¤
		// get a response message (if any)
		for (int i = 0; i < bytesRead; i++) {
			if (readBuf[i] == BYTE_ESP_SOH) {
				// When SOH is the last byte read, i+1 is still inside the 50-byte buffer and reads
				// a stale or zero byte.
				if (readBuf[i+1] == BYTE_ESP1_RPID) {
					// the whole message, CRC included, must lie within the response
					if ((i + 2) < bytesRead)
					{
						int msgLen = readBuf[i + 2];
						// The CRC follows SOH, ID and length plus msgLen bytes, as in the ESP2
						// check.
						int crcIndex = i + msgLen + 3;
						if ((msgLen >= 0) && (crcIndex < bytesRead))
						{
							// compute the sent CRC and compare
							CRC = 0;
							// The sum is a byte sum that wraps modulo 256 and covers the SOH
							// through the last data byte.
							for (int j = i; j < crcIndex; j++)
								CRC += readBuf[j];
							if (CRC == readBuf[crcIndex])
							{
									return DEV_ESP1;
							}
						}
					}
				}
				else
				{
					// check to see if we're being echoed the sent command
					if (new String(CMD_ESP1_MNUM).equals(new String(readBuf, 0, bytesRead)))
						return DEV_RESP_ECHO;
					// Any other byte after SOH ends the scan at the first SOH found.
					return DEV_RESP_UNRECOGNIZED;
				}
			}
		}

		return DEV_RESP_UNRECOGNIZED;
	}


	/**
	 * Constructor
	 */
	private LxSerialConnection()
	{

	}
}
