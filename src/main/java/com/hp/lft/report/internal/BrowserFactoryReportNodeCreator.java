/*
 * Builds and then completes report nodes for browser-launching operations. createNodeFromEventArgs
 * makes a node named "Browser.<operation>" with a one-step object path and a title showing the
 * browser type taken from the first argument. Later, updateNodeFromEventArgs appends a "Browser
 * Information" section with the launched browser's info table and the lab it ran on, but only when
 * the result is a Browser. The lab name is given to the constructor and shown through
 * prettifyLabName.
 */
package com.hp.lft.report.internal;

import com.hp.lft.common.StringUtils;
import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.internal.ApplicationContextProvider;
import com.hp.lft.sdk.internal.TestObjectOperationEventArgs;
import com.hp.lft.sdk.web.Browser;
import com.hp.lft.sdk.web.BrowserDescription;
import com.hp.lft.sdk.web.BrowserType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BrowserFactoryReportNodeCreator extends BaseFactoryReportNodeCreator {
	
	/**
	 * Lab the browser ran on; when null or empty, no "Launched on" text is shown.
	 */
	private String labName;
	
	public BrowserFactoryReportNodeCreator(String labName) {
		this.labName = labName;
	}
	
	@Override
	public RunUnitOperationNode createNodeFromEventArgs(TestObjectOperationEventArgs args){		
		final String operation = args.getMethodInfo().getName();
		String browserType = "Browser";
		Object[] arguments = args.getArguments();
		
		// The name is fixed before browserType is resolved below, so it is always
		// "Browser.<operation>"; for example, an operation named launch gives "Browser.launch".
		final String name = String.format("%s.%s", browserType, operation);
		final String objectType = "Browser";
		final String technology = "Web";
		
        List<TestObjectData> objectPath = new ArrayList<TestObjectData>();
        
        // The object path keeps the initial "Browser" label, not the resolved type.
        objectPath.add(new TestObjectData("Web.Browser", browserType));
		
		if(arguments != null && arguments.length > 0){
			Object firstArgument = arguments[0];
			
			// An enum whose simple name is BrowserType gives its type string. Any other first
			// argument is cast to BrowserDescription, so another non-null type throws
			// ClassCastException. A null argument, or a description with no type, leaves an empty
			// type.
			if(firstArgument != null && firstArgument.getClass().isEnum() && firstArgument.getClass().getSimpleName().equals("BrowserType")){
				browserType = ((BrowserType)firstArgument).getBrowserTypeString();
			}
			else{
				BrowserDescription browserDescription = (BrowserDescription)firstArgument;
		        if(browserDescription != null && browserDescription.getType() != null){
		        	browserType = browserDescription.getType().getBrowserTypeString();
		        }
		        else{
		        	browserType = "";
		        }
			}
		}	

		RunUnitOperationNode browserNode = new RunUnitOperationNodeImpl();
		
		browserNode.setName(name);
		browserNode.setDescription(getOperationArgumentsPresentation(args));
		browserNode.setObjectType(objectType);
		browserNode.setTechnology(technology);
		browserNode.setOperation(operation);
		browserNode.setParameters(ReportUtils.argumentsToReportParameters(arguments));
		browserNode.setObjectPathList(objectPath);
		
		// With no arguments the type stays "Browser", so the title reads
		// Browser.<operation>("Browser"); an empty type gives Browser.<operation>("").
		browserType = "\"" + browserType + "\"";
		
		String title = String.format("%s(%s)", browserNode.getName(), browserType);
		String titleToolTip = title;
		
		title = getBoldOperationTitle(titleToolTip);
		
		browserNode.getReportAdditionalData().put("Title", title);
		browserNode.getReportAdditionalData().put("TitleToolTip", titleToolTip);		
		
		return browserNode;
	}

	@Override
	public void updateNodeFromEventArgs(RunUnitOperationNode node, TestObjectOperationEventArgs args) {
		Object result = args.getResult();
		// Results that are not a Browser, null included, leave the node untouched.
		if (!(result instanceof Browser))
				return;
		Map<String, String> resultProps = new LinkedHashMap<String, String>();
		String prettyLabName = prettifyLabName();
		String browserTitle = (prettyLabName.isEmpty()) ? "" : ("Launched on " + prettyLabName);
		// If fetching the info fails, the stack trace is printed and the section is still added,
		// without a table.
		try {
			resultProps.putAll(((ApplicationContextProvider)result).getInfo());
		} catch (GeneralLeanFtException e) {
			e.printStackTrace();
		}
		String browserPropsStr = "";
		// Keys and values come from one LinkedHashMap, so the two arrays line up pair by pair in
		// the table.
		if (resultProps.size() >0){
			ArgumentTablePresenter argumentTablePresenter = new ArgumentTablePresenter();
			 browserPropsStr = argumentTablePresenter.buildArgumentsTable(resultProps.keySet().toArray(), resultProps.values().toArray());			 
		}
		node.setDescription(new StringBuilder().append(node.getDescription()).append("<style>.ex-table{border-collapse: collapse !important;width: auto;height: auto;}.ex-table,.ex-table tr,.ex-table td{border: 1px solid #c6c6c6;}.ex-table td{padding: 5px 10px;vertical-align: top;width: auto;}.ex-table .ex-name{font-size: 13px;font-weight: bold;background-color: #f3f3f3;white-space: nowrap;}.ex-table .ex-value{color: #5a5a5a;}</style>")
				.append("<p>")
				.append("<div class=data-label><hr><b>Browser Information</b></div>")
				.append(browserTitle)
				.append("</p>")
				.append(browserPropsStr)
				.toString());	
		
	}

	/**
	 * Maps "srf" in any letter case to its display name; null or empty gives "", and any other
	 * name is returned as it is.
	 */
	private String prettifyLabName(){
		if(StringUtils.isNullOrEmpty(this.labName))
			return "";
		if(this.labName.equalsIgnoreCase("srf"))
			return "StormRunner Functional";
		return this.labName;
	}


}
