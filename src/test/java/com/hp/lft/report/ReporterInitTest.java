/*
 * Tests Reporter initialization. With reporting disabled, every call is accepted and nothing lands
 * on disk. With it enabled, init removes the report recorded as the last one in the user
 * configuration. It then either reuses the RunResults folder or picks a numbered one.
 */
package com.hp.lft.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hp.lft.common.ConfigurationService;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReporterInitTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void disabledReportingAcceptsEveryCallAndWritesNothing() throws Exception {
		ModifiableReportConfiguration configuration = new ModifiableReportConfiguration();
		configuration.setReportEnabled(false);
		configuration.setTargetDirectory(folder.getRoot().getPath());
		Reporter.init(configuration);
		Reporter.startTest("test");
		Reporter.startReportingContext("context");
		// Passes an exception and an in-memory image, inputs that would normally write files, to
		// show that nothing is saved.
		Reporter.reportEvent("step", "", Status.Failed, new Exception("broken"), new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB));
		Reporter.reportVerification(Status.Passed, new VerificationData());
		Reporter.addRunInformation("key", "value");
		Reporter.endReportingContext();
		Reporter.endTest();
		assertNull(Reporter.generateReport());
		assertEquals(Status.Passed, Reporter.getStatus());
		// The target directory stays empty, so not even a report folder was created.
		assertEquals(0, folder.getRoot().list().length);
	}

	@Test
	public void initClearsTheLastReportAndOverrideReplacesTheOldFolderOrNumbersANewOne() throws ReportException, IOException {
		ModifiableReportConfiguration configuration = new ModifiableReportConfiguration();
		configuration.setTargetDirectory(folder.getRoot().getPath());
		File old = new File(folder.newFolder("RunResults"), "old.html");
		assertTrue(old.createNewFile());
		ConfigurationService userConfiguration = new ConfigurationService();
		// Records old.html as the last report, which is the state init is expected to clear.
		userConfiguration.writeUserConfiguration(Collections.singletonMap("LastReportPath", (Object) old.getPath()));
		DefaultReporter.getInstance().init(configuration);
		// With the default override setting, init removes the old report and drops the
		// LastReportPath key.
		assertFalse(old.exists());
		assertFalse(userConfiguration.readUserConfiguration().containsKey("LastReportPath"));

		configuration.setOverrideExisting(false);
		DefaultReporter.getInstance().init(configuration);
		// With override off and RunResults already present, the new folder is RunResults1. It is
		// returned as an absolute path and gets a Resources subfolder.
		assertEquals(new File(folder.getRoot(), "RunResults1").getAbsolutePath(), DefaultReporter.getInstance().getReportConfiguration().getReportFolder());
		assertTrue(new File(folder.getRoot(), "RunResults1/Resources").isDirectory());
	}
}
