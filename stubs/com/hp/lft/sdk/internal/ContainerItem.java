// Stand-in for the SDK's item of a list or tree control, known by its identifier.
package com.hp.lft.sdk.internal;

public class ContainerItem {

	private final String identifier;

	public ContainerItem(String identifier) {
		this.identifier = identifier;
	}

	public String getIdentifier() {
		return identifier;
	}
}
