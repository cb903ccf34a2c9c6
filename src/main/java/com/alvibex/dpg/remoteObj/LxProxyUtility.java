package com.alvibex.dpg.remoteObj;

import com.alvibex.dpg.fnd.LxSystem;
import com.alvibex.dpg.utility.LxStringUtility;

import java.lang.reflect.Constructor;

/**
 * Reflection and start-up helpers for the proxy server.
 */
public final class LxProxyUtility {

  private LxProxyUtility() {
  }

  /**
   * Classes of the given parameters; primitive wrappers give their primitive type (the remote
   * side receives ints etc. boxed), a null parameter gives null.
   */
  public static Class[] getObjectClasses(Object[] params) {
    // A null params array throws NullPointerException here; an empty one gives an empty result.
    Class[] classes = new Class[params.length];
    for (int i = 0; i < params.length; i++) {
      Object p = params[i];
      if (p == null) {
        classes[i] = null;
      } else if (p instanceof Integer) {
        // Because wrappers map to primitive types, a constructor declared with an Integer
        // parameter will not match an Integer argument in findConstructor, since Integer is not
        // assignable from int.
        classes[i] = Integer.TYPE;
      } else if (p instanceof Long) {
        classes[i] = Long.TYPE;
      } else if (p instanceof Boolean) {
        classes[i] = Boolean.TYPE;
      } else if (p instanceof Short) {
        classes[i] = Short.TYPE;
      } else if (p instanceof Byte) {
        classes[i] = Byte.TYPE;
      } else if (p instanceof Character) {
        classes[i] = Character.TYPE;
      } else if (p instanceof Float) {
        classes[i] = Float.TYPE;
      } else if (p instanceof Double) {
        classes[i] = Double.TYPE;
      } else {
        classes[i] = p.getClass();
      }
    }
    return classes;
  }

  /**
   * First public constructor of clazz taking the given parameter classes; a null class matches
   * any reference type.
   */
  public static Constructor findConstructor(Class clazz, Class[] params)
      throws NoSuchMethodException {
    // getConstructors returns only public constructors in no guaranteed order, so when several
    // match, which one is "first" depends on that order.
    Constructor[] ctors = clazz.getConstructors();
    for (int i = 0; i < ctors.length; i++) {
      Class[] types = ctors[i].getParameterTypes();
      if (types.length != params.length) {
        continue;
      }
      int j = 0;
      // Stops at the first parameter that does not fit; only j reaching types.length means every
      // parameter matched.
      while (j < types.length
          && (params[j] == null ? !types[j].isPrimitive() : types[j].isAssignableFrom(params[j]))) {
        j++;
      }
      if (j == types.length) {
        return ctors[i];
      }
    }
    throw new NoSuchMethodException("No matching constructor found for class " + clazz.getName());
  }

  /**
   * Command line that runs className's main with args (mangled) in a new JVM of the current
   * java and class path.
   */
  public static String[] prepareCommandLine(String className, String[] args) {
    // Four fixed entries come before the arguments, so two arguments give an array of length 6.
    String[] command = new String[4 + args.length];
    command[0] = LxSystem.JAVA_HOME + LxSystem.FILE_SEPARATOR + "bin" + LxSystem.FILE_SEPARATOR + "java";
    command[1] = "-classpath";
    command[2] = LxSystem.JAVA_CLASS_PATH;
    command[3] = className;
    for (int i = 0; i < args.length; i++) {
      command[4 + i] = LxStringUtility.mangle(args[i]);
    }
    return command;
  }
}
