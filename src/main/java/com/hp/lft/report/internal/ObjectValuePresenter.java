package com.hp.lft.report.internal;

/**
 * Shows a value of one kind in the report: as HTML, and as the JSON object sent to the lab.
 */
public interface ObjectValuePresenter {
	String present(Object obj);
	/**
	 * Returns a map for structured values, or a string or null.
	 */
	Object presentAsJson(Object obj);
}
