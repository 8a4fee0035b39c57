package com.hp.lft.report;

/**
 * When snapshots of SDK operations are kept in the report.
 */
public enum CaptureLevel {
	/**
	 * For every operation.
	 */
	All,
	/**
	 * For failed operations only.
	 */
	OnError,
	/**
	 * Never.
	 */
	Off
}
