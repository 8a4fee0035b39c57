/*
 * Report node that holds children: environment and general info maps, an ordered child list with a
 * current node, and addNode, which RunUnitNodeImpl routes through the tree.
 */
package com.hp.lft.report.internal;

import java.util.List;
import java.util.Map;

public interface RunUnitNode extends RunUnitNodeBase, ReportStructureEventInfo {
	
	public Map<String, String> getEnvironmentInfo();
	public Map<String, String> getGeneralInfo();
	public int getNodeCount();
	public List<RunUnitNodeBase> getChildRunUnits();
	public void setChildRunUnits(List<RunUnitNodeBase> childRunUnits);
	public RunUnitNodeBase getCurrentNode();
	public void setCurrentNode(RunUnitNodeBase node);
	public RunUnitNodeBase addNode(RunUnitNodeBase nodeToAdd); 
}
