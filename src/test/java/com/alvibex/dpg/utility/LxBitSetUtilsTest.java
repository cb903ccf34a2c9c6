/*
 * Runs LxBitSetUtils.main with standard output captured and checks that the report shows all three
 * delta methods, each with a timing line followed by an equality line.
 */
package com.alvibex.dpg.utility;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class LxBitSetUtilsTest {

  @Test
  public void selfCheckFindsEveryEncodingRoundTrips() throws Exception {
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true, "UTF-8"));
    try {
      LxBitSetUtils.main(new String[0]);
    } finally {
      // Restored in finally so a throwing main does not leave System.out redirected for later
      // tests.
      System.setOut(out);
    }
    String report = buf.toString("UTF-8");
    // each of the three round trips prints its timing line and then its comparison
    String check = "\\d+\\RBitSets are equal!\\R";
    // matches needs the whole report to fit, so any extra or missing line fails.
    assertTrue(report, report.matches("delta method 1:" + check + "delta method 2:" + check + "delta method 3:" + check));
  }
}
