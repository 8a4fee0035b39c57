package com.hp.lft.report.internal;

/**
 * The kind of a report node: the run and its levels, and the events reported inside them.
 */
public enum ReportEventType {
	Run,
	Context,
	Test,
	TestCase,
	Class,
	ClassCase,
	Region,
	Step,
	/**
	 * CustomStep is a step the user reported; Step is an SDK operation.
	 */
	CustomStep,
	Verification,
	RunTimeError
}
