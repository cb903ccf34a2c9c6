package com.alvibex.dpg.remoteObj;

import org.junit.Test;

public class LxProxyManagerTest {

  /** The reader posts every response, also one whose ID no thread waits on. */
  @Test
  public void responseNoThreadWaitsForIsPosted() {
    new LxProxyManager().postResponse(new LxNullRequest());
  }
}
