/*
 * Renders a java.awt.Point as readable text and as a JSON object holding its X and Y.
 */
package com.hp.lft.report.internal;

import java.awt.Point;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows a point as its coordinates.
 */
public class PointValuePresenter implements ObjectValuePresenter {

	@Override
	public String present(Object obj) {
		Point point = (Point) obj;
		// A point at (3, 7), for example, shows as "X = 3, Y = 7".
		return String.format("X = %d, Y = %d", point.x, point.y);
	}

	@Override
	public Object presentAsJson(Object obj) {
		Point point = (Point) obj;
		Map<String, Object> valueMap = new HashMap<String, Object>();
		// Coordinates go in as boxed ints, wrapped in the same type, className and value shape
		// that the map presenter uses.
		valueMap.put("X", point.x);
		valueMap.put("Y", point.y);
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("type", ReportComplexArgsType.DefaultComplex);
		jsonMap.put("className", "Point");
		jsonMap.put("value", valueMap);
		return jsonMap;
	}
}
