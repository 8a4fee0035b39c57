/*
 * Builds one complete report by driving the reporting API in a fixed order: configure and init,
 * register a listener, open a test and then a context, report steps, a caught exception, a
 * hand-built operation and a verification, then close the context and the test and generate the
 * page. The helper methods construct operation event arguments directly and feed them through a
 * node creator and the internal reporter's reportSdkOperation. The nesting of start and end calls
 * must mirror each other, because each end closes the level that is currently open.
 */
import com.hp.lft.report.CaptureLevel;
import com.hp.lft.report.ModifiableReportConfiguration;
import com.hp.lft.report.ReportConfigurationFactory;
import com.hp.lft.report.ReportException;
import com.hp.lft.report.Reporter;
import com.hp.lft.report.ReportingProvider;
import com.hp.lft.report.Status;
import com.hp.lft.report.VerificationData;
import com.hp.lft.report.VerificationParameter;
import com.hp.lft.report.internal.ApiTestRunNodeCreator;
import com.hp.lft.report.internal.BaseFactoryReportNodeCreator;
import com.hp.lft.report.internal.BrowserFactoryReportNodeCreator;
import com.hp.lft.report.internal.ReportToSrfListener;
import com.hp.lft.report.internal.RunUnitOperationNode;
import com.hp.lft.report.internal.RunUnitOperationNodeImpl;
import com.hp.lft.sdk.apitesting.uft.APITestRunner;
import com.hp.lft.sdk.internal.Base64ImageStringConverter;
import com.hp.lft.sdk.internal.TestObjectBase;
import com.hp.lft.sdk.internal.TestObjectOperationEventArgs;
import com.hp.lft.sdk.web.Browser;
import com.hp.lft.sdk.web.BrowserDescription;
import com.hp.lft.sdk.web.BrowserType;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Builds a small run report: a test with a context inside, steps of each status, one with an image
 * and one with an error, a verification and run information. The methods below main play the
 * SDK's part: a browser launch, an operation with a snapshot and an API test run, with the events
 * mirrored to the remote lab as when the run is on the lab.
 */
public class ReportExample {

	public static void main(String[] args) throws Exception {
		// Every setting the run depends on is set here, before init; the reporter takes a copy at
		// init, so changing this object afterwards has no effect on the run.
		ModifiableReportConfiguration configuration = ReportConfigurationFactory.createDefaultReportConfiguration();
		configuration.setTitle("Example run");
		configuration.setDescription("A shop's checkout, reported step by step");
		configuration.setTargetDirectory("target");
		// With the capture level All, the snapshot attached in clickPay is kept whatever that
		// operation's status is.
		configuration.setSnapshotsLevel(CaptureLevel.All);
		Reporter.init(configuration);

		// The listener is added before the first step; adding a listener does not replay earlier
		// events, so anything reported before this line would never reach it.
		ReportingProvider.getInstance().getInternalReporter().addReportListener(new ReportToSrfListener());

		Reporter.startTest("Checkout", "Buys one item");
		BrowserDescription description = new BrowserDescription();
		description.setType(BrowserType.CHROME);
		// The browser is launched after the test is open, so its launch operation becomes a child
		// of the test rather than of the context.
		Browser browser = launch(description);
		Reporter.startReportingContext("Cart page", "The cart before paying");
		Reporter.reportEvent("Open cart", "The cart opens", Status.Passed);
		Reporter.reportEvent("Cart picture", "What the cart showed", Status.Passed, picture(Color.ORANGE));
		Reporter.reportEvent("Slow page", "The cart took 3 s to load", Status.Warning);
		// No status is given here; DefaultReporter's two-argument reportEvent reports such a step
		// as Done.
		Reporter.reportEvent("Items", "Two items in the cart");
		try {
			// This always throws NumberFormatException, so the catch block always runs and a
			// Failed step carrying the exception is reported; the page then shows its message and
			// stack trace.
			Integer.parseInt("two");
		} catch (NumberFormatException e) {
			Reporter.reportEvent("Read quantity", "The quantity field holds no number", Status.Failed, e);
		}
		clickPay(browser);
		VerificationData verification = new VerificationData();
		verification.name = "Total";
		verification.operationName = "Equals";
		verification.description = "The total is the sum of the prices";
		verification.verificationParameters.add(new VerificationParameter("Expected", 42));
		verification.verificationParameters.add(new VerificationParameter("Actual", 42));
		// Under a report level of Error, this Passed verification would be dropped; only All keeps
		// it.
		Reporter.reportVerification(Status.Passed, verification);
		Reporter.endReportingContext();
		runApiTest("OrderApi");
		Reporter.endTest();

		// Run information can still be added after the test has closed, because it goes into the
		// model's general information rather than into the node tree.
		Reporter.addRunInformation("Build", "1.0.3");
		Reporter.addRunInformation("Shop", "staging");
		System.out.println("Report written to " + Reporter.generateReport());
	}

	/**
	 * Example: the 120 by 50 block starts at (20, 20), so a 20-pixel white margin surrounds it on
	 * every side, since 20+120+20=160 and 20+50+20=90.
	 */
	private static BufferedImage picture(Color color) {
		BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(Color.WHITE);
		graphics.fillRect(0, 0, 160, 90);
		graphics.setColor(color);
		graphics.fillRect(20, 20, 120, 50);
		// dispose releases the graphics context once drawing is finished; the image keeps its
		// pixels.
		graphics.dispose();
		return image;
	}

	/** As the SDK does for each operation: the node is built around the operation, then reported. */
	private static void report(BaseFactoryReportNodeCreator creator, TestObjectOperationEventArgs args) throws ReportException {
		// Both creator steps run back to back here because the operation's result is already in
		// args; node fields filled by create may be refined by update.
		RunUnitOperationNode node = creator.createNodeFromEventArgs(args);
		creator.updateNodeFromEventArgs(node, args);
		ReportingProvider.getInstance().getInternalReporter().reportSdkOperation(node, args);
	}

	public static Browser launch(BrowserDescription description) throws Exception {
		Map<String, String> info = new LinkedHashMap<>();
		info.put("Browser", "chrome 120");
		info.put("Platform", "Linux");
		Browser browser = new Browser(1001L, info);
		// getMethod finds only public methods, so launch must stay public and keep this parameter
		// type, otherwise it throws NoSuchMethodException before anything is reported.
		report(new BrowserFactoryReportNodeCreator(null), new TestObjectOperationEventArgs(null,
				ReportExample.class.getMethod("launch", BrowserDescription.class), new Object[] { description }, browser));
		return browser;
	}

	private static void clickPay(Browser browser) throws Exception {
		RunUnitOperationNode node = new RunUnitOperationNodeImpl();
		node.setName("Button.click");
		node.setOperation("click");
		// The Title value is HTML and is written into the page unescaped.
		node.getReportAdditionalData().put("Title", "<b>Button(\"Pay\").click()</b>");
		node.getReportAdditionalData().put("SnapshotBitmapRef", Base64ImageStringConverter.imageToBase64(picture(Color.LIGHT_GRAY)));
		// abs_x, abs_y and the highlight values are passed with the rest of the additional data to
		// createSnapshotDataFromSdkOperationImage; the highlight rectangle lies inside the 160 by
		// 90 snapshot, since 30+100=130 and 30+30=60.
		node.getReportAdditionalData().put("abs_x", 0.0);
		node.getReportAdditionalData().put("abs_y", 0.0);
		node.getReportAdditionalData().put("SnapshotHighlightRectX", 30.0);
		node.getReportAdditionalData().put("SnapshotHighlightRectY", 30.0);
		node.getReportAdditionalData().put("SnapshotHighlightRectWidth", 100.0);
		node.getReportAdditionalData().put("SnapshotHighlightRectHeight", 30.0);
		TestObjectBase payButton = new TestObjectBase(browser, "Web", "Button", null);
		// No method and no result are given here, only the test object, which reportSdkOperation
		// copies onto the node.
		ReportingProvider.getInstance().getInternalReporter().reportSdkOperation(node, new TestObjectOperationEventArgs(payButton, null, new Object[0], null));
	}

	public static void runApiTest(String testPath) throws Exception {
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		// Closing the ZipOutputStream, which happens at the end of this try block, writes the
		// archive's central directory; the bytes read by toByteArray below are a complete archive
		// only after that close.
		try (ZipOutputStream entries = new ZipOutputStream(zip)) {
			entries.putNextEntry(new ZipEntry("Report/run_results.html"));
			entries.write("<html><body><h1>OrderApi: passed</h1></body></html>".getBytes(StandardCharsets.UTF_8));
		}
		HashMap<String, String> outParams = new HashMap<>();
		outParams.put("OrderId", "A-1001");
		outParams.put("Total", "42");
		APITestRunner.ResultWithReport result = new APITestRunner.ResultWithReport(new APITestRunner.RunResult(true, outParams), zip.toByteArray());
		// As with launch, getMethod requires runApiTest to be public and to take exactly one
		// String.
		report(new ApiTestRunNodeCreator(), new TestObjectOperationEventArgs(null,
				ReportExample.class.getMethod("runApiTest", String.class), new Object[] { testPath }, result));
	}
}
