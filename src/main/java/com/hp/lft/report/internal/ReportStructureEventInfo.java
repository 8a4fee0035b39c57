/*
 * Marker interface adding no members; it types structure open and close events.
 */
package com.hp.lft.report.internal;

public interface ReportStructureEventInfo extends ReportEventInfo{
}
