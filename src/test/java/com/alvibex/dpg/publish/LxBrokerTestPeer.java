/*
 * Plays one of three roles for broker link tests, chosen by the first argument. Each role first
 * creates an executor on the home with an empty config and stores the password's key, so peers
 * started with the same password share a key. "connect" opens a message client to the broker port
 * and prints each listener callback by method name. "service" publishes and registers echo. Any
 * other mode subscribes, waits for the first publication, then calls echo. Every role then waits
 * for input on stdin before it exits, so the parent decides when it ends.
 */
package com.alvibex.dpg.publish;

import com.alvibex.dpg.app.LxExecutor;
import com.alvibex.dpg.app.LxExecutorCfg;
import com.alvibex.dpg.comm.LxCommunicationService;
import com.alvibex.dpg.comm.LxiChannelMonitorListener;
import com.alvibex.dpg.comm.LxiMessageClient;
import com.alvibex.dpg.net.LxInetAddress;
import com.alvibex.dpg.security.LxSecurityKey;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;

/**
 * Child JVM of LxBrokerLinkTest; args: mode home password [host]. "service" publishes "testPub"
 * and serves "echo"; "viewer" subscribes to "testPub" on host, then invokes "echo" there;
 * "connect" only shakes hands with host and prints the channel monitor callbacks.
 */
public class LxBrokerTestPeer {

  public static String echo(String s) {
    // The pid shows which process answered: "ping" returns "ping@1234" from pid 1234.
    return s + "@" + ProcessHandle.current().pid();
  }

  public static void main(String[] args) throws Exception {
    File cfg = new File(args[1], "cfg/executor.cfg");
    cfg.getParentFile().mkdirs();
    cfg.createNewFile();
    new LxExecutor(args[0], args[1], "cfg/executor.cfg");
    LxExecutorCfg.saveRemoteAccessConfig(false, new LxSecurityKey(args[2]));
    if (args[0].equals("connect")) {
      LxiMessageClient client = LxCommunicationService.getCommsService()
          .getMessageClient(LxInetAddress.getByName(args[3]), LxBroker.BROKER_PORT);
      // A dynamic proxy implements the listener interface and prints each callback's method name,
      // so callbacks show up as stdout lines.
      client.addChannelMonitorListener((LxiChannelMonitorListener) Proxy.newProxyInstance(
          LxBrokerTestPeer.class.getClassLoader(), new Class[] {LxiChannelMonitorListener.class},
          (proxy, method, a) -> { System.out.println(method.getName()); return null; }));
      // Only the handshake is made; no broker runs in this mode.
      client.startClient(null, true, LxExecutorCfg.getLocalSecurityKey());
      System.in.read();
      System.exit(0);
    }
    LxBroker broker = new LxBroker();
    broker.initPlugIn();
    broker.startPlugIn();
    if (args[0].equals("service")) {
      LxBroker.getPublicationMgr().registerPublication(new LxPublicationDef("testPub"), "hello");
      LxBroker.getServiceMgr().registerService(
          new LxServiceDef("echo", LxBrokerTestPeer.class.getMethod("echo", String.class), null));
      // Printed only after both registrations, so the parent can wait for this line before it
      // starts peers.
      System.out.println("READY");
      System.in.read();
      System.exit(0);
    }
    String host = args[3];
    CountDownLatch published = new CountDownLatch(1);
    broker.setDesiredPublishers(new LxHostDef[] {new LxHostDef(host, host, new LxPRL[] {new LxPRL("pss://" + host + "/")})});
    LxBroker.getSubscriptionMgr().subscribe("testPub", host, new LxiSubscriber() {
      public void subscriptionCb(LxPublication pub) {
        System.out.println("PUB " + pub.getPublicationData());
        published.countDown();
      }

      public void subscriptionErrorCb(LxSubscriptionId subId) {
      }
    });
    // Blocks until the first publication arrives, so echo is looked up only once the link carries
    // data.
    published.await();
    LxServiceId[] ids = null;
    while (ids == null) {
      Thread.sleep(200);
      ids = LxBroker.getServiceExecutionMgr().findServiceId("echo", host);
    }
    LxServiceInvocationResult result = LxBroker.getServiceExecutionMgr().invokeService(
        new LxServiceInvocationRequest(ids[0], new Serializable[] {"ping"}), 20000).getResult();
    // The printed value is echo's result from the service process, e.g. "SVC ping@1234".
    System.out.println("SVC " + result.getReturnValue());
    System.in.read();
    System.exit(0);
  }
}
