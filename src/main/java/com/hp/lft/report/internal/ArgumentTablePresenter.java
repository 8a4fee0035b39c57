/*
 * Renders paired argument names and values as one HTML table with its own style block; each row
 * holds an escaped name and a value drawn by the presenter that the factory picks for that value.
 */
package com.hp.lft.report.internal;

/**
 * Shows names and values as a two-column HTML table, each value through its presenter.
 */
public class ArgumentTablePresenter {

	private final ObjectValuePresenterFactory argumentsPresenterFactory = new DefaultArgumentsPresenterFactory();

	public String buildArgumentsTable(Object[] names, Object[] values) {
		StringBuilder sb = new StringBuilder();
		sb.append("<style>.ex-table{border-collapse: collapse !important;width: auto;height: auto;}.ex-table,.ex-table tr,.ex-table td{border: 1px solid #c6c6c6;}.ex-table td{padding: 5px 10px;vertical-align: top;width: auto;}.ex-table .ex-name{font-size: 13px;font-weight: bold;background-color: #f3f3f3;white-space: nowrap;}.ex-table .ex-value{color: #5a5a5a;}</style>");
		sb.append("<table class='ex-table'>");
		// Names and values are paired by index, so values must be at least as long as names; any
		// extra values are ignored.
		for (int i = 0; i < names.length; i++) {
			sb.append("<tr>");
			sb.append(String.format("<td class='ex-name'>%s</td>", ReportUtils.xmlEscapeText(String.valueOf(names[i]))));
			// The presenter's output is inserted without escaping.
			sb.append(String.format("<td class='ex-value'>%s</td>", argumentsPresenterFactory.getPresenter(values[i]).present(values[i])));
			sb.append("</tr>");
		}
		sb.append("</table>");
		return sb.toString();
	}
}
