/*
 * Tests how report settings are loaded from properties files. It checks that every key is read
 * from an external file, and that unreadable levels and absent keys fall back. It checks the
 * precedence order: a file named by the lftConfigFile system property, then a leanft.properties
 * resource on the context class loader, then built-in defaults. It also checks the error for a
 * missing resource.
 */
package com.hp.lft.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReportConfigurationFactoryTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes the text as ISO-8859-1 into a file under the rule's temporary folder. JUnit removes
	 * that folder after each test.
	 */
	private File properties(String name, String text) throws IOException {
		File file = new File(folder.getRoot(), name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
		return file;
	}

	@Test
	public void externalFileSetsEverySetting() throws IOException {
		// The level values are written in forms such as WARNING and OnError. WARNING is expected
		// to come back as ReportLevel.Warning.
		File file = properties("report.properties", "reportEnabled=false\ntitle=Nightly\ndescription=All suites\nreportFolder=Out\n"
				+ "targetDirectory=out/reports\noverrideExisting=false\nreportLevel=WARNING\nsnapshotsLevel=OnError\n");
		ModifiableReportConfiguration configuration = ReportingProvider.getInstance().loadCustomReportConfigurationFromExternalPropertiesFile(file.getPath());
		assertFalse(configuration.isReportEnabled());
		assertEquals("Nightly", configuration.getTitle());
		assertEquals("All suites", configuration.getDescription());
		assertEquals("Out", configuration.getReportFolder());
		// The slash in the file is expected back with the platform's separator, so the loaded path
		// is normalized.
		assertEquals("out" + File.separator + "reports", configuration.getTargetDirectory());
		// The flag records that the file gave a target directory. The next test shows it false
		// when none is given.
		assertTrue(configuration.isTargetDirSet());
		assertFalse(configuration.isOverrideExisting());
		assertEquals(ReportLevel.Warning, configuration.getReportLevel());
		assertEquals(CaptureLevel.OnError, configuration.getSnapshotsLevel());
	}

	@Test
	public void unknownLevelsFallBackAndMissingKeysKeepDefaults() throws IOException {
		// Neither value names a level ("on_error" is not "OnError"), so the loader falls back to
		// All and Off.
		File file = properties("report.properties", "reportLevel=info\nsnapshotsLevel=on_error\n");
		ModifiableReportConfiguration configuration = ReportConfigurationFactory.loadConfigurationFromExternalPropertiesFile(file.getPath());
		assertEquals(ReportLevel.All, configuration.getReportLevel());
		assertEquals(CaptureLevel.Off, configuration.getSnapshotsLevel());
		// Keys absent from the file keep their defaults: reporting on, folder RunResults and no
		// target directory.
		assertTrue(configuration.isReportEnabled());
		assertEquals("RunResults", configuration.getReportFolder());
		assertFalse(configuration.isTargetDirSet());
	}

	@Test
	public void lftConfigFileComesBeforeTheResourceAndTheResourceBeforeDefaults() throws IOException {
		File resources = folder.newFolder("resources");
		Files.write(new File(resources, "leanft.properties").toPath(), "title=From resource\n".getBytes(StandardCharsets.ISO_8859_1));
		File external = properties("external.properties", "title=From file\n");
		Thread thread = Thread.currentThread();
		ClassLoader original = thread.getContextClassLoader();
		// Before any resource or property is in place, the built-in title applies.
		assertEquals("Run Results", ReportConfigurationFactory.getReportConfiguration().getTitle());
		// Putting the folder on this loader's path makes leanft.properties visible as a resource.
		// The original loader stays its parent.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { resources.toURI().toURL() }, original)) {
			thread.setContextClassLoader(loader);
			assertEquals("From resource", ReportConfigurationFactory.getReportConfiguration().getTitle());
			// Once lftConfigFile names a file, that file wins over the resource.
			System.setProperty("lftConfigFile", external.getPath());
			assertEquals("From file", ReportConfigurationFactory.getReportConfiguration().getTitle());
		} finally {
			// Restores the property and the class loader so later tests see the defaults again.
			System.clearProperty("lftConfigFile");
			thread.setContextClassLoader(original);
		}
	}

	@Test(expected = IOException.class)
	public void missingResourceRaisesIOException() throws IOException {
		// Asking for a resource that no class path holds throws IOException.
		ReportingProvider.getInstance().loadCustomReportConfigurationFromResources("no-such.properties");
	}
}
