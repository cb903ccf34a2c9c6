/*
 * Makes control characters visible: codes below 32 and DEL become bracketed names, codes 128 to
 * 159 become bracketed hex, and expand applies this to a whole string.
 */
package com.alvibex.dpg.io;

/**
 * Character map that writes each unprintable character as its name, e.g. &lt;CR&gt;.
 */
public class LxExpandUnprintablesCharacterMap implements LxiCharacterMap
{
    private static final String[] NAMES = {
        "NUL", "SOH", "STX", "ETX", "EOT", "ENQ", "ACK", "BEL", "BS", "HT", "LF", "VT", "FF", "CR",
        "SO", "SI", "DLE", "DC1", "DC2", "DC3", "DC4", "NAK", "SYN", "ETB", "CAN", "EM", "SUB", "ESC",
        "FS", "GS", "RS", "US" };

    public String map(char c)
    {
        // Codes 0 to 31 index the names table directly, e.g. 13 gives <CR>.
        if (c < NAMES.length)
        {
            return "<" + NAMES[c] + ">";
        }
        if (c >= 127 && c < 160)
        {
            // Codes 128 to 159 show their hex value, e.g. 155 gives <9B>.
            return c == 127 ? "<DEL>" : "<" + Integer.toHexString(c).toUpperCase() + ">";
        }
        return String.valueOf(c);
    }

    /**
     * @return s with every unprintable character replaced by its name.
     */
    public static String expand(String s)
    {
        if (s == null)
        {
            return null;
        }
        LxExpandUnprintablesCharacterMap map = new LxExpandUnprintablesCharacterMap();
        StringBuffer buf = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++)
        {
            buf.append(map.map(s.charAt(i)));
        }
        return buf.toString();
    }
}
