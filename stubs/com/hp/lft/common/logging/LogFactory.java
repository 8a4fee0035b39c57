// Stand-in for the SDK's log factory: hands out loggers that write through java.util.logging.
package com.hp.lft.common.logging;

public class LogFactory {

	public static Logger getLogger(String name) {
		return new Logger(java.util.logging.Logger.getLogger(name));
	}
}
