package com.hp.lft.report.internal;

/**
 * One object on an operation's object path: its type and the name it is shown by.
 */
public class TestObjectData {

	private final String type;
	private final String name;

	/**
	 * Both values are kept as given; null is not rejected.
	 */
	public TestObjectData(String type, String name) {
		this.type = type;
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
