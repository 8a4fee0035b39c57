package com.hp.lft.report.internal;

import java.util.Map;

/**
 * Shows a map as a table of its keys and values.
 */
public class MapValuePresenterHelper {

	public static String presentMap(Map<String, Object> map) {
		// Keys and values line up by index, since both views iterate the map in one order.
		return new ArgumentTablePresenter().buildArgumentsTable(map.keySet().toArray(), map.values().toArray());
	}
}
