package com.alvibex.dpg.io;

/**
 * Character map that passes every character through unchanged.
 */
public class LxNullCharacterMap implements LxiCharacterMap
{
    public String map(char c)
    {
        // Control characters come back unchanged as one-character strings.
        return String.valueOf(c);
    }

    public String toString()
    {
        return "No translation";
    }
}
