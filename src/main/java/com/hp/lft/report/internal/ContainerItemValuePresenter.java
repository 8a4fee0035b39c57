/*
 * Presents a container item by its identifier in one of three forms: a one-row HTML table, a JSON
 * map tagged ContainerItem that also records the class name, or separate name and value cells. The
 * cell methods let CollectionValuePresenter build one table from many items, with the Identifier
 * header written once and each item's value after it.
 */
package com.hp.lft.report.internal;

import com.hp.lft.sdk.internal.ContainerItem;

import java.util.HashMap;
import java.util.Map;

public class ContainerItemValuePresenter implements CollectionObjectValuePresenter {

	@Override
	public String present(Object obj) {

		StringBuilder sb = new StringBuilder();
		ContainerItem itemContainer = (ContainerItem) obj;
		
		sb.append("<style>.ex-table{border-collapse: collapse !important;width: auto;height: auto;}.ex-table,.ex-table tr,.ex-table td{border: 1px solid #c6c6c6;}.ex-table td{padding: 5px 10px;vertical-align: top;width: auto;}.ex-table .ex-name{font-size: 13px;font-weight: bold;background-color: #f3f3f3;white-space: nowrap;}.ex-table .ex-value{color: #5a5a5a;}</style>");
		sb.append("<table class='ex-table'>");		

		sb.append("<tr>");
		sb.append(String.format("<td class='ex-name'>%s</td>", "Identifier"));
		sb.append(String.format("<td class='ex-value'>%s</td>", itemContainer.getIdentifier()));
		sb.append("</tr>");
		sb.append("</table>");

		return sb.toString();
	}

	@Override
	public Object presentAsJson(Object obj) {
		ContainerItem itemContainer = (ContainerItem) obj;

		final Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("type", ReportComplexArgsType.ContainerItem);
		// Records the item's concrete runtime class, not the declared ContainerItem type.
		jsonMap.put("className", obj.getClass().getName());

		Map<String, Object> valueMap = new HashMap<String, Object>();
		valueMap.put("Identifier", itemContainer.getIdentifier());

		jsonMap.put("value", valueMap);
		return jsonMap;
	}

	/**
	 * Ignores its argument, since the header cell is the same for every item.
	 */
	@Override
	public String presentArgumentName(Object obj) {
		return String.format("<td class='ex-name'>%s</td>", "Identifier");
	}

	@Override
	public String presentArgumentValue(Object obj) {
		ContainerItem itemContainer = (ContainerItem) obj;
		return String.format("<td class='ex-value'>%s</td>", itemContainer.getIdentifier());
	}

}
