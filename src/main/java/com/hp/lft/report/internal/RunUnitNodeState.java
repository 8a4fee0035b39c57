package com.hp.lft.report.internal;

/**
 * Whether a report node is still open.
 */
public enum RunUnitNodeState {
	InProgress,
	/**
	 * Separate from a node's Status, which holds its result.
	 */
	Done
}
