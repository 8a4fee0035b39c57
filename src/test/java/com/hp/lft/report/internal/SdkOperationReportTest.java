/*
 * Drives the internal reporter with SDK operation events, then checks the HTML from
 * Reporter.generateReport and the files under the report folder. A browser launch must show its
 * title, arguments and browser information. API test runs must unpack their zipped reports into
 * numbered Resources folders and flag a failed run. Snapshots must be kept or dropped by the
 * capture level, with the highlight rectangle kept and drawn on the saved image.
 */
package com.hp.lft.report.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hp.lft.report.CaptureLevel;
import com.hp.lft.report.ModifiableReportConfiguration;
import com.hp.lft.report.ReportException;
import com.hp.lft.report.Reporter;
import com.hp.lft.report.ReportingProvider;
import com.hp.lft.report.Status;
import com.hp.lft.sdk.apitesting.uft.APITestRunner;
import com.hp.lft.sdk.internal.Base64ImageStringConverter;
import com.hp.lft.sdk.internal.TestObjectOperationEventArgs;
import com.hp.lft.sdk.web.Browser;
import com.hp.lft.sdk.web.BrowserDescription;
import com.hp.lft.sdk.web.BrowserType;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SdkOperationReportTest {

	/**
	 * Used as the report target directory for every test in the class.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void init() throws ReportException {
		ModifiableReportConfiguration configuration = new ModifiableReportConfiguration();
		configuration.setTargetDirectory(folder.getRoot().getPath());
		Reporter.init(configuration);
	}

	/** The SDK's method whose calls the browser creator reports. */
	public static Browser launch(BrowserDescription description) {
		return null;
	}

	/**
	 * Same order as the SDK: create, update, then report. The node is returned so tests can read
	 * its status and image afterwards.
	 */
	private static RunUnitOperationNode report(BaseFactoryReportNodeCreator creator, TestObjectOperationEventArgs args) throws ReportException {
		RunUnitOperationNode node = creator.createNodeFromEventArgs(args);
		creator.updateNodeFromEventArgs(node, args);
		ReportingProvider.getInstance().getInternalReporter().reportSdkOperation(node, args);
		return node;
	}

	private static String html() throws ReportException, IOException {
		// generateReport returns the path of the HTML file, which is read whole as UTF-8.
		return new String(Files.readAllBytes(Paths.get(Reporter.generateReport())), StandardCharsets.UTF_8);
	}

	@Test
	public void browserLaunchShowsItsTitleArgumentsAndBrowserInformation() throws Exception {
		BrowserDescription description = new BrowserDescription();
		description.setType(BrowserType.CHROME);
		Browser browser = new Browser(7L, Collections.singletonMap("Version", "120"));
		report(new BrowserFactoryReportNodeCreator("Lab 7"), new TestObjectOperationEventArgs(null,
				getClass().getMethod("launch", BrowserDescription.class), new Object[] { description }, browser));
		String html = html();
		// The title is the operation name with the description's browser type as its argument,
		// with quotes HTML-escaped.
		assertTrue(html.contains("<b>Browser.launch(&quot;chrome&quot;)</b>"));
		// The description argument is listed as arg1, and its value cell opens with a style block
		// ahead of its own nested rows.
		assertTrue(html.contains("<td class='ex-name'>arg1</td><td class='ex-value'><style>"));
		assertTrue(html.contains("<td class='ex-name'>type</td><td class='ex-value'>chrome</td>"));
		// "Lab 7" is the label the creator was built with.
		assertTrue(html.contains("<b>Browser Information</b></div>Launched on Lab 7</p>"));
		// Comes from the map that the launched browser returns from getInfo.
		assertTrue(html.contains("<td class='ex-name'>Version</td><td class='ex-value'>120</td>"));
	}

	private static byte[] apiReportZip() throws IOException {
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream entries = new ZipOutputStream(zip)) {
			// The directory entry comes before the file, so unpacking meets a folder entry as well
			// as a file.
			entries.putNextEntry(new ZipEntry("Report/"));
			entries.putNextEntry(new ZipEntry("Report/run_results.html"));
			entries.write("<html>api report</html>".getBytes(StandardCharsets.UTF_8));
		}
		return zip.toByteArray();
	}

	private static APITestRunner.ResultWithReport apiResult(boolean passed) throws IOException {
		HashMap<String, String> outParams = new HashMap<>();
		// Expected as a name and value row in the report.
		outParams.put("OrderId", "A-1");
		return new APITestRunner.ResultWithReport(new APITestRunner.RunResult(passed, outParams), apiReportZip());
	}

	@Test
	public void apiTestRunsUnpackTheirReportsAndAFailedRunSaysSo() throws Exception {
		RunUnitOperationNode passed = report(new ApiTestRunNodeCreator(), new TestObjectOperationEventArgs(null, null, new Object[] { "OrderApi" }, apiResult(true)));
		RunUnitOperationNode failed = report(new ApiTestRunNodeCreator(), new TestObjectOperationEventArgs(null, null, new Object[] { "OrderApi" }, apiResult(false)));
		// A run with no RunResult still has its zip unpacked, into the third folder.
		report(new ApiTestRunNodeCreator(), new TestObjectOperationEventArgs(null, null, new Object[] { "OrderApi" }, new APITestRunner.ResultWithReport(null, apiReportZip())));
		assertEquals(Status.Passed, passed.getStatus());
		assertEquals(Status.Failed, failed.getStatus());
		String reportFolder = Reporter.getReportConfiguration().getReportFolder();
		// Folders are numbered from 0 in the order the runs were reported.
		for (String unpacked : new String[] { "ApiTestReport0", "ApiTestReport1", "ApiTestReport2" })
			assertEquals("<html>api report</html>", new String(Files.readAllBytes(Paths.get(reportFolder, "Resources", unpacked, "Report", "run_results.html")), StandardCharsets.UTF_8));
		String html = html();
		assertTrue(html.contains("<b>UFTAPITestRunner.Run</b>"));
		assertTrue(html.contains("<td class='ex-name'>OrderId</td><td class='ex-value'>A-1</td>"));
		// The link is relative to the report and uses backslashes as separators.
		assertTrue(html.contains("<a href='Resources\\ApiTestReport1\\Report\\run_results.html'>"));
		// Shown for the run whose RunResult status was false.
		assertTrue(html.contains("The API test includes one or more failed steps or checkpoints."));
	}

	private static RunUnitOperationNode operationWithSnapshot(Status status) throws Exception {
		// A new TYPE_INT_RGB image is all black, so any red pixel on the saved copy was drawn by
		// the report.
		BufferedImage screen = new BufferedImage(100, 60, BufferedImage.TYPE_INT_RGB);
		RunUnitOperationNode node = new RunUnitOperationNodeImpl();
		node.setName("Button.click");
		node.setStatus(status);
		node.getReportAdditionalData().put("SnapshotBitmapRef", Base64ImageStringConverter.imageToBase64(screen));
		// abs_x and abs_y give the offset that is subtracted from the highlight rectangle when it
		// is drawn. For example, 110-100=10 and 120-100=20 give an outline from x 10 to 60 and y
		// 20 to 40 on the image.
		node.getReportAdditionalData().put("abs_x", 100.0);
		node.getReportAdditionalData().put("abs_y", 100.0);
		node.getReportAdditionalData().put("SnapshotHighlightRectX", 110.0);
		node.getReportAdditionalData().put("SnapshotHighlightRectY", 120.0);
		node.getReportAdditionalData().put("SnapshotHighlightRectWidth", 50.0);
		node.getReportAdditionalData().put("SnapshotHighlightRectHeight", 20.0);
		// Reported with no test object, no method and no arguments, so only the node's own data
		// matters.
		ReportingProvider.getInstance().getInternalReporter().reportSdkOperation(node, new TestObjectOperationEventArgs(null, null, new Object[0], null));
		return node;
	}

	@Test
	public void snapshotsAreKeptByTheCaptureLevel() throws Exception {
		// At Off, even a failed operation keeps no image.
		Reporter.setSnapshotCaptureLevel(CaptureLevel.Off);
		assertNull(operationWithSnapshot(Status.Failed).getImageDetails());
		// At OnError a passed operation is dropped and a failed one is kept.
		Reporter.setSnapshotCaptureLevel(CaptureLevel.OnError);
		assertNull(operationWithSnapshot(Status.Passed).getImageDetails());
		RunUnitOperationNode kept = operationWithSnapshot(Status.Failed);
		Reporter.setSnapshotCaptureLevel(CaptureLevel.All);
		assertFalse(operationWithSnapshot(Status.Passed).getImageDetails() == null);

		// The stored rectangle keeps the screen values as given; only the drawing is shifted.
		assertEquals(new java.awt.Rectangle(110, 120, 50, 20), kept.getSnapshotData().getHighlightRect());
		// The relative path resolves against the report folder and starts in the snapshots folder.
		File image = new File(Reporter.getReportConfiguration().getReportFolder(), kept.getImageDetails().getRelativePath());
		assertTrue(kept.getImageDetails().getRelativePath().startsWith(Constants.Snapshots.SnapshotsFolder));
		BufferedImage saved = null;
		// Polls up to 50 times, 100 ms apart (about 5 s), since the file may appear after
		// reportSdkOperation returns. While it is missing, read throws or gives null.
		for (int wait = 0; wait < 50 && saved == null; wait++) {
			Thread.sleep(100);
			try {
				saved = ImageIO.read(image);
			} catch (IOException notWrittenYet) {
			}
		}
		// (10,30) lies on the outline's left edge, at x = 10 between rows 20 and 40, so it is red.
		// (30,30) is inside the outline and stays black.
		assertEquals(Color.RED.getRGB(), saved.getRGB(10, 30));
		assertEquals(Color.BLACK.getRGB(), saved.getRGB(30, 30));
	}
}
