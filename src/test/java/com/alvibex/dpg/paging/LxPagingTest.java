/*
 * Sends pages through TAP and touch-tone providers to a simulated Hayes modem over a socat pty
 * pair and compares what the simulated bureau records. Before each test, socat links two ptys in
 * the temporary folder, the modem script opens one end, and a modem list holding a single modem on
 * the other end is enabled and checked in through the master modem list plug-in. Each test then
 * sends one message to one pager target and reads the record. After each test both processes are
 * stopped and awaited.
 */
package com.alvibex.dpg.paging;

import static org.junit.Assert.*;

import com.alvibex.dpg.messaging.LxAddressBookEntryList;
import com.alvibex.dpg.messaging.LxTextMessage;
import com.alvibex.dpg.messaging.LxiTransportProvider;
import com.alvibex.dpg.modem.LxMasterModemListPlugIn;
import com.alvibex.dpg.modem.LxModem;
import com.alvibex.dpg.modem.LxModemList;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Pages go out through modem/LxModem and the Lx232 replacement to stubs/hayes_tap.py, a Hayes
 * modem with a TAP bureau behind it, at the other end of a socat pty pair. Needs socat, python3
 * and libLx232.so on java.library.path.
 */
public class LxPagingTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private Process m_socat;
  private Process m_modem;
  private File m_record;

  @Before
  public void startModem() throws Exception {
    File dir = tmp.getRoot();
    m_record = new File(dir, "bureau.txt");
    // raw and echo=0 keep the line byte-exact, so no terminal processing echoes or alters the
    // modem traffic.
    m_socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + dir + "/ttyA", "pty,raw,echo=0,link=" + dir + "/ttyB")
        .inheritIO().start();
    // Waits up to 100 times 50 ms, about five seconds, since both the modem script and LxModem
    // open these link paths.
    for (int i = 0; i < 100 && !(new File(dir, "ttyA").exists() && new File(dir, "ttyB").exists()); i++) Thread.sleep(50);
    m_modem = new ProcessBuilder("python3", "stubs/hayes_tap.py", dir + "/ttyB", m_record.getPath()).inheritIO().start();

    LxModem modem = new LxModem("modem1");
    modem.setSerialPort(dir + "/ttyA");
    LxModemList modems = new LxModemList();
    modems.put(modem);
    modems.setEnabled(true);
    // as the viewer checks the modem list in to the service
    new LxMasterModemListPlugIn().mutablePublicationCheckInCb(null, modems);
  }

  @After
  public void stopModem() throws Exception {
    // The modem script is stopped before socat, and both are awaited so neither outlives the test.
    m_modem.destroy();
    m_socat.destroy();
    m_modem.waitFor();
    m_socat.waitFor();
  }

  private LxTextMessage message(String text, LxiTransportProvider provider, String pagerId) throws Exception {
    LxPageTarget target = new LxPageTarget();
    target.setName("ops");
    target.setAddress(pagerId);
    target.setTransportProvider(provider);
    LxAddressBookEntryList targets = new LxAddressBookEntryList();
    targets.put(target);
    return new LxTextMessage(text, targets, null);
  }

  private List<String> bureau() throws Exception {
    // A missing record means the bureau received nothing and yields an empty list, so the asserts
    // show a readable mismatch instead of an exception.
    return m_record.exists() ? Files.readAllLines(m_record.toPath()) : List.of();
  }

  @Test(timeout = 120000)
  public void tapDeliversTheMessageToTheBureau() throws Exception {
    LxTAPTransportProvider tap = new LxTAPTransportProvider();
    tap.setName("bureau");
    tap.setPhoneNumber("5550100");
    tap.send(message("UPS on battery", tap, "4711"));
    // The record must hold a single PAGE line with the pager ID and the text.
    assertEquals(List.of("PAGE 4711 UPS on battery"), bureau());
  }

  @Test(timeout = 120000)
  public void tapEscapesAControlCharacter() throws Exception {
    LxTAPTransportProvider tap = new LxTAPTransportProvider();
    tap.setName("bureau");
    tap.setPhoneNumber("5550100");
    tap.send(message("UPS\ron battery", tap, "4711"));
    // The carriage return, 0x0D, must go out as 0x1A followed by 0x0D + 0x40, which is 'M'.
    assertEquals(List.of("PAGE 4711 UPS\u001aMon battery"), bureau());
  }

  @Test(timeout = 120000)
  public void touchToneDialsTheDigits() throws Exception {
    LxTouchToneTransportProvider touchTone = new LxTouchToneTransportProvider();
    touchTone.setName("pager");
    touchTone.setPhoneNumber("5550100");
    touchTone.setPagerIdCmd(",,");
    touchTone.send(message("911", touchTone, "4711"));
    // The dialed string joins number, pager ID, pager ID command and text: 5550100 + 4711 + ",," +
    // 911.
    assertEquals(List.of("DIAL 55501004711,,911"), bureau());
  }
}
