// Stand-in for the SDK's browser types.
package com.hp.lft.sdk.web;

public enum BrowserType {
	CHROME("chrome");

	private final String browserTypeString;

	BrowserType(String browserTypeString) {
		this.browserTypeString = browserTypeString;
	}

	public String getBrowserTypeString() {
		return browserTypeString;
	}
}
