// Stand-in for a browser launched by the SDK: a top-level web test object that describes itself
// through getInfo and is known by its instance cookie. No real browser is driven.
package com.hp.lft.sdk.web;

import com.hp.lft.sdk.internal.ApplicationContextProvider;
import com.hp.lft.sdk.internal.TestObjectBase;

import java.util.LinkedHashMap;
import java.util.Map;

public class Browser extends TestObjectBase implements ApplicationContextProvider {

	private final Map<String, String> info;

	public Browser(Long instanceCookie, Map<String, String> info) {
		super(null, "Web", "Browser", instanceCookie);
		this.info = new LinkedHashMap<>(info);
	}

	@Override
	public Map<String, String> getInfo() {
		return info;
	}
}
