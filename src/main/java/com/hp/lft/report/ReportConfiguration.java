package com.hp.lft.report;

/**
 * This interface allows getting the information of the configurable fields that determine the reporter behavior, namely turn the reporter on/off and set various
 * settings (such as report level).
 */
public interface ReportConfiguration {

	/**
	 * The flag indicating if reporting is enabled/disabled, if false the report is with no content. 
	 * @return true if reporting is enabled, false otherwise.
	 */
	boolean isReportEnabled();
	
	/**
	 * The name of the folder containing the report.
	 * @return name of report folder
	 */
	String getReportFolder();
	
	/**
	 * The title of the report.
	 * @return report title
	 */
	String getTitle();
	
	/**
	 * The description of the report.
	 * @return returns the report description 
	 */
	String getDescription();
	
	/**
	 * The path of the folder where the report should be produced, default  is ".".
	 * @return the path of the report folder
	 */
	String getTargetDirectory();
	
	/**
	 * Flag indicating if previous reports in the same folder should be deleted.
	 * @return true if previous reports are overriding, false otherwise
	 */
	boolean isOverrideExisting();
	
	/**
	 * The report level, which indicates the level of verbosity of the report.
	 * @return report level
	 */
	ReportLevel getReportLevel();
	
	/**
	 * The level of snapshot capturing.
	 * @return snapshots capture level
	 */
	CaptureLevel getSnapshotsLevel();
}
