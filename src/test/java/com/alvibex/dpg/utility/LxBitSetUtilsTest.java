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
      System.setOut(out);
    }
    String report = buf.toString("UTF-8");
    assertEquals(report, 3, report.split("BitSets are equal!", -1).length - 1);
    assertFalse(report, report.contains("NOT equal"));
  }
}
