// Stand-in for the SDK's test object helpers.
package com.hp.lft.sdk.internal;

import com.hp.lft.sdk.TestObject;

public class TestObjectUtils {

	/**
	 * Converts an operation's result to the asked type: a number of another kind to a Double,
	 * anything else by a cast.
	 */
	public static Object resultCastHelper(Class<?> type, Object result) {
		if (type == Double.class && result instanceof Number)
			return ((Number) result).doubleValue();
		return type.cast(result);
	}

	public static TestObjectBase toTestObjectBase(TestObject testObject) {
		return (TestObjectBase) testObject;
	}
}
