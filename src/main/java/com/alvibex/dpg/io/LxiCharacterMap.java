package com.alvibex.dpg.io;

/**
 * Translates the characters that pass between the program and a site.
 */
public interface LxiCharacterMap
{
    /**
     * @return the text that stands for character c.
     */
    String map(char c);
}
