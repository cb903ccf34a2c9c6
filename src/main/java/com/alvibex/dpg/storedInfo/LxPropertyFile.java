package com.alvibex.dpg.storedInfo;

import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.utility.LxStringUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A stored info root kept in a cfg text file: the whole topic tree is read when the root is
 * constructed (a missing file is an empty tree) and written back on <code>flush()</code>.
 * <p>
 * The file is in <code>java.util.Properties</code> syntax, the same that {@link LxResources}
 * reads, one value a line:
 * <pre>
 *   &lt;topic path&gt;|&lt;value key&gt;=&lt;value&gt;
 * </pre>
 * The topic path joins topic names with the delimiter '/' (the root's path is empty). The value
 * key "" is the topic's own value, so <code>remoteAccess|=true</code> is the value LxResources
 * reads under the key <code>remoteAccess|</code>. A line without '|' only declares a topic, so
 * empty topics are kept. A string list is one value, its elements separated by ',' (each escaped by
 * <code>LxStringUtility.lightMangle</code>); a null value is written as <code>%null</code>.
 * A plug-in entry, read by <code>getTopic("broker").getValue()</code>:
 * <pre>
 *   service/components|=broker, log
 *   broker|name=Broker
 *   broker|class=.publish.LxBroker
 *   broker/data
 * </pre>
 */
public class LxPropertyFile extends LxBaseStoredInfoTopic
{
    /** Creates the root for the file at the given (canonical) path and reads the file. */
    public LxPropertyFile(String path)
    throws IOException
    {
        // The root's name is its path; toString prints it.
        super(path);
        m_file = new File(path);
        // The root is its own parent and root.
        m_parent = this;
        m_root = this;
        // A missing file gives an empty tree; flush creates the file.
        if (!m_file.exists())
            return;
        Properties props = new LxResources(path);
        for (Iterator keys = props.stringPropertyNames().iterator(); keys.hasNext();) {
            String key = (String)keys.next();
            // The last '|' splits the topic path from the value key. "broker|name" gives path
            // "broker" and key "name", and "remoteAccess|" gives key "". A '|' inside a value key
            // would therefore be misread.
            int bar = key.lastIndexOf('|');
            LxPropertyFile topic = this;
            // StringTokenizer skips empty names, so "|x" is a root value and "a//b" means "a/b".
            StringTokenizer names = new StringTokenizer(bar < 0 ? key : key.substring(0, bar), String.valueOf(DELIMITER));
            while (names.hasMoreTokens()) {
                String name = names.nextToken();
                // An existing child is reused, so every line of one topic fills the same node.
                LxPropertyFile child = (LxPropertyFile)topic.m_loaded.get(name);
                if (child == null) {
                    child = new LxPropertyFile(name, topic);
                    topic.m_loaded.put(name, child);
                }
                topic = child;
            }
            if (bar >= 0) {
                String value = props.getProperty(key);
                // The inverse of store: NULL_MARK becomes null, so a string equal to NULL_MARK
                // cannot round-trip.
                topic.m_values.put(key.substring(bar + 1), NULL_MARK.equals(value) ? null : value);
            }
        }
    }

    public char getDelimiter()
    {
        return DELIMITER;
    }

    /** Creates the topic at the given path; missing topics on the way are created too. */
    public synchronized LxiStoredInfoTopic createTopic(String name)
    throws IOException
    {
        // For "a/b/c", "a" is fetched or created, then "b/c" is created under it recursively.
        int pos = name.indexOf(DELIMITER);
        if (pos < 0)
            return super.createTopic(name);
        LxiStoredInfoTopic parent;
        try {
            parent = getTopic(name.substring(0, pos));
        }
        catch (IOException e) {
            parent = super.createTopic(name.substring(0, pos));
        }
        return parent.createTopic(name.substring(pos + 1));
    }

    /** Writes the whole tree of this root to its file, then clears the object caches. */
    public void flush()
    throws IOException
    {
        LxPropertyFile root = (LxPropertyFile)getRoot();
        // Flushing any topic rewrites the root's whole file; locking the root keeps topics from
        // changing mid-write.
        synchronized (root) {
            Properties props = new Properties();
            root.store(props);
            OutputStream out = new FileOutputStream(root.m_file);
            try {
                props.store(out, null);
            }
            finally {
                out.close();
            }
        }
        // Caches are cleared only after the file write succeeds.
        super.flush();
    }

    public LxiStoredInfoTopic getParent()
    {
        return m_parent;
    }

    public LxiStoredInfoTopic getRoot()
    {
        return m_root;
    }

    //------------------------------  VALUES  -------------------------------

    public synchronized String getStringValue(String key)
    throws LxMissingConfigurationException
    {
        // This checks containsKey rather than testing for null, because a stored null is a present
        // value and is returned, not thrown.
        if (!m_values.containsKey(key))
            throw new LxMissingConfigurationException(this, key);
        return (String)m_values.get(key);
    }

    public String getStringValue()
    throws LxMissingConfigurationException
    {
        return getStringValue("");
    }

    public String getStringValue(String key, String defaultValue)
    {
        try {
            return getStringValue(key);
        }
        catch (LxMissingConfigurationException e) {
            LxLogMgr.log("INFO: Unable to get value for key = " + key +
                    ", continuing with default value of " + defaultValue,
                    "LxPropertyFile.getStringValue()");
            return defaultValue;
        }
    }

    /** A missing list throws <code>LxNoChildListException</code>. */
    public synchronized String[] getStringValues(String key)
    throws LxMissingConfigurationException
    {
        // A missing key throws, a null value returns null, and a blank value returns an empty
        // array.
        if (!m_values.containsKey(key))
            throw new LxNoChildListException(getFullName() + " : no list " + key, this, key);
        String list = (String)m_values.get(key);
        if (list == null)
            return null;
        if (list.trim().length() == 0)
            return new String[0];
        Vector items = new Vector();
        int start = 0;
        // The list is split on every ','. Elements are stored through lightMangle, so a comma
        // inside an element is expected in escaped form. "a, b," gives "a", "b" and "".
        for (int end = list.indexOf(','); end >= 0; end = list.indexOf(',', start)) {
            items.addElement(list.substring(start, end));
            start = end + 1;
        }
        items.addElement(list.substring(start));
        String[] values = LxStringUtility.toStrings(items);
        try {
            // Trimming drops the space of the ", " separator that setValue writes.
            for (int i = 0; i < values.length; i++)
                values[i] = LxStringUtility.lightUnmangle(values[i].trim());
        }
        catch (IOException e) {
            // An unmangle failure counts as missing, so default getters return their default.
            throw new LxMissingConfigurationException(getFullName() + " : bad list " + key + " : " + e, this, key);
        }
        return values;
    }

    public String[] getStringValues()
    throws LxMissingConfigurationException
    {
        return getStringValues("");
    }

    public String[] getStringValues(String key, String[] defaultValue)
    {
        try {
            return getStringValues(key);
        }
        catch (LxMissingConfigurationException e) {
            LxLogMgr.log("INFO: Unable to get values for key = " + key +
                    ", continuing with default values", "LxPropertyFile.getStringValues()");
            return defaultValue;
        }
    }

    public int getIntValue()
    throws LxMissingConfigurationException
    {
        return getIntValue("");
    }

    public int[] getIntValues()
    throws LxMissingConfigurationException
    {
        return getIntValues("");
    }

    public synchronized void setValue(String key, String value)
    {
        m_values.put(key, value);
    }

    public void setValue(String value)
    {
        setValue("", value);
    }

    public synchronized void setValue(String key, String[] value)
    {
        // A null array stays null and is written as NULL_MARK. An empty array becomes "", which
        // reads back as an empty array.
        String list = null;
        if (value != null) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < value.length; i++)
                sb.append(i > 0 ? ", " : "").append(LxStringUtility.lightMangle(value[i]));
            list = sb.toString();
        }
        m_values.put(key, list);
    }

    public void setValue(String[] value)
    {
        setValue("", value);
    }

    public void setValue(int value)
    throws IOException
    {
        setValue("", value);
    }

    public void setValue(int[] value)
    throws IOException
    {
        setValue("", value);
    }

    public synchronized void deleteValue(String key)
    {
        m_values.remove(key);
    }

    //------------------------------  TOPICS  -------------------------------

    /** Throws if a child with this name already exists. */
    protected LxBaseStoredInfoSource newTopic(String name)
    throws IOException
    {
        // getTopic throwing means the name is free; success means a duplicate.
        try {
            getTopic(name);
        }
        catch (IOException e) {
            return new LxPropertyFile(name, this);
        }
        throw new IOException("Topic " + name + " already exists in " + getFullName());
    }

    protected LxBaseStoredInfoSource[] loadTopics()
    {
        return (LxPropertyFile[])m_loaded.values().toArray(new LxPropertyFile[m_loaded.size()]);
    }

    protected synchronized void deleteImplementation()
    {
        m_values.clear();
        m_loaded.clear();
    }

    public String toString()
    {
        // The root prints its name; a subtopic prints "root name|topic path".
        return m_root.getName() + (m_root == this ? "" : "|" + getPath());
    }

    /***************************************************************************
    *
    *   Private Methods
    *
    ***************************************************************************/

    private LxPropertyFile(String name, LxPropertyFile parent)
    throws IOException
    {
        super(name);
        // Only the root has a file; flush always writes through the root.
        m_file = null;
        m_parent = parent;
        m_root = parent.m_root;
    }

    /** Puts the values of this topic and of all its subtopics into props. */
    private synchronized void store(Properties props)
    throws IOException
    {
        String path = getPath();
        boolean empty = m_values.isEmpty();
        for (Iterator e = m_values.entrySet().iterator(); e.hasNext();) {
            Map.Entry entry = (Map.Entry)e.next();
            String value = (String)entry.getValue();
            // The root's path is empty, so root values are stored as "|key".
            props.setProperty(path + '|' + entry.getKey(), value == null ? NULL_MARK : value);
        }
        for (Enumeration e = topics(); e.hasMoreElements();) {
            // A topic with children is recreated from their paths when read.
            empty = false;
            ((LxPropertyFile)e.nextElement()).store(props);
        }
        // A topic with no values and no children gets a bare "path=" line so it survives
        // reloading. The root is skipped because its path is empty.
        if (empty && m_root != this)
            props.setProperty(path, "");
    }

    /***************************************************************************
    *
    *   Private/Constant Data Members
    *
    ***************************************************************************/

    private static final char       DELIMITER = '/';
    private static final String     NULL_MARK = LxStringUtility.NULL_MARK;

    /** The file; set on the root only. */
    private final File              m_file;
    private final LxPropertyFile    m_parent;
    private final LxPropertyFile    m_root;
    /** Value keys to values; "" is the topic's own value. */
    private final Map               m_values = new HashMap();
    /** Subtopics read from the file, handed to the base class by loadTopics. */
    private final Map               m_loaded = new LinkedHashMap();
}
