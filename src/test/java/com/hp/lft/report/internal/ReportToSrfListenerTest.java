/*
 * Registers a ReportToSrfListener on the internal reporter and records what it hands to
 * ExternalLabReportSender by capturing that logger's java.util.logging messages. Every message
 * goes into messages. Those matching EVENT are also reduced to "context open|close Name" in sent,
 * which is cleared before each test while messages is not. One test shows that after a browser
 * launch, later reports go to that browser's context, parents are sent only ahead of their first
 * child, and closes happen only for sent nodes. The other shows that an API test run alone sends
 * nothing.
 */
package com.hp.lft.report.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.lft.report.ModifiableReportConfiguration;
import com.hp.lft.report.ReportException;
import com.hp.lft.report.Reporter;
import com.hp.lft.report.ReportingProvider;
import com.hp.lft.report.Status;
import com.hp.lft.report.VerificationData;
import com.hp.lft.sdk.apitesting.uft.APITestRunner;
import com.hp.lft.sdk.internal.TestObjectOperationEventArgs;
import com.hp.lft.sdk.web.Browser;
import com.hp.lft.sdk.web.BrowserDescription;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The listener registered on the reporter, as the SDK registers it on the lab. What reaches the lab
 * is read from the lab channel stand-in's log.
 */
public class ReportToSrfListenerTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Synchronized because publish runs on whichever thread logs.
	 */
	private static final List<String> sent = Collections.synchronizedList(new ArrayList<String>());
	private static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Group 1 is the context, group 2 is open or close, and group 3 is the first Name= value up to
	 * its comma. For example "srf-context-42 open {..., Name=Shop, ...}" is stored as
	 * "srf-context-42 open Shop".
	 */
	private static final Pattern EVENT = Pattern.compile("^(\\S+) (open|close) \\{.*?Name=([^,]*),");

	@BeforeClass
	public static void init() throws ReportException {
		ModifiableReportConfiguration configuration = new ModifiableReportConfiguration();
		configuration.setTargetDirectory(folder.getRoot().getPath());
		Reporter.init(configuration);
		// Added after Reporter.init so that the listener lands on the internal reporter that init
		// set up.
		ReportingProvider.getInstance().getInternalReporter().addReportListener(new ReportToSrfListener());
		Logger.getLogger(ExternalLabReportSender.class.getName()).addHandler(new Handler() {
			public void publish(LogRecord record) {
				messages.add(record.getMessage());
				Matcher event = EVENT.matcher(record.getMessage());
				// Messages that do not match are kept only in messages.
				if (event.find())
					sent.add(event.group(1) + " " + event.group(2) + " " + event.group(3));
			}
			public void flush() {
			}
			public void close() {
			}
		});
	}

	@Before
	public void clear() {
		// Only sent is reset, so messages keeps every message logged since init.
		sent.clear();
	}

	/**
	 * Follows the creator's order: build the node, fill it from the event, then report it together
	 * with the same event.
	 */
	private static void report(BaseFactoryReportNodeCreator creator, TestObjectOperationEventArgs args) throws ReportException {
		RunUnitOperationNode node = creator.createNodeFromEventArgs(args);
		creator.updateNodeFromEventArgs(node, args);
		ReportingProvider.getInstance().getInternalReporter().reportSdkOperation(node, args);
	}

	/** The SDK's method whose calls the browser creator reports. */
	public static Browser launch(BrowserDescription description) {
		// Never called; only its reflected Method goes into the event args.
		return null;
	}

	@Test
	public void parentsGoOnceBeforeTheirFirstChildAndClosesOnlyWhereSent() throws Exception {
		Reporter.startTest("Shop");
		// Cookie 42 is the id in the expected context name "srf-context-42", and "srf" is the
		// label given to the creator.
		Browser browser = new Browser(42L, Collections.singletonMap("Version", "120"));
		report(new BrowserFactoryReportNodeCreator("srf"), new TestObjectOperationEventArgs(null,
				getClass().getMethod("launch", BrowserDescription.class), new Object[] { new BrowserDescription() }, browser));
		// A context with no child is never sent, which is why "Silent" is absent from the expected
		// list.
		Reporter.startReportingContext("Silent");
		Reporter.endReportingContext();
		// Reported after Silent ended, so "first step" lies under Shop.
		Reporter.reportEvent("first step", "", Status.Passed);
		Reporter.startReportingContext("Cart");
		Reporter.reportEvent("second step", "", Status.Passed);
		Reporter.reportVerification(Status.Passed, new VerificationData());
		Reporter.endReportingContext();
		Reporter.endTest();
		// Expected order: each parent is opened once before its first child. Only Cart and Shop
		// are closed, and Cart closes before Shop because it ended first.
		assertEquals(Arrays.asList("srf-context-42 open null", "srf-context-42 open Shop", "srf-context-42 open Browser.launch",
				"srf-context-42 open first step", "srf-context-42 open Cart", "srf-context-42 open second step",
				"srf-context-42 open Verification", "srf-context-42 close Cart", "srf-context-42 close Shop"), sent);
		// Index 2 is the third logged message, the launch event. (?s) lets the pattern run across
		// line breaks, and the Object entry must name Browser before Operation=launch.
		assertTrue(messages.get(2).matches("(?s).*Object=\\{[^}]*Name=Browser.*Operation=launch.*"));
	}

	@Test
	public void apiTestRunIsReportedWithTheListenerRegistered() throws ReportException {
		HashMap<String, String> outParams = new HashMap<>();
		// An API run with an empty report and no browser launched in this test.
		report(new ApiTestRunNodeCreator(), new TestObjectOperationEventArgs(null, null, new Object[] { "OrderApi" },
				new APITestRunner.ResultWithReport(new APITestRunner.RunResult(true, outParams), new byte[0])));
		// The run must go through with the listener registered and send no event.
		assertTrue(sent.isEmpty());
	}
}
