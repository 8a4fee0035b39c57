// Stand-in for the SDK's array helpers.
package com.hp.lft.sdk.internal;

import java.lang.reflect.Array;

public class ArrayUtils {

	/**
	 * Copies the items into a new array of the given type; an item of another type throws
	 * ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[] castAll(Class<T> type, Object[] items) {
		T[] result = (T[]) Array.newInstance(type, items.length);
		for (int i = 0; i < items.length; i++)
			result[i] = type.cast(items[i]);
		return result;
	}
}
