package com.alvibex.dpg.modem;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * this is a reader with no internal buffer.  No marks, etc.  Every time read is called it reads a single byte
 * from the underlying stream
 */
class LxModemPortReader extends Reader {
	/**
	 * Kept but never used by this reader.
	 */
	private final LxModem modem;
	private final InputStream byteStream;

	/**
	 * The lock goes to Reader's own lock field, but read() below synchronizes on this reader
	 * instead.
	 */
	LxModemPortReader(LxModem modem, Object lock, InputStream stream) throws IOException {
		super(lock);	//synchronize on the given lock
		this.modem = modem;
		byteStream = stream;
	}

	//reads at most a single character into cbuf[off]
	public synchronized int read(char[] cbuf, int off, int len) throws IOException {
		// Blocks until one byte arrives, so no more than one byte is taken from the stream at a
		// time.
		int c = byteStream.read();
		if (c == -1) return -1;	//return the EOF
		// The byte maps straight to a char from 0 to 255; len is ignored and assumed to be at
		// least 1.
		cbuf[off] = (char) c;
		// A successful call always yields exactly one char, so a caller filling a line loops once
		// per incoming byte.
		return 1;
	}

	/**
	 * Closing the reader also closes the byte stream it was given.
	 */
	public void close() throws IOException {
		byteStream.close();
	}

}
