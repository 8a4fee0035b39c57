package com.hp.lft.report.internal;

import com.hp.lft.report.ReportException;
import com.hp.lft.report.Status;

import java.util.Map;

/**
 * Class define the Reporting Model.  
 */
public interface ReportModel {

	/**
	 * @class ReportModel
	 * @return root UnitNode
	 */
	public RunUnitNode getRootNode();

	/**
	 * @class ReportModel
	 * @return current Node
	 */
	public RunUnitNodeBase getCurrentNode();

	/**
	 * @class ReportModel
	 * @return Map of environment info
	 */
	public Map<String, String> getEnvironmentInfo();

	/**
	 * @class ReportModel
	 * @return Map of general info
	 */
	public Map<String, String> getGeneralInfo();
	
	/**
	 * @class ReportModel
	 * @return Map of tested application info
	 */
	public Map<String, String> getTestedApplication();

	/**
	 * @class ReportModel
	 * @return Boolean - is Current test fail
	 */
	public boolean isCurrentTestFailed();

	/**
	 * @class ReportModel
	 * @return current test
	 */
	public RunUnitNodeBase getCurrentTest();

	/**
	 * @class ReportModel
	 * @return Status of the runtime
	 */
	public Status getRuntimeStatus();

	/**
	 * @class ReportModel	
	 * @param runUnitNode
	 * Add a new RunUnitNode to ReportModel
	 */
	public void addRunUnitNode(RunUnitNodeBase runUnitNode) throws ReportException;

	/**
	 * @class ReportModel	
	 * @param runUnitNode
	 * @return Get The parent of a RunUnitNode by his key
	 */
	public RunUnitNode getRunUnitNodeParent(RunUnitNodeBase runUnitNode);

	/**
	 * @class ReportModel	
	 * Close the root RunUnitNode
	 */
	public void closeRootRunUnitNode();
	
	/**
	 * @class ReportModel	
	 * @return Close the current RunUnitNode
	 */
	public RunUnitNodeBase closeCurrentRunUnitNode() throws ReportException;
	
	/**
	 * @class ReportModel
	 * @param eventType
	 * @return Close the current RunUnitNode by EventType
	 * @throws ReportException 
	 */
	public RunUnitNodeBase closeCurrentRunUnitNode(ReportEventType eventType) throws ReportException;

	/**
	 * @class ReportModel
	 * @param runUnitNodeStatus
	 * @return Close the current RunUnitNode by RunUnitNodeStatus
	 * @throws ReportException 
	 */
	public RunUnitNodeBase closeCurrentRunUnitNode(Status runUnitNodeStatus) throws ReportException;

	/**
	 * @class ReportModel
	 * @param eventType
	 * @param runUnitNodeStatus
	 * @return Close the current RunUnitNode by EventType and RunUnitNodeStatus
	 * @throws ReportException 
	 */
	public RunUnitNodeBase closeCurrentRunUnitNode(ReportEventType eventType, Status runUnitNodeStatus) throws ReportException;

	/**
	 * @class ReportModel
	 * Add General Info to ReportModel
	 * @param title
	 * @param description
	 */
	public void addGeneralInfo(String title, String description);
	
	/**
	 * @class ReportModel
	 * Add Environment Info to ReportModel
	 * @param title
	 * @param description
	 */
	public void addEnvironmentInfo(String title, String description);	
	
	/**
	 * @class ReportModel
	 * Add Environment Info to ReportModel
	 * @param infoTitleAndDescription
	 */
	public void addEnvironmentInfo(Map<String, String> infoTitleAndDescription);
	
	/**
	 * @class ReportModel
	 * Add Info about the Tested Application to ReportModel
	 * @param title
	 * @param description
	 */
	public void addTestedApplicationInfo(String title, String description);	
	
	/**
	 * @class ReportModel
	 * Add Info about the Tested Application to ReportModel
	 * @param infoTitleAndDescription
	 */
	public void addTestedApplicationInfo(Map<String, String> infoTitleAndDescription);
}
