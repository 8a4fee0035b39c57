package com.hp.lft.report.internal;

/**
 * The kind of an image in the report.
 */
public enum ImageType {
	/**
	 * Same name as the last part of Constants.Snapshots.SnapshotsFolder.
	 */
	Snapshots
}
