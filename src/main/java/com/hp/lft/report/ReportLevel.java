package com.hp.lft.report;

/**
 * The verbosity of the report: which events it keeps.
 */
public enum ReportLevel {
	/**
	 * Every event.
	 */
	All,
	/**
	 * Warning and Failed events.
	 */
	Warning,
	/**
	 * Failed events only.
	 */
	Error,
	/**
	 * No event; the levels (tests and contexts) are still kept.
	 */
	Off
}
