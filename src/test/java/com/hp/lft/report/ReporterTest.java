/*
 * Exercises the Reporter against one report shared by the whole class, initialized once in a
 * class-wide temporary folder with the title Nightly run. Tests add steps, levels, verifications
 * and run information, then generate the HTML and search it for expected fragments. Because the
 * report is shared, each test that changes a setting restores it in a finally block so the others
 * still see level All and the original title. Further tests cover name checks, the current-test
 * failure flag, cloning a level node, and the unit-test reporter's open and close calls as seen by
 * a listener.
 */
package com.hp.lft.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.lft.common.ConfigurationService;
import com.hp.lft.report.internal.ReportCustomEventInfo;
import com.hp.lft.report.internal.ReportEventType;
import com.hp.lft.report.internal.ReportListener;
import com.hp.lft.report.internal.ReportSdkOperationEventInfo;
import com.hp.lft.report.internal.ReportStructureEventInfo;
import com.hp.lft.report.internal.ReportVerificationEventInfo;
import com.hp.lft.report.internal.RunUnitNode;
import com.hp.lft.report.internal.RunUnitNodeImpl;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReporterTest {

	/**
	 * This is a ClassRule rather than a Rule because the folder must outlive each test: the report
	 * written into it is shared by all of them.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void init() throws ReportException {
		// Starts from the factory defaults and overrides only the target directory and the title.
		ModifiableReportConfiguration configuration = ReportConfigurationFactory.createDefaultReportConfiguration();
		configuration.setTargetDirectory(folder.getRoot().getPath());
		configuration.setTitle("Nightly run");
		Reporter.init(configuration);
	}

	/**
	 * Generates the report and reads the HTML file at the returned path as UTF-8.
	 */
	private static String generate() throws ReportException, IOException {
		return new String(Files.readAllBytes(Paths.get(Reporter.generateReport())), StandardCharsets.UTF_8);
	}

	@Test
	public void reportHoldsStepsLevelsVerificationAndRunInformation() throws Exception {
		// A real PNG on disk, for the event that refers to an image by its path.
		File picture = folder.newFile("picture.png");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
		// The description contains angle brackets to check that they are escaped in the HTML.
		Reporter.startTest("Checkout", "Buys <one> item");
		Reporter.startReportingContext("Cart page");
		Reporter.reportEvent("opened", "cart opened", Status.Passed);
		Reporter.reportEvent("from file", "", Status.Passed, picture.getPath());
		Reporter.reportEvent("from memory", "", Status.Warning, new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB));
		// This form takes no status, and the report shows the step as Done.
		Reporter.reportEvent("noted", "two items");
		Reporter.reportEvent("crashed", "", Status.Failed, new IllegalStateException("quantity is gone"));
		VerificationData verification = new VerificationData();
		verification.name = "Total";
		verification.verificationParameters.add(new VerificationParameter("Expected", 42));
		Reporter.reportVerification(Status.Passed, verification);
		Reporter.endReportingContext();
		Reporter.endTest();
		Reporter.addRunInformation("Build", "1.0.3");

		// Generating writes runresults.html in the report folder and stores its path as
		// LastReportPath in the user configuration.
		String path = Reporter.generateReport();
		assertEquals(new File(Reporter.getReportConfiguration().getReportFolder(), "runresults.html").getPath(), path);
		assertEquals(path, new ConfigurationService().readUserConfiguration().get("LastReportPath"));
		String html = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
		assertTrue(html.contains("<h1>Nightly run</h1>"));
		// (?s) lets the dot match across lines, so this checks that the names appear in the order
		// they were reported.
		assertTrue(html.matches("(?s).*Checkout.*Buys &lt;one&gt; item.*Cart page.*opened.*from file.*from memory.*noted.*crashed.*Total.*"));
		assertTrue(html.contains("'status Done'>Done</span> <b>noted</b>"));
		// A failure with an exception shows its message, then the stack trace starting with the
		// exception's class name.
		assertTrue(html.contains("quantity is gone</div><pre>java.lang.IllegalStateException"));
		assertTrue(html.contains("<td>Expected</td><td>42</td>"));
		assertTrue(html.matches("(?s).*<h2>Run Information</h2>.*Build</td><td>1.0.3.*"));
		// The first two img sources must resolve to files under the report folder: the one given
		// by path and the one made in memory.
		Matcher images = Pattern.compile("<img src='([^']+)'>").matcher(html);
		for (int count = 0; count < 2; count++) {
			assertTrue(images.find());
			File image = new File(Reporter.getReportConfiguration().getReportFolder(), images.group(1));
			// An image may still be saving, so this polls up to 50 times at 100 ms, about five
			// seconds, before asserting.
			for (int wait = 0; wait < 50 && !image.exists(); wait++)
				Thread.sleep(100);
			assertTrue(image.exists());
		}
	}

	@Test
	public void reportLevelErrorDropsPassedStepsButKeepsLevels() throws Exception {
		// The level applies to the shared reporter, so the finally block restores All for the
		// other tests.
		Reporter.setReportLevel(ReportLevel.Error);
		try {
			Reporter.startTest("Filtered");
			Reporter.reportEvent("dropped step", "", Status.Passed);
			Reporter.reportEvent("kept step", "", Status.Failed);
			Reporter.endTest();
		} finally {
			Reporter.setReportLevel(ReportLevel.All);
		}
		String html = generate();
		assertTrue(html.contains("Filtered"));
		assertTrue(html.contains("kept step"));
		// Under level Error, the Passed step is dropped, while the test level around it and the
		// Failed step are kept.
		assertFalse(html.contains("dropped step"));
	}

	@Test
	public void emptyNamesRaiseReportException() throws ReportException {
		// Both the empty string and null count as an empty name, for steps, contexts and tests
		// alike.
		for (String name : new String[] { "", null }) {
			try {
				Reporter.reportEvent(name, "description", Status.Passed);
				fail("an empty step name was taken");
			} catch (ReportException expected) {
			}
			try {
				Reporter.startReportingContext(name);
				fail("an empty context name was taken");
			} catch (ReportException expected) {
			}
			try {
				Reporter.startTest(name);
				fail("an empty test name was taken");
			} catch (ReportException expected) {
			}
		}
	}

	@Test
	public void failedStepThenWarningStepLeavesTheTestFailed() throws ReportException {
		Reporter.startTest("Failing");
		Reporter.reportEvent("broken", "", Status.Failed);
		// A Warning after a Failed step does not clear the failure, so the test ends failed.
		Reporter.reportEvent("slow", "", Status.Warning);
		Reporter.endTest();
		assertTrue(ReportingProvider.getInstance().getUnitTestReporter4InternalUse().isCurrentTestFailed());
		Reporter.startTest("Declared failed");
		// Ending with an explicit Failed status marks the test failed even though it has no failed
		// steps.
		Reporter.endTest(Status.Failed);
		assertTrue(ReportingProvider.getInstance().getUnitTestReporter4InternalUse().isCurrentTestFailed());
	}

	@Test
	public void aClonedLevelTakesNewNodesItself() throws Exception {
		// Builds the nodes directly, without the Reporter: a Test level holding one open Context.
		RunUnitNodeImpl test = new RunUnitNodeImpl(ReportEventType.Test);
		RunUnitNodeImpl context = new RunUnitNodeImpl(ReportEventType.Context);
		context.setName("open context");
		test.addNode(context);
		RunUnitNode clone = (RunUnitNode) test.cloneNode();
		RunUnitNodeImpl step = new RunUnitNodeImpl(ReportEventType.CustomStep);
		step.setName("step");
		// The clone ends up holding only the new step, and the original open context gets nothing.
		clone.addNode(step);
		assertEquals(1, clone.getNodeCount());
		assertEquals(0, context.getNodeCount());
	}

	@Test
	public void settingsChangeWhileRunning() throws Exception {
		Reporter.setReportTitle("Renamed run");
		Reporter.setReportDescription("Only smoke tests");
		Reporter.setSnapshotCaptureLevel(CaptureLevel.All);
		Reporter.setReportLevel(ReportLevel.Warning);
		ReportConfiguration configuration = Reporter.getReportConfiguration();
		((ModifiableReportConfiguration) configuration).setTitle("Changed copy");
		try {
			assertEquals("Renamed run", Reporter.getReportTitle());
			assertEquals("Only smoke tests", Reporter.getReportDescription());
			assertEquals(CaptureLevel.All, Reporter.getSnapshotCaptureLevel());
			// The configuration fetched after the setters carries the new report and snapshot
			// levels.
			assertEquals(ReportLevel.Warning, configuration.getReportLevel());
			assertEquals(CaptureLevel.All, configuration.getSnapshotsLevel());
			try {
				// A null level is refused with IllegalArgumentException.
				Reporter.setReportLevel(null);
				fail("a null report level was taken");
			} catch (IllegalArgumentException expected) {
			}
			String html = generate();
			assertTrue(html.contains("<h1>Renamed run</h1>"));
			assertTrue(html.contains("Only smoke tests"));
		} finally {
			Reporter.setReportLevel(ReportLevel.All);
			Reporter.setReportTitle("Nightly run");
		}
	}

	@Test
	public void unitTestReporterOpensAndClosesLevels() throws ReportException {
		UnitTestReporter reporter = ReportingProvider.getInstance().getUnitTestReporter4InternalUse();
		final List<String> closed = new ArrayList<>();
		// This listener records only closed structure levels, as the name followed by the final
		// status.
		ReportingProvider.getInstance().getInternalReporter().addReportListener(new ReportListener() {
			public void onStructureOpenedEvent(ReportStructureEventInfo eventInfo) {
			}
			public void onStructureClosedEvent(ReportStructureEventInfo eventInfo) {
				closed.add(eventInfo.getName() + " " + eventInfo.getStatus());
			}
			public void onSdkOperation(ReportSdkOperationEventInfo eventInfo) {
			}
			public void onVerification(ReportVerificationEventInfo eventInfo) {
			}
			public void onReportCustomEvent(ReportCustomEventInfo eventInfo) {
			}
		});
		reporter.openReportLevel("Suite", ReportEventType.Class, "all cases");
		reporter.openReportLevel("first case", ReportEventType.TestCase, "details", "[1, a]");
		// Marks the open case failed, so it closes with Failed and the current-test flag turns
		// true.
		reporter.updateReportStatus(Status.Failed);
		reporter.closeCurrentReportLevel(ReportEventType.TestCase);
		assertTrue(reporter.isCurrentTestFailed());
		reporter.openReportLevel("second case", ReportEventType.TestCase, "details");
		// Opening the next case resets the current-test failure flag.
		assertFalse(reporter.isCurrentTestFailed());
		reporter.openReportLevel("region", ReportEventType.Region, "");
		// Closes the region, the second case and the suite, innermost first. The suite takes
		// Failed from its first case, while the untouched levels close Passed.
		reporter.closeAllReportLevels();
		assertEquals("[first case Failed, region Passed, second case Passed, Suite Failed]", closed.toString());
	}
}
