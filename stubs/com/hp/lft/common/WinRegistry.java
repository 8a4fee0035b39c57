// Stand-in for the SDK's Windows registry access: the registry is not rebuilt, keys and string
// values are kept in memory for the life of the process.
package com.hp.lft.common;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class WinRegistry {

	private static final Map<String, Map<String, String>> keys = new HashMap<>();

	private static String path(int hkey, String key) {
		return hkey + "\\" + key;
	}

	public static synchronized void createKey(int hkey, String key) throws IllegalAccessException, InvocationTargetException {
		keys.computeIfAbsent(path(hkey, key), k -> new HashMap<>());
	}

	public static synchronized void writeStringValue(int hkey, String key, String valueName, String value) throws IllegalAccessException, InvocationTargetException {
		Map<String, String> values = keys.get(path(hkey, key));
		if (values == null)
			throw new IllegalArgumentException("No such key: " + key);
		values.put(valueName, value);
	}

	public static synchronized void deleteKey(int hkey, String key) throws IllegalAccessException, InvocationTargetException {
		keys.remove(path(hkey, key));
	}
}
