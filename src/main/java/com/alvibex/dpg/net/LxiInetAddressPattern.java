package com.alvibex.dpg.net;

/**
 * A pattern of internet addresses, e.g. the sources an event is accepted from.
 */
public interface LxiInetAddressPattern
{
    /** True if the given address is one of this pattern's addresses. */
    boolean matches( LxiInetAddressPattern address );
}
