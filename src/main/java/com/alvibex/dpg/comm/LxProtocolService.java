/*
 * Declares an empty public class with no fields or methods.
 */
package com.alvibex.dpg.comm;

public class LxProtocolService {
}
