/*
 * Callback contract for report events: structure opening and closing, SDK operations,
 * verifications and custom events each get their own method.
 */
package com.hp.lft.report.internal;

public interface ReportListener {
	public void onStructureOpenedEvent(ReportStructureEventInfo eventInfo);
	public void onStructureClosedEvent(ReportStructureEventInfo eventInfo);
	public void onSdkOperation(ReportSdkOperationEventInfo eventInfo);
	public void onVerification(ReportVerificationEventInfo eventInfo);
	public void onReportCustomEvent(ReportCustomEventInfo eventInfo);
}
