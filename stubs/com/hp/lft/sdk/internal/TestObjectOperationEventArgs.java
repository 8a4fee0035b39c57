// Stand-in for the SDK's operation event: the test object, the method called, its arguments and result.
package com.hp.lft.sdk.internal;

import com.hp.lft.sdk.TestObject;

import java.lang.reflect.Method;

public class TestObjectOperationEventArgs {

	private final TestObject testObject;
	private final Method methodInfo;
	private final Object[] arguments;
	private final Object result;

	public TestObjectOperationEventArgs(TestObject testObject, Method methodInfo, Object[] arguments, Object result) {
		this.testObject = testObject;
		this.methodInfo = methodInfo;
		this.arguments = arguments;
		this.result = result;
	}

	public TestObject getTestObject() {
		return testObject;
	}

	public Method getMethodInfo() {
		return methodInfo;
	}

	public Object[] getArguments() {
		return arguments;
	}

	public Object getResult() {
		return result;
	}
}
