/*
 * Presents a Class by its fully qualified name, as "Type = <name>" text or as a JSON map tagged
 * Type; for example, String.class gives "Type = java.lang.String".
 */
package com.hp.lft.report.internal;

import java.util.HashMap;
import java.util.Map;

public class ClassValuePresenter implements ObjectValuePresenter {

	@Override
	public String present(Object obj) {
		Class classInstance = (Class)obj;
		return String.format("Type = %s", classInstance.getName());
	}

	@Override
	public Object presentAsJson(Object obj) {
		Class classInstance = (Class)obj;
		final Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("type", ReportComplexArgsType.Type);
    	jsonMap.put("value", classInstance.getName());
    	return jsonMap;
	}

	
}
