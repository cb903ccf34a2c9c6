package com.alvibex.dpg.modem;

import com.alvibex.dpg.beans.LxBaseExternalizableBean;
import com.alvibex.dpg.io.LxCharMapReader;
import com.alvibex.dpg.io.LxCharMapWriter;
import com.alvibex.dpg.io.LxCommunicationInterruptedException;
import com.alvibex.dpg.io.LxCommunicationTimeoutException;
import com.alvibex.dpg.io.LxExpandUnprintablesCharacterMap;
import com.alvibex.dpg.io.LxNullCharacterMap;
import com.alvibex.dpg.io.LxObservableReader;
import com.alvibex.dpg.io.LxObservableWriter;
import com.alvibex.dpg.io.LxiCharacterMap;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.log.LxLogSource;
import com.alvibex.dpg.log.LxLoggerId;
import com.alvibex.dpg.rs232.LxCommPortIdentifier;
import com.alvibex.dpg.rs232.LxSerialPort;
import com.alvibex.dpg.rs232.LxUnsupportedCommOperationException;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;

import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.Date;
import java.util.Vector;

/**
 * Object with which messages can be sent to and received from a site. An LxModem
 * sends messages to a modem which is attached to a serial port. <br>
 * <br>
 * Modem configuration properties are readable and writable and can be stored
 * and retrieved from any {@link LxiStoredInfo} instance. Once configured, a
 * modem can be opened using the {@link #open open} method. After it has been
 * initialized, it can be used to make a call via the {@link #connect connect}
 * method. The connect method uses the modem's configuration information to
 * connect to the site, and it returns once the connection has been established
 * or until a timeout occurs. <br>
 * <br>
 * Raw data can be sent or received directly via the modem's 
 * {@linkplain #send(String) send} and {@linkplain #read() read} methods. Lines
 * of text can be sent and received using the {@link #sendLine sendLine} and
 * {@link #readln readln} methods.
 */

public class LxModem extends LxBaseExternalizableBean
{

/**
 * Bound property name for {@linkplain #getCharacterMap() character map}.
 */
public static final String CHARACTER_MAP_PROPNAME = "characterMap";

/**
 * Bound property name for {@linkplain #getSerialPort() serial port}.
 */
public static final String PORT_PROPNAME = "serialPort";

/**
 * Bound property name for {@linkplain #getCommSpeed() port speed}.
 */
public static final String COMM_SPEED_PROPNAME = "commSpeed";

/**
 * Bound property name for {@linkplain #getDataBits() data bits}.
 */
public static final String DATABITS_PROPNAME = "dataBits";

/**
 * Bound property name for {@linkplain #getParity() parity}.
 */
public static final String PARITY_PROPNAME = "parity";

/**
 * Bound property name for {@linkplain #getStopBits() stop bits}.
 */
public static final String STOPBITS_PROPNAME = "stopBits";

/**
 * Bound property name for {@linkplain #getConnectString() connect string}.
 */
public static final String CONNECT_STRING_PROPNAME = "connectString";

/**
 * Bound property name for {@linkplain #getExternalLinePrefix() external line
 * prefix}.
 */
public static final String EXTERNAL_LINE_PREFIX_PROPNAME = "externalLinePrefix";

/**
 * Bound property name for {@linkplain #getDisableCallWaitingPrefix disable call
 * waiting prefix}.
 */
public static final String DISABLE_CALL_WAITING_PREFIX_PROPNAME =
    "disableCallWaitingPrefix";

/**
 * Bound property name for {@linkplain #getModemInitializationString
 * initialization string}.
 */
public static final String MODEM_INITIALIZATION_PROPNAME =
    "modemInitializationString";

/**
 * Bound property name for {@linkplain #getModemResetString reset string}.
 */
public static final String MODEM_RESET_PROPNAME = "modemResetString";

/**
 * Bound property name for {@linkplain #getModemAttentionString attention
 * string}.
 */
public static final String MODEM_ATTENTION_PROPNAME = "modemAttentionString";

/**
 * Bound property name for {@linkplain #getModemDialString dial string}.
 */
public static final String MODEM_DIAL_PROPNAME = "modemDialString";

/**
 * Bound property name for {@linkplain #getModemHangupString() hangup string}.
 */
public static final String MODEM_HANGUP_PROPNAME = "modemHangupString";

/**
 * State corresponding to a modem that is in command state.
 */
public static final LxModemState COMMAND_STATE =
		new LxModemState("Command State", false);

/**
 * State corresponding to a modem that is in connect state.
 */
public static final LxModemState CONNECT =
		new LxModemState("Connect", false);

/**
 * State corresponding to a modem that is receiving a ring signal.
 */
public static final LxModemState RING =
		new LxModemState("Ring", true);

/**
 * State corresponding to a modem that was connected to somebody and
 * then no longer had a carrier.
 */
public static final LxModemState NO_CARRIER =
		new LxModemState("No Carrier", true);

/**
 * State corresponding to a modem that is in an error state.
 */
public static final LxModemState ERROR =
		new LxModemState("Error", true);

/**
 * State corresponding to a modem that does not have a dial tone.
 */
public static final LxModemState NO_DIALTONE =
		new LxModemState("No Dial Tone", true);

/**
 * State corresponding to a modem that is connected to a line that
 * is busy.
 */
public static final LxModemState BUSY =
		new LxModemState("Busy", true);

/**
 * State corresponding to a modem that tried to connect but no one
 * answered.
 */
public static final LxModemState NO_ANSWER =
		new LxModemState("No Answer", true);

/**
 * State corresponding to a modem whose serial port is open and
 * available for use.
 */
public static final LxModemState SERIAL_PORT_OPEN =
		new LxModemState("Serial Port Open", false);

/**
 * State corresponding to a modem whose serial port is closed.
 */
public static final LxModemState SERIAL_PORT_CLOSED =
		new LxModemState("Serial Port Closed", false);

/**
 * State corresponding to a modem that was communicating with a site
 * until interrupted.
 */
public static final LxModemState INTERRUPTED =
		new LxModemState("Communications Interrupted", false);

/**
 * The default String used as a prefix to disable call waiting.
 */
public static final String DEFAULT_CALL_WAITING_PREFIX = "";

/**
 * The default String used as the external line prefix.
 */
public static final String DEFAULT_EXTERNAL_LINE = "";

/**
 * The default modem initialization string.
 */
public static final String DEFAULT_MODEM_INIT = "ATE1L0M1Q0V1X4";

/**
 * The default modem reset string.
 */
public static final String DEFAULT_MODEM_RESET = "AT&F";

/**
 * The default modem dial string.
 */
public static final String DEFAULT_MODEM_DIAL = "ATDT";

/**
 * The default modem hangup string.
 */
public static final String DEFAULT_MODEM_HANGUP = "ATH";

/**
 * The default modem attention string.
 */
public static final String DEFAULT_MODEM_ATTENTION = "+++";

/**
 * Command which returns to command state after an interrupt.
 */
public static final String RETURN_TO_COMMAND_STATE = ";";

/**
 * Attention command sent to the modem to clear its state.
 */
protected static final String AT_STRING = "AT";

/**
 * Modem status string signaling that the modem has finished its
 * work and can accept new commands.
 */
protected static final String OK_STRING = "OK";

/**
 * Modem status string signaling that the modem is connecting to a site.
 */
protected static final String CONNECT_STRING = "CONNECT";

/**
 * Modem status string signaling that the modem has determined that
 * call was received.
 */
protected static final String RING_STRING = "RING";

/**
 * Modem status string signaling that the modem has determined that
 * it has lost its connection to the site.
 */
protected static final String NO_CARRIER_STRING = "NO CARRIER";

/**
 * Modem status string signaling that the modem has encountered an error.
 */
protected static final String ERROR_STRING = "ERROR";

/**
 * Modem status string signalling that the modem has determined that
 * the site has no dial tone.
 */
protected static final String NO_DIALTONE_STRING = "NO DIALTONE";

/**
 * Modem status string signaling that the modem has determined that
 * the site is busy and connection cannot be established.
 */
protected static final String BUSY_STRING = "BUSY";

/**
 * Modem status string signaling that the site did not answer the modem.
 */
protected static final String NO_ANSWER_STRING = "NO ANSWER";

/**
 * String used to dial on an external line. Defaults to "".
 */
private String m_externalLinePrefix = DEFAULT_EXTERNAL_LINE;

/**
 * String used to disable call waiting. Defaults to "".
 */
private String m_disableCallWaitingPrefix = DEFAULT_CALL_WAITING_PREFIX;

/**
 * String sent to the modem to initialize it. Defaults to
 * "ATE1L0M1Q0V1X4".
 */
private String m_modemInitializationString = DEFAULT_MODEM_INIT;

/**
 * String sent to the modem to reset it. Defaults to "AT&F".
 */
private String m_modemResetString = DEFAULT_MODEM_RESET;

/**
 * String sent to the modem to get its attention. Defaults to "+++".
 */
private String m_modemAttentionString = DEFAULT_MODEM_ATTENTION;

/**
 * String sent to the modem to dial. Defaults to "ATDT".
 */
private String m_modemDialString = DEFAULT_MODEM_DIAL;

/**
 * String sent to the modem to hang up. Defaults to "ATH".
 */
private String m_modemHangupString = DEFAULT_MODEM_HANGUP;

/**
 * Port speed in bits per second. Defaults to 2400.
 */
private transient int m_commSpeed = 2400;

/**
 * Data bits. Defaults to 7.
 */
private transient int m_dataBits = 7;

/**
 * Parity. Defaults to 96.
 */
private transient int m_parity = 96;

/**
 * Stop bits. Defaults to 8.
 */
private transient int m_stopBits = 8;

/**
 * String sent by modem to report status.
 */
private transient String m_connectString = "";

/**
 * Default character map.
 */
private transient LxiCharacterMap m_defaultCharMap =
    new LxNullCharacterMap();

/**
 * Current character map.
 */
private transient LxiCharacterMap m_currentCharMap = m_defaultCharMap;

/**
 * Character map to use when connected.
 */
private transient LxiCharacterMap m_charMap = m_defaultCharMap;

/**
 * Amount of time to block (in ms) between reads.
 */
private static int BLOCKING_DELAY = 10;

/**
 * Amount of time to pause (in ms) when flushing the serial port.
 */
private int FLUSH_PORT_DELAY = 1500;

/**
 * Serial-port output stream data object. This object is owned by the
 * associated {@linkplain #m_out filter stream}. Methods which alter the
 * state of this object must not be called.
 */
private LxCharMapWriter m_charMapOut;

/**
 * Observable version of the serial-port output stream data object.
 */
private LxObservableWriter m_observableOut;

/**
 * Filtered serial-port output stream. Data is written through
 * the LxModemPortWriter, which wraps the serial port's output stream.
 */
private Writer m_out;

/**
 * Tells whether the serial port is open.
 */
private boolean m_serialPortOpen = false;

/**
 * Serial-port input stream data object. This object is owned by the
 * associated filter stream. Methods which alter the
 * state of this object must not be called.
 */
private LxCharMapReader m_charMapIn;

/**
 * Observable version of the serial-port input stream data object.
 */
private LxObservableReader m_observableIn;

/**
 * Filtered serial-port input stream.  Data is read in through
 * the LxModemPortReader, which wraps the serial port's input stream.
 */
private Reader m_in;

/**
 * Current status.
 */
private LxModemState m_status = LxModem.SERIAL_PORT_CLOSED;

/**
 * The name of the serial port that is to be used
 * by the modem.
 */
private String m_portName;

/**
 * Port on which the modem is attached. Should be null
 * except when the modem is being used.
 */
private transient LxSerialPort m_port = null;

/**
 * Listeners vector.
 */
private final Vector m_teListeners = new Vector(5);

    /**
     * Multicaster instance.
     */
    private final TextListener m_teMulticaster =
            new TextListener()
    {
        /**
         * Called when processed element changes state.  The state change is
         * passed on to all the listeners registered with this modem.
         */
        public void textValueChanged(TextEvent e)
        {
            // Listeners are called while the vector is locked, so a listener that adds or removes
            // listeners from another thread waits until dispatch ends.
            synchronized (m_teListeners)
            {
                for(int i = 0; i < m_teListeners.size(); i++)
                {
                    ((TextListener)m_teListeners.elementAt(i)).textValueChanged(e);
                }
            }
        }
    };

    /**
     * Constructor.
     */
    public LxModem()
    {
        this(null);
    }

    public LxModem(String id)
    {
        super(id);
    }

    /**
     * Set the external line prefix.
     *
     * @param	externalLinePrefix The external line prefix
     *
     * @concurrency This method is thread-safe.
     */
    public void setExternalLinePrefix(String externalLinePrefix)
    {
        String oldValue = m_externalLinePrefix;
        m_externalLinePrefix = externalLinePrefix;
        firePropertyChange(EXTERNAL_LINE_PREFIX_PROPNAME,
                                    oldValue, m_externalLinePrefix);
    }

    /**
     * Get the external line prefix.
     *
     * @return The external line prefix.
     *
     * @concurrency This method is thread-safe.
     */
    public String getExternalLinePrefix()
    {
        return m_externalLinePrefix;
    }

    /**
     * Set the string used to disable call waiting.
     *
     * @param	prefix The string used to disable call waiting.
     *
     * @concurrency This method is thread-safe.
     */
    public void setDisableCallWaitingPrefix(String prefix)
    {
        String oldValue = m_disableCallWaitingPrefix;
        m_disableCallWaitingPrefix = prefix;
        firePropertyChange(DISABLE_CALL_WAITING_PREFIX_PROPNAME,
                                    oldValue, m_disableCallWaitingPrefix);
    }

    /**
     * Get the string used to disable call waiting.
     *
     * @return The string used to disable call waiting.
     *
     * @concurrency This method is thread-safe.
     */
    public String getDisableCallWaitingPrefix()
    {
        return m_disableCallWaitingPrefix;
    }

    /**
     * Set the modem initialization string.
     *
     * @param	modemInit The modem initialization string.
     *
     * @concurrency This method is thread-safe.
     */
    public void setModemInitializationString(String modemInit)
    {
        String oldValue = m_modemInitializationString;
        m_modemInitializationString = modemInit;
        firePropertyChange(MODEM_INITIALIZATION_PROPNAME,
                                    oldValue, m_modemInitializationString);
    }

    /**
     * Gets the modem initialization string.
     *
     * @return The modem initialization string.
     *
     * @concurrency This method is thread-safe.
     */
    public String getModemInitializationString()
    {
        return(m_modemInitializationString);
    }

    /**
     * Set the modem reset string.
     *
     * @param	reset The modem reset string.
     *
     * @concurrency This method is thread-safe.
     */
    public void setModemResetString(String reset)
    {
        String oldValue = m_modemResetString;
        m_modemResetString = reset;
        firePropertyChange(MODEM_RESET_PROPNAME,
                                    oldValue, m_modemResetString);
    }

    /**
     * Gets the modem reset string.
     *
     * @return The modem reset string.
     *
     * @concurrency This method is thread-safe.
     */
    public String getModemResetString()
    {
        return(m_modemResetString);
    }

    /**
     * Set the string used to get modem's attention.
     *
     * @param	attention The "modem attention" String.
     *
     * @concurrency This method is thread-safe.
     */
    public void setModemAttentionString(String attention)
    {
        String oldValue = m_modemAttentionString;
        m_modemAttentionString = attention;
        firePropertyChange(MODEM_ATTENTION_PROPNAME,
                                    oldValue, m_modemAttentionString);
    }

    /**
     * Gets the string used to get the modem's attention.
     *
     * @return The string used to get the modem's attention.
     *
     * @concurrency This method is thread-safe.
     */
    public String getModemAttentionString()
    {
        return(m_modemAttentionString);
    }

    /**
     * Sets the base dial string used for modem dialing.
     *
     * @param	modemDialString The dial String used by the modem.
     *
     * @concurrency This method is thread-safe.
     */
    public void setModemDialString(String modemDialString)
    {
        String oldValue = m_modemDialString;
        m_modemDialString = modemDialString;
        firePropertyChange(MODEM_DIAL_PROPNAME,
                                    oldValue, m_modemDialString);
    }

    /**
     * Get the string used to dial the modem.
     *
     * @return The base string used to dial the modem.
     *
     * @concurrency This method is thread-safe.
     */
    public String getModemDialString()
    {
        return(m_modemDialString);
    }

    /**
     * Set the string to be sent to the modem when hanging up.
     *
     * @param	modemHangupString The hangup String.
     *
     * @concurrency This method is thread-safe.
     */
    public void setModemHangupString(String modemHangupString)
    {
        String oldValue = m_modemHangupString;
        m_modemHangupString = modemHangupString;
        firePropertyChange(MODEM_HANGUP_PROPNAME,
                                    oldValue, m_modemHangupString);
    }

    /**
     * Get the String used to hang up the modem.
     *
     * @return The String sent to the modem in order to hang up.
     *
     * @concurrency This method is thread-safe.
     */
    public String getModemHangupString()
    {
        return(m_modemHangupString);
    }

    /**
     * Set the serial port being used by the modem.
     *
     * @param portName	The serial port to be used by the modem,
     * specified as a String.
     *
     * @throws PropertyVetoException if the port name is not a valid port name.
     *
     * @concurrency This method is thread-safe.
     */
    public void setSerialPort(String portName)
    throws PropertyVetoException
    {
        // A veto throws before any change, so the old port name stays in place.
        fireVetoableChange(PORT_PROPNAME, m_portName, portName);
        String oldPortName = m_portName;
        m_portName = portName;
        firePropertyChange(PORT_PROPNAME, oldPortName, m_portName);
    }

    /**
     * Gets the serial port being used by the modem.
     *
     * @return The serial port to be used by the modem, as a String.
     *
     * @concurrency This method is thread-safe.
     */
    public String getSerialPort()
    {
        return(m_portName);
    }

    /**
     * Writes this object's complete configuration into the given StoredInfo
     * database.
     *
     * @param	out StoredInfo database into which configuration information is
     * 			written
     * 			
     *  @throws IOException if an I/O exception occurs when writing values
     * into the StoredInfo database. 
     * 			
     */
    public void writeConfiguration(LxiStoredInfoWriter out)
    throws IOException
    {
        // A null port name is left out, so nothing is stored for it.
        if(getSerialPort() != null)
        {
            out.setValue(PORT_PROPNAME,
                            getSerialPort());
        }

        out.setValue(EXTERNAL_LINE_PREFIX_PROPNAME,
                        getExternalLinePrefix());

        out.setValue(DISABLE_CALL_WAITING_PREFIX_PROPNAME,
                        getDisableCallWaitingPrefix());

        out.setValue(MODEM_INITIALIZATION_PROPNAME,
                        getModemInitializationString());

        out.setValue(MODEM_RESET_PROPNAME,
        				getModemResetString());

        out.setValue(MODEM_ATTENTION_PROPNAME,
        				getModemAttentionString());

        out.setValue(MODEM_DIAL_PROPNAME,
                        getModemDialString());

        out.setValue(MODEM_HANGUP_PROPNAME,
                        getModemHangupString());
    }

    /**
     * Read configuration information from the given StoredInfo
     * database into this object.
     *
     * @param in StoredInfo database from which configuration information is
     * 			read
     * 			
     * @throws PropertyVetoException if the serial port value is not valid.
     *  @throws ObjectStreamException if an exception occurs when retrieving 
     * the values from the StoredInfo database.
     */
    public void readConfiguration(LxiStoredInfoReader in)
    throws PropertyVetoException, ObjectStreamException
    {
        // Each property goes through its setter, so listeners are told about every value that is
        // loaded and the port name can be vetoed.
        setSerialPort        	(in.getStringValue(PORT_PROPNAME, null));

        setExternalLinePrefix	(in.getStringValue(EXTERNAL_LINE_PREFIX_PROPNAME));

        setDisableCallWaitingPrefix(
                                 	 in.getStringValue(DISABLE_CALL_WAITING_PREFIX_PROPNAME));

        setModemInitializationString(
                                 	 in.getStringValue(MODEM_INITIALIZATION_PROPNAME));

        setModemResetString(
                				 in.getStringValue(MODEM_RESET_PROPNAME));

        setModemAttentionString(
        						in.getStringValue			(MODEM_ATTENTION_PROPNAME));

        setModemDialString(
                                 	 in.getStringValue(MODEM_DIAL_PROPNAME));

        setModemHangupString(
                                 	 in.getStringValue(MODEM_HANGUP_PROPNAME));
    }

    /**
     * Set the port speed.
     *
     * @param	commSpeed The port speed.
     *
     * @concurrency This method is thread-safe.
     */
    public final void setCommSpeed(int commSpeed)
    {
        Integer oldValue = new Integer(m_commSpeed);
        m_commSpeed = commSpeed;
        firePropertyChange(COMM_SPEED_PROPNAME,
                                    oldValue, new Integer(m_commSpeed));
    }

    /**
     * Gets the port speed.
     *
     * @return int The port speed.
     *
     * @concurrency This method is thread-safe.
     */
    public final int getCommSpeed()
    {
        return(m_commSpeed);
    }

    /**
     * Set the port data bits.
     *
     * @param	dataBits The port data bits.
     *
     * @concurrency This method is thread-safe.
     */
    public void setDataBits(int dataBits)
    {
        Integer oldValue = new Integer(m_dataBits);
        m_dataBits = dataBits;
        firePropertyChange(DATABITS_PROPNAME,
                                    oldValue, new Integer(m_dataBits));
    }

    /**
     * Gets the port data bits.
     *
     * @return int the port data bits.
     *
     * @concurrency This method is thread-safe.
     */
    public final int getDataBits()
    {
        return(m_dataBits);
    }

    /**
     * Set the port parity.
     *
     * @param	parity The port parity.
     *
     * @concurrency This method is thread-safe.
     */
    public void setParity(int parity)
    {
        Integer oldValue = new Integer(m_parity);
        m_parity = parity;
        firePropertyChange(PARITY_PROPNAME,
                                    oldValue, new Integer(m_parity));
    }

    /**
     * Gets the port parity.
     *
     * @return int The port parity.
     *
     * @concurrency This method is thread-safe.
     */
    public final int getParity()
    {
        return(m_parity);
    }

    /**
     * Set the port stop bits.
     *
     * @param	stopBits The port stop bits.
     *
     * @concurrency This method is thread-safe.
     */
    public void setStopBits(int stopBits)
    {
        Integer oldValue = new Integer(m_stopBits);
        m_stopBits = stopBits;
        firePropertyChange(STOPBITS_PROPNAME,
                                    oldValue, new Integer(m_stopBits));
    }

    /**
     * Gets the port stop bits.
     *
     * @return int port stop bits.
     *
     * @concurrency This method is thread-safe.
     */
    public final int getStopBits()
    {
        return(m_stopBits);
    }

    /**
     * Set the character map to use while connected to site.
     *
     * @param 	charMap character map to use to translate character back and
     * 			forth from a site.
     * 			
     *  @throws PropertyVetoException if the character map parameter is not valid.
     * 			
     * @concurrency This method is thread-safe.
     */
    public void setCharacterMap(LxiCharacterMap charMap)
    throws PropertyVetoException
    {
        // A veto leaves the old map in place. A new map affects the streams only at the next
        // setStatus call.
        fireVetoableChange(
            CHARACTER_MAP_PROPNAME,
            m_charMap, charMap);

        LxiCharacterMap oldValue = m_charMap;
        m_charMap = charMap;
        log("CharacterMap set to " + m_charMap,
            "LxModem.setCharacterMap", null);

        firePropertyChange(
            CHARACTER_MAP_PROPNAME,
            oldValue, m_charMap);
    }

    /**
     * Return the character map to be used while connected to a site.
     *
     * @return character map used while connected to a site.
     *
     * @concurrency This method is thread-safe.
     */
    public final LxiCharacterMap getCharacterMap()
    {
        return(m_charMap);
    }

    /**
     * Set the connect string.
     *
     * @param 	connectString most recent status from modem.
     *
     * @concurrency This method is thread-safe.
     */
    protected final void setConnectString(String connectString)
    {
        String oldValue = m_connectString;
        m_connectString = connectString;
        firePropertyChange(CONNECT_STRING_PROPNAME,
                                    oldValue, m_connectString);
    }

    /**
     * Get the connect string.
     *
     * @return The most recent status from the modem.
     *
     * @concurrency This method is thread-safe.
     */
    public final String getConnectString()
    {
        return(m_connectString);
    }

    /**
     * Get the serial port associated with this modem.
     *
     * @return serial port associated with this modem.
     *
     * @concurrency This method is thread-safe.
     */
    protected synchronized LxSerialPort getPort()
    {
        return m_port;
    }

    /**
     * Open the serial port specified in this modem's properties.
     *
     * @throws IOException if an error occurs while opening the serial port. 
     * 			
     * @throws LxCommunicationTimeoutException	 if a timeout occurs while opening the serial port. 
     * 			
     * @concurrency This method is thread-safe.
     */
    public synchronized void open()
    throws IOException, LxCommunicationTimeoutException
    {
        open(getSerialPort());
    }

    /**
     * Open the specified serial port for use with this modem.
     *
     * @param 	portName name of the serial port to open.
     *
     * @throws IOException if an error occurs while opening the serial port. 
     * 			
     * @throws LxCommunicationTimeoutException	 if a timeout occurs while opening the serial port. 
     * 			
     * @concurrency This method is thread-safe.
     */
    public synchronized void open(String portName)
    throws IOException, LxCommunicationTimeoutException
    {
        open(LxCommPortIdentifier.getPortIdentifier(portName));
    }

    /**
     * Open the specified serial port for use with this modem.
     *
     * @param 	portID port identifier for the serial port to be used
     * 			by the modem.
     *
     * @throws IOException if an error occurs while opening the serial port. 
     * 			
     * @throws LxCommunicationTimeoutException	 if a timeout occurs while opening the serial port. 
     * 			
     * @concurrency This method is thread-safe.
     */
    public synchronized void open(LxCommPortIdentifier portID)
    throws IOException, LxCommunicationTimeoutException
    {
        // The flush delay is also passed to openPort.
        open(portID.openPort(getName(), FLUSH_PORT_DELAY));
    }

    /**
     * Open the specified serial port for use with this modem.
     *
     * @param 	port serial port to be opened for use with the modem.
     *
     * @throws IOException if an error occurs while opening the serial port. 
     * 			
     * @throws LxCommunicationTimeoutException	 if a timeout occurs while opening the serial port. 
     * 			
     * @concurrency This method is thread-safe.
     */
    public synchronized void open(LxSerialPort port)
    throws IOException, LxCommunicationTimeoutException
    {
        // Any port opened earlier is closed first, so reopening never leaks the previous port.
        close();

        m_port = port;
        boolean opened = false;
        try
        {

        log(
            "Opening modem on " + port.getName(),
            "LxModem.open", null);

        log(
            "setSerialPortParams (" +
                m_commSpeed + "," +
                m_dataBits + "," +
                m_stopBits + "," +
                m_parity + ")",
            "LxModem.open", null);

        // The port parameters are applied from the stored properties, so speed, data bits, stop
        // bits and parity must be set before open to take effect.
        m_port.setSerialPortParams(
            m_commSpeed,
            m_dataBits,
            m_stopBits,
            m_parity);

        m_port.setDTR(true);

        // Each open starts on the default map; the connected map is installed only when setStatus
        // sees CONNECT.
        m_currentCharMap = m_defaultCharMap;

    						// get port data streams
        OutputStream portOut = m_port.getOutputStream();

        LxModemPortWriter modemOut =
            new LxModemPortWriter(this, portOut, portOut);

							// initialize output streams
        m_charMapOut = new LxCharMapWriter(
            modemOut, m_defaultCharMap);
        m_observableOut = new LxObservableWriter(m_charMapOut);
        // The multicaster is registered on both streams so that listeners added later through
        // addTextListener still receive the traffic; close removes it.
        m_observableOut.addTextListener(m_teMulticaster);
        m_out = m_observableOut;

                                                        // create input streams
        InputStream portIn = m_port.getInputStream();

        LxModemPortReader modemIn =
            new LxModemPortReader(this, portIn, portIn);

        m_charMapIn =  new LxCharMapReader(
            modemIn, m_defaultCharMap);
        m_observableIn = new LxObservableReader(
            m_charMapIn);
        m_observableIn.addTextListener(m_teMulticaster);
        m_in = m_observableIn;

        // This clears a connect string left over from an earlier session, so getConnectSpeed
        // returns 0 until the next CONNECT line.
        setConnectString("");

        					// empty the port of any extraneous input
        readUntil(FLUSH_PORT_DELAY);

        // The port counts as open only after the flush read returns, so a failure above leaves the
        // modem marked closed.
        m_serialPortOpen = true;
        m_status = SERIAL_PORT_OPEN;
        opened = true;
        }
        finally
        {
            if(!opened)
            {
                m_port.closePort();
            }
        }
    }

    /**
     * Initialize the modem.
     *
     * @param 	timeout number of milliseconds to wait for an answer
     * 			from the modem.
     *
     * @throws IOException if an error occurs while opening the serial port. 
     * 			
     * @throws LxCommunicationTimeoutException	 if a timeout occurs while opening the serial port. 
     * 			
     * @concurrency This method is thread-safe.
     */
    public synchronized void initialize(long timeout)
    throws IOException, LxCommunicationTimeoutException
    {
        log(
            "Initializing modem: '" +
                getModemInitializationString() + "'",
            "LxModem.initialize", null);

        // Input is drained first so that leftover text is not mistaken for the reply to this
        // command.
        readUntilFlushed();

        sendLine(getModemInitializationString());

        // The reply is read for the full timeout and is not checked; this method does not report
        // whether the modem answered OK.
        readUntil(timeout);
    }

    /**
     * Reset the modem.
     *
     * @param 	timeout number of milliseconds to wait for an answer
     * 			from the modem.
     *
     * @throws IOException if an error occurs while opening the serial port. 
     * 			
     * @throws LxCommunicationTimeoutException	 if a timeout occurs while opening the serial port. 
     * 			
     * @concurrency This method is thread-safe.
     */
    public synchronized void reset(long timeout)
    throws IOException, LxCommunicationTimeoutException
    {
        log(
            "Resetting modem: '" + getModemResetString() + "'",
            "LxModem.reset", null);

        // As in initialize, input is drained first and the reply is read for the whole timeout
        // without being checked.
        readUntilFlushed();

        sendLine(getModemResetString());

        readUntil(timeout);
    }

    /**
     * Connect to the given number.
     *
     * @param 	number			number to call.
     * @param 	timeout			number of milliseconds to wait for an answer
     * 						    from the modem.
     *
     * @return 	<code>true</code> if a connection was made, <code>false</code> otherwise.
     *
     * @throws IOException if an error occurs while opening the serial port. 
     * @throws LxCommunicationTimeoutException if a timeout occurs while opening the serial port. 
     * @concurrency This method is thread-safe.
     */

    public synchronized boolean connect(
        String number, long timeout)
    throws IOException, LxCommunicationTimeoutException
    {

							// calculate modem dial string:  modem dial stuff,
        					// pause to let modem settle, external line prefix,
							// disable call waiting prefix and number.
        String dialString =
            getModemDialString() + ' ' +
            getExternalLinePrefix() +
            getDisableCallWaitingPrefix() + number;

        log(
            "Dialing '" + dialString + "'",
            "LxModem.connect(" + timeout + ")", null);

        setConnectString("");

        // Stale input is discarded before dialing so the status loop below does not act on an old
        // result line.
        readUntilFlushed();

							// send number to modem
        sendLine(dialString);

							// calculate timeout
        long endtime = System.currentTimeMillis() + timeout;

        String ack = "";

        // The loop ends only on a status line; echoed commands, blank lines and other text are
        // discarded. The remaining time shrinks on each pass, so once the deadline passes readln
        // throws a timeout rather than waiting again.
        while(!isModemStatusString(ack))
        {
            // A zero or negative remaining time still makes one read attempt in readCharUntil,
            // which throws the timeout only if nothing is buffered.
            ack = readln(endtime - System.currentTimeMillis());
        }

        // setStatus switches the character maps, so the connected map takes effect only after a
        // CONNECT line has been seen here.
        setStatus(ack);

        // Any status other than a CONNECT line, including OK, makes this false, even when no
        // exception is thrown.
        boolean result = (getStatus() == CONNECT);

        log("Result=" + result, "LxModem.connect",
                null);

        return(result);
    }

    /**
     * Get the connect speed as reported by the associated
     * modem after a successful connection attempt. The message
     * returned from the modem when it reports a connection
     * looks like this:  CONNECT 2400
     *
     * @return 	0 if the modem did not report a connection success
     * 			string, the connect speed otherwise.
     *
     * @concurrency This method is thread-safe.
     */
    public int getConnectSpeed()
    {
        int result = 0;

							// retrieve most recent connect string
        String connectString = getConnectString();

							// if it's a 0-length string, then the only
							// part returned from the last connect was
							// "CONNECT"
        if(connectString.length() == 0)
        {
            return(0);
        }

        						// get first token
        int tokenEnd = 0;
        // Only leading decimal digits are taken. For example, "2400/ARQ" gives 2400 and "/ARQ"
        // gives 0.
        for(
            int i = 0;
            (i < connectString.length()) &&
                (Character.digit(connectString.charAt(i), 10) != -1);
            i++)
        {
            tokenEnd++;
        }

        if(tokenEnd > 0)
        {
							// retrieve speed number
            String speed = connectString.substring(0, tokenEnd);

            try
            {
                // Enough digits to overflow an int throw NumberFormatException, which leaves the
                // result at 0.
                result = Integer.parseInt(speed, 10);
            }

            						// an unparsable number leaves the speed at 0
            catch(NumberFormatException ignore)
            {
            }
        }

        return(result);
    }

    /**
     * Adjust the serial port speed to match the modem's connect speed.
     *
     * @return 	true if the port speed was changed, false otherwise.
     * 			
     * @concurrency This method is not thread-safe.
     */
    public boolean adjustPortSpeed()
    {
        boolean result = false;

        						// get connect speed
        int speed = getConnectSpeed();

        // A speed of 0 means the modem reported no usable speed, so the port keeps its settings.
        if((speed > 0) && (speed != getCommSpeed()))
        {
            log(
                "Setting serial port speed to " + speed,
                "LxModem.adjustPortSpeed", null);

            						// simply set serial port speed
            try
            {
                // The port is changed first, so the stored speed is only updated after the port
                // accepts it; on failure both keep the old speed.
                m_port.setSerialPortParams(
                    speed, 
                    m_dataBits, 
                    m_stopBits, 
                    m_parity);

                result = true;
                setCommSpeed(speed);

            }
            catch(LxUnsupportedCommOperationException exc)
            {
                log(
                    "Error setting serial port speed",
                    "LxModem.adjustPortSpeed", exc);
            }
        }

        return(result);
    }

    /**
     * Interrupt and return to the command state.
     *
     * @param 	timeout			number of milliseconds to wait for an answer
     * 						    from the modem.
     *
     * @return 	<code>true</code> if the command succeeded, <code>false</code> otherwise.
     *
     * @throws IOException if an error occurs while opening the serial port. 
     * @throws LxCommunicationTimeoutException if a timeout occurs while opening the serial port. 
     * @throws LxCommunicationInterruptedException	 if the thread is interrupted while waiting for the modem.
     * 			
     * @concurrency This method is thread-safe.
     */
    public boolean interrupt(long timeout)
    throws IOException,
           LxCommunicationTimeoutException,
           LxCommunicationInterruptedException
    {
        log("Interrupting modem",
                "LxModem.interrupt(" + timeout + ")", null);

        // The guard sleeps before and after the attention string give the modem quiet time on each
        // side of it, so it is taken as an escape rather than as data.
        if(getStatus() == CONNECT)
        {
            try
            {
                						// guard time
                Thread.sleep(1000);

							// send "attention modem" string
                send(getModemAttentionString());

                						// guard time
                Thread.sleep(1000);
            }
            catch(InterruptedException exc)
            {
                log("INTERRUPTED", "LxModem.interrupt", null);
                throw(new LxCommunicationInterruptedException(
                    "Interrupted in LxModem.interrupt"));
            }
        }
        else if(getStatus() == COMMAND_STATE)
        {
            // The modem is already in command state, so input is only drained and no OK is
            // awaited.
            readUntilFlushed();

            return(true);
        }
        else
        {
							// if in other state, just attempt to clear state
            sendLine(AT_STRING);

            try
            {
                						// guard time
                Thread.sleep(1000); 
            }
            catch(InterruptedException exc)
            {
                log("INTERRUPTED", "LxModem.interrupt", null);
                throw(new LxCommunicationInterruptedException(
                    "Interrupted in LxModem.interrupt"));
            }

        }

							// wait for "OK" response
        return(readAck(timeout));
    }

    /**
     * Hang up the modem.
     *
     * @param 	timeout 		maximum number of milliseconds to wait for
     * 						    response from modem.
     *
     * @return 	<code>true</code> if the hangup succeeded, <code>false</code> otherwise.
     *
     * @throws IOException if an error occurs while opening the serial port. 
     * @throws LxCommunicationTimeoutException if a timeout occurs while opening the serial port. 
     * @concurrency This method is thread-safe.
     */
    public boolean hangup(long timeout)
    throws IOException, LxCommunicationTimeoutException
    {
        try
        {
            // A timeout here is ignored so that the hangup string is still sent even when the
            // modem gave no OK.
            interrupt(timeout);
        }
        catch(LxCommunicationTimeoutException ignore)
        {
							// a timeout while interrupting is ignored;
							// the hangup is sent anyway
        }

        log("Hanging up",
                "LxModem.hangup(" + timeout + ")", null);

							// disconnect modem from line
        sendLine(getModemHangupString());

							// wait for "OK" response
        boolean result = readAck(timeout);

        log("Result=" + result,
                "LxModem.hangup", null);

        return(result);
    }

    /**
     * Close the modem port. No error is generated if the serial port is not open.
     *
     * @concurrency This method is thread-safe.
     */
    public synchronized void close()
    {
							// close serial port
        if(m_serialPortOpen)
        {
            log("Closing serial port " + m_port,
                    "LxModem.close", null);

            // The flag is cleared after closePort, so an exception from closePort leaves the modem
            // marked open and the listeners attached.
            m_port.closePort();
            m_serialPortOpen = false;

            						// remove modem(s) from passed text events
            m_observableIn.removeTextListener(m_teMulticaster);
            m_observableOut.removeTextListener(m_teMulticaster);
        }

        // The status is set to closed even when no port was open.
        m_status = SERIAL_PORT_CLOSED;
    }

    /**
     * Send a character to the modem.
     *
     * @param 	c character to send to the modem.
     *
     * @throws IOException if an error occurs while writing the character. 
     * 			
     */
    private final LxModem sendChar(char c) throws IOException
    {
        m_out.write(c);
        m_out.flush();

        return(this);
    }

    /**
     * Send a character to the modem.
     *
     * @param 	ch character to send to the modem.
     *
     * @throws IOException if an error occurs while writing the character. 
     * 			
     */
    public final LxModem send(char ch) throws IOException
    {
        log(String.valueOf(ch),
                "LxModem.send(char)", null);

        m_out.write(ch);
        m_out.flush();

        return(this);
    }

    /**
     * Send a string of characters to the modem.
     *
     * @param 	string string of characters to send to the modem.
     *
     * @throws IOException if an error occurs while writing the String. 
     *
     *  @return The calling LxModem instance.
     * 			
     * @concurrency This method is thread-safe.
     */
    public synchronized LxModem send(String string)
    throws IOException
    {
        log(string,
                "LxModem.send(String)", null);

        // Characters are written and flushed one at a time, so each reaches the port as it is
        // sent.
        for(int i = 0, n = string.length(); i < n; i++)
        {
            sendChar(string.charAt(i));
        }

        return(this);
    }

    /**
     * Send a string of characters, followed by a carriage return, to the modem.
     *
     * @param 	line string of characters to send to the modem.
     * 			
     * @throws IOException if an error occurs while writing the String. 
     *
     * @concurrency  This method is thread-safe.
     */
    public synchronized void sendLine(String line)
    throws IOException
    {
        // The line ends with CR alone, with no LF.
        send(line + CR);
    }

    /**
     * Read a character from the modem.  The thread will block until
     * a character is available to read.
     *
     * @return character read from the modem.
     *
     * @throws IOException if an error occurs while writing the String. 
     *  @throws LxCommunicationInterruptedException	 if the thread is interrupted while waiting for the modem.
     * 			
     * @concurrency This method is thread-safe.
     */
    public synchronized char read()
    throws IOException, LxCommunicationInterruptedException
    {
        int result = -1;

        while(result == -1)
        {
            try
            {
                // This polls without blocking; a result of -1 means no input yet rather than end
                // of stream, which is why the loop sleeps and tries again with no time limit.
                result = m_in.read();

                if(result == -1)
                {
                    						// guard
                    Thread.sleep(BLOCKING_DELAY);
                }    
            }
            catch(InterruptedException exc)
            {
                log("INTERRUPTED", "LxModem.read()", null);
                throw(new LxCommunicationInterruptedException(
                    "Interrupted in LxModem.read()"));
            }
        }

        return((char)result);
    }

    /**
     * Read a character from the modem.
     *
     * Reads a character from the modem.  The thread will block until
     * a character is available to read or until a time-out occurs..
     *
     * @param 	timeOut number of milliseconds to wait until giving up.
     *
     * @return character read from the modem.
     *
     * @throws IOException if an error occurs while writing the String. 
     *  @throws LxCommunicationInterruptedException	 if the thread is interrupted while waiting for the modem.
     * @throws LxCommunicationTimeoutException  	if a time-out occurs. 
     * @concurrency This method is thread-safe. 			
     */
    public synchronized char read(long timeOut)
    throws IOException, LxCommunicationTimeoutException, LxCommunicationInterruptedException
    {
        return(readCharUntil(System.currentTimeMillis() + timeOut));
    }

    /**
     * Read a line of text from the modem.
     *
     * @return A line of text read from the modem.
     *
     * @throws IOException if an error occurs while writing the String. 
     *  @throws LxCommunicationTimeoutException  	if a time-out occurs. 			
     *
     * @concurrency This method is thread-safe.
     */
    public synchronized String readln()
    throws IOException, LxCommunicationTimeoutException
    {
								// create buffer to hold text
        StringBuffer bufferIn = new StringBuffer(40);

                                                                // read a single character
        char ch = read();

                                                                // continue to accumulate text until CR or LF
        while ( (ch != LF) && (ch != CR))
        {
            bufferIn.append(ch);
            ch = read();
        }

        String result = bufferIn.toString();

        log(result, "LxModem.readln", null);

        return(result);
    }

    /**
     * Read a line of text from the modem.  The text will be appended to any
     * text in teh given StringBuffer.
     *
     * @param 	buf string buffer to which input characters will be appended.
     * @param 	timeOut number of milliseconds to wait before exiting.
     *
     * @return A line of text read from the modem.
     *
     * @throws IOException if an error occurs while writing the String. 
     *  @throws LxCommunicationTimeoutException  	if a time-out occurs. 			
     *
     * @concurrency This method is thread-safe.
     */
    public synchronized String readln(
        StringBuffer buf, long timeOut)
    throws IOException, LxCommunicationTimeoutException
    {
							// calculate timeout
        long endtime = System.currentTimeMillis() + timeOut;

							// read a single character
        char ch = readCharUntil(endtime);

							// continue to accumulate text until CR or LF
        while((ch != LF) && (ch != CR))
        {
            buf.append(ch);
            ch = readCharUntil(endtime);
        }

        String result = buf.toString();

        log(result,
            "LxModem.readln(" + timeOut + ")", null);

        return(result);
    }

    /**
     * Read a line of text from the modem.
     *
     * @param 	timeOut number of milliseconds to wait before exiting.
     *
     * @return A line of text read from the modem.
     *
     * @throws IOException if an error occurs while writing the String. 
     *  @throws LxCommunicationTimeoutException  	if a time-out occurs.
     *
     * @concurrency This method is thread-safe.
     */
    public synchronized String readln(
        long timeOut)
    throws IOException, LxCommunicationTimeoutException
    {
							// create buffer to hold text
        StringBuffer bufferIn = new StringBuffer(40);

        return(readln(bufferIn, timeOut));
    }

    /**
     * Read lines of text from the modem until a modem status string is received.
     *
     * @param 	timeOut number of milliseconds to wait before exiting.
     *
     * @return 	true if "OK" read, false otherwise.
     *
     *  @throws LxCommunicationTimeoutException 	if a time-out occurs.
     *
     * @throws IOException if an error occurs while writing the String. 
     *
     * @concurrency This method is thread-safe. 			
     */
    public synchronized boolean readAck(
        long timeOut)
    throws LxCommunicationTimeoutException, IOException
    {
							// calculate timeout
        long endtime = System.currentTimeMillis() + timeOut;

							// read lines from modem until we receive
							// a status string
        String ack = "";

        while(!isModemStatusString(ack))
        {
            ack = readln(endtime - System.currentTimeMillis());
        }

        setStatus(ack);

        // Status lines other than OK, such as ERROR or BUSY, give false here after updating the
        // status.
        boolean result = ack.equals(OK_STRING);

        log("Result=" + result,
            "LxModem.readAck(" + timeOut + ")",
                null);

        return(result);
    }

    /**
     * Flush all incoming data from the modem.
     *
     * @return 	all data found in the modem's input buffer.
     *
     * @throws IOException if an error occurs while writing the String. 
     *
     * @concurrency This method is thread-safe.
     */
    public final synchronized String readUntilFlushed()
    throws IOException
    {
							// create StringBuffer to hold text
        StringBuffer bufferIn = new StringBuffer(40);

							// read characters into buffer until buffer is empty
        int test = m_in.read();

        while(test != -1)
        {
            bufferIn.append((char)test);
            test = m_in.read();
        }

        String result = bufferIn.toString();

        log(result, "LxModem.readUntilFlushed",
                null);

        return(result);
    }

    /**
     * Read all input from modem until the time limit is reached or until
     * an error occurs.
     *
     * @param 	timeOut number of milliseconds to wait before exiting.
     *
     * @return All data found in the modem's input buffer.
     *
     * @throws IOException if an error occurs while writing the String. 
     * @throws LxCommunicationInterruptedException	 if the thread is interrupted while waiting for the modem.
     * 			
     * @concurrency This method is thread-safe.
     */
    public final synchronized String readUntil(
        long timeOut)
    throws IOException, LxCommunicationInterruptedException
    {
							// create StringBuffer to hold text
        StringBuffer bufferIn = new StringBuffer(50);

							// calculate timeout
        long endtime = System.currentTimeMillis() + timeOut;

							// read characters into buffer until timeout
        try
        {
            // The loop ends only through the timeout exception, so this always takes the full
            // timeOut, even when the modem goes quiet early.
            while(true)
            {
                bufferIn.append(readCharUntil(endtime));
            }
        }

        catch(LxCommunicationTimeoutException exe)
        {
        }

        String result = bufferIn.toString();
        log(result,
                "LxModem.readUntil(" + timeOut + ")", null);

        return(result);
    }

    /**
     * Read input from modem until a character is read.
     *
     * @param 	endtime time in milliseconds (as given by
     * 			System.currentTimeMillis()) at which to give up.
     *
     * @return	the character read.
     *
     * @throws IOException if an error occurs while writing the String. 
     * @throws LxCommunicationTimeoutException  	if a time-out occurs.
     * @throws LxCommunicationInterruptedException	 if the thread is interrupted while waiting for the modem.
     * 			
     * 			
     * @concurrency This method is thread-safe.
     */
    public final synchronized char readCharUntil(long endtime)
    throws IOException, LxCommunicationTimeoutException, LxCommunicationInterruptedException
    {
        int result = -1;

        while(result == -1)
        {
            result = m_in.read();

            if(result == -1)
            {
							// test timeout
                if (System.currentTimeMillis() >= endtime)
                {
                    log("TIMEOUT",
                        "LxModem.readCharUntil", null);
                    throw(new 
                        LxCommunicationTimeoutException(
                        "Modem I/O timed out"));
                }

                						// wait a little longer for
							// something to arrive
                try
                {
                    Thread.sleep(BLOCKING_DELAY);
                }
                catch(InterruptedException exc)
                {
                    log("INTERRUPTED",
                        "LxModem.readCharUntil", null);
                    throw(new 
                        LxCommunicationInterruptedException(
                        "Interrupted in LxModem.readCharUntil"));
                }
            }
        }

        return((char)result);
    }

    /**
     * Read all input from modem until any one of the characters given are read.
     *
     * @param 	terminators characters to watch for.
     * @param 	endtime number of milliseconds to wait before exiting.
     *
     * @return 	data read from the modem, if the read passed any of the terminator characters.
     *
     * @throws IOException if an error occurs while writing the String. 
     * @throws LxCommunicationInterruptedException	 if the thread is interrupted while waiting for the modem.
     * 			
     * @concurrency This method is thread-safe.
     */
    public synchronized String readUntilCharFound(
        char[] terminators, long endtime)
    throws IOException, LxCommunicationInterruptedException
    {
        int numTerminators = terminators.length;
        char ch;

        StringBuffer temp = new StringBuffer(50);
        temp.append("Looking for one of '");

        for(int i = 0; i < numTerminators; i++)
        {
            if(i > 0) 
            {
                temp.append(',');
            }

            temp.append(terminators[i]);
        }

        temp.append("'");

        log(
            temp.toString(),
            "LxModem.readUntilCharFound(" + endtime + ")",
            null);

							// calculate timeout
        long end = System.currentTimeMillis() + endtime;

        ///////////////////////////////////////////////////////////////////////
        // loop until we find one of the terminator characters passed in
        // or loop until timeout occurs
        ///////////////////////////////////////////////////////////////////////

                                                    // create StringBuffer to accumulate input
        StringBuffer returnedBytesBuf = new StringBuffer(50);

        try
        {
            boolean complete = false;

            // A timeout ends the loop without an exception, so callers cannot tell a found
            // terminator from a timeout except by checking the last character.
            while(!complete)
            {
                ch = readCharUntil(end);
                returnedBytesBuf.append(ch);

                for(int i = 0; i < numTerminators; i++)
                {
                    if(ch == terminators[i])
                    {
								// accumulated character matches a terminator,
								// so we are done
                        complete = true;
                        break;
                    }
                }
            }
        }
        catch(LxCommunicationTimeoutException ignore)
        {
            // exit loop on 'no response'
        }

                                                    // convert accumulated buffer to string
        String result = returnedBytesBuf.toString();

        log(result,
                "LxModem.readUntilCharFound(" + endtime + ")",
                null);

        return(result);
    }

    /**
     * Read all input from modem until a  given string of characters is read.
     *
     * @param 	terminator characters to watch for.
     * @param 	endtime number of milliseconds to wait before exiting.
     *
     * @return 	data read from the modem, if the read passed the terminator characters.
     *
     * @throws IOException if an error occurs while writing the String. 
     * @throws LxCommunicationTimeoutException  	if a time-out occurs.
     * @throws LxCommunicationInterruptedException	 if the thread is interrupted while waiting for the modem.
     * 			
     * @concurrency This method is thread-safe.
     */
    public synchronized String readUntilSequenceFound(
        String terminator, long endtime)
    throws 
    IOException, LxCommunicationTimeoutException,
    LxCommunicationInterruptedException
    {
        return(readUntilSequenceFound(
            terminator, new StringBuffer(50), endtime));
    }

    /**
     * Read all input from modem until a given sequence of characters is read.
     *
     * @param 	terminator characters to watch for.
     * @param 	buf buffer to receive input.
     * @param 	endtime number of milliseconds to wait before exiting.
     *
     * @return 	data read from the modem, if the read passed the terminator characters.
     *
     * @throws IOException if an error occurs while writing the String. 
     * @throws LxCommunicationTimeoutException  	if a time-out occurs.
     * @throws LxCommunicationInterruptedException	 if the thread is interrupted while waiting for the modem.
     * 			
     * @concurrency This method is thread-safe.
     */
    public synchronized String readUntilSequenceFound(
        String terminator,
        StringBuffer buf,
        long endtime)
    throws 
    IOException,
    LxCommunicationTimeoutException,
    LxCommunicationInterruptedException
    {
        char c;

        log(
            "Looking for '" + terminator + "'",
            "LxModem.readUntilSequenceFound(" +
                endtime + ")", null);

							// set timeout
        long end = System.currentTimeMillis() + endtime;

							// loop until we find the terminator character
							// sequence passed in
        while(!buf.toString().endsWith(terminator))
        {
            c = readCharUntil(end);
            buf.append(c);
        }

							// convert accumulated buffer to string
        	String result = buf.toString();

        log(result, "LxModem.readUntilSequenceFound",
                null);

        return(result);
    }

    /**
     * Set the current modem status.
     *
     * @param statusString string received from the modem that represents the
     * 		modem's current status.
     *
     * @concurrency This method is thread-safe.
     */
    protected final void setStatus(String statusString)
    {
        log(
            "setStatus(" + statusString + ")",
            "LxModem.setStatus", null);

        // Lines that match no known status leave m_status unchanged, but the character map step
        // below still runs.
        if(statusString.equals(OK_STRING))
        {
            m_status = COMMAND_STATE;
        }
        else if(isConnectSuccessString(statusString))
        {
            m_status = CONNECT;
        }
        else if(statusString.equals(NO_CARRIER_STRING))
        {
            m_status = NO_CARRIER;
        }
        else if(statusString.equals(ERROR_STRING))
        {
            m_status = ERROR;
        }
        else if(statusString.equals(NO_DIALTONE_STRING))
        {
            m_status = NO_DIALTONE;
        }
        else if(statusString.equals(BUSY_STRING))
        {
            m_status = BUSY;
        }
        else if(statusString.equals(NO_ANSWER_STRING))
        {
            m_status = NO_ANSWER;
        }

        // When the new status is CONNECT, both streams get the connected map; any other status
        // puts both back on the default map, once the streams exist.
        if((m_status == CONNECT) && (m_currentCharMap != m_charMap))
        {
            m_charMapIn.setCharacterMap(m_charMap);
            m_charMapOut.setCharacterMap(m_charMap);
        }
        else if((m_status != CONNECT) &&
            (m_currentCharMap != m_defaultCharMap) &&
                (m_charMapIn != null))
        {
            // The null check covers a call made before open has created the streams; the first
            // branch has no such check and relies on a CONNECT status, which is only set after
            // open.
            m_charMapIn.setCharacterMap(m_defaultCharMap);
            m_charMapOut.setCharacterMap(m_defaultCharMap);
        }

        // This records the map that matches the new status.
        m_currentCharMap = (m_status == CONNECT) ? m_charMap : m_defaultCharMap;
    }

    /**
     * Get current status.
     *
     * @return Current modem status.
     *
     * @concurrency This method is thread-safe.
     */
    public final synchronized LxModemState getStatus()
    {
        return(m_status);
    }

    /**
     * Determine if a string represents a modem status.
     *
     * @param s String to check as a modem status string.
     *
     * @return true if it's a modem status string, false otherwise.
     */
    protected boolean isModemStatusString(String s)
    {
        // OK counts as a status here but not as a connect status, so readAck and connect both stop
        // on OK.
        return(isConnectStatusString(s) || s.equals(OK_STRING));
    }


    /**
     * Determine if a string represents a modem status.
     *
     * @param s String to check as a modem status string.
     *
     * @return true if it's a modem connect status string, false otherwise.
     */
    protected boolean isConnectStatusString(String s)
    {
        // These use startsWith so trailing text after a result code still matches; setStatus
        // compares with equals, so such a line ends the read loop without changing m_status.
        return(
            isConnectSuccessString(s) ||
                s.startsWith(NO_CARRIER_STRING) ||
                s.startsWith(ERROR_STRING) ||
                s.startsWith(NO_DIALTONE_STRING) ||
                s.startsWith(BUSY_STRING) ||
                s.startsWith(NO_ANSWER_STRING));
    }

    /**
     * Determine if a string contains a modem connection success status.
     *
     * @param s string to test
     *
     * @return true if string contains modem connection success status,
     * 	false otherwise.
     */
    protected boolean isConnectSuccessString(String s)
    {
        							// if it's a connect success status string,
        if(s.startsWith(CONNECT_STRING))
        {
            						// record most recent connect string
            setConnectString(
            s.substring(CONNECT_STRING.length()).trim());

            return(true);
        }

        return(false);
    }

    /**
     * Add a listener to this LxModem which will receive text events as
     * input arrives from and is sent to the modem.
     *
     * @param l listener
     */
    public final void addTextListener(TextListener l)
    {
        m_teListeners.addElement(l); 
    }

    /**
     * Remove a listener from this LxModem.
     *
     * @param l listener
     */
    public final void removeTextListener(TextListener l)
    {
        m_teListeners.removeElement(l);
    }

    /**
     * Carriage return character.
     */
    private static final char CR = '\r';

    /**
     * Line feed character.
     */
    private static final char LF = '\n';

    /**
     * State of a modem.
     */
    public static final class LxModemState
    {
        /** 
         * Create a new LxModemState.
         * @param modemState the String description of the modem state.
         * @param isError whether this state indicates an error.
         */
        protected LxModemState(String modemState, boolean isError)
        {
            m_name = modemState;
            m_isError = isError;
        }

        /**
         * Returns a string representation of the modem state
         * @return the string representation of the modem state'
         */
        public String toString()
        {
            return m_name;
        }

        /**
         * Returns whether or not this indicates an error state.
         * @return whether or not this indicates an error state
         */
        public boolean isError()
        {
            return m_isError;
        }

        /**
         * The String representation of the modem state.
         */
        private final String m_name;

        /**
         * Whether or not this indicates an error state.
         */
        private final boolean m_isError;
    }

    /**
     * Logs a message to the modem logger.
     */
    public static void log(String message, String source, Throwable e)
    {
        // Unprintable characters are expanded before logging so that modem control bytes show up
        // in the log.
        LxLogMgr.log(
            LxLoggerId.MODEM,
            0, -1,
            new Date(), (LxLogSource)null,
			LxExpandUnprintablesCharacterMap.expand(message), source, e);
    }

}
