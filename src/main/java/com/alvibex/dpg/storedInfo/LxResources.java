package com.alvibex.dpg.storedInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The properties of one file, read when constructed and written back by <code>save()</code>.
 * On a cfg file the keys are those of {@link LxPropertyFile}: "&lt;topic path&gt;|&lt;value key&gt;",
 * so "remoteAccess|" is the own value of the topic "remoteAccess".
 */
public class LxResources extends Properties
{
    /** Reads the file; throws if it cannot be read. */
    public LxResources(String path)
    throws IOException
    {
        // The path is kept as a File so that save() writes back to the same file that was read.
        m_file = new File(path);
        // The constructor throws if the file is missing or cannot be opened, so an instance always
        // starts from a file that existed when it was built.
        InputStream in = new FileInputStream(m_file);
        try {
            load(in);
        }
        finally {
            // The stream is closed in finally, so the file is released even when load throws on
            // malformed input.
            in.close();
        }
    }

    public File getFile()
    {
        return m_file;
    }

    /** Writes all properties to the file, with the comment as header. */
    public synchronized void save(String comment)
    throws IOException
    {
        // Opening the stream empties the file before store runs, so an exception thrown by store
        // leaves the file incomplete.
        OutputStream out = new FileOutputStream(m_file);
        try {
            store(out, comment);
        }
        finally {
            out.close();
        }
    }

    /**
     * Properties is Serializable, and a fixed value keeps earlier serialized instances readable.
     */
    static final long serialVersionUID = -3504262918765101417L;

    private final File m_file;
}
