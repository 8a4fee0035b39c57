// Stand-in for the SDK's grouped description property: a set of named inner properties.
package com.hp.lft.sdk.internal;

import java.util.Map;

public interface GroupedProperty {

	Map<String, Object> getProperties();
}
