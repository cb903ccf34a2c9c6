package com.alvibex.dpg.security;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * This class encapsulates a password/ key.  Only an MD5 hash of the
 * password is kept, and it can be converted to and from a hex string
 * for persistence.
 *
 */

public final class LxSecurityKey implements Serializable
{
    public static final int MAX_LENGTH = 32;   

    private static final String ALGORITHM = "MD5";
    
    /**
     * Two hex characters for each of the 16 bytes of an MD5 digest: 16 * 2 = 32.
     */
    private static final int MDSTRING_LEN = 32;

    private static final char[] HEXDIGITS =
    {
        '0','1','2','3','4','5','6','7','8','9',
        'A','B','C','D','E','F'
    };
    
    /**
     * Null stands for an empty password. Both constructors given empty input and
     * fromPersistableString("") leave it null, and toPersistableString then returns "".
     */
    private byte[] m_internalValue;

    /**
     * Creates a new password/security key.  This constructor is used to
     * process a new password in a PasswordField.  It takes a character
     * array from the PasswordField, hashes it with MD5 and stores the
     * hashed value.  The input character array is then cleared.
     *
     * @param   chars
     *          The character array contining the password.
     *
     * @throws  NoSuchAlgorithmException
     *          If the security provider could not be found.
     */
       
    public LxSecurityKey(char[] chars) throws NoSuchAlgorithmException
    {
        // An empty array gives the null key and is left untouched.
        if(0 == chars.length)
        {
            m_internalValue = null;

            return;
        } // end if
        
        MessageDigest md = MessageDigest.getInstance(ALGORITHM);

        // getBytes uses the platform default charset, so keys for non-ASCII characters can differ
        // between platforms.
        md.update(new String(chars).getBytes());

        m_internalValue = md.digest();

        md = null;

        // clear the char array

        for(int i = 0; i < chars.length; i++)
        {
            chars[i] = 0;
        } // end for
    }


    /**
     * Creates a security key by hashing the given string with MD5.
     *
     * @param   keyString
     *          The string to hash.
     *
     * @throws  NoSuchAlgorithmException
     *          If the security provider could not be found.
     */

    public LxSecurityKey(String keyString) throws NoSuchAlgorithmException
    {
        if(0 == keyString.length())
        {
            m_internalValue = null;

            return;
        } // end if
        
        MessageDigest md = MessageDigest.getInstance(ALGORITHM);

        // Same encoding as the char[] constructor, so the same text yields the same key from
        // either one.
        md.update(keyString.getBytes());

        m_internalValue = md.digest();

        md = null;
        keyString = null;    
    }


    /**
     * Private constructor used by fromPersistableString.
     *
     */

    private LxSecurityKey()
    {
        // empty
    }  
    

    /**
     * Determines if the passed-charater array is a valid password.  
     * For this implementation, it determines that if the password is
     * no longer than 32 characters and all characters are alphanumeric.
     *
     * @param   chars
     *          The array of characters to check.
     *
     * @return  <b>true</b> if the character array is valid, otherwise 
     *          returns <b>false</b>.
     */

    public static boolean isValid(char[] chars)
    {
        // An empty array passes and later gives the null key.
        if(chars.length > MAX_LENGTH)
        {
            return false;
        } // end if
        
        for(int i = 0; i < chars.length; ++i)
        {
            // isLetterOrDigit accepts Unicode letters and digits, not only ASCII ones.
            if(!Character.isLetterOrDigit(chars[i]))
            {
                return false;
            } // end if
        } // end for
        
        return true;
    }


    /**
     * Gets a boolean indicating whether the two character arrays are
     * identical.
     *
     * @param   a1
     *          The first array to check.
     *
     * @param   a2
     *          The second array to check.
     *
     * @return  <b>true</b> if both arrays are identical else <b>false</b>.
     */

    public static boolean isEqual(char[] a1, char[] a2)
    {
        if(a1.length != a2.length)
        {
            return false;
        } // end if
        
        for(int i = 0; i < a1.length; ++i)
        {
            if(a1[i] != a2[i])
            {
                return false;
            } // end if
        } // end for
        
        return true;
    }


    /**
     * Converts the internal MD5 representation of the hashed password
     * into a string suitable for saving to a persistent store.  The
     * new string is 16 * 2 = 32 characters and only contains "0123456789ABCDEF".
     *
     * @return  The persistable string representation of the hashed password.
     */

    public String toPersistableString()
    {
        if(null == m_internalValue)
        {
            return "";
        } // end if
       
        StringBuffer sb = new StringBuffer(2 * m_internalValue.length);

        for(int i = 0; i < m_internalValue.length; ++i)
        {
            // The byte is sign-extended, and masking removes the extra bits. Example: byte 0xA7
            // (-89) gives hi 0xA and lo 0x7, appended as "A7".
            int nibble = m_internalValue[i];

            int hi = (nibble >> 4) & 0x0f;
            nibble = (nibble & 0x0f);

            int lo = nibble;

            sb.append(HEXDIGITS[hi]);
            sb.append(HEXDIGITS[lo]);
        } // end for

        return sb.toString();
    }


    /**
     * Creates a new LxSecurityKey object from the persitable ASCII
     * hex string.  The inttial string must be 32 characters of
     * "0123456789ABCDEF" or created with the matching method
     * toPersistableString().
     *
     * @param   str
     *          The hashed password.
     *
     * @throws  LxSecurityKeyException
     *          On error.
     */

    public static LxSecurityKey fromPersistableString(String str) 
    throws LxSecurityKeyException
    {
        int i = 0;
        
        int len = str.length();
        
        // Empty input restores the null key, the inverse of toPersistableString on an empty key.
        // Any length other than 32 is rejected.
        if(0 == len)
        {
            return new LxSecurityKey();
        } 
        else if(MDSTRING_LEN != len)
        {
            throw new LxSecurityKeyException("Invalid length");
        } // end if
        
        byte[] bytes = new byte[len / 2];

        for(int j = 0; j < bytes.length; ++j)
        {
            // i advances twice per byte, high nibble first: "A7" gives (10 << 4) | 7 = 0xA7.
            bytes[j] = (byte)((getInt(str.charAt(i++)) << 4) & 0xf0 |
                              (getInt(str.charAt(i++)) & 0x0f));
        } // end for
        
        LxSecurityKey key = new LxSecurityKey();

        key.m_internalValue = bytes;

        return key;
    }

    /**
     * Gets an index into HEXDIGITS based on the passed-in character.
     *
     * @param   c
     *          The character to check against the known HEXDIGITS.
     *
     * @return  The integer index of character from the set "0123456789ABCDEF".
     *
     * @throws  LxSecurityKeyException
     *          If the character is invalid.
     */  

    private static final int getInt(char c) throws LxSecurityKeyException 
    {
        // Only uppercase hex digits are accepted, matching HEXDIGITS, so "a7" throws.
        if (c >= '0' && c <= '9') 
        {
            return c - '0';
        } 
        else if (c >= 'A' && c <= 'F') 
        {
            return c - 'A' + 10;
        } 
        else 
        {
            throw new LxSecurityKeyException("Invalid character");
        } // end if
    }

    /**
     * Determines if this object is identical to the passed-in object.
     *
     * @param   obj
     *          The object to check equality against.
     *
     * @return  <b>true</b> if object passed-in are identical and <b>false</b>
     *          otherwise.
     */

    public boolean equals(Object obj)
    {
        if(null == obj)
        {
            return false;
        } // end if
        
        if(this == obj)
        {
            return true;
        } // end if

        // An object of any other type throws ClassCastException here instead of returning false.
        LxSecurityKey other = (LxSecurityKey)obj;
        
        if(null == m_internalValue)
        {
            if(null == other.m_internalValue)
            {
                return true;
            } // end if
            
            return false;
        } // end if
        
        if(null == other.m_internalValue)
        {
            return false;
        } // end if
        
        int len = m_internalValue.length;

        if(len != other.m_internalValue.length)
        {
            return false;
        } // end if
        
        boolean match = true;
        
        for(int i = 0; i < len; i++)
        {
            if(m_internalValue[i] != other.m_internalValue[i])
            {
                match = false;
                break;
            } // end if
        } // end for
        
        return match;
    }

} // end class
