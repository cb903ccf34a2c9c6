/*
 * Checks that a plug-in list and an SNMP entity written through LxPropertyFile into a temporary
 * executor.cfg come back, field by field, from the root source that LxStoredInfoManager reads. The
 * writer creates both topics and flushes to disk before the file is registered with LxExecutorCfg
 * and the root is fetched.
 */
package com.alvibex.dpg.storedInfo;

import static org.junit.Assert.*;

import com.alvibex.dpg.app.LxExecutorCfg;
import com.alvibex.dpg.device.snmp.LxSnmpEntity;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The cfg file every start reads: its plug-in entries. */
public class LxPropertyFileTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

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
    // The manager reads the file from disk, so the topics must be flushed before getRoot.
    out.flush();

    LxExecutorCfg.setConfigFile(file);
    LxiStoredInfoSource root = LxStoredInfoManager.getRoot(file.getPath());
    // A distinct object shows the root was built by reading the file rather than handed back as
    // the writer.
    assertNotSame(out, root);
    // The key is joined with the root's own delimiter, so the lookup matches however the read
    // source separates topic names.
    String[] plugIns = root.getTopic("service" + root.getDelimiter() + "components").getStringValues();
    assertArrayEquals(new String[] {"snmp"}, plugIns);
    LxSnmpEntity read = (LxSnmpEntity) root.getTopic(plugIns[0]).getValue();
    // A distinct entity means the plug-in was rebuilt from the file's contents.
    assertNotSame(entity, read);
    assertEquals(entity.getName(), read.getName());
    assertEquals("ups1", read.getDeviceId());
    assertEquals("ups1.example.org", read.getHostName());
    assertEquals("public", read.getCommunityString());
    assertEquals(3027, read.getRequestPort());
    assertEquals(3029, read.getTrapPort());
    assertTrue(read.isActivated());
  }
}
