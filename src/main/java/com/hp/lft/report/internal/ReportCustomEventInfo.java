package com.hp.lft.report.internal;

/**
 * A step that the user reported.
 */
public interface ReportCustomEventInfo extends ReportEventInfo {
}
