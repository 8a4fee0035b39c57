/*
 * Acts as the single reporter object for the run: init copies the configuration, prepares the
 * report folder and starts a fresh model, and every later call reads that state, so init must run
 * first. Step, verification and operation calls are filtered by the report level, become nodes
 * added to the model, and are then handed to each listener. Level calls open and close nested
 * nodes and announce them. generateReport closes the root, renders the tree as one HTML page and
 * records where that page was written. The public methods that touch the model or the
 * configuration are synchronized on this single instance.
 */
package com.hp.lft.report;

import com.hp.lft.common.ConfigurationService;
import com.hp.lft.report.internal.ImageDetails;
import com.hp.lft.report.internal.InternalReporter;
import com.hp.lft.report.internal.ReportEventType;
import com.hp.lft.report.internal.ReportImageHandler;
import com.hp.lft.report.internal.ReportListener;
import com.hp.lft.report.internal.ReportModel;
import com.hp.lft.report.internal.ReportModelImpl;
import com.hp.lft.report.internal.ReportStructureEventInfo;
import com.hp.lft.report.internal.ReportUtils;
import com.hp.lft.report.internal.RunUnitNode;
import com.hp.lft.report.internal.RunUnitNodeBase;
import com.hp.lft.report.internal.RunUnitNodeCustom;
import com.hp.lft.report.internal.RunUnitNodeImpl;
import com.hp.lft.report.internal.RunUnitNodeVerification;
import com.hp.lft.report.internal.RunUnitOperationNode;
import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.internal.Base64ImageStringConverter;
import com.hp.lft.sdk.internal.TestObjectOperationEventArgs;

import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * The reporter while reporting is enabled. One object serves as the ReportProvider, the
 * UnitTestReporter and the InternalReporter: it keeps the run as a report model, tells every
 * registered listener of each event, and writes the run as one HTML page in the report folder.
 */
public class DefaultReporter implements ReportProvider, UnitTestReporter, InternalReporter {

	/**
	 * Created eagerly when the class loads; the three accessors below return this same object
	 * under different interface types.
	 */
	private static final DefaultReporter instance = new DefaultReporter();
	/**
	 * A copy-on-write list: each notify loop iterates over a snapshot, so a listener added during
	 * a loop is not called by that loop and no ConcurrentModificationException can arise.
	 */
	private final List<ReportListener> listeners = new CopyOnWriteArrayList<>();
	/**
	 * Replaced by a new model on each init, so a second init discards every node of the earlier
	 * run.
	 */
	private ReportModel model;
	/**
	 * The configuration in force; its report folder is the absolute path of the folder made at init.
	 */
	private ModifiableReportConfiguration configuration;

	private DefaultReporter() {
	}

	public static DefaultReporter getInstance() {
		return instance;
	}

	public static UnitTestReporter getUnitTestReporterInstance() {
		return instance;
	}

	public static InternalReporter getInternalReporterInstance() {
		return instance;
	}

	// region Setup

	/**
	 * Prepares the report folder, targetDirectory/reportFolder with its Resources folder. With
	 * override on, an old folder of that name is deleted first; with it off, a new numbered folder is
	 * made beside it.
	 */
	@Override
	public synchronized void init(ReportConfiguration reportConfiguration) throws ReportException {
		// A copy is stored instead of the caller's object, so the caller's later changes never
		// reach the reporter.
		ModifiableReportConfiguration copy = copyOf(reportConfiguration);
		String targetDirectory = reportConfiguration.getTargetDirectory();
		File folder = new File(targetDirectory, reportConfiguration.getReportFolder());
		if (reportConfiguration.isOverrideExisting()) {
			ReportUtils.Io.deleteDirectory(folder);
		} else {
			// Example: when the folder named F already exists, F1 is tried, then F2, and so on;
			// the first name that does not exist yet is used.
			for (int i = 1; folder.exists(); i++)
				folder = new File(targetDirectory, reportConfiguration.getReportFolder() + i);
		}
		String resources = ReportUtils.Io.pathCombine(folder.getPath(), "Resources");
		ReportUtils.Io.createDirectory(resources);
		// Success is judged by whether the Resources folder exists afterwards, and a missing
		// folder stops init before any state is replaced.
		if (!ReportUtils.Io.directoryExists(resources))
			throw new ReportException("The report folder could not be made: " + folder.getAbsolutePath());
		// Image saves and generateReport both write under this absolute path.
		copy.setReportFolder(folder.getAbsolutePath());
		this.configuration = copy;
		this.model = new ReportModelImpl();
		ReportUtils.disableViewLastRunResultsMenuItem();
	}

	@Override
	public void init() throws ReportException {
		init(ReportConfigurationFactory.createDefaultReportConfiguration());
	}

	/**
	 * Every configuration setting is copied one by one, so a setting that is not listed here is
	 * lost both at init and in getReportConfiguration.
	 */
	private static ModifiableReportConfiguration copyOf(ReportConfiguration source) {
		ModifiableReportConfiguration copy = new ModifiableReportConfiguration();
		copy.setReportEnabled(source.isReportEnabled());
		copy.setReportFolder(source.getReportFolder());
		copy.setTitle(source.getTitle());
		copy.setDescription(source.getDescription());
		copy.setTargetDirectory(source.getTargetDirectory());
		copy.setOverrideExisting(source.isOverrideExisting());
		copy.setReportLevel(source.getReportLevel());
		copy.setSnapshotsLevel(source.getSnapshotsLevel());
		return copy;
	}

	@Override
	public synchronized ReportConfiguration getReportConfiguration() {
		// A copy is returned, so callers cannot change the configuration in force except through
		// the setters below.
		return copyOf(configuration);
	}

	// endregion

	// region Steps and verifications

	@Override
	public void reportEvent(String stepName, String stepDescription, Status status) throws ReportException {
		// The cast selects the RenderedImage overload; a bare null would be ambiguous between the
		// String and RenderedImage five-argument forms.
		reportEvent(stepName, stepDescription, status, null, (RenderedImage) null);
	}

	@Override
	public void reportEvent(String stepName, String stepDescription, Status status, String imgPath) throws ReportException {
		reportEvent(stepName, stepDescription, status, null, imgPath);
	}

	@Override
	public void reportEvent(String stepName, String stepDescription, Status status, Throwable error) throws ReportException {
		reportEvent(stepName, stepDescription, status, error, (RenderedImage) null);
	}

	@Override
	public void reportEvent(String stepName, String stepDescription, Status status, Throwable error, String imgPath) throws ReportException {
		// The file is read before the level filter runs, so a bad path raises ReportException even
		// for a step that the filter would drop.
		reportEvent(stepName, stepDescription, status, error, readImage(imgPath));
	}

	@Override
	public void reportEvent(String stepName, String stepDescription) throws ReportException {
		reportEvent(stepName, stepDescription, Status.Done);
	}

	@Override
	public void reportEvent(String stepName, String stepDescription, Status status, RenderedImage img) throws ReportException {
		reportEvent(stepName, stepDescription, status, null, img);
	}

	@Override
	public synchronized void reportEvent(String stepName, String stepDescription, Status status, Throwable error, RenderedImage img) throws ReportException {
		// The name is checked before filtering, so an empty or null name is rejected even when the
		// status would be dropped.
		checkName(stepName);
		if (!isReported(status))
			return;
		RunUnitNodeCustom node = new RunUnitNodeCustom();
		node.setName(stepName);
		node.setDescription(stepDescription);
		node.setStatus(status);
		node.setException(error);
		// The image is saved into the report folder before the node joins the model, so a failed
		// save leaves the model unchanged.
		if (img != null)
			node.setImageDetails(saveUserImage(img));
		// The node enters the model first and only then reaches the listeners, in the order in
		// which they were added.
		model.addRunUnitNode(node);
		for (ReportListener listener : listeners)
			listener.onReportCustomEvent(node);
	}

	@Override
	public synchronized void reportVerification(Status verificationStatus, VerificationData verificationData) throws ReportException {
		if (!isReported(verificationStatus))
			return;
		// The operation name and the parameter list go into the verification node, and appendNode
		// later lists these parameters as a table.
		RunUnitNodeVerification node = new RunUnitNodeVerification(verificationData.operationName, verificationData.verificationParameters);
		node.setName(verificationData.name);
		node.setDescription(verificationData.description);
		node.setStatus(verificationStatus);
		if (verificationData.image != null)
			node.setImageDetails(saveUserImage(verificationData.image));
		model.addRunUnitNode(node);
		// A verification is a leaf: closing it returns the model to its level.
		model.closeCurrentRunUnitNode();
		// Listeners receive onVerification; the close just above is not announced as a structure
		// close.
		for (ReportListener listener : listeners)
			listener.onVerification(node);
	}

	/**
	 * The report level filters events: All keeps every one, Warning the Warning and Failed ones,
	 * Error the Failed ones, Off none.
	 */
	private boolean isReported(Status status) {
		// Example: at level Warning, a Passed or Done step returns false and is dropped. Off, and
		// any level not listed, reaches the default and drops every event.
		switch (configuration.getReportLevel()) {
			case All:
				return true;
			case Warning:
				return status == Status.Warning || status == Status.Failed;
			case Error:
				return status == Status.Failed;
			default:
				return false;
		}
	}

	private static void checkName(String name) throws ReportException {
		if (ReportUtils.isNullOrEmpty(name))
			throw new ReportException("The name cannot be empty");
	}

	private static RenderedImage readImage(String imgPath) throws ReportException {
		try {
			// ImageIO.read returns null when no installed reader recognises the file; that case
			// falls through to the final throw.
			RenderedImage image = ImageIO.read(new File(imgPath));
			if (image != null)
				return image;
		} catch (IOException e) {
			throw new ReportException("The image could not be read: " + imgPath, e);
		}
		throw new ReportException("The file is no image of a known type: " + imgPath);
	}

	private ImageDetails saveUserImage(RenderedImage image) throws ReportException {
		try {
			return new ImageDetails(ReportImageHandler.handleUserImage(image, configuration.getReportFolder()));
		} catch (IOException e) {
			throw new ReportException("The image could not be saved", e);
		}
	}

	@Override
	public synchronized void addRunInformation(String key, String value) {
		// Run information is not filtered by the report level.
		model.addGeneralInfo(key, value);
	}

	// endregion

	// region Levels

	@Override
	public void startReportingContext(String name) throws ReportException {
		startReportingContext(name, null);
	}

	@Override
	public void startReportingContext(String name, String description) throws ReportException {
		// A context is a level of type Context; endReportingContext passes the same type when it
		// closes it.
		openReportLevel(name, ReportEventType.Context, description);
	}

	@Override
	public synchronized void endReportingContext() throws ReportException {
		notifyClosed(model.closeCurrentRunUnitNode(ReportEventType.Context));
	}

	@Override
	public void startTest(String name) throws ReportException {
		startTest(name, null);
	}

	@Override
	public void startTest(String name, String description) throws ReportException {
		openReportLevel(name, ReportEventType.Test, description);
	}

	@Override
	public synchronized void endTest() throws ReportException {
		notifyClosed(model.closeCurrentRunUnitNode(ReportEventType.Test));
	}

	@Override
	public synchronized void endTest(Status status) throws ReportException {
		notifyClosed(model.closeCurrentRunUnitNode(ReportEventType.Test, status));
	}

	@Override
	public void openReportLevel(String stepName, ReportEventType reportEventType, String description) throws ReportException {
		openReportLevel(stepName, reportEventType, description, null, null);
	}

	@Override
	public void openReportLevel(String stepName, ReportEventType reportEventType, String stepDetails, String params) throws ReportException {
		openReportLevel(stepName, reportEventType, stepDetails, params, null);
	}

	/**
	 * The parameters are shown with the level; the snapshot entries join its additional data.
	 */
	@Override
	public synchronized void openReportLevel(String stepName, ReportEventType reportEventType, String stepDetails, String params,
			HashMap<String, Object> snapshot) throws ReportException {
		// Levels are not passed through isReported, so tests and contexts are kept even at level
		// Off.
		checkName(stepName);
		RunUnitNodeImpl node = new RunUnitNodeImpl(reportEventType);
		node.setName(stepName);
		node.setDescription(stepDetails);
		if (params != null)
			node.getReportAdditionalData().put("Parameters", params);
		if (snapshot != null)
			node.getReportAdditionalData().putAll(snapshot);
		model.addRunUnitNode(node);
		// Listeners learn of the new level only after it has become the model's current node.
		for (ReportListener listener : listeners)
			listener.onStructureOpenedEvent(node);
	}

	@Override
	public synchronized void closeCurrentReportLevel() throws ReportException {
		notifyClosed(model.closeCurrentRunUnitNode());
	}

	@Override
	public synchronized void closeCurrentReportLevel(ReportEventType reportEventType) throws ReportException {
		notifyClosed(model.closeCurrentRunUnitNode(reportEventType));
	}

	@Override
	public synchronized void closeCurrentReportLevel(Status status) throws ReportException {
		notifyClosed(model.closeCurrentRunUnitNode(status));
	}

	@Override
	public synchronized void closeCurrentReportLevel(ReportEventType reportEventType, Status status) throws ReportException {
		notifyClosed(model.closeCurrentRunUnitNode(reportEventType, status));
	}

	/**
	 * Closes the open levels one by one, innermost first, up to the run.
	 */
	@Override
	public synchronized void closeAllReportLevels() {
		try {
			// The loop stops at the node that has no parent, so the root run node stays open; each
			// closed level is announced on its own.
			while (model.getCurrentNode() != null && model.getCurrentNode().getParent() != null)
				notifyClosed(model.closeCurrentRunUnitNode());
		} catch (ReportException e) {
			// This method declares no checked exception, so a ReportException from the model is
			// rethrown wrapped in IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public synchronized void updateReportStatus(Status status) {
		// Only the current node changes; with no current node the call does nothing.
		if (model.getCurrentNode() != null)
			model.getCurrentNode().setStatus(status);
	}

	@Override
	public synchronized boolean isCurrentTestFailed() {
		return model.isCurrentTestFailed();
	}

	private void notifyClosed(RunUnitNodeBase closedNode) {
		// When as yields null, the closed node is not announced to the listeners.
		ReportStructureEventInfo structure = ReportUtils.as(ReportStructureEventInfo.class, closedNode);
		if (structure == null)
			return;
		for (ReportListener listener : listeners)
			listener.onStructureClosedEvent(structure);
	}

	// endregion

	// region SDK

	/**
	 * Adds the operation as a leaf under the current level. A snapshot in its additional data is
	 * kept by the capture level: All always, OnError for a failed operation, Off never.
	 */
	@Override
	public synchronized void reportSdkOperation(RunUnitOperationNode node, TestObjectOperationEventArgs args) throws ReportException {
		// The filter uses the status that the node creator set before this call; the status is not
		// derived from args here.
		if (!isReported(node.getStatus()))
			return;
		node.setTestObject(args.getTestObject());
		node.setResult(args.getResult());
		Map<String, Object> additionalData = node.getReportAdditionalData();
		// Both conditions must hold. Example: under OnError, a Passed operation keeps no image,
		// while a Failed one does; under Off, no operation keeps one.
		if (additionalData.get("SnapshotBitmapRef") != null && isSnapshotKept(node.getStatus())) {
			try {
				node.setImageDetails(new ImageDetails(ReportImageHandler.handleSnapshot(node, configuration.getReportFolder())));
				// The snapshot is decoded a second time here, so that its pixels can be used to
				// build the snapshot data from the highlight and position entries.
				RenderedImage snapshot = Base64ImageStringConverter.base64ToImage((String) additionalData.get("SnapshotBitmapRef"));
				node.setSnapshotData(ReportImageHandler.createSnapshotDataFromSdkOperationImage(additionalData, snapshot));
			} catch (GeneralLeanFtException | IOException e) {
				throw new ReportException("The operation's snapshot could not be kept", e);
			}
		}
		// The operation is added even when its snapshot is not kept, just without image details.
		model.addRunUnitNode(node);
		for (ReportListener listener : listeners)
			listener.onSdkOperation(node);
	}

	private boolean isSnapshotKept(Status status) {
		// Off, and any capture level not listed, reaches the default and keeps no snapshot.
		switch (configuration.getSnapshotsLevel()) {
			case All:
				return true;
			case OnError:
				return status == Status.Failed;
			default:
				return false;
		}
	}

	@Override
	public void addReportListener(ReportListener listener) {
		// No lock is taken here; the copy-on-write list lets this run during a notify loop, and
		// that loop keeps iterating its earlier snapshot.
		listeners.add(listener);
	}

	// endregion

	// region Settings

	@Override
	public synchronized String getReportDescription() {
		return configuration.getDescription();
	}

	@Override
	public synchronized void setReportDescription(String description) {
		configuration.setDescription(description);
	}

	@Override
	public synchronized String getReportTitle() {
		return configuration.getTitle();
	}

	@Override
	public synchronized void setReportTitle(String title) {
		configuration.setTitle(title);
	}

	@Override
	public synchronized ReportLevel getReportLevel() {
		return configuration.getReportLevel();
	}

	@Override
	public synchronized void setReportLevel(ReportLevel reportLevel) {
		// The change takes effect for later calls only. Example: switching to Error partway
		// through a run drops every Passed step reported after the switch, while earlier steps
		// stay in the model.
		configuration.setReportLevel(reportLevel);
	}

	@Override
	public synchronized CaptureLevel getSnapshotCaptureLevel() {
		return configuration.getSnapshotsLevel();
	}

	@Override
	public synchronized void setSnapshotCaptureLevel(CaptureLevel captureLevel) {
		configuration.setSnapshotsLevel(captureLevel);
	}

	@Override
	public synchronized Status getRuntimeStatus() {
		return model.getRuntimeStatus();
	}

	// endregion

	// region Report

	/**
	 * Closes what is open, writes runresults.html into the report folder, records it as the last
	 * report and returns its path.
	 */
	@Override
	public synchronized String generateReport() throws ReportException {
		// The root is closed before rendering, so the page reflects a closed run.
		model.closeRootRunUnitNode();
		File report = new File(configuration.getReportFolder(), "runresults.html");
		try {
			// Files.write creates the file or truncates an existing one, so calling generateReport
			// again overwrites the same runresults.html.
			Files.write(report.toPath(), buildHtml().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new ReportException("The report could not be written: " + report, e);
		}
		recordLastReportPath(report.getPath());
		return report.getPath();
	}

	/**
	 * Where ReportUtils.disableViewLastRunResultsMenuItem looks for it: the registry on Windows, the
	 * user configuration elsewhere.
	 */
	private static void recordLastReportPath(String reportPath) {
		// Matching is case-insensitive on the lowered name, so a name such as Windows takes the
		// first branch and every other system takes the second.
		if (System.getProperty("os.name").toLowerCase().contains("win")) {
			String processName = ManagementFactory.getRuntimeMXBean().getName();
			// The runtime MXBean name usually has the form pid@host, so splitting on @ gives the
			// process id. Example: 4321@box yields 4321.
			ReportUtils.Registry.setLastReportRunForProcess(Integer.valueOf(processName.split("@")[0]), reportPath);
		} else {
			ConfigurationService configurationService = new ConfigurationService();
			// The user configuration is read, changed and written back, so its other entries are
			// kept.
			Map<String, Object> userConfiguration = configurationService.readUserConfiguration();
			userConfiguration.put("LastReportPath", reportPath);
			configurationService.writeUserConfiguration(userConfiguration);
		}
	}

	private String buildHtml() {
		StringBuilder html = new StringBuilder();
		// The title is escaped once and used both in the page's title element and in its heading.
		String title = escape(configuration.getTitle());
		html.append("<!DOCTYPE html><html><head><meta charset='utf-8'><title>").append(title).append("</title><style>")
				.append("body{font-family:sans-serif;margin:20px;color:#333}.node{border-left:3px solid #ccc;margin:8px 0 8px 12px;padding-left:10px}")
				.append(".Passed{color:#1a7f37}.Failed{color:#c62828}.Warning{color:#b26a00}.Done{color:#1565c0}.status{font-weight:bold}")
				.append(".type,.time{color:#777;font-size:12px}.description{white-space:pre-wrap}pre{background:#f6f6f6;padding:6px;overflow:auto}")
				.append("img{max-width:800px;border:1px solid #ccc}table.info,table.params{border-collapse:collapse}")
				.append("table.info td,table.params td{border:1px solid #c6c6c6;padding:4px 10px}</style></head><body>");
		html.append("<h1>").append(title).append("</h1>");
		html.append("<p class='description'>").append(escape(configuration.getDescription())).append("</p>");
		RunUnitNode root = model.getRootNode();
		// The root's status is used as a CSS class as well as shown as text, so a Failed run is
		// coloured by the .Failed rule.
		html.append("<p>Status: <span class='status ").append(root.getStatus()).append("'>").append(root.getStatus()).append("</span></p>");
		// The root itself is not drawn as a node; only its children are, each with its own
		// subtree.
		for (RunUnitNodeBase child : root.getChildRunUnits())
			appendNode(html, child);
		html.append("<h2>Run Information</h2><table class='info'>");
		// A TreeMap orders the keys alphabetically. Only keys that begin with user_ are listed,
		// with the prefix removed, so user_Build is shown as Build.
		for (Map.Entry<String, String> info : new TreeMap<>(model.getGeneralInfo()).entrySet()) {
			if (info.getKey().startsWith("user_"))
				html.append("<tr><td>").append(escape(info.getKey().substring("user_".length()))).append("</td><td>")
						.append(escape(info.getValue())).append("</td></tr>");
		}
		return html.append("</table></body></html>").toString();
	}

	/**
	 * Text that users gave is escaped; the descriptions and titles that node creators built are HTML
	 * already.
	 */
	@SuppressWarnings("unchecked")
	private void appendNode(StringBuilder html, RunUnitNodeBase node) {
		Map<String, Object> additionalData = node.getReportAdditionalData();
		Object title = additionalData.get("Title");
		boolean builtBySdk = node instanceof RunUnitOperationNode;
		html.append("<div class='node'><div><span class='status ").append(node.getStatus()).append("'>").append(node.getStatus())
				.append("</span> <b>").append(title != null ? title : escape(node.getName())).append("</b> <span class='type'>")
				.append(node.getReportEventType()).append("</span> <span class='time'>")
				.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(node.getTime()));
		if (node instanceof RunUnitNode)
			html.append(", ").append(node.getDuration()).append(" ms");
		html.append("</span></div>");
		if (!ReportUtils.isNullOrEmpty(node.getDescription()))
			html.append("<div class='description'>").append(builtBySdk ? node.getDescription() : escape(node.getDescription())).append("</div>");
		if (additionalData.get("Parameters") != null)
			html.append("<div>Parameters: ").append(escape(additionalData.get("Parameters").toString())).append("</div>");
		if (node instanceof RunUnitNodeVerification) {
			html.append("<table class='params'>");
			for (VerificationParameter parameter : ((RunUnitNodeVerification) node).getParameters())
				html.append("<tr><td>").append(escape(parameter.name)).append("</td><td>").append(escape(String.valueOf(parameter.value))).append("</td></tr>");
			html.append("</table>");
		}
		// The unchecked cast means that an API entry which is not a Map raises ClassCastException
		// while the page is being built.
		Map<String, Object> api = (Map<String, Object>) additionalData.get("API");
		if (api != null) {
			if (api.get("OutputParamsTable") != null)
				html.append(api.get("OutputParamsTable"));
			if (api.get("APIUFTReportStatus") != null)
				html.append("<p class='Failed'>").append(escape(api.get("APIUFTReportStatus").toString())).append("</p>");
			// Every API entry must carry APIUFTReportLink, because toString is called on it
			// without a null check.
			html.append("<p><a href='").append(escape(api.get("APIUFTReportLink").toString())).append("'>API test report</a></p>");
		}
		ImageDetails image = node.getImageDetails();
		if (image != null)
			html.append("<div><img src='").append(escape(image.getRelativePath())).append("'></div>");
		Throwable error = node.getException();
		if (error != null) {
			StringWriter stack = new StringWriter();
			error.printStackTrace(new PrintWriter(stack));
			// A null message becomes an empty string through escape, while the full stack trace is
			// still shown.
			html.append("<div class='Failed'>").append(escape(error.getMessage())).append("</div><pre>").append(escape(stack.toString())).append("</pre>");
		}
		if (node instanceof RunUnitNode) {
			for (RunUnitNodeBase child : ((RunUnitNode) node).getChildRunUnits())
				appendNode(html, child);
		}
		html.append("</div>");
	}

	private static String escape(String text) {
		// Null becomes an empty string, so callers never need a null check before escaping.
		return text == null ? "" : ReportUtils.xmlEscapeText(text);
	}

	// endregion
}
