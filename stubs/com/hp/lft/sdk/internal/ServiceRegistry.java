// Stand-in for the SDK's service registry: only the JSON parser that the report library asks for.
package com.hp.lft.sdk.internal;

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.TestObject;

import java.util.HashMap;
import java.util.Map;

public class ServiceRegistry {

	private static final ServiceRegistry defaultContainer = new ServiceRegistry();
	private final JsonParser jsonParser = new JsonParser();

	public static ServiceRegistry getDefaultContainer() {
		return defaultContainer;
	}

	public JsonParser getJsonParser() {
		return jsonParser;
	}

	public static class JsonParser {

		/**
		 * The object's map with its technology and type, its "Parent" the same map of its parent,
		 * up to the top object; null for no object.
		 */
		public Map<String, Object> buildTestObjectHierarchyFullInfo(TestObject testObject) throws GeneralLeanFtException {
			if (testObject == null)
				return null;
			TestObjectBase base;
			try {
				base = TestObjectUtils.toTestObjectBase(testObject);
			} catch (ClassCastException e) {
				throw new GeneralLeanFtException("Not a test object of the SDK: " + testObject, e);
			}
			Map<String, Object> map = new HashMap<>();
			map.put("Technology", base.getTechnologyName());
			map.put("Type", base.getLeanFtTypeName());
			map.put("Parent", buildTestObjectHierarchyFullInfo(testObject.getParent()));
			return map;
		}
	}
}
