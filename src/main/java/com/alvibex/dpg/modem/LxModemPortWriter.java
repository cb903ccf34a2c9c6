package com.alvibex.dpg.modem;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

/**
 * this stream is setup as write-through only.
 */
class LxModemPortWriter extends Writer {
	/**
	 * Kept but never used by this writer.
	 */
	private final LxModem modem;
	private final OutputStream stream;

	/**
	 * The lock passed to Writer is the one this writer synchronizes on, so it can be shared with
	 * the paired reader.
	 */
	LxModemPortWriter(LxModem modem, Object lock, OutputStream stream) throws IOException {
		super(lock);	//synchronize on the given lock
		this.modem = modem;
		this.stream = stream;
	}

	//each char is written as its low byte
	public void write(char[] cbuf, int off, int len) throws IOException {
		for (int i=off; i < off + len; i++) {
			stream.write((byte) cbuf[i]);
		}
	}

	public void flush() throws IOException {
		// Nothing is buffered here, so flushing only passes on to the stream.
		stream.flush();
	}

	public void close() throws IOException {
		// Closing the writer also closes the stream it was given.
		stream.close();
	}

}
