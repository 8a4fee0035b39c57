package com.hp.lft.report;

import java.awt.image.RenderedImage;

/**
 * This interface allows interaction with the reporter.<br>
 * The methods are used to report events, set events hierarchy, set various setting, such as report level.
 *
 *
 */

public interface ReportProvider {

    /**
     * Gets the report configuration that is currently configured for the running process.<br>
     * A {@code ReportConfiguration} object contains data that indicates the behavior of the reporter.<br>
     * Changing a {@code ReportConfiguration} object during runtime does <b>NOT</b> change the actual report configuration.
     *
     * @return A {@code ReportConfiguration} object that specifies the current report configuration.
     */
    ReportConfiguration getReportConfiguration();

    /* reportEvent */

    /**
     * Reports a basic step (of type {@code ReportEventType.STEP}).<br>
     *
     * @param stepName        A name that represents the step. Cannot be empty.
     * @param stepDescription A description that represents the step. Can be empty.
     * @param status          Indicates the status of the step (SUCCESS/FAILURE)
     * @throws ReportException
     */
    void reportEvent(String stepName, String stepDescription, Status status) throws ReportException;

    /**
     * Reports a basic step (of type {@code ReportEventType.STEP}), with a snapshot attached to it.<br>
     *
     * @param stepName        A name that represents the step. Cannot be empty.
     * @param stepDescription A description that represents the step. Can be empty.
     * @param status          Indicates the status of the step (SUCCESS/FAILURE/DONE..)
     * @param imgPath         Path to an image that should be attached to the step (usually snapshot).<br>
     *                        <br>Image file can be one of the following types: JPEG, Bitmap, GIF, PNG.</br>
     * @throws ReportException
     */
    void reportEvent(String stepName, String stepDescription, Status status, String imgPath) throws ReportException;

    /**
     * Reports a basic step (of type {@code ReportEventType.STEP}), with the error attached to it.<br>
     *
     * @param stepName        A name that represents the step. Cannot be empty.
     * @param stepDescription A description that represents the step. Can be empty.
     * @param status          Indicates the status of the step (SUCCESS/FAILURE)
     * @param error           Exception received during the step
     * @throws ReportException
     */
    void reportEvent(String stepName, String stepDescription, Status status, Throwable error) throws ReportException;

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
    void reportEvent(String stepName, String stepDescription, Status status, Throwable error, String imgPath) throws ReportException;

    /**
     * This method enables reporting a basic step (of type {@code ReportEventType.STEP}) with {@code Status.DONE} status.<br>
     *
     * @param stepName        A name that represents the step. Cannot be empty.
     * @param stepDescription A description that represents the step. Can be empty.
     * @throws ReportException
     */
    void reportEvent(String stepName, String stepDescription) throws ReportException;

    /**
     * Reports a basic step (of type {@code ReportEventType.STEP}), with a snapshot attached to it.<br>
     *
     * @param stepName        A name that represents the step. Cannot be empty.
     * @param stepDescription A description that represents the step. Can be empty.
     * @param status          Indicates the status of the step (SUCCESS/FAILURE).
     * @param img             An image object to attach to the step (usually a screen shot).
     * @throws ReportException
     */
    void reportEvent(String stepName, String stepDescription, Status status, RenderedImage img) throws ReportException;

    /**
     * Reports a basic step (of type {@code ReportEventType.STEP}), with a failure snapshot and stack trace attached to it.<br>
     *
     * @param stepName        A name that represents the step. Cannot be empty.
     * @param stepDescription A description that represents the step. Can be empty.
     * @param status          Indicates the status of the step (SUCCESS/FAILURE).
     * @param error           Exception received during the step
     * @param img             An image object to attach to the step (usually a screen shot).
     * @throws ReportException
     */
    void reportEvent(String stepName, String stepDescription, Status status, Throwable error, RenderedImage img) throws ReportException;

    /**
     * Adds a field to the "Run Information" section of the report.<br>
     * The run information is added at the end of the report.
     *
     * @param key   The name (key) of the field.
     * @param value The string value (string representation of any type) of the field.
     */
    void addRunInformation(String key, String value);


    /* setupReportHierarchy */

    /**
     * Starts a reporting context (of type {@code ReportEventType.CONTEXT}).<br>
     *
     * @param name A name that represents the context. Cannot be empty.
     * @throws ReportException
     */
    void startReportingContext(String name) throws ReportException;

    /**
     * Starts a reporting context (of type {@code ReportEventType.CONTEXT}).<br>
     * The context should be closed using {@code endReportingContext()}.<br>
     *
     * @param name        A name that represents the context. Cannot be empty.
     * @param description A description that will be added to the context.
     * @throws ReportException
     */
    void startReportingContext(String name, String description) throws ReportException;

    /**
     * Closes the current reporting level (Context).
     *
     * @throws ReportException
     */
    void endReportingContext() throws ReportException;

    /**
     * Starts a test level
     *
     * @param name The test name
     */
    void startTest(String name) throws ReportException;

    /**
     * Starts a test level
     *
     * @param name        The test name
     * @param description The test description
     */
    void startTest(String name, String description) throws ReportException;

    /**
     * Ends a test level
     */
    void endTest() throws ReportException;

    /**
     * Ends a test level
     *
     * @param status The test status
     */
    void endTest(Status status) throws ReportException;


    /* reporterSetup */

    /**
     * Initialize the reporting mechanism (required to enable reporting).
     * This method should be called once, before the first call to report.
     */
    void init(ReportConfiguration reportConfiguration) throws ReportException;

    /**
     * Initialize the reporting mechanism (required to enable reporting).
     * This method should be called once, before the first call to report.
     */
    void init() throws ReportException;

    /**
     * Generates a report for the run session.
     *
     * @throws ReportException
     */
    String generateReport() throws ReportException;


    /* other interaction */

    /**
     * Gets the description of the report.
     *
     * @return The description of the report
     */
    String getReportDescription();

    /**
     * Sets the description of the report.
     *
     * @param description The description to set.
     */
    void setReportDescription(String description);

    /**
     * Gets the title of the report.
     *
     * @return The title of the report
     */
    String getReportTitle();

    /**
     * Sets the title of the report.
     *
     * @param title The title to set.
     */
    void setReportTitle(String title);

    /**
     * Gets the report level.<br>
     * This setting indicates the verbosity level of the report.
     *
     * @return The report level.
     */
    ReportLevel getReportLevel();

    /**
     * Sets the report level.<br>
     * This setting indicates the verbosity level of the report.
     *
     * @param reportLevel The report level to set.
     * @throws IllegalArgumentException when argument value is null.
     */
    void setReportLevel(ReportLevel reportLevel);

    /**
     * Gets the snapshot capture level.<br>
     * This setting indicates when to capture snapshots.
     *
     * @return The snapshot capture level.
     */
    CaptureLevel getSnapshotCaptureLevel();

    /**
     * Sets the snapshot capture level.<br>
     * This setting indicates when to capture snapshots.
     *
     * @param captureLevel The snapshot capture level to set.
     * @throws IllegalArgumentException when argument value is null.
     */
    void setSnapshotCaptureLevel(CaptureLevel captureLevel);

    /**
     * Indicates the status of all test and step reports up to this point.
     *
     * @return the runtime status
     */
    Status getRuntimeStatus();

    /**
     * Reports a verification type event.<br>
     *
     * @param verificationStatus Status of the verification
     * @param verificationData   Data of the verification
     * @throws ReportException
     */
    void reportVerification(Status verificationStatus, VerificationData verificationData) throws ReportException;


}
