/*
 * Leaf report node whose event type is fixed to CustomStep; it never nests.
 */
package com.hp.lft.report.internal;

public class RunUnitNodeCustom extends RunUnitNodeBaseImpl implements ReportCustomEventInfo
{
	// node of type CustomStep
	public RunUnitNodeCustom()
	{
		super(ReportEventType.CustomStep);
	}
}
