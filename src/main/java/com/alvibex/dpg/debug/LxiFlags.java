package com.alvibex.dpg.debug;

/**
 * Debug flags.
 */
public interface LxiFlags
{
   /**
   Compile-time switch for debug code.
   */

   public static final boolean
   DEBUG =
   false,

   /**
   Compile-time switch for assertion checks.
   */
   ASSERTION_ENABLED =
   false;

}
