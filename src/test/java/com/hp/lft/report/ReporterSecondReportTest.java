/*
 * Checks that generating the report again after further events closes the test left open and
 * recomputes the run status across both tests.
 */
package com.hp.lft.report;

import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReporterSecondReportTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aSecondReportClosesTheNewTestAndRecomputesTheRunStatus() throws Exception {
		ModifiableReportConfiguration configuration = new ModifiableReportConfiguration();
		configuration.setTargetDirectory(folder.getRoot().getPath());
		Reporter.init(configuration);
		Reporter.startTest("first");
		Reporter.reportEvent("fine", "", Status.Passed);
		Reporter.endTest();
		Reporter.generateReport();
		Reporter.startTest("second");
		Reporter.reportEvent("broken", "", Status.Failed);
		// The second test is never ended, so generateReport must close it for it to be listed with
		// its Failed status.
		String html = new String(Files.readAllBytes(Paths.get(Reporter.generateReport())), StandardCharsets.UTF_8);
		// The run header shows Failed, even though only one of the two tests failed.
		assertTrue(html.contains("Status: <span class='status Failed'>"));
		assertTrue(html.contains("'status Passed'>Passed</span> <b>first</b>"));
		assertTrue(html.contains("'status Failed'>Failed</span> <b>second</b>"));
	}
}
