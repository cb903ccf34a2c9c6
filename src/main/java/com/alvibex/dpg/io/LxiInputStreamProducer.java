package com.alvibex.dpg.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * A source that opens a stream on demand, e.g. the contents of a plug-in jar.
 */
public interface LxiInputStreamProducer
{
    InputStream getInputStream() throws IOException;
}
