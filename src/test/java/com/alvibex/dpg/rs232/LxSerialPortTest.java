package com.alvibex.dpg.rs232;

import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** A socat pty pair stands in for a null-modem cable. Needs socat and libLx232.so on java.library.path. */
public class LxSerialPortTest {

  private Process m_socat;
  private File m_dir;

  @Before
  public void startCable() throws Exception {
    m_dir = Files.createTempDirectory("lx232").toFile();
    m_socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + m_dir + "/a", "pty,raw,echo=0,link=" + m_dir + "/b")
        .inheritIO().start();
    for (int i = 0; i < 100 && !(new File(m_dir, "a").exists() && new File(m_dir, "b").exists()); i++) Thread.sleep(50);
  }

  @After
  public void stopCable() throws Exception {
    m_socat.destroy();
    m_socat.waitFor();
    new File(m_dir, "a").delete();
    new File(m_dir, "b").delete();
    m_dir.delete();
  }

  @Test
  public void bytesWrittenOnOneEndAreReadOnTheOther() throws Exception {
    LxSerialPort a = LxCommPortIdentifier.getPortIdentifier(m_dir + "/a").openPort("test", 0);
    LxSerialPort b = LxCommPortIdentifier.getPortIdentifier(m_dir + "/b").openPort("test", 0);
    InputStream in = b.getInputStream();
    assertEquals("nothing waiting reads as -1", -1, in.read(new byte[8]));

    byte[] sent = {0x01, (byte) 0x81, 0x02, 0x01, 0x00, (byte) 0x85};
    a.getOutputStream().write(sent);
    byte[] got = new byte[sent.length];
    int n = 0;
    for (int tries = 0; n < got.length && tries < 100; tries++) {
      byte[] chunk = new byte[got.length - n];
      int r = in.read(chunk);
      if (r > 0) { System.arraycopy(chunk, 0, got, n, r); n += r; } else Thread.sleep(20);
    }
    assertArrayEquals(sent, got);
    a.closePort();
    b.closePort();
  }

  @Test
  public void secondOpenOfAnOpenPortIsRefused() throws Exception {
    LxSerialPort a = LxCommPortIdentifier.getPortIdentifier(m_dir + "/a").openPort("test", 0);
    try {
      LxCommPortIdentifier.getPortIdentifier(m_dir + "/a");
      fail("port in use was not reported");
    } catch (LxPortInUseException expected) {
    } finally {
      a.closePort();
    }
  }
}
