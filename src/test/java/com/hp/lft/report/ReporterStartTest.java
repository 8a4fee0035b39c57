/*
 * Initializes the Reporter once with default settings, then checks where the report folder lands
 * and how the run status changes.
 */
package com.hp.lft.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Started with the defaults, so LEANFT_REPORTS_TARGETDIR (set for the tests) chooses the target.
 */
public class ReporterStartTest {

	@BeforeClass
	public static void init() throws ReportException {
		Reporter.init();
	}

	@Test
	public void reportFolderIsPreparedUnderTheEnvironmentsTargetDirectory() {
		String reportFolder = Reporter.getReportConfiguration().getReportFolder();
		// Expects the default folder name RunResults under that variable's directory, resolved to
		// an absolute path, with a Resources subfolder made at init.
		assertEquals(new File(System.getenv("LEANFT_REPORTS_TARGETDIR"), "RunResults").getAbsolutePath(), reportFolder);
		assertTrue(new File(reportFolder, "Resources").isDirectory());
	}

	@Test
	public void runtimeStatusOnlyWorsens() throws ReportException {
		assertEquals(Status.Passed, Reporter.getStatus());
		Reporter.reportEvent("slow", "", Status.Warning);
		assertEquals(Status.Warning, Reporter.getStatus());
		Reporter.reportEvent("broken", "", Status.Failed);
		// A later Passed step does not raise the status back; it stays at the worst one seen.
		Reporter.reportEvent("fine", "", Status.Passed);
		assertEquals(Status.Failed, Reporter.getStatus());
	}
}
