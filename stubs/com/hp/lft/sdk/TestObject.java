// Stand-in for the SDK's test object: an object of the application under test, in its parent chain.
package com.hp.lft.sdk;

public interface TestObject {

	TestObject getParent();
}
