/*
 * Turns an array of report parameters into a JSON-ready list of maps, each holding the parameter's
 * name and a value shaped by the presenter that a DefaultArgumentsPresenterFactory picks for that
 * value.
 */
package com.hp.lft.report.internal;

import com.hp.lft.report.ReportParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ArgumentJsonPresenter {
	private ObjectValuePresenterFactory argsFactory;
	
	ArgumentJsonPresenter( ) {
		this.argsFactory = new DefaultArgumentsPresenterFactory();
	}

	/**
	 * A null array gives null and an empty array gives an empty list; entries keep the order of
	 * the input array.
	 */
	Object buildArgumentsJson(ReportParameter[] parameters) {
		if(parameters==null) return null;
		
		List<Map<String, Object>> argsList = new ArrayList<Map<String, Object>>(parameters.length);
		for(ReportParameter param : parameters) {
			Map<String, Object> argMap = new HashMap<String, Object>();
			argMap.put("name", param.name);
			Object argumentPresentation = getArgumentPresentation(param.value);
			argMap.put("value", argumentPresentation);
			argsList.add(argMap);
		}

		return argsList;
	}
	
	/**
	 * A value with no matching presenter is stored as null under "value".
	 */
	private Object getArgumentPresentation(Object value) {		
		final ObjectValuePresenter presenter = argsFactory.getPresenter(value);		
		if (presenter != null){			
			return presenter.presentAsJson(value);
		}
		return null;
	}
}
