package com.hp.lft.report;

/**
 * Used for defining verification parameters, on which the verification will be executed on
 */
public class VerificationParameter extends ReportParameter {
	
	/**
	 * Instantiate a VerificationParameter with only the value.
	 * @param value The value of the parameter.
	 */
	public VerificationParameter(Object value){
		// The name is left null, so only the value is reported for this parameter.
		super(null, value);
	}
	
	/**
	 * Instantiate a VerificationParameter with both the name and the value.
	 * @param name The name of the parameter.
	 * @param value The value of the parameter.
	 */
	public VerificationParameter(String name, Object value){
		super(name, value);
	}
}
