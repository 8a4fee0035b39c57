// Stand-in for the SDK's base of test objects: the parent, technology, type and instance cookie.
package com.hp.lft.sdk.internal;

import com.hp.lft.sdk.TestObject;

public class TestObjectBase implements TestObject {

	private final TestObject parent;
	private final String technologyName;
	private final String leanFtTypeName;
	private final Long instanceCookie;

	public TestObjectBase(TestObject parent, String technologyName, String leanFtTypeName, Long instanceCookie) {
		this.parent = parent;
		this.technologyName = technologyName;
		this.leanFtTypeName = leanFtTypeName;
		this.instanceCookie = instanceCookie;
	}

	@Override
	public TestObject getParent() {
		return parent;
	}

	public String getTechnologyName() {
		return technologyName;
	}

	public String getLeanFtTypeName() {
		return leanFtTypeName;
	}

	public Long getInstanceCookie() {
		return instanceCookie;
	}
}
