package com.hp.lft.report;

/**
 * Raised when a report call cannot be carried out.
 */
public class ReportException extends Exception {

	public ReportException(String message) {
		super(message);
	}

	/**
	 * Keeps the cause, such as the IOException of a failed write.
	 */
	public ReportException(String message, Throwable cause) {
		super(message, cause);
	}
}
