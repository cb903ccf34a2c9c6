/*
 * Holds fixed names for the product: the shell and process names, the properties file, the
 * subdirectory names under the install tree, and EMJAR, a relative path to the library jar.
 */
package com.alvibex.dpg.product;

import com.alvibex.dpg.fnd.LxSystem;

public final class LxProductEnv {
    public static final String JVM_SHELL = "jvmShell";
    public static final String VIEWER_PROCESS_NAME = "mainViewer";
    public static final String SERVICE_PROCESS_NAME = "service";
    public static final String EM_PROPERTIES_FILE = "product.properties";
    public static final String BIN_DIR      = "bin";
        public static final String CACHE_DIR    = "cache";
        public static final String CFG_DIR      = "cfg";
       public static final String INSTALL_DIR   = "install";
  public static final String JAR_DIR            = "plugin";
      public static final String JVM_DIR        = "jre";
      public static final String LIB_DIR        = "lib";
        public static final String LOG_DIR      = "log";
       public static final String USER_DIR      = "user";
            public static final String LICENSES_DIR = "licenses";
    /**
     * Built once at class load by joining LIB_DIR, LxSystem.FILE_SEPARATOR and the jar name, so
     * with a slash as that separator it reads lib/em.jar.
     */
    public static final String EMJAR = new StringBuffer().append(LIB_DIR).append(LxSystem.FILE_SEPARATOR)
                    .append("em.jar").toString();
}
