package com.alvibex.dpg.net;

/**
 * An object that a web browser can be opened on.
 */
public interface LxiWebBrowsable
{
    /** The URL to browse, or null when there is none. */
    String getUrlString();
}
