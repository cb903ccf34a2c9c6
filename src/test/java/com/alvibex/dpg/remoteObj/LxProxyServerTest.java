package com.alvibex.dpg.remoteObj;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

public class LxProxyServerTest {

  /** Two equal lists returned by calls keep handles of their own, and a list found again after it changed. */
  @Test
  public void eachObjectKeepsItsOwnHandle() {
    LxProxyServer server = new LxProxyServer();
    ArrayList first = new ArrayList();
    ArrayList second = new ArrayList();
    LxProxy handle = server.getHandle(first);
    assertSame(second, server.getObject(server.getHandle(second)));
    first.add("changed");
    assertSame(handle, server.getHandle(first));
  }
}
