/*
 * Presents a browser description's property map, with its browser type added under "type". The
 * HTML form goes through MapValuePresenterHelper, and the JSON form is a map tagged DefaultComplex
 * with class name BrowserDescription.
 */
package com.hp.lft.report.internal;

import com.hp.lft.sdk.web.BrowserDescription;

import java.util.HashMap;
import java.util.Map;

public class BrowserDescriptionValuePresenter implements ObjectValuePresenter {

	@Override
	public String present(Object obj) {
		BrowserDescription description = (BrowserDescription) obj;
        
        // Copying into a new HashMap lets "type" be added without changing the description's own
        // map.
        Map<String, Object> map = new HashMap<String, Object>(description.getMap());
        
        String browserType = description.getBrowserTypeAsString();
        // A null type string leaves out "type"; a non-null one overwrites any "type" entry already
        // in the map.
        if(browserType != null){
        	map.put("type", browserType);
        }
		return MapValuePresenterHelper.presentMap(map);
	}

	@Override
	public Object presentAsJson(Object obj) {
		BrowserDescription description = (BrowserDescription) obj;
        
        Map<String, Object> valueMap = new HashMap<String, Object>(description.getMap());
        
        String browserType = description.getBrowserTypeAsString();
        if(browserType != null){
        	valueMap.put("type", browserType);
        }
        Map<String, Object> jsonMap = new HashMap<String, Object>();
        jsonMap.put("type", ReportComplexArgsType.DefaultComplex);
        jsonMap.put("className", "BrowserDescription");
    	jsonMap.put("value", valueMap);
    	return jsonMap;
	}

}
