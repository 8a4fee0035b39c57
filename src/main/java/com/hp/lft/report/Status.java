package com.hp.lft.report;

/**
 * The status of a reported step, verification or level.
 */
public enum Status {
	Passed,
	/**
	 * The only status the Error report level keeps.
	 */
	Failed,
	Warning,
	/**
	 * A step that was carried out and has nothing to pass or fail.
	 */
	Done
}
