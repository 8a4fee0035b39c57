package com.hp.lft.report;

/**
 * A configurable implementation of {@code ReportConfiguration}, returned by the getReportConfiguration method.
 */
public class ModifiableReportConfiguration implements ReportConfiguration {

	protected boolean reportEnabled = true;
	protected String reportFolder;
	protected String title = "Run Results";
	protected String description = "";
	protected String targetDirectory;
	protected boolean isOverrideExisting;
	protected ReportLevel reportLevel;
	protected CaptureLevel snapshotsLevel;
	/**
	 * Set only by setTargetDirectory. Reporter.init lets the LEANFT_REPORTS_TARGETDIR environment
	 * variable replace the target directory only while this is false.
	 */
	private boolean isTargetDirSet;
	
	/**
	 * Instantiate a default ReportConfiguration, namely reportEnabled is true, reportFolder is RunResults, title is "Run Results", description is empty, targetDirectory is ".", 
	 * isOverrideExisting is true, reportLevel is ReportLevel.All, and snapshotsLevel is CaptureLevel.Off.
	 */
	public ModifiableReportConfiguration(){
		
		this.reportFolder = "RunResults";
		this.targetDirectory = ".";
		this.isOverrideExisting = true;
		this.reportLevel = ReportLevel.All;
		this.snapshotsLevel = CaptureLevel.Off;
		// Left false so the "." default still gives way to the environment variable. Only an
		// explicit setTargetDirectory call changes that.
		this.isTargetDirSet = false;
	}
	
	/**
	 * The flag indicating if reporting is enabled/disabled, if false the report is with no content. 
	 * @return true if reporting is enabled, false otherwise.
	 */
	@Override
	public boolean isReportEnabled() {
		return this.reportEnabled;
	}
	
	/**
	 * The flag indicating if reporting is enabled/disabled, if false the report is with no content. 
	 * @param reportEnabled true if reporting is enabled, false otherwise.
	 */
	protected void setReportEnabled(boolean reportEnabled) {
		// Protected, so outside this package only subclasses can switch reporting off. The factory
		// sets it from the reportEnabled property.
		this.reportEnabled = reportEnabled;
	}

	/**
	 * The name of the folder containing the report.
	 * @return name of report folder
	 */
	@Override
	public String getReportFolder() {
		return this.reportFolder;
	}

	/**
	 * Set the name of the folder containing the report.
	 * @param folderName is the name of the report folder
	 */
	public void setReportFolder(String folderName) {
		this.reportFolder = folderName;
	}

	/**
	 * The title of the report.
	 * @return report title
	 */
	@Override
	public String getTitle() {
		return this.title;
	}

	/**
	 * Sets the title of the report.
	 * @param title is the title
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * The description of the report.
	 * @return returns the report description 
	 */
	@Override
	public String getDescription() {
		return this.description;
	}

	/**
	 * Sets the description of the report.
	 * @param description is the description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The path of the folder where the report should be produced, default  is ".".
	 * @return the path of the report folder
	 */
	@Override
	public String getTargetDirectory() {
		return this.targetDirectory;
	}

	/**
	 * Sets the path of the folder where the report should be produced.
	 * @param targetDirectory is the folder path
	 */
	public void setTargetDirectory(String targetDirectory) {
		this.targetDirectory = targetDirectory;
		// Any call marks the directory as explicit, even with "." or null. After that the
		// environment variable no longer overrides it.
		this.isTargetDirSet = true;
	}

	/**
	 * Flag indicating if previous reports in the same folder should be deleted.
	 * @return true if previous reports are overriding, false otherwise
	 */
	@Override
	public boolean isOverrideExisting() {
		return this.isOverrideExisting;
	}

	/**
	 * Flag indicating if previous reports in the same folder should be deleted.
	 * @param isOverrideExisting indicating previous reports override flag state
	 */
	public void setOverrideExisting(boolean isOverrideExisting) {
		this.isOverrideExisting = isOverrideExisting;
	}

	/**
	 * The report level, which indicates the level of verbosity of the report.
	 * @return report level
	 */
	@Override
	public ReportLevel getReportLevel() {
		return this.reportLevel;
	}

	/**
	 * Sets the report level.
	 * @param reportLevel is the verbosity level of the report
	 */
	public void setReportLevel(ReportLevel reportLevel) {
		// Null is rejected here and in setSnapshotsLevel. The string setters store null as given.
		if(reportLevel == null)
        	throw new IllegalArgumentException("Invalid argument value: null");
		this.reportLevel = reportLevel;
	}

	/**
	 * The level of snapshot capturing.
	 * @return snapshots capture level
	 */
	@Override
	public CaptureLevel getSnapshotsLevel() {
		return this.snapshotsLevel;
	}

	/**
	 * Sets the level of snapshot capturing.
	 * @param snapshotsLevel is snapshots capture level 
	 */
	public void setSnapshotsLevel(CaptureLevel snapshotsLevel) {
		if(snapshotsLevel == null)
        	throw new IllegalArgumentException("Invalid argument value: null");
		this.snapshotsLevel = snapshotsLevel;
	}

	
	/**
	 * Package-private. Reporter.init reads it to decide whether the environment variable takes
	 * precedence.
	 */
	boolean isTargetDirSet(){
		return this.isTargetDirSet;
	}
}
