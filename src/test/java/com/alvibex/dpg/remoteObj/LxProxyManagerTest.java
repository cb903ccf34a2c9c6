package com.alvibex.dpg.remoteObj;

import static org.junit.Assert.*;

import com.alvibex.dpg.io.LxFileUtility;
import com.alvibex.dpg.swing.LxFrameMessageBox;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Popups of the service live in a child JVM (LxProxyServer); it needs a display (xvfb-run). */
public class LxProxyManagerTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test(timeout = 120000)
  public void objectLivesInChildJvm() throws Exception {
    LxFileUtility.setHomeDir(tmp.getRoot());
    LxProxyManager mgr = new LxProxyManager();
    // boxed ints select the (String, String, int, int) constructor
    LxProxy box = mgr.createRemoteObject(LxFrameMessageBox.class, new Serializable[] {"title", "text", 0, 1});
    assertEquals(-1, box.invoke("getButton").getValue());
    assertNull(box.invoke("replaceMsg", new Serializable[] {"title2", "text2"}).getValue());
    Process server = mgr.m_serverProcess;
    assertTrue(server.isAlive());
    mgr.shutDownRemoteServer();
    assertTrue(server.waitFor(30, TimeUnit.SECONDS));
  }
}
