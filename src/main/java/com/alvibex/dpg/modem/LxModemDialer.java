package com.alvibex.dpg.modem;

import com.alvibex.dpg.beans.LxiObservable;
import com.alvibex.dpg.fnd.LxThread;
import com.alvibex.dpg.gui.LxGuiUtility;
import com.alvibex.dpg.i18n.LxAddressBookResources;
import com.alvibex.dpg.i18n.LxBasicGuiResources;
import com.alvibex.dpg.io.LxCommunicationTimeoutException;
import com.alvibex.dpg.rs232.LxPortInUseException;

import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.JFrame;

/**
 * Performs a connect or disconnect by running through a series of internal states
 */
public class LxModemDialer implements LxiObservable {
	/**
	* Set of states that the connection may be in
	* Some are error states
	*/
	public static class LxConnectionState {
		private final String m_name;
		private final boolean m_isError;
		private final boolean m_isConnected;
		private int m_maxRetries = 1;

		protected LxConnectionState(String name, boolean isError, boolean isConnected) {
			m_name = name; m_isError = isError; m_isConnected = isConnected;
		}

		protected LxConnectionState(String name, int maxRetries, boolean isConnected, boolean isError) {
			m_name = name;
			m_isError = isError;
			m_maxRetries = maxRetries;
			m_isConnected = isConnected;
		}

		public String toString() {return m_name;}
		public boolean isError() {return m_isError;}
		public boolean isConnected() {return m_isConnected;}
		public int getMaxRetries() {return m_maxRetries;}
	}

	// Basic initial modem state
	public static LxConnectionState INITIAL = new LxConnectionState(LxAddressBookResources.rb.getString(58), false, false);

	// Modem serial port is open
	public static LxConnectionState PORT_OPEN = new LxConnectionState(LxAddressBookResources.rb.getString(59), 2, false, false);

	// Modem is initialized
	public static LxConnectionState MODEM_INITIALIZED = new LxConnectionState(LxAddressBookResources.rb.getString(60), 2, false, false);

	// Modem is connected
	public static LxConnectionState CONNECTED = new LxConnectionState(LxAddressBookResources.rb.getString(61), 4, true, false);

	// Error state -- timeout trying to access modem
	public static LxConnectionState IO_TIMEOUT = new LxConnectionState(LxAddressBookResources.rb.getString(62), true, true);

	// Final graceful shutdown states
	public static LxConnectionState READY_FOR_DISCONNECT = new LxConnectionState(LxAddressBookResources.rb.getString(63), false, true);
	public static LxConnectionState READY_FOR_CLOSE = new LxConnectionState(LxAddressBookResources.rb.getString(64), false, false);
	public static LxConnectionState DISCONNECTED = new LxConnectionState(LxAddressBookResources.rb.getString(65), false, false);

	// Modem
	private volatile LxModem m_modem;

	// Current state
	private LxConnectionState m_state = INITIAL; // start here
	private LxConnectionState m_previousState;
	private String m_phoneNumber;
	private int m_retryCount = 0;

	private final PropertyChangeSupport m_pcSupport = new PropertyChangeSupport(this);

	public static final String STATE_PROPERTY = "state";
	public static final String MODEM_PROPERTY = "modem";
	public static final String ERROR_PROPERTY = "error";
	public static final String INPUT_TEXT_PROPERTY = "inputText";
	public static final String OUTPUT_TEXT_PROPERTY = "outputText";

	protected static final long SECONDS_2_MS = 1000; // milliseconds per second
	protected static final long CONNECT_TIMEOUT = 90*SECONDS_2_MS; // milliseconds
	protected static final long DISCONNECT_TIMEOUT = 5*SECONDS_2_MS; // milliseconds
	protected static final long MODEM_COMMAND_TIMEOUT = 4*SECONDS_2_MS; // milliseconds
	protected static final int ERROR_RETRY_MAX = 2; // max number of tries
	protected static final char CR = '\r';
	protected static final char LF = '\n';
	protected static final char ESC = (char) 27, STX = (char) 2, ETX = (char) 3, EOT = (char) 4,
			ACK = (char) 6, NAK = (char) 21, RS = (char) 30, SUB = (char) 26, NUL = (char)0,
			US = (char) 31;
	LxMonitorModemDialog m_monitorDlg; // dialog monitoring the dialing state
	private static int s_monitorIndex = 0;
	Object m_monitorLock = new Object();
	Thread m_connectionThread;

	// Set when the connect attempt was redirected to command state
	private boolean m_numericStatus;
	public final void setNumericStatus(boolean value) {m_numericStatus = value;}
	public final boolean getNumericStatus() {return m_numericStatus;}

	// Set modem associated with this dialer
	public synchronized void setModem(LxModem modem) {
		LxModem oldValue = m_modem;
		m_modem = modem;

		// The dialog only switches observation when a new modem is set; setting null leaves it
		// observing the old one.
		if (m_modem != null) {
			// observe the new modem and stop monitoring the old one if there was one
			synchronized(m_monitorLock) {
				if (m_monitorDlg != null) {
					m_monitorDlg.startObserving(m_modem);
					if (oldValue != null) m_monitorDlg.stopObserving(oldValue);
				}
			}
		}

		m_pcSupport.firePropertyChange(MODEM_PROPERTY, oldValue, m_modem);
	}

	// Get modem associated with this dialer
	public synchronized LxModem getModem() {return m_modem;}

	// Modem status
	public final LxModem.LxModemState getModemStatus() {return m_modem.getStatus();}

	// Add listener
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		m_pcSupport.addPropertyChangeListener(listener);
	}

	// Remove listener
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		m_pcSupport.removePropertyChangeListener(listener);
	}

	// Pass in:
	// parentFrame -- the monitor dialog's parent frame.  If null, a new JFrame is used as the parent
	// isModal -- modality of monitor dialog
	// isCancel -- whether to cancel the modem connection (e.g. call <code>Thread.interrupt()</code> on connection thread) or simply dismiss the dialog when the dialog is disposed
	public synchronized void showMonitorDialog(String AddressBookName,
			String AddressBookPhoneNumber,
			final Frame parentFrame,
			final boolean isModal,
			final boolean isCancel)
			{
		// start swing task to monitor modem dialing status
		new LxThread("Modem GUI #" + s_monitorIndex++) {
			protected void doTask() {
				synchronized(m_monitorLock) {
					// Modem dialer monitor is already running
					if (m_monitorDlg != null) {
						m_monitorDlg.setVisible(true);
						return;
					}
				}

				final Frame frame = parentFrame == null ? new JFrame() : parentFrame;

				LxMonitorModemDialog dlg = new LxMonitorModemDialog(frame, MessageFormat.format(LxAddressBookResources.rb.getString(66), AddressBookName), MessageFormat.format(LxAddressBookResources.rb.getString(67), AddressBookPhoneNumber)) {
					{getButton(5).setText(LxBasicGuiResources.rb.getString(5));}

					public void dispose() {
						// Cleared under the lock so setModem and showMonitorDialog never use a
						// disposed dialog.
						synchronized(m_monitorLock) {
							super.dispose();
							m_monitorDlg = null;
						}

						// When isCancel is set, closing the dialog interrupts the dialing thread,
						// aborting the connect.
						if (isCancel && m_connectionThread != null) {
							m_connectionThread.interrupt();
						}

						// A frame made here has no other owner, so it is disposed with the dialog.
						if (parentFrame == null) {
							frame.dispose();
						}
					}

					protected String getLocalizedString(PropertyChangeEvent event) {
						// Identity comparison works because events are fired with the
						// MODEM_PROPERTY constant itself.
						if (event.getPropertyName() == MODEM_PROPERTY) {
							LxModem modem = (LxModem)event.getNewValue();
							if (modem == null) return LxAddressBookResources.rb.getString(68);
							return MessageFormat.format(LxAddressBookResources.rb.getString(69), modem.getSerialPort());
						}

						// else
						return super.getLocalizedString(event);
					}
				};

				synchronized(m_monitorLock) {
					// MUST BE WITHIN CRITICAL SECTION
					m_monitorDlg = dlg;

					m_monitorDlg.startObserving(LxModemDialer.this);
					LxModem modem = m_modem;
					if (modem != null) {
						m_monitorDlg.startObserving(modem);
					}

					m_monitorDlg.setModal(isModal);
					LxGuiUtility.centerWindowOnScreen(m_monitorDlg); // center on screen
				} // critical section

				m_monitorDlg.setVisible(true);

			} // doTask
		}.start();

		// give some time for the display to display itself and catch up a bit
		try {
			// Blocks the caller for 2 seconds so the dialog can appear before dialing starts; an
			// interrupt only cuts the wait short.
			Thread.sleep(2000);
		} catch(InterruptedException ex) {}

	}//method: showMonitorDialog

	/** will remove visible modem GUI */
	public void disposeMonitorDialog() {
		synchronized(m_monitorLock) {
			if (m_monitorDlg != null) {
				stopMonitorDialog();
				m_monitorDlg.dispose();
				m_monitorDlg = null;
			}
		}
	}

	public void stopMonitorDialog() {
		synchronized(m_monitorLock) {
			if (m_monitorDlg != null) {
				m_monitorDlg.stopObserving();
				// Button 5 is relabelled from the resource used while dialing to the one used once
				// monitoring stops.
				m_monitorDlg.getButton(5).setText(LxBasicGuiResources.rb.getString(4));
			}
		}
	}

	public final LxConnectionState getState() {return m_state;}

	/**
	* Connect to phone number
	*/
	public synchronized LxConnectionState connect(String phoneNumber) throws IOException, InterruptedException {
		setNumericStatus(false);

		LxModem.log("Connecting", "LxModemDialer.connect", null);

		m_phoneNumber = phoneNumber;

		// m_state is reset from DISCONNECTED to INITIAL here, so a connect after a completed run
		// dials again; an earlier run left short of DISCONNECTED resumes from where it stopped.
		if (m_state == DISCONNECTED) {
			m_state = INITIAL;
		}
		return proceedToState(DISCONNECTED);
	}

	/**
	* Disconnect
	*/
	public synchronized LxConnectionState disconnect() throws IOException, InterruptedException {
		LxModem.log("Disconnecting", "LxModemDialer.disconnect", null);
		// Forcing READY_FOR_DISCONNECT makes the loop hang up, reset and close whatever the
		// current state.
		m_state = READY_FOR_DISCONNECT;
		return proceedToState(DISCONNECTED);
	}

	/**
	* Start count of retry attempts at 0
	*/
	protected final void clearRetryCount() {m_retryCount = 0;}

	/**
	* Moves onto the next state and returns it
	*/
	protected final LxConnectionState nextState() throws IOException, InterruptedException{
		LxModem.log("State: " + m_previousState + "=>" + m_state, "LxModemDialer.nextState", null);

		// clear retry count if state change
		if (!m_state.equals(m_previousState)) {
			m_retryCount = 0;
		}
		else {
			// retry
			m_retryCount++;
			LxModem.log("Retry count=" + m_retryCount, "LxModemDialer.nextState", null);
		}

		m_previousState = m_state;

		// A state re-entered more than its retry limit becomes IO_TIMEOUT; e.g. CONNECTED allows
		// 4, so the fifth repeat in a row times out. Repeats happen when toNextState leaves the
		// state unchanged.
		if (m_retryCount > m_state.getMaxRetries()) {
			m_state = IO_TIMEOUT;
			return m_state;
		}

		try {
			m_state = toNextState();
		}
		catch(LxCommunicationTimeoutException ex) {
			LxModem.log("Communications timeout", "LxModemDialer.nextState", ex);
			m_pcSupport.firePropertyChange(ERROR_PROPERTY, "", LxAddressBookResources.rb.getString(70));
		}
		catch(LxPortInUseException ex) {
			LxModem.log("Modem serial port in use", "LxModemDialer.nextState", ex);
			m_pcSupport.firePropertyChange(ERROR_PROPERTY, "", LxAddressBookResources.rb.getString(71));
			throw ex;
		}
		finally {
			// Runs even when an exception escapes, so listeners always get a STATE event for this
			// step.
			LxModem.log("Modem status=" + getModemStatus() + "; isConnected=" + m_state.isConnected(), "LxModemDialer.nextState", null);
			// unexpected disconnect
			if (m_state.isConnected() && m_state != READY_FOR_DISCONNECT &&
					getModemStatus() != LxModem.CONNECT &&
					getModemStatus() != LxModem.COMMAND_STATE) {
				LxModem.log("Unexpected hangup or other error", "LxModemDialer.nextState", null);
				m_state = DISCONNECTED;
			}

			m_pcSupport.firePropertyChange(STATE_PROPERTY, m_previousState, m_state);
		}

		return m_state;
	}//method: nextState

	protected LxConnectionState toNextState()  throws IOException, InterruptedException {
		LxConnectionState nextState = getState();

		// Each branch performs the work for leaving the current state and names the state that
		// follows; a state with no branch (DISCONNECTED) maps to itself.
		if (m_state == INITIAL) {
			m_modem.open();
			nextState = PORT_OPEN;
		}
		else if (nextState == PORT_OPEN) {
			// Reset the modem
			m_modem.reset(MODEM_COMMAND_TIMEOUT);

			// Initialize it
			m_modem.initialize(MODEM_COMMAND_TIMEOUT);
			nextState = MODEM_INITIALIZED;
		}
		else if (nextState == MODEM_INITIALIZED) {
			// If the modem ends in neither CONNECT nor COMMAND_STATE, the state stays
			// MODEM_INITIALIZED and nextState counts a retry, redialing up to twice.
			m_modem.connect(m_phoneNumber, CONNECT_TIMEOUT);

			if (getModemStatus() == LxModem.CONNECT) {
				nextState = CONNECTED;
			}
			else if (getModemStatus() == LxModem.COMMAND_STATE) {
				// Got redirected to command state
				nextState = READY_FOR_DISCONNECT;
				setNumericStatus(true);
			}
		}
		else if (nextState == READY_FOR_DISCONNECT) {
			try {
				// Try get it to hangup gracefully
				m_modem.hangup(DISCONNECT_TIMEOUT);
			}
			finally {
				// Now make sure it is reset
				m_modem.reset(MODEM_COMMAND_TIMEOUT);
			}
			nextState = READY_FOR_CLOSE;
		}
		else if (nextState == READY_FOR_CLOSE) {
			m_modem.close();
			nextState = DISCONNECTED;
			LxModem.log(nextState.toString(), "LxModemDialer.toNextState", null);
		}
		else if (nextState == IO_TIMEOUT) {
			LxModem.log("Modem timed out", "LxModemDialer.toNextState", null);
			// Say we are still connected -- moving to the next state will 'hangup'
			nextState = READY_FOR_DISCONNECT;
		}

		return nextState;
	}

	/**
	* Change states until the connection is disconnected or too many errors occurred
	*/
	protected LxConnectionState proceedToState(LxConnectionState endState) throws IOException, InterruptedException {
		// Recorded so a cancelling monitor dialog can interrupt this thread.
		setConnectionThread(Thread.currentThread());

		int failures = 0;
		try {
			// Stops at DISCONNECTED or after three error results (ERROR_RETRY_MAX + 1); with
			// IO_TIMEOUT the only error state, that means three timeouts before giving up.
			while (getState() != DISCONNECTED && failures < ERROR_RETRY_MAX + 1) {
				// Moving on
				if (nextState().isError()) {
					// If we got an error, keep count
					failures++;
				}
			}
		}
		catch(UnsatisfiedLinkError ex) {
			// A native library needed to talk to the modem is missing
			m_pcSupport.firePropertyChange(ERROR_PROPERTY, "", LxAddressBookResources.rb.getString(72));
			throw ex;
		}
		finally {
			// Cleanup order matters: hang up before closing the port. READY_FOR_CLOSE skips hangup
			// because it already happened; INITIAL never opened the port.
			try {
				// Okay now, exit gracefully
				if (getState() != INITIAL && getState() != DISCONNECTED &&
						getState() != READY_FOR_CLOSE ) { // close it all up
					m_state = READY_FOR_DISCONNECT;
					nextState();
				}

				if (getState() != INITIAL && getState() != DISCONNECTED) { // close port
					m_state = READY_FOR_CLOSE;
					nextState(); // ready for close-> disconnected
				}
			}
			finally {
				// DONE WITH BUSINESS
				setConnectionThread(null);
			}
		}
		return getState();
	}

	private final void setConnectionThread(Thread connectionThread) {
		m_connectionThread = connectionThread;
	}
}
