// Stand-in for the SDK's application context: a top-level test object that describes its application.
package com.hp.lft.sdk.internal;

import com.hp.lft.sdk.GeneralLeanFtException;

import java.util.Map;

public interface ApplicationContextProvider {

	Map<String, String> getInfo() throws GeneralLeanFtException;
}
