package com.hp.lft.report.internal;

import com.hp.lft.report.ReportException;
import com.hp.lft.sdk.internal.TestObjectOperationEventArgs;

/**
 * The SDK's handle on the report.
 */
public interface InternalReporter {

	/**
	 * Takes an SDK operation into the report: the node that a creator built from the operation's
	 * event, with that event (its test object and result).
	 */
	void reportSdkOperation(RunUnitOperationNode node, TestObjectOperationEventArgs args) throws ReportException;

	/**
	 * The listener is told of every report event from now on.
	 */
	void addReportListener(ReportListener listener);
}
