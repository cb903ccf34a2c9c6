package com.alvibex.dpg.storedInfo;

import com.alvibex.dpg.utility.LxCollectionUtility;
import com.alvibex.dpg.utility.LxHashtable;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
* The base class for {@link LxiStoredInfoSource} objects. 
*/

public abstract class LxBaseStoredInfoSource
implements LxiStoredInfoSource
{
    
    /***************************************************************************
    *
    *   Public Interface
    *
    ***************************************************************************/

    /**
    * Constructs a top level <code>LxBaseStoredInfoSource</code> with name.
    */
    protected LxBaseStoredInfoSource(String   name)
	throws IOException
    {
		m_name = name;
    }
    
    /** Returns the name of this <code>LxBaseStoredInfoSource</code>. */
    public String						    getName()
    {
		return m_name;
    }
    
    /**
    * Creates a child topic with the given name and adds it to this source's
    * list of topics.
    */
    public synchronized LxiStoredInfoTopic  createTopic(String name)
	throws IOException
    {
		getSortedTopics();
		LxBaseStoredInfoSource newTopic = newTopic(name);
		// The new topic gets a non-null table, so getTopics on it never calls loadTopics for a
		// topic created here.
		newTopic.m_topics = new LxHashtable(3);
		String []				topicNames;
		LxiStoredInfoTopic[]	topics;
		if (m_topicElements == null) {
	    	topicNames = new String[0];
	    	topics = new LxiStoredInfoTopic[0];
		}
		else {
	    	// Element 0 holds the names and element 1 the topics, always at matching indexes.
	    	topicNames = (String[])m_topicElements[0];
	    	topics = (LxiStoredInfoTopic[])m_topicElements[1];
		}
		// The arrays grow by one on each call; with 3 existing topics both new arrays have length
		// 4 and the new entry goes at index 3.
		int numTopicElements = topics.length+1;
		m_topicElements = new Object[][]
			{
			    new String[numTopicElements], new LxiStoredInfoTopic[numTopicElements]
			};
		System.arraycopy(topicNames, 0, m_topicElements[0], 0, topicNames.length);
		System.arraycopy(topics, 0, m_topicElements[1], 0, topics.length);
		m_topicElements[0][topicNames.length] = name;
		m_topicElements[1][topics.length] = newTopic;
		// The stored topics are loaded above, so the table is normally already set here.
		if (m_topics == null)
	    	m_topics = new LxHashtable(1+(int)(topics.length*1.3));
		// A duplicate name replaces the table entry, but the name arrays keep both entries.
		m_topics.put(name, newTopic);
		return newTopic;
    }
    
    /** See <code>LxiStoredInfoSource.getTopic().</code> */
    public LxiStoredInfoTopic				getTopic(String pathName)
	throws IOException
    {
		// A null pathName throws a NullPointerException here.
		int	length = pathName.length();
		LxiStoredInfoTopic topic = (LxiStoredInfoTopic)getTopics().get(pathName);
		if (topic != null)
	    	return topic;
		
		// Didn't find with direct name, could be a child with sub-levels
		char delimiter = getDelimiter();
		// Falls back to prefix matching; a path "a/b/c" with delimiter '/' is passed to topic "a"
		// as "b/c".
		Object[][] topics = getSortedTopics();
		for (int i=0; i<topics[0].length; i++) {
			String tName = (String)topics[0][i];
			LxiStoredInfoTopic	source = (LxiStoredInfoTopic)topics[1][i];
			int tlength = tName.length();

			// Clipping to the shorter length keeps substring inside range; the tlength + 1 <
			// length test runs first, so charAt never reads past the end.
			String submatch = pathName.substring(0, Math.min(length, tlength));
			// A valid match is a subdirectory of the source (i.e. the source name
			// followed by the delimiter)
			if (tlength + 1 < length && pathName.charAt(tlength) == delimiter && submatch.equals(tName)) {
				String	subName = pathName.substring(tlength + 1);
				try {
					// A failed lookup in one child is ignored so that a later child with a
					// matching prefix can still be tried.
					return source.getTopic(subName);
				}
				catch (IOException e) {}
			}
		}
		// Lookups never return null; a missing topic always ends in this IOException.
		throw new IOException("Topic " + pathName + " not found in " + this);
    }
    
    /** See LxiStoredInfoSource.topics(). */
    public Enumeration						topics()
	throws IOException
    {
		return getTopics().elements();
    }
    
    /**
    * See <code>LxiStoredInfoSource.deleteTopic()</code>.
    */
    public synchronized void					deleteTopic(String name) throws IOException
    {
		// getTopic throws rather than returning null, so a missing name reaches the caller as an
		// IOException.
		LxiStoredInfoTopic target = getTopic(name);
		if (target != null) {
			// tell the topic to do its implementation specific work and
			// then remove it from this sources list of topics
			target.deleteTopic();
			// Reloads the table if needed, because m_topics may still be null after getTopic.
			m_topics = getTopics();
			// The entry is removed from the lookup table and from the name arrays in m_topicElements.
			Object[][] elements = getSortedTopics();
			m_topics.remove(name);
			int index = LxCollectionUtility.indexOf(elements[0], name);
			if (index >= 0)
				m_topicElements = new Object[][] {LxCollectionUtility.remove(elements[0], index),
												  LxCollectionUtility.remove(elements[1], index)};
		}
	}
    
    
    /***************************************************************************
    *
    *   Protected Methods
    *
    ***************************************************************************/
    protected abstract LxBaseStoredInfoSource	newTopic(String name) throws IOException;
    /**
     * Called lazily, on the first lookup that finds no table or no arrays.
     */
    protected abstract LxBaseStoredInfoSource[]	loadTopics() throws IOException;
    protected void								initialize() throws IOException {}
    
    /**
    * Sets the sources list of topics and rebuilds the name lookup table.
    */
    final synchronized void setTopics(LxiStoredInfoTopic[] newsources)
    {
		// The passed array is stored as element 1 itself, so later changes to it show up here.
		m_topicElements = new Object[][] {new String[newsources.length], newsources};
		for (int i=0; i<newsources.length; i++)
	    	m_topicElements[0][i] = newsources[i].getName();
		if (m_topics == null)
	    	m_topics = new LxHashtable(1+(int)(newsources.length*1.3));
		else
	    	m_topics.clear();
		for (int i=0; i<newsources.length; i++) {
			LxiStoredInfoTopic currTopic = newsources[i];
	    	m_topics.put(currTopic.getName(), currTopic);
		}
    }
    
    /**	Loads topics if needed and returns an array of Object[][]
    * 	with topicNames as element 0 and topics as element 1.
    */
    final synchronized Object[][] getSortedTopics()
	throws IOException
    {
		// The arrays can be null while m_topics is already set; this reloads and rebuilds both.
		if (m_topicElements == null) {
	    	setTopics(loadTopics());
		}
		return m_topicElements;
    }
    
    /***************************************************************************
    *
    *   Private Methods
    *
    ***************************************************************************/
	/**
    * Returns a <code>Hashtable</code> with all this sources children. Empty if none.
	*/
    private final synchronized Hashtable getTopics()
	throws IOException
    {
		// Loading on first use means an empty source still gets a non-null, empty table.
		if (m_topics == null)
	    	setTopics(loadTopics());
		return m_topics;
    }
    
    
    /***************************************************************************
    *
    *   Private/Constant Data Members
    *
    ***************************************************************************/
    private static final boolean		VERBOSE_DEBUG_OUTPUT = false;
    
    private final String				    m_name;
    private Hashtable					    m_topics;
    private Object[][]					    m_topicElements;


} // end class LxBaseStoredInfoSource
