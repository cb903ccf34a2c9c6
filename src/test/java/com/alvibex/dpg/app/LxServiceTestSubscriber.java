/*
 * A child JVM that sets up an executor on the home given as its argument and starts a broker of
 * its own, aimed at the local service. It prints one line for each publication it receives: a
 * status feature's name or the service's home directory. The parent reads these lines. It runs
 * until stdin yields a byte or ends.
 */
package com.alvibex.dpg.app;

import com.alvibex.dpg.feature.LxFeature;
import com.alvibex.dpg.publish.LxBroker;
import com.alvibex.dpg.publish.LxHostDef;
import com.alvibex.dpg.publish.LxPRL;
import com.alvibex.dpg.publish.LxPublication;
import com.alvibex.dpg.publish.LxSubscriptionId;
import com.alvibex.dpg.publish.LxiSubscriber;

import java.io.File;

/**
 * Child JVM of LxExecutorServiceTest; args: home. Subscribes, as the viewer does, to the
 * service's "workstation.status" and "serviceInfo" on localhost and prints each publication.
 */
public class LxServiceTestSubscriber {

  public static void main(String[] args) throws Exception {
    // LxExecutor gets an empty executor.cfg under the home, created first together with its
    // directory.
    File cfg = new File(args[0], "cfg/executor.cfg");
    cfg.getParentFile().mkdirs();
    cfg.createNewFile();
    new LxExecutor("subscriber", args[0], "cfg/executor.cfg");
    LxBroker broker = new LxBroker();
    broker.initPlugIn();
    broker.startPlugIn();
    broker.setDesiredPublishers(new LxHostDef[] {new LxHostDef("localhost", "localhost", new LxPRL[] {new LxPRL("pss://localhost/")})});
    LxiSubscriber printer = new LxiSubscriber() {
      public void subscriptionCb(LxPublication pub) {
        Object data = pub.getPublicationData();
        if (data instanceof LxFeature) {
          System.out.println("STATUS " + ((LxFeature) data).getFeatureId().getName());
        } else if (data instanceof LxServiceInfo) {
          System.out.println("SERVICEINFO " + ((LxServiceInfo) data).getServiceHomeDir());
        }
      }

      public void subscriptionErrorCb(LxSubscriptionId subId) {
      }
    };
    LxBroker.getSubscriptionMgr().subscribe("workstation.status", "localhost", printer);
    LxBroker.getSubscriptionMgr().subscribe("serviceInfo", "localhost", printer);
    // Blocks until the parent writes to or closes stdin, then exits with 0 without stopping the
    // broker.
    System.in.read();
    System.exit(0);
  }
}
