/*
 * Runs sh through execAndLog with a log file and checks that the call returns true and that the
 * log holds only the echoed line, not the standard error bytes.
 */
package com.alvibex.dpg.fnd;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A program run with its output logged to a file. */
public class LxProcessTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test(timeout = 60000)
  public void execAndLogFinishesAProgramThatWritesMuchToItsErrorStream() throws Exception {
    File log = new File(tmp.getRoot(), "out.log");
    LxProcess proc = new LxProcess();
    // The 200000 bytes on standard error must be drained while sh runs or it stalls before the
    // echo, and the 60 s timeout fails the test.
    assertTrue(proc.execAndLog(new String[] { "sh", "-c", "head -c 200000 /dev/zero >&2; echo done" }, log.getPath(), false));
    assertEquals(List.of("done"), Files.readAllLines(log.toPath()));
  }
}
