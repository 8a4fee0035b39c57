// Stand-in for the SDK's general exception.
package com.hp.lft.sdk;

public class GeneralLeanFtException extends Exception {

	public GeneralLeanFtException(String message, Throwable cause) {
		super(message, cause);
	}
}
