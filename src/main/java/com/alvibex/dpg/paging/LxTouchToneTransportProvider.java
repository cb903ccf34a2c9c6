package com.alvibex.dpg.paging;

import com.alvibex.dpg.beans.LxBaseExternalizableBean;
import com.alvibex.dpg.i18n.LxAddressBookResources;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.messaging.LxiAddressBookEntry;
import com.alvibex.dpg.messaging.LxiMessage;
import com.alvibex.dpg.messaging.LxiTransportProvider;
import com.alvibex.dpg.modem.LxMasterModemListPlugIn;
import com.alvibex.dpg.modem.LxModem;
import com.alvibex.dpg.modem.LxModemDialer;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * <p>
 * Description: Supports the Touch Tone transport protocol. Numeric messages
 * are dialed and sent via the send operations.
 * </p>
 *
 */
public class LxTouchToneTransportProvider extends LxBaseExternalizableBean
        implements LxiTransportProvider {
    
    /* ********************************************************************** */
    /* Class Attributes                                                       */
    /* ********************************************************************** */

    static final long serialVersionUID = -3362851748516449487L;

    /* ********************************************************************** */
    /* Public Constants                                                       */
    /* ********************************************************************** */

    public static final String PHONE_NUMBER_PROPNAME = "phoneNumber";
    /**
     * These property names also serve as keys in writeConfiguration and readConfiguration, so
     * renaming one breaks reading of stored configurations.
     */
    public static final String PHONE_NUMBER_CMD_PROPNAME = "phoneNumberCmd";
    public static final String PAGER_ID_CMD_PROPNAME = "pagerIdCmd";
    public static final String NUMERIC_MSG_CMD_PROPNAME = "numericMsgCmd";

    /* ********************************************************************** */
    /* Instance Attributes                                                    */
    /* ********************************************************************** */

    /**
     * Phone number of the remote modem attached to the paging transmitter.
     *
     * @see #setPhoneNumber
     */
    private String m_phoneNumber = "";

    /**
     * Touch tone command to send phone number.
     *
     * @see #setPhoneNumberCmd
     */
    private String m_phoneNumberCmd = "";

    /**
     * Touch tone command to send pager identifier.
     *
     * @see #setPagerIdCmd
     */
    private String m_pagerIdCmd = "";

    /**
     * Touch tone command to send numeric message.
     *
     * @see #setNumericMsgCmd
     */
    private String m_numericMsgCmd = "";

    /* ********************************************************************* */
    /*                                                                       */
    /* Constructors                                                          */
    /*                                                                       */
    /* --------------------------------------------------------------------- */
    /**
     * Constructs an TouchToneTransportProvider.
     */
    public LxTouchToneTransportProvider() {
    }

    /* ********************************************************************** */
    /*                                                                        */
    /* Remote Public Methods                                                  */
    /*                                                                        */
    /* -----------------------------------------------------------------------*/
    /**
     * Sends a message. Modem connection resources are allocated just-in-time.
     *
     * @param msg Message to send.
     *
     * @throws InterruptedException Should something wish to interrupt us.
     */
    public void send(LxiMessage msg) throws InterruptedException {

        // Only entries whose transport provider equals this instance are dialed; every other entry
        // is skipped and keeps its status.
        LxiAddressBookEntry[] list = msg.getAddressList().getEntries();
        boolean trace = Boolean.TRUE.equals(msg.getProperty("trace"));

        for (int index = 0; index < list.length; index++) {

            LxiAddressBookEntry e = list[index];

            if (equals(e.getTransportProvider())) {

                String traceMsg = "Sending message to '"
                        + e.getName() + "' ("
                        + e.getAddress() + ") using '"
                        + e.getTransportProvider().getName() + "'";

                LxModem.log(traceMsg, "LxTouchToneTransportProvider.send", null);
                LxLogMgr.log(traceMsg, "LxTouchToneTransportProvider.send");

                // A new dialer is created for each entry, so monitor dialog state is never shared
                // between recipients.
                LxModemDialer modemDialer = new LxModemDialer();

                /*
                 * Display the monitor dialog if requested, before a modem
                 * is acquired.
                 */

                if (trace) {
                    // The monitor dialog is shown before a modem is acquired, so it is up while
                    // the request waits for a free modem.
                    modemDialer.showMonitorDialog(getName(),
                            getPhoneNumber(),
                            null,
                            false,
                            true);
                }

                /*
                 * Aquire a modem.
                 */

                LxModem modem = null;

                try {

                    // The modem is taken from a shared pool and must be returned in the finally
                    // block below on every path.
                    modem = LxMasterModemListPlugIn.getModemList().nextAvailableModem();

                    LxModem.log("Using modem on " + modem.getSerialPort(),
                            "LxTouchToneTransportProvider.send", null);

                    /*
                     * Send the message.
                     */

                    /*
                     * Build the dialer string, terminated with ';'.
                     */

                    String phoneNumber =
                            getPhoneNumber();

                    // Dialer string order is: remote number, phone-number command, pager address,
                    // pager-id command, message text, numeric-message command, then ';'. For
                    // example, number "5551234", empty commands, address "77" and text "911" give
                    // "555123477911;".
                    String dialerCommand = phoneNumber +
                            getPhoneNumberCmd() +
                            e.getAddress() +
                            getPagerIdCmd() +
                            msg.getMessageText() +
                            getNumericMsgCmd() +
                            ';';

                    /*
                     * Send the numeric page.
                     */

                    modemDialer.setModem(modem);
                    modemDialer.connect(dialerCommand);

                    /*
                     * Hangup.
                     */

                    if (modemDialer.getState() == LxModemDialer.CONNECTED) {
                        // Hangs up only when the call actually reached CONNECTED; any other state
                        // is left as is.
                        modemDialer.disconnect();
                    }

                    /*
                     * Set the status.
                     *
                     * Note: modemDialer.getNumericStatus() is being used to
                     * determine status.
                     */

                    boolean wasSent = modemDialer.getNumericStatus();

                    /*
                     * Create an informative status message.
                     */

                    String infoText = phoneNumber + ' ' +
                            e.getAddress() + ' ' +
                            msg.getMessageText();

                    // On failure the status text shows the full dialer command, with every command
                    // string, instead of the short summary.
                    if (!wasSent) {
                        infoText =
                                MessageFormat.format(LxEventReactMgrResources.rb.getString(152), dialerCommand);
                    }

                    // The status is recorded per address book entry, so a message with several
                    // entries can partly succeed.
                    msg.setStatus(e, wasSent, infoText);

                } catch (InterruptedException ie) {

                    String infoText = getPhoneNumber() + ' ' +
                            e.getAddress() + ' ' +
                            msg.getMessageText();

                    String errorText = "INTERRUPT sending page message to " +
                            infoText;
                    LxModem.log(errorText, "LxTouchToneTransportProvider.send", ie);

                    msg.setStatus(e, false,
                            MessageFormat.format(LxEventReactMgrResources.rb.getString(152), infoText));
                    // The failure status is recorded first, then the interrupt is rethrown, so the
                    // remaining entries and messages are not attempted.
                    throw ie;

                } catch (Throwable t) {

                    String infoText = getPhoneNumber() + ' ' +
                            e.getAddress() + ' ' +
                            msg.getMessageText();

                    String errorText = "ERROR sending page message to " +
                            infoText;
                    LxModem.log(errorText, "LxTouchToneTransportProvider.send", t);

                    msg.setStatus(e, false,
                            MessageFormat.format(LxEventReactMgrResources.rb.getString(152), infoText));

                    // Other errors only fail this entry and the loop goes on, except ThreadDeath,
                    // which is rethrown so the thread can end.
                    if (t instanceof ThreadDeath) {
                        throw (ThreadDeath) t;
                    }

                } finally {

                    // Nested finally blocks make sure the dialog is stopped and the modem is
                    // released to the pool even if close() throws.
                    try {
                        if (null != modem) {  // verify we got a modem
                            modem.close();
                        }
                    } finally {
                        /*
                         * Drop the monitor dialog if present.
                         */

                        modemDialer.stopMonitorDialog();

                        /*
                         * Release the modem back to the pool so other threads
                         * can use it.
                         */

                        if (modem != null) {

                            LxModem.log("Releasing modem on " + modem.getSerialPort(),
                                    "LxTouchToneTransportProvider.send", null);
                            LxMasterModemListPlugIn.getModemList().releaseModem(modem);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends collection of messages.
     *
     * @param msgCollection Collection of messages to send. Messages sent by
     * this transport are removed from it.
     *
     * @throws InterruptedException Should something wish to interrupt us.
     *
     * @return The number of messages sent.
     */
    public int send(Vector msgCollection) throws InterruptedException {

        String infoText = "********** Sending " + msgCollection.size() + " numeric messages";
        LxModem.log(infoText, "LxTouchToneTransportProvider.send", null);

        int sent = 0;

        // The index is decremented after each removal because removeElement shifts the following
        // elements down one place.
        for (int index = 0; index < msgCollection.size(); index++) {

            LxiMessage msg = (LxiMessage) msgCollection.elementAt(index);

            // does the msg. have a entry for this transport?
            LxiAddressBookEntry list[] = msg.getAddressList().getEntries();

            for (int i = 0; i < list.length; i++) {

                LxiAddressBookEntry e = list[i];

                // A message is sent and removed once, when it has at least one entry for this
                // provider; send(msg) then dials all of its matching entries, so the inner loop
                // breaks.
                if (equals(e.getTransportProvider())) {

                    // we will send the msg, so remove it from the list ...
                    send(msg);
                    // The message is removed even if some entries failed; the outcome is only in
                    // the per-entry status set by send(msg).
                    msgCollection.removeElement(msg);
                    index--;
                    sent++;
                    break;
                }
            }  // for i
        }  // for index
        return sent;
    } // send(Vector)

    /**
     * Sets the phone number of the remote modem attached to the paging
     * transmitter.
     *
     * <p>
     * See this class's public constants and methods for further information.
     * </p>
     *
     * @param number Phone number of the remote modem.
     */
    public void setPhoneNumber(String number)
            throws PropertyVetoException {

        String oldValue = this.m_phoneNumber;
        // Listeners can veto the change here; if they do, the field keeps its old value and no
        // property change is fired.
        fireVetoableChange(PHONE_NUMBER_PROPNAME, oldValue, number);

        this.m_phoneNumber = number;
        firePropertyChange(PHONE_NUMBER_PROPNAME, oldValue, number);
    }

    /**
     * Returns the phone number of the remote modem attached to the paging
     * transmitter.
     *
     * <p>
     * See this class's public constants and methods for further information.
     * </p>
     *
     * @return Phone number of the remote modem.
     *
     * @see #setPhoneNumber
     */
    public String getPhoneNumber() {
        return m_phoneNumber;
    }

    /**
     * Sets the touch tone command to send the phone number.
     *
     * <p>
     * See this class's public constants and methods for further information.
     * </p>
     *
     * @param cmd Touch tone command to send the phone number.
     */
    public void setPhoneNumberCmd(String cmd)
            throws PropertyVetoException {

        String oldValue = this.m_phoneNumberCmd;
        fireVetoableChange(PHONE_NUMBER_CMD_PROPNAME, oldValue, cmd);

        this.m_phoneNumberCmd = cmd;
        firePropertyChange(PHONE_NUMBER_CMD_PROPNAME, oldValue, cmd);
    }

    /**
     * Returns the touch tone command to send the phone number.
     *
     * <p>
     * See this class's public constants and methods for further information.
     * </p>
     *
     * @return Phone number command.
     *
     * @see #setPhoneNumberCmd
     */
    public String getPhoneNumberCmd() {
        return m_phoneNumberCmd;
    }

    /**
     * Sets the touch tone command to send the pager identifier.
     *
     * <p>
     * See this class's public constants and methods for further information.
     * </p>
     *
     * @param cmd Touch tone command to send the pager identifier.
     */
    public void setPagerIdCmd(String cmd)
            throws PropertyVetoException {

        String oldValue = this.m_pagerIdCmd;
        fireVetoableChange(PAGER_ID_CMD_PROPNAME, oldValue, cmd);

        this.m_pagerIdCmd = cmd;
        firePropertyChange(PAGER_ID_CMD_PROPNAME, oldValue, cmd);
    }

    /**
     * Returns the touch tone command to send the pager identifier.
     *
     * <p>
     * See this class's public constants and methods for further information.
     * </p>
     *
     * @return Pager identifier command.
     *
     * @see #setPagerIdCmd
     */
    public String getPagerIdCmd() {
        return m_pagerIdCmd;
    }

    /**
     * Sets the touch tone command to send the numeric message.
     *
     * <p>
     * See this class's public constants and methods for further information.
     * </p>
     *
     * @param cmd Touch tone command to send the numeric message.
     */
    public void setNumericMsgCmd(String cmd)
            throws PropertyVetoException {

        String oldValue = this.m_numericMsgCmd;
        fireVetoableChange(NUMERIC_MSG_CMD_PROPNAME, oldValue, cmd);

        this.m_numericMsgCmd = cmd;
        firePropertyChange(NUMERIC_MSG_CMD_PROPNAME, oldValue, cmd);
    }

    /**
     * Returns the touch tone command to send the numeric message.
     *
     * <p>
     * See this class's public constants and methods for further information.
     * </p>
     *
     * @return Numeric message command.
     *
     * @see #setNumericMsgCmd
     */
    public String getNumericMsgCmd() {
        return m_numericMsgCmd;
    }

    /* ********************************************************************** */
    /*                                                                        */
    /* Public Methods                                                         */
    /*                                                                        */
    /* ---------------------------------------------------------------------- */
    /**
     * Override to use the internationalized class name.
     *
     * @return The internationalized class name.
     */
    public String getClassDisplayName() {

        return LxAddressBookResources.rb.getString(39);
    }

    /**
     * Override to use the internationalized class name.
     *
     * @return The internationalized class name description.
     */
    public String getClassDisplayDescription() {

        return LxAddressBookResources.rb.getString(40);
    }

    /**
     * Write our configuration data to the info writer.
     *
     * <p>
     * Values are written using the "setValue" operation.
     * </p>
     *
     * @param infoWriter The info writer to load.
     *
     * @exception IOException Indicates I/O problems writing our data. The
     * infoWriter typically creates these.
     */
    public void writeConfiguration(LxiStoredInfoWriter infoWriter)
            throws IOException {

        infoWriter.setValue(PHONE_NUMBER_PROPNAME, m_phoneNumber);
        infoWriter.setValue(PHONE_NUMBER_CMD_PROPNAME, m_phoneNumberCmd);
        infoWriter.setValue(PAGER_ID_CMD_PROPNAME, m_pagerIdCmd);
        infoWriter.setValue(NUMERIC_MSG_CMD_PROPNAME, m_numericMsgCmd);
    }

    /**
     * Reads our configuration data from the info reader.
     *
     * <p>
     * Values are read using the "getStringValue" operation.
     * </p>
     *
     * @param infoReader The info reader to read.
     *
     * @exception PropertyVetoException A change was vetoed.
     * @exception ObjectStreamException Indicates terminal data problems for
     * instances of the infoReader.
     */
    public void readConfiguration(LxiStoredInfoReader infoReader)
            throws ObjectStreamException,
            PropertyVetoException {

        // The fields are assigned directly rather than through the setters, so loading fires no
        // veto or property change events. A missing key yields "".
        m_phoneNumber =
                infoReader.getStringValue(PHONE_NUMBER_PROPNAME,
                /*default*/"");

        m_phoneNumberCmd =
                infoReader.getStringValue(PHONE_NUMBER_CMD_PROPNAME,
                /*default*/"");

        m_pagerIdCmd =
                infoReader.getStringValue(PAGER_ID_CMD_PROPNAME,
                /*default*/"");

        m_numericMsgCmd =
                infoReader.getStringValue(NUMERIC_MSG_CMD_PROPNAME,
                /*default*/"");

        /*
         * Maintain backwards compatibility.
         */

        if (getPFVersion() < 2) {
            // Older stored data is brought up to persistent-fields version 2 once it has been read
            // in this format.
            setPFVersion(2); // Set the persistent fields version number.
        }
    }

    /* ********************************************************************** */
    /*                                                                        */
    /* Overriden Methods                                                      */
    /*                                                                        */
    /* ---------------------------------------------------------------------- */
    /* 
     * Override to exclude leading or trailing white space on names.
     */
    public void setName(String name) throws PropertyVetoException {
        // Throws NullPointerException on a null name; a name made only of spaces becomes "".
        super.setName(name.trim());
    }
}
