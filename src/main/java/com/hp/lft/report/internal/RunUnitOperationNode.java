package com.hp.lft.report.internal;

import com.hp.lft.report.ReportParameter;
import com.hp.lft.sdk.TestObject;

import java.util.List;

/**
 * A report leaf for one SDK operation, built by a node creator from the operation's event.
 */
public interface RunUnitOperationNode extends RunUnitNodeBase, ReportSdkOperationEventInfo {
	/**
	 * Filled in by the creator that builds this node from the operation's event.
	 */
	void setObjectType(String objectType);
	void setTechnology(String technology);
	void setOperation(String operation);
	void setParameters(ReportParameter[] parameters);
	/**
	 * Kept with the event so listeners can read the operated test object.
	 */
	void setTestObject(TestObject testObject);
	void setResult(Object result);
	List<TestObjectData> getObjectPathList();
	void setObjectPathList(List<TestObjectData> objectPathList);
}
