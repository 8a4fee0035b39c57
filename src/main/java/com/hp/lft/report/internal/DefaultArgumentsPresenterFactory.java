/*
 * Chooses how a value is rendered in the report by testing its runtime type against a fixed list,
 * with plain text as the fallback. Maps are rendered recursively: each entry's value goes back
 * through getPresenter, so a date, point or collection inside a map keeps its own JSON shape.
 */
package com.hp.lft.report.internal;

import com.hp.lft.sdk.internal.BitmapFindLocationResultObject;
import com.hp.lft.sdk.internal.ContainerItem;
import com.hp.lft.sdk.web.BrowserDescription;

import java.awt.Point;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Gives each value the presenter of its type, and any other value, null included, a presenter of
 * its text. Presenters are made per call, since a collection presenter keeps state while it builds.
 */
public class DefaultArgumentsPresenterFactory implements ObjectValuePresenterFactory {

	@Override
	public ObjectValuePresenter getPresenter(Object value) {
		// The first matching check wins, so an object of more than one listed type gets the
		// earliest presenter. Null matches none of the checks and falls to the text presenter.
		if (value instanceof Class)
			return new ClassValuePresenter();
		if (value instanceof Date)
			return new DateValuePresenter();
		if (value instanceof Collection)
			return new CollectionValuePresenter();
		if (value instanceof ContainerItem)
			return new ContainerItemValuePresenter();
		if (value instanceof BrowserDescription)
			return new BrowserDescriptionValuePresenter();
		if (value instanceof BitmapFindLocationResultObject)
			return new BitmapFindLocationResultObjectPresenter();
		if (value instanceof Point)
			return new PointValuePresenter();
		if (value instanceof Map)
			return new MapValuePresenter();
		return new TextValuePresenter();
	}

	/**
	 * Not static, because presentAsJson calls the enclosing factory's getPresenter for each entry
	 * value.
	 */
	private class MapValuePresenter implements ObjectValuePresenter {

		@Override
		@SuppressWarnings("unchecked")
		public String present(Object obj) {
			return MapValuePresenterHelper.presentMap((Map<String, Object>) obj);
		}

		@Override
		public Object presentAsJson(Object obj) {
			Map<String, Object> valueMap = new HashMap<String, Object>();
			// Keys become text through String.valueOf, so a null key is stored as "null". Distinct
			// keys with the same text overwrite each other, and the last entry wins.
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) obj).entrySet())
				valueMap.put(String.valueOf(entry.getKey()), getPresenter(entry.getValue()).presentAsJson(entry.getValue()));
			Map<String, Object> jsonMap = new HashMap<String, Object>();
			jsonMap.put("type", ReportComplexArgsType.DefaultComplex);
			jsonMap.put("className", "Map");
			jsonMap.put("value", valueMap);
			return jsonMap;
		}
	}

	private static class TextValuePresenter implements ObjectValuePresenter {

		@Override
		public String present(Object obj) {
			// A null value is shown as the text "null", escaped like any other text. In JSON it
			// stays null.
			return ReportUtils.xmlEscapeText(String.valueOf(obj));
		}

		@Override
		public Object presentAsJson(Object obj) {
			return obj == null ? null : obj.toString();
		}
	}
}
