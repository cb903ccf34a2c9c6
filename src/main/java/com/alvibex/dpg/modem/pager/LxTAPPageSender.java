package com.alvibex.dpg.modem.pager;

import com.alvibex.dpg.i18n.LxAddressBookResources;
import com.alvibex.dpg.io.LxCommunicationTimeoutException;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.modem.LxModem;
import com.alvibex.dpg.modem.LxModemDialer;

import java.io.IOException;

/**
 * A LxTAPPageSender is a LxModemDialer interested in sending pages over
 * a modem connection using the TAP protocol (Telocator Alphanumeric Protocol).
 *
 * A connection is established with the pager company and the PIN of the intended
 * recipient is transmitted once the <code>ID_REQUESTED</code> state is hit.  If
 * the pager company ACK's the request, we award a <code>GO_AHEAD</code> state and
 * transmit the message.  The pager company will ACK the message or indicate
 * how it should be resent or abandoned.  After all messages are sent (or their
 * transmission was attempted), we send EOT to end the session.
 *
 */
public final class LxTAPPageSender extends LxModemDialer {

   // We have access to the protected values in our parent class.
   public static final class LxTAPState extends LxModemDialer.LxConnectionState {
      protected LxTAPState(final String m, final boolean hangup, final boolean retry) {
         super(m, hangup, retry);
      }
      protected LxTAPState(final String m, final int maxRetries, final boolean hangup, final boolean retry) {
         super(m, maxRetries, hangup, retry);
      }
   };

   // Timeouts for different parts of the transaction, in milliseconds.
   private static final long T1_TIMEOUT = 2000; // Time to wait after connecting and before timing out.

   private static final long T2_TIMEOUT = 1000; // ?? not specified - we assign 1 second

   private static final long T3_TIMEOUT = 10000; // Time to wait after entering ID, before granting GO_AHEAD.

   private static final long T4_TIMEOUT = 4000; // ?? not specified

   private static final long T5_TIMEOUT = 8000; // ?? not specified

   // Maximum number of tries for this connection.  After a number
   // of N1 tries, we assume the connection is not a good one
   // and quit trying - the page is not sent.
   private static final long N1_TRY_COUNT = 3;

   // Maximum number of tries for this message to be sent.
   private static final long N2_TRY_COUNT = 3;

   // Maximum number of tries for the ID sequence.
   private static final long N3_TRY_COUNT = 3;

   // Block size for each message existing in a conversation.
   // If a message's length is > MAX_BLOCK_SIZE, it will take
   // as many blocks as required to send it to the pager company
   // under the TAP protocol.
   private static final int MAX_BLOCK_SIZE = 256;

   // For the targetsAndMessages 2D array, these give positional
   // meaning to the target/message in string array form.
   public static final int TARGET_INDEX = 0;
   public static final int MESSAGE_INDEX = 1;

   // Sequence awaited from the pager company, and sequence sent
   // after ESC to begin the ID exchange.
   private static final String TAP_ID = "ID=";
   private static final String TAP_RDY = "PG1";

   // Possible reply characters to our message transmissions.
   // This is the set we will read until from the modem.
   private static final char[] TAP_REPLY_MSGS = {'\u0006', '\u0015', '\u001e', '\u0004'};

   // Results for the ID_REQUESTED state.
   static LxModemDialer.LxConnectionState ID_REQUESTED = new LxTAPState
      (LxAddressBookResources.rb.getString(75), 5, true, false);
   static LxModemDialer.LxConnectionState ID_TRANSMITTED = new LxTAPState
      (LxAddressBookResources.rb.getString(76), 5, true, false);
   static LxModemDialer.LxConnectionState ID_ACK = new LxTAPState
      (LxAddressBookResources.rb.getString(77), false, true);
   public static LxModemDialer.LxConnectionState ID_NAK = new LxTAPState
      (LxAddressBookResources.rb.getString(78), true, true);
   public static LxModemDialer.LxConnectionState ID_EOT = new LxTAPState
      (LxAddressBookResources.rb.getString(79), true, true);

   // This state is assigned if we received an ID_ACK.
   static LxModemDialer.LxConnectionState GO_AHEAD = new LxTAPState
      (LxAddressBookResources.rb.getString(80), false, true);

   // Results of message transmissions.
   public static LxModemDialer.LxConnectionState MESSAGE_ACK = new LxTAPState
      (LxAddressBookResources.rb.getString(80), false, true);
   public static LxModemDialer.LxConnectionState MESSAGE_NAK = new LxTAPState
      (LxAddressBookResources.rb.getString(81), true, true);
   public static LxModemDialer.LxConnectionState MESSAGE_ABANDON = new LxTAPState
      (LxAddressBookResources.rb.getString(82), true, true);
   public static LxModemDialer.LxConnectionState MESSAGE_EOT = new LxTAPState
      (LxAddressBookResources.rb.getString(83), true, true);

   // A 2D array of [n][2], where n represents the number of messages
   // to send and each line n is a target, message pair.
   private String[][] m_targetsAndMessages;
   // Responses to the target messages as they are received and
   // placed into this array.
   private LxConnectionState[] m_messageStatus;
   // Used for multi-block messages, tells where we are in the message.
   private int m_currentMessage, m_messageOffset;

/**
 * Returns the connection state of each message.
 *
 * @return List of individual message status.  The returned LxConnectionStates
 *    with have the first element point to the first target/message pair and so on.
 */
public synchronized LxConnectionState[] getMessageStatus() {
	return m_messageStatus;
}

/**
 * Returns the status of a single message.
 *
 * @return Connection status.
 * @param index int
 * @exception java.lang.ArrayIndexOutOfBoundsException - if a bad index is given
 *     (&lt;0 or &gt;=m_messageStatus.length)
 */
public synchronized LxConnectionState getMessageStatus(final int index) {
	return m_messageStatus[index];
}

/**
 * Returns the number of messages we are responsible for.
 *
 * @return Number of messages we are responsible for delivering.
 */
public synchronized int getMessageCount() {
	return m_messageStatus.length;
}

/**
 * Loops through m_messageStatus and counts the number of
 * messages that were delivered.
 *
 * @return Number of messages successfully delivered.
 */
public synchronized int getDeliveredMessageCount() {
	int deliveredCount = 0;
	for (int i = 0; i < m_messageStatus.length; i++) {
		if (m_messageStatus[i] == MESSAGE_ACK) {
			deliveredCount++;
		}
	}
	return deliveredCount;
}

/**
 * Performs the operations for the current state and returns
 * the state that should follow it.
 *
 * @return Returns the next state.
 * @exception java.io.IOException
 * @exception java.lang.InterruptedException
 */
protected LxConnectionState toNextState() throws IOException, InterruptedException {
	// Get the current state.
	LxConnectionState currentState = getState();

	// To the modem run all our commands.
	final LxModem modem = getModem();

	// Determine next state.
	LxConnectionState nextState;
	if (currentState == CONNECTED) {
		// Setup the modem and begin listening for characters.
		modem.adjustPortSpeed();

		// Flush any inbound data before trying to connect.
		modem.readUntilFlushed();

		// Now transmit a newline and wait for something to happen.
		for (int i = 0; i < N1_TRY_COUNT; i++) {
			modem.sendLine("");

			// Wait T1_TIMEOUT milliseconds for the reply.
			try {
				modem.readUntilSequenceFound(TAP_ID, T1_TIMEOUT);
				break;
			}
			catch (final LxCommunicationTimeoutException timeOutExc) {
				// Try again N1 times, then give up.
				if (i == N1_TRY_COUNT - 1) {
					throw timeOutExc;
				}
			}
		}
		nextState = ID_REQUESTED;
	}
	else if (currentState == ID_REQUESTED) {
		modem.readUntilFlushed();
		modem.send('\u001b').send(TAP_RDY).send('\r');

		// Begin waiting for either an ACK or NAK.
		StringBuffer returnSequence = new StringBuffer(50);
		try {
			modem.readUntilSequenceFound(new Character('\u0006').toString(), returnSequence, T3_TIMEOUT);
			// Wait for the message go-ahead (ESC [p), collecting into a fresh buffer.
			returnSequence = new StringBuffer(50);
			modem.readUntilSequenceFound("\u001b[p", returnSequence, T3_TIMEOUT);

			// The ID was accepted.
			nextState = ID_ACK;
		}
		catch (final LxCommunicationTimeoutException timeoutExc) {
			// Evaluate what happened; otherwise stay in this state.
			nextState = currentState;

			int indexOfNAK = returnSequence.toString().indexOf(21);
			if (indexOfNAK != -1) {
				// We got a NAK on the incoming ID request..
				nextState = ID_NAK;
			} else {
				int indexOfEOT = returnSequence.toString().indexOf(4);
				if (indexOfEOT != -1) {
					// Problems?  Did they hang up on us?
					nextState = ID_EOT;
				}
			}
		}
	}
	else if (currentState == GO_AHEAD || currentState == MESSAGE_NAK) {
		// Do this for GO_AHEAD and transmission errors (retransmittable).

		// Remember where this block starts so it can be resent after a NAK.
		final int lastTransmissionStart = m_messageOffset;
		final String messageTarget = performTransparencyInsertion
			(m_targetsAndMessages[m_currentMessage][TARGET_INDEX]);
		final String messageText = performTransparencyInsertion
			(m_targetsAndMessages[m_currentMessage][MESSAGE_INDEX]);

		final StringBuffer messageBuffer = new StringBuffer(MAX_BLOCK_SIZE);
		messageBuffer.append('\u0002');
		if (m_messageOffset == 0) {
			// write out the message target.
			messageBuffer.append(messageTarget).append('\r');
		}

		// We have a maximum message size MAX_BLOCK_SIZE, so we must
		// allocate the substring message text in blocks of that size.
		// We also have to subtract other message components since they
		// combine with the message text in creating the block length.
		final int messageBlockSpace = MAX_BLOCK_SIZE -
			(messageBuffer.toString().length() + 6);
		final String messageSubstring = messageText.substring(m_messageOffset);
		if (messageSubstring.length() > messageBlockSpace) {
			// There will be other blocks to appear so we mark continuation.
			// A block never ends between an escape (SUB) and its character.
			final String subString = messageSubstring.substring(0, messageBlockSpace
				- (messageSubstring.charAt(messageBlockSpace - 1) == 26 ? 1 : 0));
			m_messageOffset += subString.length();
			messageBuffer.append(subString);
			messageBuffer.append('\u001f');
		}
		else {
			m_messageOffset += messageSubstring.length();
			messageBuffer.append(messageSubstring).append('\r');
			messageBuffer.append('\u0003');
		}

		// Append the three-character checksum and a carriage return.
		messageBuffer.append(checksumString(messageBuffer.toString()));
		messageBuffer.append('\r');

		// Send the buffer and wait for a response or timeout.
		modem.readUntilFlushed();
		modem.send(messageBuffer.toString());
		String response = modem.readUntilCharFound(TAP_REPLY_MSGS, T3_TIMEOUT);

		// Determine what happened and set appropriate flags.
		if (response.indexOf(6) != -1) {
			// Record our success!
			clearRetryCount();

			// Determine if we should go to another message or if we should hangup.
			if (m_messageOffset >= messageText.length()) {
				// Done with this message.
				m_messageStatus[m_currentMessage] = MESSAGE_ACK;
				m_messageOffset = 0;

				String debugMsg = "Message to '" +
					m_targetsAndMessages[m_currentMessage][TARGET_INDEX] +
					"' delivered";
				LxModem.log(debugMsg, "LxTAPPageSender.toNextState", null);
				LxLogMgr.log(debugMsg, "LxTAPPageSender.toNextState");

				// Goto next message.
				m_currentMessage++;
			}

			// Determine what needs to be done with our connection now.
			// If there are more messages to send, set the state to be
			// GO_AHEAD so we begin the next message.
			if (m_currentMessage < m_targetsAndMessages.length) {
				nextState = GO_AHEAD;
			}
			else {
				// No more messages to send so we must end our connection.
				nextState = READY_FOR_DISCONNECT;
			}
		}
		else if (response.indexOf(30) != -1) { // RS.
			// We are unable to deliver this message.
			String debugMsg = "Unknown pager ID (" + messageTarget + ") or other RS error";
			LxModem.log(debugMsg, "LxTAPPageSender.toNextState", null);
			LxLogMgr.log(debugMsg, "LxTAPPageSender.toNextState");

			// We will call this an abandon so we know we can't continue.
			nextState = MESSAGE_ABANDON;

			// Reset the message offset.
			m_messageOffset = 0;
		}
		else if (response.indexOf(21) != -1) {
			// Checksum or transmission error.
			m_messageOffset = lastTransmissionStart;
			LxModem.log("Checksum or Transmission Error - retrying",
				"LxTAPPageSender.toNextState", null);

			// We can now transmit the same transmission again.
			nextState = MESSAGE_NAK;
		}
		else if (response.indexOf(4) != -1) {
			// This shouldn't happen but we handle it properly.
			nextState = READY_FOR_DISCONNECT;
		}
		else {
			// No recognized reply arrived.
			nextState = IO_TIMEOUT;
		}
	}
	else if (currentState == READY_FOR_DISCONNECT) {
		// The hangup request should have come to us.  In TAP, this means
		// sending EOT (C-d character).
		modem.send('\u0004').send('\r');

		// Now perform the hangup characters.
		nextState = super.toNextState();
	}
	else if (currentState == MESSAGE_ACK) {
		nextState = READY_FOR_DISCONNECT;
	}
	else if (currentState == ID_ACK) {
		nextState = GO_AHEAD;
	}
	else if (currentState == ID_NAK) {
		// We have to log this error so the user knows what is happening
		// in our debug messages window.
		String errMsg = "";
		LxModem.log(errMsg, "LxTAPPageSender.toNextState", null);
		nextState = READY_FOR_DISCONNECT;
	}
	else if (currentState == ID_EOT) {
		// They hung up so we have to hangup.
		nextState = READY_FOR_DISCONNECT;
	}
	else if (currentState == MESSAGE_ABANDON) {
		// The message can't be delivered so disconnect.
		nextState = READY_FOR_DISCONNECT;
	}
	else {
		// Perform what super does.
		nextState = super.toNextState();
	}

	// Report the current state change.
	return nextState;
}

/**
 * This method goes through the message and inserts the transparency
 * escape sequences where needed.
 *
 * The insertion is described as:
 *  - Any character with value 10 decimal (newline) is translated to
 *    a space and appended to the end of the target
 *  - Any character with value 9 decimal is translated to
 *    four spaces and appended to the end of the target
 *  - Any character with value >127 decimal is discarded
 *  - Any character with value <32 decimal is translated
 *    to the character 26 decimal (SUB) followed by its value + 64
 *    and appended to the end of the target.
 *
 * @return Returns a transparent version of the str passed in.
 * @param str The not null string to parse.
 * @exception java.lang.NullPointerException
 */
protected static final String performTransparencyInsertion(final String str) {
	// Prepare our transparent output string.
	StringBuffer transparentMessage = new StringBuffer();
	final int strLen = str.length();
	for (int i = 0; i < strLen; i++) {
		// Apply the rules described in the header of this method.
		char currentChar = str.charAt(i);
		if (currentChar == '\n') {
			transparentMessage.append(' ');
		} else if (currentChar == '\t') {
			transparentMessage.append("    ");
		} else if (currentChar <= 127) {
			if (currentChar < 32) {
				transparentMessage.append((char) 26).append((char) (currentChar + 64));
			} else {
				transparentMessage.append(currentChar);
			}
		}
	}
	return transparentMessage.toString();
}

/**
 * This method computes a string of length 3 from the sum of
 * the character values.  Each character is one 4-bit nibble of
 * the lowest 12 bits of the sum added to '0', most significant first.
 *
 * @return Returns the checksum String of the parameter passed in.
 * @param str The string to compute a checksum for.
 * @exception java.lang.NullPointerException
 */
protected static final String checksumString(final String str) {
	final int strLen = str.length();
	int checksum = 0;

	// Sum all the ASCII values.
	for (int i = 0; i < strLen; i++) {
		checksum += str.charAt(i);
	}

	// Split the lowest three nibbles, each offset by '0'.
	int lowerNibble = '0' + checksum % 16;
	int middleValue = checksum / 16;
	int middleNibble = '0' + middleValue % 16;
	int upperValue = middleValue / 16;
	int upperNibble = '0' + upperValue % 16;
	char upperChar = (char) upperNibble;
	char middleChar = (char) middleNibble;
	char lowerChar = (char) lowerNibble;

	StringBuffer chksumStr = new StringBuffer();
	chksumStr.append("" + upperChar);
	chksumStr.append("" + middleChar);
	chksumStr.append("" + lowerChar);
	return chksumStr.toString();
}

/**
 * Handles all operations that need to be done to send the
 * page.
 *
 * @return Returns the status of each message when this method exits.
 * @param dialNumber The number to dial for this TAP session.
 * @param targetsAndMessages A List of paging targets and messages in a
 *    array of length 2 for target and message in that order (use static
 *    constants to access these indices).
 * @exception java.lang.NullPointerException
 * @exception java.lang.InterruptedException
 * @exception java.io.IOException
 */
public synchronized LxConnectionState[] send(final String dialNumber,
	final String[][] targetsAndMessages)
	throws IOException, InterruptedException {

	// Store the paging count and allocate our message status array.
	m_targetsAndMessages = targetsAndMessages;
	try {
		m_messageStatus = new LxConnectionState[targetsAndMessages.length];
		for (int i = 0; i < m_messageStatus.length; i++) {
			m_messageStatus[i] = DISCONNECTED;
		}
	
		// Initialize some other variables used during transmissions.
		m_currentMessage = 0;
		m_messageOffset = 0;
	
		// Dial to the number and follow our sequence of states.
		if (connect(dialNumber) == CONNECTED) {
			// Messages were sent at this point or there was an exception.
			proceedToState(DISCONNECTED);
		}
	}
	catch (final Throwable t) {
		throw t;
	}
	
	// The getMessageStatus() should be called to findout what happened.
	return getMessageStatus();
}

/**
 * Informs if a target and message make up a number of bytes
 * that fit within one block of size MAX_BLOCK_SIZE.
 *
 * @return Returns true if the tna/msg length fit within a single
 *    message block, otherwise returns false.
 * @param target Target name or number.
 * @param message Message contents.
 * @exception java.lang.NullPointerException
 */
public static final boolean isMessageOneBlock
	(final String target, final String message) {
	final int messageSize = 8 + target.length() + message.length();
	return (messageSize <= MAX_BLOCK_SIZE);
}
}
