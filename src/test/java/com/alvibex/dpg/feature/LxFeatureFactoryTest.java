/*
 * Runs the feature factory's main in a child JVM on the built feature.zip and expects the report
 * file it writes in its working directory to be empty.
 */
package com.alvibex.dpg.feature;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LxFeatureFactoryTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test(timeout = 60000)
  public void shippedZipDefinesEveryFeature() throws Exception {
    File classes = new File(LxFeatureFactory.class.getProtectionDomain().getCodeSource().getLocation().toURI());
    // The zip sits under the classes directory's parent: for .../target/classes it is
    // .../target/home/lib/feature.zip.
    File zip = new File(classes.getParentFile(), "home/lib/feature.zip");
    File dir = tmp.getRoot();
    Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classes.getPath(),
        LxFeatureFactory.class.getName(), "-z", zip.getPath()).directory(dir).inheritIO().start();
    // A nonzero exit fails before the report is read.
    assertEquals(0, p.waitFor());
    String report = new String(Files.readAllBytes(new File(dir, "featureFactory.log").toPath()), "UTF-8");
    assertEquals("", report);
  }
}
