/*
 * Read side of a verification event: the operation, its parameters and a description, plus
 * inherited snapshot data.
 */
package com.hp.lft.report.internal;

import com.hp.lft.report.VerificationParameter;

import java.util.List;

public interface ReportVerificationEventInfo extends ReportEventInfoWithSnapshot
{
	public String getOperation();
	public List<VerificationParameter> getParameters();
	public String getDescription();
}
