package com.alvibex.dpg.storedInfo;

import static org.junit.Assert.*;

import com.alvibex.dpg.app.LxExecutorCfg;
import com.alvibex.dpg.device.snmp.LxSnmpEntity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The cfg files every start reads: plug-in entries, delimiter lookups, missing values, shared keys. */
public class LxPropertyFileTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** A hand-written cfg file in the shipped syntax. */
  private File cfg(String text) throws IOException {
    File file = tmp.newFile("executor.cfg");
    try (Writer w = new FileWriter(file)) {
      w.write(text);
    }
    return file;
  }

  /** A plug-in written into executor.cfg is read back through LxStoredInfoManager the way LxExecutor loads it. */
  @Test
  public void plugInWrittenToCfgIsReadBackByTheManager() throws Exception {
    File file = tmp.newFile("executor.cfg");
    LxPropertyFile out = new LxPropertyFile(file.getCanonicalPath());
    out.createTopic("service/components").setValue(new String[] {"snmp"});
    LxSnmpEntity entity = new LxSnmpEntity();
    entity.setDeviceId("ups1");
    entity.setHostName("ups1.example.org");
    entity.setCommunityString("public");
    entity.setRequestPort(3027);
    entity.setTrapPort(3029);
    entity.activate(true);
    out.createTopic("snmp").setValue(entity);
    out.flush();

    LxExecutorCfg.setConfigFile(file);
    LxiStoredInfoSource root = LxStoredInfoManager.getRoot(file.getPath());
    assertNotSame(out, root);
    String[] plugIns = root.getTopic("service" + root.getDelimiter() + "components").getStringValues();
    assertArrayEquals(new String[] {"snmp"}, plugIns);
    LxSnmpEntity read = (LxSnmpEntity) root.getTopic(plugIns[0]).getValue();
    assertNotSame(entity, read);
    assertEquals(entity.getName(), read.getName());
    assertEquals("ups1", read.getDeviceId());
    assertEquals("ups1.example.org", read.getHostName());
    assertEquals("public", read.getCommunityString());
    assertEquals(3027, read.getRequestPort());
    assertEquals(3029, read.getTrapPort());
    assertTrue(read.isActivated());
  }

  @Test
  public void pathsWalkDownTheTopicTree() throws Exception {
    LxPropertyFile root = new LxPropertyFile(cfg(
        "service/components|=log, broker\n"
        + "log/configFile|=log.cfg\n"
        + "broker|class=.publish.LxBroker\n"
        + "broker/data\n").getCanonicalPath());
    assertEquals('/', root.getDelimiter());
    assertSame(root.getTopic("service").getTopic("components"), root.getTopic("service/components"));
    assertArrayEquals(new String[] {"log", "broker"}, root.getTopic("service/components").getStringValues());
    assertEquals("log.cfg", root.getTopic("log/configFile").getStringValue());
    try {
      root.getTopic("log/other");
      fail("missing topic found");
    } catch (IOException expected) {
    }
    // the empty data topic survives a rewrite of the file
    root.flush();
    assertNotNull(new LxPropertyFile(root.getName()).getTopic("broker/data"));
  }

  @Test
  public void missingValuesThrowMissingConfiguration() throws Exception {
    LxPropertyFile root = new LxPropertyFile(cfg("snmp|name=ups1\nsnmp/data|hostName=ups1.example.org\n").getCanonicalPath());
    LxiStoredInfoTopic snmp = root.getTopic("snmp");
    try {
      snmp.getStringValue();
      fail("missing value read");
    } catch (LxMissingConfigurationException expected) {
      assertSame(snmp, expected.getTopic());
    }
    assertEquals("161", ((LxiStoredInfoReader) root.getTopic("snmp/data")).getStringValue("requestPort", "161"));
    try {
      snmp.getValue();
      fail("plug-in without class loaded");
    } catch (LxMissingConfigurationException expected) {
    }
  }

  /** No element list is told apart from an empty one (LxBaseExternalizableList reads the former as empty). */
  @Test
  public void missingListIsNoChildListAndEmptyListStaysEmpty() throws Exception {
    File file = tmp.newFile("lists.cfg");
    LxPropertyFile out = new LxPropertyFile(file.getCanonicalPath());
    LxiStoredInfoTopic none = out.createTopic("none");
    try {
      none.getValues();
      fail("missing list read");
    } catch (LxNoChildListException expected) {
      assertSame(none, expected.getTopic());
    }
    out.createTopic("empty").setValue(new LxSnmpEntity[0]);
    out.flush();
    LxiExternalizable[] read = new LxPropertyFile(file.getCanonicalPath()).getTopic("empty").getValues();
    assertEquals(LxSnmpEntity.class, read.getClass().getComponentType());
    assertEquals(0, read.length);
  }

  /** LxExecutorCfg's keys and the topic tree share executor.cfg without losing each other's entries. */
  @Test
  public void resourceKeysShareTheCfgFile() throws Exception {
    File file = cfg("service/components|=log\n");
    LxResources res = new LxResources(file.getPath());
    res.put("remoteAccess|", "true");
    res.save("remote access");
    LxPropertyFile root = new LxPropertyFile(file.getCanonicalPath());
    assertEquals("true", root.getTopic("remoteAccess").getStringValue());
    root.getTopic("service/components").setValue(new String[] {"log", "broker"});
    root.flush();
    res = new LxResources(file.getPath());
    assertEquals("true", res.getProperty("remoteAccess|"));
    assertEquals("log, broker", res.getProperty("service/components|"));
  }
}
