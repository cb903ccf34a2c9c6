/*
 * Stands in for the viewer in LxUpsMonitorTest: it is driven line by line over stdin and answers
 * on stdout. main first sets up an executor on the given home with an empty config and stores the
 * password's key. It then starts a broker whose only desired publisher is the given host. Each
 * "sub" line registers a subscriber that prints every publication. Each "svc" line turns its
 * arguments into typed parameters, waits until the broker knows the service at that host, and
 * prints the return value. The process exits when stdin closes.
 */
package com.alvibex.dpg.device;

import com.alvibex.dpg.app.LxExecutor;
import com.alvibex.dpg.app.LxExecutorCfg;
import com.alvibex.dpg.feature.LxFeature;
import com.alvibex.dpg.publish.LxBroker;
import com.alvibex.dpg.publish.LxHostDef;
import com.alvibex.dpg.publish.LxPRL;
import com.alvibex.dpg.publish.LxPublication;
import com.alvibex.dpg.publish.LxServiceId;
import com.alvibex.dpg.publish.LxServiceInvocationRequest;
import com.alvibex.dpg.publish.LxSubscriptionId;
import com.alvibex.dpg.publish.LxiSubscriber;
import com.alvibex.dpg.security.LxSecurityKey;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Serializable;

/**
 * Child JVM of LxUpsMonitorTest standing for the viewer; args: home password host. Reads commands
 * on stdin: "sub PUB" subscribes to PUB at host and prints "PUB PUB FEATURE=VALUE" for each
 * update; "svc NAME ARG..." invokes the broker service there (i:N an Integer, b:B a Boolean,
 * p:K=V;K=V device props, else a String) and prints "RET NAME VALUE".
 */
public class LxUpsTestViewer {

  public static void main(String[] args) throws Exception {
    File cfg = new File(args[0], "cfg/executor.cfg");
    cfg.getParentFile().mkdirs();
    // The executor needs the config file to exist; createNewFile leaves a file that is already
    // there untouched.
    cfg.createNewFile();
    new LxExecutor("viewer", args[0], "cfg/executor.cfg");
    // The key comes from the same password that LxUpsMonitorTest writes into the service's config
    // as its secret.
    LxExecutorCfg.saveRemoteAccessConfig(false, new LxSecurityKey(args[1]));
    String host = args[2];
    LxBroker broker = new LxBroker();
    broker.initPlugIn();
    broker.startPlugIn();
    broker.setDesiredPublishers(
        new LxHostDef[] {new LxHostDef(host, host, new LxPRL[] {new LxPRL("pss://" + host + "/")})});
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line; (line = in.readLine()) != null;) {
      // Words are split on single spaces, so no argument may contain a space; "p:" values use ';'
      // and '=' instead.
      String[] w = line.split(" ");
      if (w[0].equals("sub")) {
        LxBroker.getSubscriptionMgr().subscribe(w[1], host, new LxiSubscriber() {
          public void subscriptionCb(LxPublication pub) {
            Object data = pub.getPublicationData();
            System.out.println("PUB " + w[1] + " " + (data instanceof LxFeature
                ? ((LxFeature) data).getFeatureId().getName() + "=" + ((LxFeature) data).getFeatureValue() : data));
          }

          public void subscriptionErrorCb(LxSubscriptionId subId) {
          }
        });
      } else if (w[0].equals("svc")) {
        // Parameters start after the command word and the service name: "svc devTest Lmd0 i:1 i:1"
        // gives {"Lmd0", 1, 1}.
        Serializable[] params = new Serializable[w.length - 2];
        for (int i = 2; i < w.length; i++) {
          if (w[i].startsWith("i:")) {
            params[i - 2] = Integer.valueOf(w[i].substring(2));
          } else if (w[i].startsWith("b:")) {
            params[i - 2] = Boolean.valueOf(w[i].substring(2));
          } else if (w[i].startsWith("p:")) {
            LxDeviceProps props = new LxDeviceProps();
            for (String kv : w[i].substring(2).split(";")) {
              // Each pair is split at its first '=', so a value may itself contain '='. A pair
              // with no '=' makes substring throw.
              props.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
            }
            params[i - 2] = props;
          } else {
            params[i - 2] = w[i];
          }
        }
        LxServiceId[] ids = null;
        // Polls every 200 ms with no limit of its own; only the calling test's timeout bounds the
        // wait.
        while (ids == null || ids.length == 0) {
          Thread.sleep(200);
          ids = LxBroker.getServiceExecutionMgr().findServiceId(w[1], host);
        }
        // Invokes the first matching id and waits up to 20000 for the result.
        System.out.println("RET " + w[1] + " " + LxBroker.getServiceExecutionMgr()
            .invokeService(new LxServiceInvocationRequest(ids[0], params), 20000).getResult().getReturnValue());
      }
    }
    // Exits explicitly once stdin closes, whatever threads the broker started.
    System.exit(0);
  }
}
