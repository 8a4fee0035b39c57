package com.hp.lft.report;

/**
 * Represents report parameter: step, input and output parameters for functions, property name and checkpoint name.
 *
 */
public class ReportParameter {

	/**
	 * The name of the parameter.
	 */
	public String name;
	/**
	 * The value of the parameter.
	 */
	public Object value;

	/**
	 * Instantiate an empty ReportParameter
	 */
	public ReportParameter(){}
	
	/**
	 * Instantiate a ReportParameter using name and value fields
	 * @param name is the parameter name
	 * @param value is the parameter value
	 */
	public ReportParameter(String name, Object value) {
        // Both fields stay public and mutable, with no validation. Name or value may be null, as
        // VerificationParameter passes a null name.
        this.name = name;
        this.value = value;
    }
}
