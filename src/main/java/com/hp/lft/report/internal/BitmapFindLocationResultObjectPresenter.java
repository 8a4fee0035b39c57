/*
 * Renders a bitmap find-location result either as an HTML table with Coordinates and Similarity
 * rows or as a JSON-ready map tagged BitmapFindLocation. Both forms hand the found point to a
 * PointValuePresenter and read the similarity straight from the result.
 */
package com.hp.lft.report.internal;

import com.hp.lft.sdk.internal.BitmapFindLocationResultObject;

import java.awt.Point;
import java.util.HashMap;
import java.util.Map;

public class BitmapFindLocationResultObjectPresenter implements ObjectValuePresenter{

	/**
	 * Used by both methods so the point looks the same in the HTML and the JSON forms.
	 */
	ObjectValuePresenter pointPresenter = new PointValuePresenter();
		
	@Override
	public String present(Object obj) {
		StringBuilder sb = new StringBuilder();

		sb.append("<style>.ex-table{border-collapse: collapse !important;width: auto;height: auto;}.ex-table,.ex-table tr,.ex-table td{border: 1px solid #c6c6c6;}.ex-table td{padding: 5px 10px;vertical-align: top;width: auto;}.ex-table .ex-name{font-size: 13px;font-weight: bold;background-color: #f3f3f3;white-space: nowrap;}.ex-table .ex-value{color: #5a5a5a;}</style>");
		sb.append("<table class='ex-table'>");
		
		// Any other object type fails here with a ClassCastException.
		BitmapFindLocationResultObject result = (BitmapFindLocationResultObject) obj;
	
		Point point = result.getFoundPoint();
		
		// When no point was found, the result is the style block and an empty table with no rows.
		if (point != null) {
			sb.append("<tr>");
			sb.append(String.format("<td class='ex-name'>%s</td>",
					"Coordinates"));
			sb.append(String.format("<td class='ex-value'>%s</td>",
					pointPresenter.present(point)));
			sb.append("</tr>");
			
			
			sb.append("<tr>");
			sb.append(String.format("<td class='ex-name'>%s</td>",
					"Similarity"));
			sb.append(String.format("<td class='ex-value'>%s</td>",
					result.getActualSimilarity()));
			sb.append("</tr>");
		}
		
		sb.append("</table>");
		
		return sb.toString();
	}
	
	@Override
	public Object presentAsJson(Object obj) {
	
		BitmapFindLocationResultObject result = (BitmapFindLocationResultObject) obj;
	
		Point point = result.getFoundPoint();
		
		// Unlike present, a result with no found point yields null rather than an empty structure.
		if (point != null) {
			final Map<String, Object> jsonMap = new HashMap<String, Object>();
			jsonMap.put("type", ReportComplexArgsType.BitmapFindLocation);
			Map<String, Object> valueMap = new HashMap<String,Object>();
			valueMap.put("Coordinates", pointPresenter.presentAsJson(point));
			valueMap.put("Similarity", result.getActualSimilarity());
			
			jsonMap.put("value", valueMap);
			return jsonMap;
		}
		return null;
	}

}
