package com.alvibex.dpg.i18n;

import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Base of the bundles whose strings are looked up by index: a subclass gives the array of its
 * strings (slot 0 is the invalid index and holds null) and the last valid index. The String
 * key of an entry is its index in decimal.
 */
public abstract class LxBaseResourceBundle extends ResourceBundle
{
    /** The strings by index; read at each lookup, since a bundle is made before its array. */
    public abstract String[] getContents();

    /** The highest valid index. */
    public abstract int getLastIndex();

    /**
     * The string at the index.
     * @throws java.util.MissingResourceException if there is no string at the index
     */
    public final String getString( int index )
    {
        // E.g. index 5 looks up key "5". A null from handleGetObject makes
        // ResourceBundle.getString throw MissingResourceException unless a parent bundle has the
        // key.
        return getString( Integer.toString( index ) );
    }

    protected Object handleGetObject( String key )
    {
        int index;
        try
        {
            index = Integer.parseInt( key );
        }
        catch ( NumberFormatException e )
        {
            return null;
        }
        String[] contents = getContents();
        // Slot 0 and indexes past either bound give null, as does a lookup while contents is still
        // null.
        if ( contents == null || index < 1 || index > getLastIndex() || index >= contents.length )
            return null;
        return contents[index];
    }

    public Enumeration getKeys()
    {
        Vector keys = new Vector();
        String[] contents = getContents();
        for ( int i = 1; contents != null && i <= getLastIndex() && i < contents.length; i++ )
        {
            // Null slots are left out, so only indexes with text are listed.
            if ( contents[i] != null )
                keys.addElement( Integer.toString( i ) );
        }
        return keys.elements();
    }
}
