package com.hp.lft.report;

import com.hp.lft.report.internal.ReportEventType;

import java.util.HashMap;

/**
 * The unit test reporter interface. This interface allows interaction with the reporter 
 * using the primitive form of the methods.
 */
public interface UnitTestReporter {
	
	/**
	 * returns true if the current test (context level) has already failed
	 * @return true if the current test has failed, false otherwise
	 */
	boolean isCurrentTestFailed();

	/**
	 * Opens a new step level
	 * @param stepName Name
	 * @param reportEventType Type
	 * @param description Description
	 * @throws ReportException
	 */
	void openReportLevel(String stepName, ReportEventType reportEventType, String description) throws ReportException;
	
	/**
	 * Opens a new step level
	 * @param stepName Name
	 * @param reportEventType Type
	 * @param stepDetails Details
	 * @param params Params
	 * @throws ReportException
	 */
	void openReportLevel(String stepName, ReportEventType reportEventType, String stepDetails, String params) throws ReportException;
	
	/**
	 * Opens a new step level
	 * @param stepName Name
	 * @param reportEventType Type
	 * @param stepDetails Details
	 * @param params Params
	 * @param snapshot Snapshot data
	 * @throws ReportException
	 */
	void openReportLevel(String stepName, ReportEventType reportEventType, String stepDetails, String params, 
			HashMap<String, Object> snapshot) throws ReportException;
	
	/**
	 * Closes the current step level with the entity status, if relevant
	 * @throws ReportException
	 */
	void closeCurrentReportLevel() throws ReportException;

	/**
	 * Closes the current step level with the entity status, if relevant, with the supplied step level status type
	 * @param reportEventType
	 * @throws ReportException
	 */
	void closeCurrentReportLevel(ReportEventType reportEventType) throws ReportException;

	/**
	 * Closes the current step level with the supplied step status, if relevant
	 * @throws ReportException
	 */
	void closeCurrentReportLevel(Status status) throws ReportException;

	/**
	 * Closes the current step level with the supplied step level status type and the supplied step status
	 * @throws ReportException
	 */
	void closeCurrentReportLevel(ReportEventType reportEventType, Status status) throws ReportException;

	/**
	 * Closes all open levels.
	 * Used for error flows to make sure all levels are closed in a consistent manner.
	 */
	void closeAllReportLevels();
	
	/**
	 * Updates status of the current reporting level
	 * @param status
	 */
	void updateReportStatus(Status status);
	
	/**
	 * Initialize the reporter mechanism (required!)
	 * @param reportConfiguration the report configuration
	 * @throws ReportException
	 */
	void init(ReportConfiguration reportConfiguration) throws ReportException;

}
