/*
 * A report node of type Verification that holds the operation text and parameter list it was built
 * with. Neither can be replaced, since there are no setters.
 */
package com.hp.lft.report.internal;

import com.hp.lft.report.VerificationParameter;

import java.util.List;

/**
 * A verification leaf: the checked operation and the parameters it was checked on.
 */
public class RunUnitNodeVerification extends RunUnitNodeBaseImpl implements ReportVerificationEventInfo {

	private String operation;
	private List<VerificationParameter> parameters;

	public RunUnitNodeVerification(String operation, List<VerificationParameter> parameters) {
		super(ReportEventType.Verification);
		this.operation = operation;
		// The list is stored as given rather than copied, so later changes by the caller show
		// through getParameters.
		this.parameters = parameters;
	}

	@Override
	public String getOperation() {
		return operation;
	}

	@Override
	public List<VerificationParameter> getParameters() {
		return parameters;
	}
}
