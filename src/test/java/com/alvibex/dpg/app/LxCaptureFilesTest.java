/*
 * Runs LxCaptureFiles in a child JVM on a temporary home, checks which files its zip holds, then
 * checks the usage error it gives when the home argument is missing.
 */
package com.alvibex.dpg.app;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LxCaptureFilesTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * The child reuses this JVM's java binary and class path, so it loads the same classes under
   * test; stderr is merged into stdout so one stream holds all output.
   */
  private Process capture(String... args) throws Exception {
    String[] cmd = new String[args.length + 4];
    cmd[0] = System.getProperty("java.home") + "/bin/java";
    cmd[1] = "-cp";
    cmd[2] = System.getProperty("java.class.path");
    cmd[3] = LxCaptureFiles.class.getName();
    System.arraycopy(args, 0, cmd, 4, args.length);
    return new ProcessBuilder(cmd).redirectErrorStream(true).start();
  }

  @Test(timeout = 60000)
  public void zipsTheCfgAndLogFilesOfTheHome() throws Exception {
    File home = tmp.newFolder("home");
    // Each file holds its own relative path; the expected name list below shows that
    // lib/feature.zip must be left out of the zip.
    for (String f : new String[] {"cfg/executor.cfg", "log/processOut.log", "user/user.log", "lib/feature.zip"}) {
      File file = new File(home, f);
      file.getParentFile().mkdirs();
      Files.write(file.toPath(), f.getBytes("UTF-8"));
    }
    File zip = new File(tmp.getRoot(), "capture.zip");
    assertEquals(0, capture(zip.getPath(), home.getPath()).waitFor());
    Set<String> names = new TreeSet<>();
    try (ZipFile z = new ZipFile(zip)) {
      z.stream().forEach(e -> names.add(e.getName()));
    }
    assertEquals("[cfg/executor.cfg, log/processOut.log, user/user.log]", names.toString());

    // Given only the zip path, the child must exit with 9 and print the usage line first.
    Process wrong = capture(zip.getPath());
    String out = new String(wrong.getInputStream().readAllBytes(), "UTF-8");
    assertEquals(9, wrong.waitFor());
    assertTrue(out, out.startsWith("Usage: java com.alvibex.dpg.app.LxCaptureFiles"));
  }
}
