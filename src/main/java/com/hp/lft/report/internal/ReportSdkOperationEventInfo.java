/*
 * Event data for one SDK operation: operation name, target test object, parameters and result.
 */
package com.hp.lft.report.internal;

import com.hp.lft.report.ReportParameter;
import com.hp.lft.sdk.TestObject;

public interface ReportSdkOperationEventInfo extends ReportEventInfoWithSnapshot  {

	String getOperation();
	TestObject getTestObject();
	ReportParameter[] getParameters();
	Object getResult();	
}
