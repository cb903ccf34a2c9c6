/*
 * Tests SMTP delivery against a local mail server script, which is started before each test and
 * stopped after it, and tests address book cleanup. The server writes what it accepts to a
 * temporary file; the send test reads that record along with the action log line for each address.
 * The second test loads the address book from home/cfg/addressBook.cfg, adds a provider and an
 * address that uses it, and removes the provider.
 */
package com.alvibex.dpg.email;

import static org.junit.Assert.*;

import com.alvibex.dpg.action.LxEmailAction;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.log.LxLoggerId;
import com.alvibex.dpg.log.LxTestLogs;
import com.alvibex.dpg.messaging.LxAddressBook;
import com.alvibex.dpg.messaging.LxAddressBookEntryList;
import com.alvibex.dpg.messaging.LxTextMessage;
import com.alvibex.dpg.messaging.LxTransportProviderList;
import com.alvibex.dpg.storedInfo.LxPropertyFile;

import java.beans.Beans;
import java.io.File;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Mail goes to stubs/smtp_server.py (Debian's python3-aiosmtpd) on 127.0.0.1:25, which refuses
 * mailboxes starting with "unknown". Needs root for port 25.
 */
public class LxSMTPTransportProviderTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private Process m_server;
  private File m_record;

  @Before
  public void startServer() throws Exception {
    m_record = tmp.newFile("mail.txt");
    // The record file path is the script's argument; inheritIO puts the server's output in the
    // test console.
    m_server = new ProcessBuilder("/usr/bin/python3", "stubs/smtp_server.py", m_record.getPath()).inheritIO().start();
    // Tries a connection every 100 ms up to 100 times, about ten seconds; the first accepted
    // connection returns and closes the probe socket.
    for (int i = 0; i < 100; i++) {
      try (Socket s = new Socket("127.0.0.1", 25)) {
        return;
      } catch (Exception notYet) {
        Thread.sleep(100);
      }
    }
    fail("mail server did not start");
  }

  @After
  public void stopServer() throws Exception {
    // waitFor blocks until the server has exited, so port 25 is free before the next test starts
    // another one.
    m_server.destroy();
    m_server.waitFor();
  }

  private LxEmailAddress address(String name, String address, LxSMTPTransportProvider smtp) throws Exception {
    LxEmailAddress a = new LxEmailAddress();
    a.setName(name);
    a.setAddress(address);
    a.setTransportProvider(smtp);
    return a;
  }

  @Test(timeout = 60000)
  public void sendsToEachAddressAndReportsTheRefusedOne() throws Exception {
    LxTestLogs.start();
    LxSMTPTransportProvider smtp = new LxSMTPTransportProvider();
    smtp.setName("mail");
    smtp.setMailServer("localhost");
    smtp.setReturnAddress("ups@example.org");
    LxAddressBookEntryList entry = new LxAddressBookEntryList("operators");
    entry.put(address("ops", "ops@localhost", smtp));
    entry.put(address("admin", "admin@localhost", smtp));
    // The unknown prefix makes the server refuse this recipient, while the other two must still
    // arrive.
    entry.put(address("gone", "unknown@localhost", smtp));
    LxTextMessage message = new LxTextMessage("UPS is on battery", entry, new LxEmailAction());
    message.setProperty("subject", "UPS alert");

    smtp.send(message);
    // Writes each entry's result to the action log once send has returned; the asserts below read
    // those lines.
    message.logAction();

    String mail = new String(Files.readAllBytes(m_record.toPath()));
    // One MESSAGE line lists the sender and both accepted recipients in the order they were put,
    // so the refused one did not stop the others.
    assertTrue(mail, mail.startsWith("MESSAGE ups@example.org -> ops@localhost,admin@localhost\n"));
    assertTrue(mail, mail.contains("Subject: UPS alert") && mail.contains("UPS is on battery"));
    String ok = LxEventReactMgrResources.rb.getString(149);
    String failed = LxEventReactMgrResources.rb.getString(148);
    // Lines are found by provider name and entry name; resource string 149 is the success text and
    // 148 the failure text.
    assertTrue(LxTestLogs.lines(LxLoggerId.ACTIONLOG, "mail - ops - ", 1).get(0).contains(ok));
    assertTrue(LxTestLogs.lines(LxLoggerId.ACTIONLOG, "mail - admin - ", 1).get(0).contains(ok));
    assertTrue(LxTestLogs.lines(LxLoggerId.ACTIONLOG, "mail - gone", 1).get(0).contains(failed));
  }

  /** The shipped address book: an SMTP provider deleted from its list takes the addresses that use it along. */
  @Test(timeout = 60000)
  public void deletedProviderTakesItsAddressesFromTheBook() throws Exception {
    Beans.setGuiAvailable(false); // no confirmation dialog
    // The relative path is resolved against the working directory, so the test has to run from the
    // directory that holds home/cfg.
    LxPropertyFile cfg = new LxPropertyFile(new File("home/cfg/addressBook.cfg").getCanonicalPath());
    LxAddressBook book = (LxAddressBook) cfg.getTopic("messaging.LxAddressBook").getValue();
    LxTransportProviderList providers = book.getTransportProviders(LxEmailAddress.class);
    LxSMTPTransportProvider smtp = new LxSMTPTransportProvider();
    smtp.setName("mail");
    providers.put(smtp);
    book.put(address("ops", "ops@localhost", smtp));

    providers.remove(smtp);
    // Removing the provider must drop the address using it, and the book must end with no entries,
    // so the shipped book starts with none.
    assertEquals(0, book.getEntries().length);
  }
}
