/*
 * A read-only view of one report event as listeners see it: its identity and parent, timing,
 * outcome, error and extra data.
 */
package com.hp.lft.report.internal;

import com.hp.lft.report.Status;

import java.util.Date;
import java.util.Map;
import java.util.UUID;

/**
 * What every report event tells its listeners.
 */
public interface ReportEventInfo {
	UUID getId();
	UUID getParentId();
	String getName();
	ReportEventType getReportEventType();
	Date getTime();
	long getDuration();
	Status getStatus();
	Throwable getException();
	Map<String, Object> getReportAdditionalData();
}
