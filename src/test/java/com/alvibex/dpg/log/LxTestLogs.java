package com.alvibex.dpg.log;

import com.alvibex.dpg.io.LxFileUtility;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Starts the log manager once per test JVM, with the default file loggers under a temporary home. */
public final class LxTestLogs {

  private LxTestLogs() {}

  /**
   * Returns at once once a plug-in is set, so every later call in the JVM reuses the first home
   * and loggers. It is synchronized so that two tests starting at once cannot both build one.
   */
  public static synchronized void start() throws Exception {
    if (LxLogMgr.getPlugIn() != null) return;
    // The home is set before any logger is created, so the log files land under this temporary
    // directory.
    File home = Files.createTempDirectory("lxlogs").toFile();
    LxFileUtility.setHomeDir(home);
    Runtime.getRuntime().addShutdownHook(new Thread(() -> {
      try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(home.toPath())) {
        // Files.walk lists a directory before its contents, so reverse order deletes files before
        // the directories holding them.
        files.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
      } catch (Exception ignored) {
      }
    }));
    LxLogMgr mgr = new LxLogMgr();
    for (LxLoggerId id : LxLoggerId.getLoggerIDs()) {
      // Only the file loggers are added, and the console one is left out.
      if (id != LxLoggerId.CONSOLE) LxLogMgr.getState().addLogger(id, LxLoggerId.createLogger(id));
    }
    mgr.initPlugIn();
    mgr.startPlugIn();
  }

  /** The lines of a log that contain the text, waiting up to 10 s for at least count of them. */
  public static List<String> lines(LxLoggerId id, String text, int count) throws Exception {
    File file = new File(LxLogMgr.getPlugIn().getLogFileName(id));
    List<String> found = new ArrayList<>();
    // The file is always read at least once, then up to 100 passes with 100 ms sleeps, about 10 s.
    // On timeout it returns the shorter list rather than failing.
    for (int i = 0; i < 100 && (i == 0 || found.size() < count); i++) {
      if (i > 0) Thread.sleep(100);
      found.clear();
      // Every pass rereads the whole file, which is why the list is cleared first.
      if (file.exists()) for (String line : Files.readAllLines(file.toPath())) if (line.contains(text)) found.add(line);
    }
    return found;
  }
}
