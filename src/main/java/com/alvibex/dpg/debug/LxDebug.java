package com.alvibex.dpg.debug;

import java.io.InvalidClassException;
import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Debug facilities.
 *
 */
public final class LxDebug
{
   /**
   The PrintWriter Vectors, indexed by WRITERS_ERR and WRITERS_OUT.
   */
   private static Vector[] s_Writers;

   /**
   The number of PrintWriter Vectors.
   */
   private static final int WRITERS_COUNT = 2;

   /**
   An index into the array of Writers Vectors for the PrintWriters assigned to the
   standard err file descriptor (stderr).
   */
   private static final int WRITERS_ERR = 0;

   /**
   An index into the array of Writers Vectors for the PrintWriters assigned to the
   standard out file descriptor (stdout).
   */
   private static final int WRITERS_OUT = 1;

   // Class-based filtering state and the lists of classes whose debug
   // output has been explicitly enabled or disabled.
   private static boolean s_classFiltering = false;
   /**
    * Replaced only together with s_classFiltering. This class never reads it.
    */
   private static boolean s_classFilteringDefault = true;
   /**
    * Vectors are synchronized. addElement does not check for duplicates, and removeElement drops
    * only the first equal entry.
    */
   private static final Vector s_noDebugClasses = new Vector();
   private static final Vector s_debugClasses = new Vector();

   /**
    * Shared by the formatter below. DateFormat is not thread-safe, so timestamps are formatted
    * from the synchronized dump code.
    */
   private static final Calendar s_calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());

   /**
    * Locale.US keeps the month abbreviations in the pattern below English whatever the default
    * locale is.
    */
   private static final DateFormat s_dateFormatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US);

   public static final String s_DebugPrefix = "";

   /**
   Initialize with default Writers and set up the timestamp format.
   */
   static
   {
      // Both lists must exist before the default writers are added below.
      s_Writers = new Vector[WRITERS_COUNT];
      for (int i = 0; i < WRITERS_COUNT; i++)
      {
         s_Writers[i] = new Vector();
      }
      // These writers are created without autoflush, so the dump code flushes explicitly.
      s_Writers[WRITERS_ERR].addElement(new PrintWriter(System.err));
      s_Writers[WRITERS_OUT].addElement(new PrintWriter(System.out));

      // The pattern gives a two-digit day, a three-letter month, a four-digit year and 24-hour
      // time. If the factory returns another DateFormat type, the medium date-time format stays.
      if (s_dateFormatter instanceof SimpleDateFormat)
      {
         ((SimpleDateFormat) s_dateFormatter).applyPattern("dd-MMM-yyyy HH:mm:ss");
      }
      // Timestamps use the default time zone through the shared calendar.
      s_dateFormatter.setCalendar(s_calendar);
   }

   /**
   Cannot construct an instance of LxDebug.
   */
   private LxDebug()
   {
   }

   /**
   Sets whether class-based filtering of debug output is enabled, and its default setting.
   @param enableClassFiltering set / unset class-based filtering.
   @param classFilteringDefaultSetting assign default for class-based filtering ("true" means default is allow).
   */
   public static void setClassFiltering(boolean enableClassFiltering, boolean classFilteringDefaultSetting)
   {
      // Both settings are always replaced together.
      s_classFiltering = enableClassFiltering;
      s_classFilteringDefault = classFilteringDefaultSetting;
   }

   /**
   Reports whether class-based filtering of debug output is enabled.
   */
   public static boolean classFiltering()
   {
      return s_classFiltering;
   }

   /**
   Enable output of debug messages associated with this DebugClass.
   */
   public static void enableDebugOutput(Class DebugClass)
   {
      // The class is removed from the disabled list first. Repeated calls add duplicates to the
      // enabled list, and each disable call removes only one of them.
      s_noDebugClasses.removeElement(DebugClass);
      s_debugClasses.addElement(DebugClass);
   }

   /**
   Disable output of debug messages associated with this DebugClass.
   */
   public static void disableDebugOutput(Class DebugClass)
   {
      // Mirror of enableDebugOutput. Repeated calls add duplicates to the disabled list.
      s_noDebugClasses.addElement(DebugClass);
      s_debugClasses.removeElement(DebugClass);
   }

   /**
   Used to determine whether the client code source modules
   need to perform debug output operations.
   */
   public static boolean isDebugOutputEnabled()
   {
      // Always false, so callers that guard their output on this skip it.
      return false;
   }

   /**
   Dumps the threads of the current thread's group.
   */
   public static void dumpThreads()
   {
      dumpThreadGroup(Thread.currentThread().getThreadGroup());
   }

   /**
   Dumps the threads of the given group; currently does nothing.
   */
   public static void dumpThreadGroup(ThreadGroup TG)
   {
   }

   /**
   Formatting entry for object dumps; currently returns an empty string.
   */
   public static String object2String(Object Obj, int DumpRecursion)
   {
      return "";
   }

   /**
   Debug output of a character string to stdout; output is currently disabled.
   @param       JavaString
                <BR>The Java Character String to write out on the stdout file descriptor.
   @see         #err
   */
   public static void out(String JavaString)
   {
   }

   /**
   Debug output of an object with the specified dump recursion to stdout;
   output is currently disabled.
   @param Obj The object to write out on the stdout file descriptor.
   @param DumpRecursion The dump recursion level.
   @see    #err
   */
   public static void out(Object Obj, int DumpRecursion)
   {
   }

   /**
   Debug output of an object to stdout; output is currently disabled.
   @param Obj  The Object to write out on the stdout file descriptor.
   @see        #err
   */
   public static void out(Object Obj)
   {
   }

   /**
   Debug output of a character string to stderr; output is currently disabled.
   @param  JavaString
           The Java Character String to write out on the stderr file descriptor.
   @see    #out
   */
   public static void err(String JavaString)
   {
   }

   /**
   Debug output of an object with the specified dump recursion to stderr;
   output is currently disabled.
   @param Obj  The object to write out on the stderr file descriptor.
   @param DumpRecursion The dump recursion level.
   <br>@see    #out
   */
   public static void err(Object Obj, int DumpRecursion)
   {
   }

   /**
   Debug output of an object to stderr; output is currently disabled.
   @param  Obj The object to write out on the stderr file descriptor.
   @see        #out(Object)
   */
   public static void err(Object Obj)
   {
   }

   /**
   Add a PrintWriter to the outWriters list.
   */
   public static void addOutWriter(PrintWriter w)
   {
      // Removal matches with equals and removes only the first occurrence.
      s_Writers[WRITERS_OUT].addElement(w);
   }

   /**
   Remove a PrintWriter from the outWriters list.
   */
   public static void removeOutWriter(PrintWriter w)
   {
      s_Writers[WRITERS_OUT].removeElement(w);
   }

   /**
   Add a PrintWriter to the errWriters list.
   */
   public static void addErrWriter(PrintWriter w)
   {
      s_Writers[WRITERS_ERR].addElement(w);
   }

   /**
   Remove the given PrintWriter from the errWriters list.
   */
   public static void removeErrWriter(PrintWriter w)
   {
      s_Writers[WRITERS_ERR].removeElement(w);
   }

   /**
   Gets the PrintWriters which correspond to stderr output.
   */
   public static Enumeration getErrWriters()
   {
      // The Vector enumeration is not a snapshot and is not fail-fast. It can reflect writers
      // added or removed while iterating.
      return s_Writers[WRITERS_ERR].elements();
   }

   /**
   Gets the PrintWriters being used currently for stdout output.
   */
   public static Enumeration getOutWriters()
   {
      return s_Writers[WRITERS_OUT].elements();
   }

   /**
   Not yet implemented.
   @param Writers Vector of the PrintWriter list for stderr.
   @exception ClassCastException
   <br>@see #getErrWriters
   */
   public static void setErrWriters(Vector Writers)
   throws ClassCastException
   {
   }

   /**
   Not yet implemented.
   @param Writers Vector of the PrintWriter list for stdout.
   @exception ClassCastException
   <br>@see #getOutWriters
   */
   public static void setOutWriters(Vector Writers)
   throws ClassCastException
   {
   }

   /**
   Passes the current Java call stack to out(Object).
   */
   public static void dumpCallStack()
   {
      // A Throwable captures the stack when it is constructed, so this frame is included in the
      // trace.
      LxDebug.out(new Throwable("Call Stack"));
   }

   /**
   Assertion check with a generic failure message.
   @param assertion A predicate which is assertively TRUE.
   @see #ASSERT(boolean, String)
   */
   public static void ASSERT(boolean assertion)
   {
      // Delegates with a fixed message, so both overloads share one behavior.
      ASSERT(assertion, "Assertion Failure");
   }

   /**
   Assertion check with a warning message; currently does nothing.
   @param assertion A predicate which is assertively TRUE.
   @param message   The warning string message.
   @see #ASSERT(boolean)
   */
   public static void ASSERT(boolean assertion, String message)
   {
   }


   /**
   Writes a string to the given writers; currently does nothing.
   @param JavaString A character string to write out.
   @param Writers The Vector of PrintWriters.
   @see #getErrWriters
   @see #getOutWriters
   */
   private static synchronized void print(String JavaString, Vector Writers)
   {
   }

   /*
   Prints a throwable to the writer; currently does nothing.
   */
   private static synchronized void printThrowableToWriter(Throwable t, PrintWriter writer)
   {
   }

   // Writes the stack trace, followed by the target exception of wrapping throwables.
   private static void printThrowableToWriter_implementation(Throwable t, PrintWriter writer)
   {
      // The wrapper's own trace is printed first, then the wrapped exception between the banners.
      t.printStackTrace(writer);
      if ((t instanceof InvocationTargetException) ||
            (t instanceof ExceptionInInitializerError))
      {
         Throwable cause = null;
         if (t instanceof InvocationTargetException)
         {
            cause = ((InvocationTargetException) t).getTargetException();
         }
         else if (t instanceof ExceptionInInitializerError)
         {
            cause = ((ExceptionInInitializerError) t).getException();
         }

         writer.println(">> beginning dump of Target Exception " + cause + " <<");
         // printThrowableToWriter currently does nothing, so only the two banner lines appear for
         // the cause.
         printThrowableToWriter(cause, writer);
         writer.println(">> end dump of Target Exception " + cause + " <<");
      }

      else if (t instanceof InvalidClassException)
      {
         // classname may be null, in which case "null" appears between the quotes.
         writer.println("   Class name = \"" + ((InvalidClassException) t).classname + "\"");
      }
   }

   /**
   Format a timestamp prefix for the debug message.
   */
   private static String getTimestamp()
   {
      Date now = new Date();
      return s_dateFormatter.format(now);
   }

   /**
   Returns the source location for the given stack level; currently always empty.
   */
   private static String getLineNumber(int level)
   {
	   return "";
   }

   /**
   Returns the source location of the first caller outside LxDebug and LxLogMgr,
   or a placeholder when line numbers are disabled.
   */
   private static String getLineNumber()
   {
      // startDebugFlagsCfgFileMonitor clears this flag outside the Microsoft JVM.
      if(!LxDebugFlags.s_showDebugLineNumbers)
      	return "[skip line numbers]";

      int i;

      try
      {
         // Index 0 of the class context is the most recent frame.
         Class[] stack = LxSecurityManager.classContext();

         // The class is looked up lazily and cached without synchronization. Racing threads just
         // look it up twice and get the same result.
         if (lxDebugClass == null)
             lxDebugClass = classForName("com.alvibex.dpg.debug.LxDebug");

         if (lxLogMgrClass == null)
             lxLogMgrClass = classForName("com.alvibex.dpg.log.LxLogMgr");

         if(null != lxDebugClass && null != lxLogMgrClass)
         {
	         // Skip frames until the first LxDebug or LxLogMgr frame, or a subclass of either.
	         for (i=0; i < stack.length; i++)
	         {
	            if ((lxDebugClass.isAssignableFrom(stack[i]) ||
	                 lxLogMgrClass.isAssignableFrom(stack[i]))) break;
	         }
	         // Find the first frame after that block. i-1 is the last logging frame. For example,
	         // the stack [LxSecurityManager, LxDebug, LxDebug, Caller] yields getLineNumber(2).
	         for(; i < stack.length; i++)
	         {
	            if (!(lxDebugClass.isAssignableFrom(stack[i]) ||
	                  lxLogMgrClass.isAssignableFrom(stack[i])))
	            {
	               return getLineNumber(i-1);
	            }
	         }
         }
      }
      catch (SecurityException e) { }
      // Reached when no outside caller is found, a lookup failed, or a SecurityException was
      // thrown.
      return "";
   }
   static Class lxDebugClass;
   static Class lxLogMgrClass;
   static Class classForName(String name)
   {
		Class result = null;
		try {
   			// A ClassNotFoundException becomes an unchecked NoClassDefFoundError. It is not caught
   			// by getLineNumber's SecurityException handler.
   			result =  Class.forName(name);
   		} catch (ClassNotFoundException e) {
   			throw new NoClassDefFoundError(e.getMessage());
   		}
   		return result;
   }

   /**
   Builds the tab indentation for a recursion level (level + 1 tabs).
   @param level the recursion level to generate a tab String for.
   @return tabString The String which is an indenation string for a particular recursion level.
   */
   private static String indent(int level)
   {
      String tabString = "";
      // The loop starts at -1, so level 0 gives one tab and level 2 gives three.
      for (int i = -1; i < level; i++)
      {
         tabString += "\t";
      }
      return tabString;
   }

   /**
   Print out an Array Object.  Returns false if the object is not an array.
   */
   private static boolean printArrayToWriter(Object object, PrintWriter writer, int recursionLevel, int nestedRecursionLevel)
   {
      try
      {
         // For a non-array, Array.getLength throws IllegalArgumentException. That serves as the
         // array test here.
         int length = Array.getLength(object);
         writer.println(indent(recursionLevel) + "The array " + object.getClass().getName() + " has " + length + " elements.");
         for (int i = 0; i < length; i++)
         {
            Object o = Array.get(object, i);
            writer.print(indent(recursionLevel) + object.getClass().getName() + " [ " + i + " ]");

            if (null == o)
            {
               writer.println(" is null");
            }
            else
            {
               writer.println(".toString() == \"" + o.toString() + "\"");
               // Elements are dumped one level deeper with the same recursion limit.
               printObjectToWriter(o, writer, recursionLevel + 1, nestedRecursionLevel);
            }
         }
      }

      // Not an array: the caller then dumps the object as a non-array object.
      catch (IllegalArgumentException e)
      {
         return false;
      }

      // The caller treats these as the end of the dump for this object.
      catch (NullPointerException e)
      {
         writer.println(indent(recursionLevel) + e.toString());
      }

      catch (ArrayIndexOutOfBoundsException e)
      {
         writer.println(indent(recursionLevel) + e.toString());
      }

      writer.flush();
      return true;
   }

   /**
   Actual object dump implementation.  Recursion is bounded by the nestedRecursionLevel
   parameter.
   */
   private static synchronized void printObjectToWriter
         (Object object, PrintWriter writer, int recursionLevel, int nestedRecursionLevel)
   {
      if (null == object)
      {
         writer.println(getTimestamp() + " " + getLineNumber() + ": null");
      }
      else
      {
         Class c = object.getClass();

         // The header is written only for the top-level call. The level then becomes 1, so members
         // are indented by two tabs.
         if (0 == recursionLevel)
         {
            writer.println(getTimestamp() + " " + getLineNumber());
            writer.println(indent(recursionLevel) + "Object Dump for " +
                  c.getName() + ", recursion depth = " + nestedRecursionLevel);
            writer.println(indent(recursionLevel) + "String Value: \"" + object.toString() + "\"");
            recursionLevel = 1;
         }

         // Arrays are handled completely by printArrayToWriter.
         if (printArrayToWriter(object, writer, recursionLevel, nestedRecursionLevel))
         {
            return;
         }
         else if
               ((object instanceof Float) ||
               (object instanceof Integer) ||
               (object instanceof Boolean) ||
               (object instanceof Byte) ||
               (object instanceof Character) ||
               (object instanceof Double) ||
               (object instanceof Long) ||
               (object instanceof Number) ||
               (object instanceof String) ||
               (object instanceof Void) ||
               (c.isPrimitive()))
         {
            // Boxed values and strings show only through the header's toString; their members are
            // not listed.
            return;
         }
         else
         {
            // getFields returns public fields only, including inherited and static ones.
            Field[] fields = c.getFields();
            for (int m = 0; m < fields.length; m++)
            {
               object.toString();
               String err = indent(recursionLevel) + "member variable #" + m + ": " +
                     Modifier.toString(fields[m].getModifiers()) + " " +
                     fields[m].getDeclaringClass().getName() + " " +
                     fields[m].getName() + " == ";
               String contents = null;
               Object contentsObject = null;

               try
               {
                  // For a static field the object argument is ignored.
                  contentsObject = fields[m].get(object);
                  // A null field value throws NullPointerException here and is reported as "null".
                  contents = "\"" + contentsObject.toString() + "\"";
               }

               catch (IllegalArgumentException e)
               {
                  contents = "*** Not an instance.";
               }

               catch (IllegalAccessException e)
               {
                  contents = "This member variable is inaccessable";
               }

               catch (NullPointerException e)
               {
                  contents = "null";
               }

               // Values longer than 10 characters go on their own, further-indented line.
               if (contents.length() > 10)
               {
                  writer.println(err);
                  writer.println(indent(recursionLevel + 1) +
                        "\"" + contents + "\".");
               }
               else
               {
                  writer.println(err + contents);
               }

               // Primitives, static members, null values and members beyond the
               // recursion limit are not dumped recursively.
               if (object.getClass().isPrimitive() ||
                     nestedRecursionLevel <= recursionLevel ||
                     Modifier.isStatic(fields[m].getModifiers()) ||
                     null == contentsObject)
               {
                  ;
               }
               else
               {
                  printObjectToWriter(contentsObject, writer, recursionLevel + 1, nestedRecursionLevel);
               }
            }

            // getMethods returns public methods, including inherited ones. Matching getters are
            // actually invoked, so any side effects they have will run.
            Method[] methods = c.getMethods();
            for (int m = 0; m < methods.length; m++)
            {
               String mname = methods[m].getName();
               // Only getters are considered. Names starting with "getNext" and getClass itself
               // are skipped.
               if (mname.startsWith("get", 0) &&
                     !mname.startsWith("getNext", 0) &&
                     !mname.equals("getClass"))
               {
                  if (0 != methods[m].getParameterTypes().length)
                  {
                     ;
                  }
                  else
                  {
                     String result;
                     Object invokeResult = null;
                     Object[] invokeArgs = {};

                     try
                     {
                        invokeResult = methods[m].invoke(object, invokeArgs);

                        if (null == invokeResult)
                        {
                           result = "returned null";
                        }
                        else
                        {
                           result = "returned " + invokeResult.getClass().getName() + " \"" +
                                 invokeResult.toString() + "\"";
                        }
                     }

                     catch (IllegalArgumentException e)
                     {
                        result = "*** ILLEGAL ARGUMENT (PLEASE DEBUG)";
                     }

                     catch (IllegalAccessException e)
                     {
                        result = "is inaccessable";
                     }

                     catch (NullPointerException e)
                     {
                        result = "threw -- null invocation target--";
                     }
                     catch (InvocationTargetException e)
                     {
                        result = "threw " + e.getTargetException().toString();
                     }

                     String err = indent(recursionLevel) + "member function " + mname + "() ";
                     // Results longer than 40 characters go on their own, further-indented line.
                     if (result.length() > 40)
                     {
                        writer.println(err);
                        writer.println(indent(recursionLevel + 1) + result);
                     }
                     else
                     {
                        writer.println(err + result);
                     }

                     // Recursion stops once recursionLevel reaches nestedRecursionLevel. With a
                     // limit of 2, level 1 recurses into level 2, and level 2 does not recurse
                     // further.
                     if (null == invokeResult ||
                           invokeResult.getClass().isPrimitive() ||
                           nestedRecursionLevel <= recursionLevel)
                     {
                        ;
                     }
                     else
                     {
                        // Recursively dump the returned object.
                        printObjectToWriter(invokeResult, writer, recursionLevel + 1, nestedRecursionLevel);
                     }
                  }
               }
            }
         }
      }

      writer.flush();
   }

   /**
   Print out the object to the selected writers; currently does nothing.
   @param Obj The arbitrary Object to write out.
   @param Writers The Vector of PrintWriters.
   @param DumpRecursion Recursion level for this dump.
   @see #getErrWriters
   @see #getOutWriters
   */
   private static synchronized void printObject(Object Obj, Vector Writers, int DumpRecursion)
   {
   }

   /**
   @exclude
   */
   static final class LxAssertionFailed extends Error
   {
      LxAssertionFailed(String s)
      {
         super(s);
      }
   }
}
