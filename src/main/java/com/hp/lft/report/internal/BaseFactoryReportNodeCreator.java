package com.hp.lft.report.internal;

import com.hp.lft.report.ReportParameter;
import com.hp.lft.sdk.internal.TestObjectOperationEventArgs;

/**
 * Builds the report node of an SDK operation in two steps: createNodeFromEventArgs before the
 * operation runs, updateNodeFromEventArgs once its result is known.
 */
public abstract class BaseFactoryReportNodeCreator {

	public abstract RunUnitOperationNode createNodeFromEventArgs(TestObjectOperationEventArgs args);

	public abstract void updateNodeFromEventArgs(RunUnitOperationNode node, TestObjectOperationEventArgs args);

	protected String getBoldOperationTitle(String title) {
		// Escaped before bolding, so a title like a<b shows as text.
		return "<b>" + ReportUtils.xmlEscapeText(title) + "</b>";
	}

	protected String getOperationArgumentsPresentation(TestObjectOperationEventArgs args) {
		return getOperationArgumentsPresentation(args.getArguments());
	}

	/**
	 * The arguments as a table named arg1, arg2 and so on; "" when there are none.
	 */
	protected String getOperationArgumentsPresentation(Object[] arguments) {
		// Null and empty arguments alike give "", so no table is drawn.
		if (arguments == null || arguments.length == 0)
			return "";
		ReportParameter[] parameters = ReportUtils.argumentsToReportParameters(arguments);
		String[] names = new String[parameters.length];
		for (int i = 0; i < parameters.length; i++)
			names[i] = parameters[i].name;
		// Names come from the report parameters, but values stay the raw arguments, so each
		// presenter sees the original object.
		return getOperationArgumentsPresentationAsDictionary(names, arguments);
	}

	protected String getOperationArgumentsPresentationAsDictionary(Object[] names, Object[] values) {
		return new ArgumentTablePresenter().buildArgumentsTable(names, values);
	}
}
