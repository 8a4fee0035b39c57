/*
 * A mutable holder for one SDK operation, reported as a Step node. A creator fills it through the
 * setters. The getters then expose the operation, parameters, test object and result to listeners.
 */
package com.hp.lft.report.internal;

import com.hp.lft.report.ReportParameter;
import com.hp.lft.sdk.TestObject;

import java.util.List;

/**
 * An SDK operation, reported as a Step leaf.
 */
public class RunUnitOperationNodeImpl extends RunUnitNodeBaseImpl implements RunUnitOperationNode {

	private String objectType;
	private String technology;
	private String operation;
	private ReportParameter[] parameters;
	private TestObject testObject;
	private Object result;
	/**
	 * Stays null until setObjectPathList is called.
	 */
	private List<TestObjectData> objectPathList;

	public RunUnitOperationNodeImpl() {
		// Every operation node has the type Step, whatever the operation is.
		super(ReportEventType.Step);
	}

	@Override
	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	@Override
	public void setTechnology(String technology) {
		this.technology = technology;
	}

	@Override
	public String getOperation() {
		return operation;
	}

	@Override
	public void setOperation(String operation) {
		this.operation = operation;
	}

	@Override
	public ReportParameter[] getParameters() {
		// Returns the stored array itself, so the caller shares it with this node.
		return parameters;
	}

	@Override
	public void setParameters(ReportParameter[] parameters) {
		this.parameters = parameters;
	}

	@Override
	public TestObject getTestObject() {
		return testObject;
	}

	@Override
	public void setTestObject(TestObject testObject) {
		this.testObject = testObject;
	}

	@Override
	public Object getResult() {
		return result;
	}

	@Override
	public void setResult(Object result) {
		this.result = result;
	}

	@Override
	public List<TestObjectData> getObjectPathList() {
		return objectPathList;
	}

	@Override
	public void setObjectPathList(List<TestObjectData> objectPathList) {
		this.objectPathList = objectPathList;
	}
}
