package com.alvibex.dpg.snmp;

/**
 * A list of SNMP users.  It is used mostly by clients to keep track of the users that are peers
 * to which this host wishes to converse via SNMPv3.
 */
public class LxJniSnmpV3UserList
{
    /**
     * A null array means an empty list. The add and remove methods replace the array rather than
     * modifying it.
     */
    private LxJniSnmpV3User[] m_users;
    
    /** The default constructor creates an empty list */
    public LxJniSnmpV3UserList()
    {
        m_users = null;
    }
    
    /**
     * Construct the user list with one initial user.
     * @param user
     */
    public LxJniSnmpV3UserList(LxJniSnmpV3User user)
    {
        m_users = new LxJniSnmpV3User[1];
        m_users[0] = user;
    }
    
    /**
     * Construct the user list with an array of users.
     * @param users
     */
    public LxJniSnmpV3UserList(LxJniSnmpV3User[] users)
    {
        // The caller's array is kept by reference, so later changes to it show up in this list.
        m_users = users;
    }
    
    /**
     * Get the number of users in the list
     * @return the number of users
     */
    public int getNumUsers()
    {
        // deal with null case
        if(m_users == null)
            return 0;
        return m_users.length;
    }
    
    /**
     * Get the array of all users in the list.
     * @return the array of all users in the list.
     */
    public LxJniSnmpV3User[] getUsers()
    {
        // This may return null when the list is empty.
        return m_users;
    }
    
    /**
     * Get the user at index 'i'.
     * @param i The index within the user array.
     * @return the user at that index.
     */
    public LxJniSnmpV3User getUser(int i)
    {
        // On an empty list this throws a NullPointerException rather than the bounds exception.
        if ((i < 0) || (i >= m_users.length))
            throw new ArrayIndexOutOfBoundsException("Invalid index: " + i);
        
        return m_users[i];
    }
    
    /**
     * Add a user to the back of the list
     * @param user
     * @return the position where this user was inserted
     */
    public synchronized int addUser(LxJniSnmpV3User user)
    {
        // Each add copies the array, so adding n users costs O(n^2) in total.
        if(m_users == null)
        {
            m_users = new LxJniSnmpV3User[1];
            m_users[0] = user;
        }
        else
        {
            LxJniSnmpV3User[] tmp = new LxJniSnmpV3User[m_users.length+1];
            for(int i=0;i<m_users.length; i++)
                tmp[i] = m_users[i];
            tmp[m_users.length] = user;
            
            m_users = tmp;
        }
        // The new user is always placed at the last index.
        return m_users.length-1;
    }
    
    /**
     * Remove a user from the list
     * @param i Which user to remove (base 0)
     * @return true if successful
     */
    public synchronized boolean removeUser(int i)
    {
        if(m_users == null)
            return false;
        
        if(m_users.length <= i) // Make sure we don't go past the end of the array.
            return false;
        
        if(i < 0)
            return false;
        
        // Removing the only element returns the list to its null, empty state.
        if(m_users.length == 1)
        {
            if(i == 0)
            {
                m_users = null;
                return true;
            }
            // If not i==0 return false since only one member and
            // off end of array
            return false;
        }
        
        // Create new array that is one shorter:
        LxJniSnmpV3User[] tmp = new LxJniSnmpV3User[m_users.length-1];
        
        // The elements before i are copied unchanged, and the ones after it shift down by one.
        for(int j=0; j<i; j++)
            tmp[j] = m_users[j];
        for(int j=i; j<tmp.length; j++)
            tmp[j] = m_users[j+1];
        m_users = tmp;
        return true;
    }
}
