package com.hp.lft.report.internal;

/**
 * The "type" of a value's JSON object.
 */
public enum ReportComplexArgsType {
	/**
	 * Map and point values use DefaultComplex, with "className" and "value" keys beside it.
	 */
	DefaultComplex,
	Type,
	Date,
	Collection,
	ContainerItem,
	BitmapFindLocation
}
