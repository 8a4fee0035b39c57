// Stand-in for the SDK's regular-expression property value.
package com.hp.lft.sdk;

public class RegExpProperty {

	private final String pattern;

	public RegExpProperty(String pattern) {
		this.pattern = pattern;
	}

	public String getPattern() {
		return pattern;
	}
}
