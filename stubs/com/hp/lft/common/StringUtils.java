// Stand-in for the SDK's common string helpers: only the member that the report library calls.
package com.hp.lft.common;

public class StringUtils {

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.isEmpty();
	}
}
