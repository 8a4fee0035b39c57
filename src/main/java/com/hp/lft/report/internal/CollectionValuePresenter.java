/*
 * Presents a collection by asking a DefaultArgumentsPresenterFactory for each item's presenter. In
 * the HTML form, plain items each fill one table row. Items whose presenter is a
 * CollectionObjectValuePresenter add a name cell once and then one value cell each. The JSON form
 * is a map tagged Collection that holds the JSON of each non-null item.
 */
package com.hp.lft.report.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CollectionValuePresenter implements ObjectValuePresenter {
	
	private ObjectValuePresenterFactory argumentsPresenterFactory = new DefaultArgumentsPresenterFactory();
	/**
	 * Set when the first container-style item is seen and never reset, so it stays true for later
	 * calls on the same instance; it makes getCollectionPresentation join raw cells instead of
	 * wrapping rows.
	 */
	protected boolean isComplexCollection;
	
	@Override
	public String present(Object obj) {
		
		Collection collection = (Collection) obj;
		// Null and empty collections give null rather than an empty table.
		if(collection == null || collection.size() == 0){
			return null;
		}
		return getPresentedStringCollection(collection);
	}
	
	@Override
	public Object presentAsJson(Object obj) {	
		if(obj == null){
			return null;
		}
		
		Collection collection = (Collection) obj;
				
		final Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("type", ReportComplexArgsType.Collection);

		List<Object> jsonList = new ArrayList<Object>(collection.size());
		
		// Null items are skipped, so the JSON list can be shorter than the collection.
		for(Object item : collection){
			if(item == null){
				continue;
			}
			jsonList.add(argumentsPresenterFactory.getPresenter(item).presentAsJson(item));
		}
		
		jsonMap.put("value", jsonList);
		return jsonMap;
	}
	
	protected String getPresentedStringCollection(Iterable collection){
		
		Collection<String> strObjCollection = new LinkedList<String>();
		String strValue;
        Boolean firstItem = true;
        for (Object item : collection) {
        	ObjectValuePresenter presenter = argumentsPresenterFactory.getPresenter(item);
        	CollectionObjectValuePresenter containerPresenter = ReportUtils.as(CollectionObjectValuePresenter.class, presenter);
        	if(containerPresenter != null){
        		// Only the first container item adds the name cell, so the header appears once,
        		// ahead of all value cells.
        		if(firstItem){
        			strObjCollection.add(containerPresenter.presentArgumentName(item));
        			firstItem = false;
        			isComplexCollection = true;
        		}
        		strValue = containerPresenter.presentArgumentValue(item);
        	}
        	else{
        		strValue = presenter.present(item);
        	}
        	strObjCollection.add(strValue);
        }
        
        return getCollectionPresentation(strObjCollection);
	}
	
	protected String getCollectionPresentation(Collection<String> strObjCollection) {
		StringBuilder sb = new StringBuilder();

		sb.append("<style>.ex-table{border-collapse: collapse !important;width: auto;height: auto;}.ex-table,.ex-table tr,.ex-table td{border: 1px solid #c6c6c6;}.ex-table td{padding: 5px 10px;vertical-align: top;width: auto;}.ex-table .ex-name{font-size: 13px;font-weight: bold;background-color: #f3f3f3;white-space: nowrap;}.ex-table .ex-value{color: #5a5a5a;}</style>");
		sb.append("<table class='ex-table'>");

		sb.append("<tr>");
		
		if(isComplexCollection){
			sb.append(ReportUtils.join("", strObjCollection));
		}
		else{	
			// Joining with row breaks puts each plain string in its own row; for example, "a" and
			// "b" become <td>a </td></tr><tr><td>b </td></tr> after the opening <tr>.
			sb.append("<td class='ex-value'>" + ReportUtils.join(" </td></tr><tr><td class='ex-value'>", strObjCollection) + " </td></tr>");
		}
		
		sb.append("</tr>");
				
		sb.append("</table>");

		return sb.toString();
	}
}
