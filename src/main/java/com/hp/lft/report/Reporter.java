package com.hp.lft.report;

import com.hp.lft.report.internal.ReportUtils;

import java.awt.image.RenderedImage;

/**
 * Contains static methods for controlling the reporter.
 */
public class Reporter {

    /**
     * The reporter is only assigned by ReportingProvider.init. Reporter.init must therefore run
     * before any other method of this class.
     */
    private static ReportProvider getReportProvider(){
        return ReportingProvider.getInstance().getReporter();
    }

    /**
     * Gets the report configuration that is currently configured for the reporting of the running process.<br>
     * A {@code ReportConfiguration} object contains data that indicates the behavior of the reporter at a specific time.<br>
     * Changing a {@code ReportConfiguration} object during runtime does <b>NOT</b> change the actual report configuration.
     *
     * @return A {@code ReportConfiguration} object that specifies the current report configuration.
     */
    public static ReportConfiguration getReportConfiguration(){
        // Returns the provider's configuration. Per the contract above, changing it at runtime
        // does not change the active report configuration.
        return getReportProvider().getReportConfiguration();
    }


    /* reportEvent */

    /**
     * Reports a basic step (of type {@code ReportEventType.STEP}).<br>
     *
     * @param stepName        A name that represents the step. Cannot be empty.
     * @param stepDescription A description that represents the step. Can be empty.
     * @param status          Indicates the status of the step (SUCCESS/FAILURE)
     * @throws ReportException
     */
    public static void reportEvent(String stepName, String stepDescription, Status status) throws ReportException {
        getReportProvider().reportEvent(stepName, stepDescription, status);
    }

    /**
     * Reports a basic step (of type {@code ReportEventType.STEP}), with a snapshot attached to it.<br>
     *
     * @param stepName        A name that represents the step. Cannot be empty.
     * @param stepDescription A description that represents the step. Can be empty.
     * @param status          Indicates the status of the step (SUCCESS/FAILURE)
     * @param imgPath         Path to an image that should be attached to the step (usually snapshot).<br>
     *                        <br>Image file can be one of the following types: JPEG, Bitmap, GIF, PNG.</br>
     * @throws ReportException
     */
    public static void reportEvent(String stepName, String stepDescription, Status status, String imgPath) throws ReportException {
        getReportProvider().reportEvent(stepName, stepDescription, status, imgPath);
    }

    /**
     * Reports a basic step (of type {@code ReportEventType.STEP}), with the error attached to it.<br>
     *
     * @param stepName        A name that represents the step. Cannot be empty.
     * @param stepDescription A description that represents the step. Can be empty.
     * @param status          Indicates the status of the step (SUCCESS/FAILURE)
     * @param error           Exception received during the step
     * @throws ReportException
     */
    public static void reportEvent(String stepName, String stepDescription, Status status, Throwable error) throws ReportException {
        getReportProvider().reportEvent(stepName, stepDescription, status, error);
    }

    /**
     * Reports a basic step (of type {@code ReportEventType.STEP}).<br>
     *
     * @param stepName        A name that represents the step. Cannot be empty.
     * @param stepDescription A description that represents the step. Can be empty.
     * @param status          Indicates the status of the step (SUCCESS/FAILURE).
     * @param error           Exception received during the step
     * @param imgPath         Path to an image that should be attached to the step (usually snapshot).<br>
     *                        <br>Image file can be one of the following types: JPEG, Bitmap, GIF, PNG.</br>
     * @throws ReportException
     */
    public static void reportEvent(String stepName, String stepDescription, Status status, Throwable error, String imgPath) throws ReportException {
        getReportProvider().reportEvent(stepName, stepDescription, status, error, imgPath);
    }

    /**
     * This method enables reporting a basic step (of type {@code ReportEventType.STEP}) without an explicit status.<br>
     *
     * @param stepName        A name that represents the step. Cannot be empty.
     * @param stepDescription A description that represents the step. Can be empty.
     * @throws ReportException
     */
    public static void reportEvent(String stepName, String stepDescription) throws ReportException {
        // No status is passed; ReportProvider documents that this overload reports Status.DONE.
        getReportProvider().reportEvent(stepName, stepDescription);
    }

    /**
     * Reports a basic step (of type {@code ReportEventType.STEP}), with a snapshot attached to it.<br>
     *
     * @param stepName        A name that represents the step. Cannot be empty.
     * @param stepDescription A description that represents the step. Can be empty.
     * @param status          Indicates the status of the step (SUCCESS/FAILURE).
     * @param img       An image object to attach to the step (usually a screen shot).
     * @throws ReportException
     */
    public static void reportEvent(String stepName, String stepDescription, Status status, RenderedImage img) throws ReportException {
        getReportProvider().reportEvent(stepName, stepDescription, status, img);
    }

    /**
     * Reports a basic step (of type {@code ReportEventType.STEP}), with a failure snapshot and stack trace attached to it.<br>
     *
     * @param stepName        A name that represents the step. Cannot be empty.
     * @param stepDescription A description that represents the step. Can be empty.
     * @param status          Indicates the status of the step (SUCCESS/FAILURE).
     * @param error           Exception received during the step
     * @param img       An image object to attach to the step (usually a screen shot).
     * @throws ReportException
     */
    public static void reportEvent(String stepName, String stepDescription, Status status, Exception error, RenderedImage img) throws ReportException {
        // Declared with Exception, and forwarded to the Throwable overload of ReportProvider.
        getReportProvider().reportEvent(stepName, stepDescription, status, error, img);
    }

    /**
     * Adds a field to the Information section.<br>
     * The information is added at the end of the report.
     * @param fieldName The name (key) of the field.
     * @param fieldValue The string value of the field.
     */
    public static void addRunInformation(String fieldName, String fieldValue) {
        getReportProvider().addRunInformation(fieldName, fieldValue);
    }


    /**
     * Starts a context (of type {@code ReportEventType.CONTEXT}).<br>
     * The context should be closed using {@code endReportingContext()}.<br>
     *
     * @param contextName A name that represents the context. Cannot be empty.
     * @throws ReportException
     */
    public static void startReportingContext(String contextName) throws ReportException {
        getReportProvider().startReportingContext(contextName);
    }

    /**
     * Starts a context (of type {@code ReportEventType.CONTEXT}).<br>
     * The context should be closed using {@code endReportingContext()}.<br>
     *
     * @param contextName        A name that represents the context. Cannot be empty.
     * @param contextDescription A description that will be added to the context.
     * @throws ReportException
     */
    public static void startReportingContext(String contextName, String contextDescription) throws ReportException {
        getReportProvider().startReportingContext(contextName, contextDescription);
    }

    /**
     * Closes the current reporting level (Context).
     *
     * @throws ReportException
     */
    public static void endReportingContext() throws ReportException {
        // Closes only the innermost open context, so each startReportingContext needs its own
        // matching call.
        getReportProvider().endReportingContext();
    }

    /**
     * Start a test level
     * @param testName test name
     * @throws ReportException
     */
    public static void startTest(String testName) throws ReportException{
        getReportProvider().startTest(testName);
    }

    /**
     * Start a test level
     * @param testName test name
     * @param description test description
     * @throws ReportException
     */
    public static void startTest(String testName, String description) throws ReportException{
        getReportProvider().startTest(testName, description);
    }

    /**
     * Ends a test level.
     * @throws ReportException
     */
    public static void endTest() throws ReportException{
        // Closes the innermost test level opened by startTest.
        getReportProvider().endTest();
    }

    /**
     * Ends a test level
     * @param status level status
     * @throws ReportException
     */
    public static void endTest(Status status) throws ReportException{
        getReportProvider().endTest(status);
    }


    /* reporterSetup */

    /**
     * Initializes the reporting mechanism (required to enable reporting).<br>
     * This method should be called once, before the first call to report.
     * @throws ReportException
     */
    public static void init(ModifiableReportConfiguration reportConfiguration) throws ReportException {

        // The reports path can also be set using an environment variable.
        // Report target directory that is programmatically set takes precedence over the one provided via environment variable.
        final String envVarReportsTargetDir = System.getenv("LEANFT_REPORTS_TARGETDIR");
        // The environment variable applies only when no target directory was set explicitly and
        // its value is non-empty. An explicit setting, including one loaded from a properties
        // file, always wins.
        if ((!reportConfiguration.isTargetDirSet()) && (!ReportUtils.isNullOrEmpty(envVarReportsTargetDir))) {
            // This changes the caller's own configuration object: getTargetDirectory then returns
            // the variable's value and isTargetDirSet becomes true.
            reportConfiguration.setTargetDirectory(envVarReportsTargetDir);
        }

        // A second init is ignored by ReportingProvider, but the step above has still changed the
        // configuration passed in.
        ReportingProvider.getInstance().init(reportConfiguration);
    }

    /**
     * Initializes the reporting mechanism (required to enable reporting).<br>
     * This method should be called once, before the first call to report.
     * The report will be initialized with default configurations.<br>
     * @throws ReportException
     */
    public static void init() throws ReportException{

        // A fresh default configuration has no explicit target directory, so
        // LEANFT_REPORTS_TARGETDIR applies whenever it is set.
        init(new ModifiableReportConfiguration());
    }

    /**
     * Generates a report for the current session. Usually called at the end of the script.
     * @throws ReportException
     */
    public static String generateReport() throws ReportException {
        return getReportProvider().generateReport();
    }

    /**
     * The description of the report.
     * @return The description of the report
     */
    public static String getReportDescription(){
        return getReportProvider().getReportDescription();
    }

    /**
     * Sets the description of the report.
     * @param description The description to set.
     */
    public static void setReportDescription(String description) {
        getReportProvider().setReportDescription(description);
    }

    /**
     * The title of the report.
     * @return The title of the report
     */
    public static String getReportTitle(){
         return getReportProvider().getReportTitle();
    }

    /**
     * Sets the title of the report.
     * @param title The title to set.
     */
    public static void setReportTitle(String title) {
        getReportProvider().setReportTitle(title);
    }

    /**
     * Indicates the verbosity level of the report.
     * @return The report level.
     */
    public static ReportLevel getReportLevel() {
         return getReportProvider().getReportLevel();
    }


    /**
     * Sets the level of verbosity of the report.
     * @param reportLevel The report level to set.
     * @throws IllegalArgumentException when argument value is null.
     */
    public static void setReportLevel(ReportLevel reportLevel) {
        // The documented IllegalArgumentException for null comes from the provider; nothing is
        // checked here.
        getReportProvider().setReportLevel(reportLevel);
    }

    /**
     * Indicates when to capture screen shots.
     * @return The snapshot capture level
     */
    public static CaptureLevel getSnapshotCaptureLevel(){
        return getReportProvider().getSnapshotCaptureLevel();
    }

    /**
     * Sets the level for capturing screenshots.
     * @param snapshotCaptureLevel The level to set.
     * @throws IllegalArgumentException when argument value is null.
     */
    public static void setSnapshotCaptureLevel(CaptureLevel snapshotCaptureLevel)
    {
        getReportProvider().setSnapshotCaptureLevel(snapshotCaptureLevel);
    }


    /**
     * Indicates the status of all test and step reports up to this point.
     * @return the runtime status
     */
    public static Status getStatus()
    {
        // Named getStatus, but it returns the provider's runtime status covering all tests and
        // steps so far.
        return getReportProvider().getRuntimeStatus();
    }


    /**
     * Reports a verification type event.<br>
     *
     * @param verificationStatus Status of the verification object.
     * @param verificationData   Data of the verification.
     * @throws ReportException
     */
    public static void reportVerification(Status verificationStatus, VerificationData verificationData) throws ReportException {
        getReportProvider().reportVerification(verificationStatus, verificationData);
    }


}
