/*
 * Stands in for the reporter while reporting is off: one shared instance accepts every reporting,
 * level and setting call and does nothing with it. Its only state is the configuration passed to
 * init(ReportConfiguration). The title, description, report-level and snapshot-level getters read
 * straight from that configuration, so the setters never change what the getters return. Status
 * queries give fixed answers: the run passed and the current test has not failed.
 */
package com.hp.lft.report.internal;

import com.hp.lft.report.CaptureLevel;
import com.hp.lft.report.ReportConfiguration;
import com.hp.lft.report.ReportLevel;
import com.hp.lft.report.ReportProvider;
import com.hp.lft.report.Status;
import com.hp.lft.report.UnitTestReporter;
import com.hp.lft.report.VerificationData;
import com.hp.lft.sdk.internal.TestObjectOperationEventArgs;

import java.awt.image.RenderedImage;
import java.util.HashMap;

/**
 * The reporter while reporting is disabled: it accepts every call and writes nothing. The settings
 * answer those of the configuration it was started with.
 */
public class EmptyReporter implements ReportProvider, UnitTestReporter, InternalReporter {

	/**
	 * Created eagerly, and the private constructor keeps it the only instance, so a configuration
	 * stored by init is seen by every caller of getInstance.
	 */
	private static final EmptyReporter instance = new EmptyReporter();
	/**
	 * Null until init(ReportConfiguration) runs. The configuration getters dereference it, so
	 * calling them before that init throws NullPointerException.
	 */
	private ReportConfiguration reportConfiguration;

	private EmptyReporter() {
	}

	public static EmptyReporter getInstance() {
		return instance;
	}

	@Override
	public void init(ReportConfiguration reportConfiguration) {
		this.reportConfiguration = reportConfiguration;
	}

	/**
	 * The no-argument init leaves any stored configuration as it was.
	 */
	@Override
	public void init() {
	}

	@Override
	public ReportConfiguration getReportConfiguration() {
		return reportConfiguration;
	}

	@Override
	public void reportEvent(String stepName, String stepDescription, Status status) {
	}

	@Override
	public void reportEvent(String stepName, String stepDescription, Status status, String imgPath) {
	}

	@Override
	public void reportEvent(String stepName, String stepDescription, Status status, Throwable error) {
	}

	@Override
	public void reportEvent(String stepName, String stepDescription, Status status, Throwable error, String imgPath) {
	}

	@Override
	public void reportEvent(String stepName, String stepDescription) {
	}

	@Override
	public void reportEvent(String stepName, String stepDescription, Status status, RenderedImage img) {
	}

	@Override
	public void reportEvent(String stepName, String stepDescription, Status status, Throwable error, RenderedImage img) {
	}

	@Override
	public void addRunInformation(String key, String value) {
	}

	@Override
	public void startReportingContext(String name) {
	}

	@Override
	public void startReportingContext(String name, String description) {
	}

	@Override
	public void endReportingContext() {
	}

	@Override
	public void startTest(String name) {
	}

	@Override
	public void startTest(String name, String description) {
	}

	@Override
	public void endTest() {
	}

	@Override
	public void endTest(Status status) {
	}

	@Override
	public String generateReport() {
		// No report file is written, so there is no path to return. Callers get null.
		return null;
	}

	@Override
	public String getReportDescription() {
		return reportConfiguration.getDescription();
	}

	/**
	 * Setters like this one are ignored, and the matching getter keeps returning the
	 * configuration's value.
	 */
	@Override
	public void setReportDescription(String description) {
	}

	@Override
	public String getReportTitle() {
		return reportConfiguration.getTitle();
	}

	@Override
	public void setReportTitle(String title) {
	}

	@Override
	public ReportLevel getReportLevel() {
		return reportConfiguration.getReportLevel();
	}

	@Override
	public void setReportLevel(ReportLevel reportLevel) {
	}

	@Override
	public CaptureLevel getSnapshotCaptureLevel() {
		return reportConfiguration.getSnapshotsLevel();
	}

	@Override
	public void setSnapshotCaptureLevel(CaptureLevel captureLevel) {
	}

	@Override
	public Status getRuntimeStatus() {
		// Always Passed, since no event is recorded that could lower it.
		return Status.Passed;
	}

	@Override
	public void reportVerification(Status verificationStatus, VerificationData verificationData) {
	}

	@Override
	public boolean isCurrentTestFailed() {
		// Always false, for the same reason.
		return false;
	}

	@Override
	public void openReportLevel(String stepName, ReportEventType reportEventType, String description) {
	}

	@Override
	public void openReportLevel(String stepName, ReportEventType reportEventType, String stepDetails, String params) {
	}

	@Override
	public void openReportLevel(String stepName, ReportEventType reportEventType, String stepDetails, String params, HashMap<String, Object> snapshot) {
	}

	@Override
	public void closeCurrentReportLevel() {
	}

	@Override
	public void closeCurrentReportLevel(ReportEventType reportEventType) {
	}

	@Override
	public void closeCurrentReportLevel(Status status) {
	}

	@Override
	public void closeCurrentReportLevel(ReportEventType reportEventType, Status status) {
	}

	@Override
	public void closeAllReportLevels() {
	}

	@Override
	public void updateReportStatus(Status status) {
	}

	@Override
	public void reportSdkOperation(RunUnitOperationNode node, TestObjectOperationEventArgs args) {
	}

	@Override
	public void addReportListener(ReportListener listener) {
	}
}
