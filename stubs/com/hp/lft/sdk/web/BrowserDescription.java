// Stand-in for the SDK's description of a browser to launch: its type and other properties.
package com.hp.lft.sdk.web;

import java.util.HashMap;
import java.util.Map;

public class BrowserDescription {

	private final Map<String, Object> map = new HashMap<>();
	private BrowserType type;

	public Map<String, Object> getMap() {
		return map;
	}

	public BrowserType getType() {
		return type;
	}

	public void setType(BrowserType type) {
		this.type = type;
	}

	public String getBrowserTypeAsString() {
		return type == null ? null : type.getBrowserTypeString();
	}
}
