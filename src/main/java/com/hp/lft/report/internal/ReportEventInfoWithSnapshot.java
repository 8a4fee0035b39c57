package com.hp.lft.report.internal;

/**
 * An event that may carry a snapshot.
 */
public interface ReportEventInfoWithSnapshot extends ReportEventInfo {
	/**
	 * Not every event carries one, so callers must allow for no snapshot.
	 */
	ReportSnapshotData getSnapshotData();
}
