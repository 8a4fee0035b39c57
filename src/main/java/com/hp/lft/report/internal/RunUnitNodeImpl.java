package com.hp.lft.report.internal;

import com.hp.lft.report.Status;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A node with children. addNode, closeLevel and the child-list accessors lock this node;
 * getNodeCount does not.
 */
public class RunUnitNodeImpl extends RunUnitNodeBaseImpl implements RunUnitNode {

	private Map <String, String> environmentInfo;
	private Map <String, String> generalInfo;
	private List<RunUnitNodeBase> childRunUnits = new ArrayList<>();
	private RunUnitNodeBase currentNode;
	
	public RunUnitNodeImpl(ReportEventType nodeType)
	{
		super(nodeType);
		environmentInfo = new HashMap<>();
		generalInfo = new HashMap<>();
	}

	@Override
	public Map<String, String> getEnvironmentInfo() {
		return environmentInfo;
	}

	@Override
	public Map<String, String> getGeneralInfo() {
		return generalInfo;
	}

	@Override
	public int getNodeCount() {
		return childRunUnits.size();
	}

	@Override
	public synchronized List<RunUnitNodeBase> getChildRunUnits() {
		return childRunUnits;
	}

	@Override
	public synchronized void setChildRunUnits(List<RunUnitNodeBase> childRunUnits) {
		this.childRunUnits = childRunUnits;
	}

	@Override
	public synchronized RunUnitNodeBase getCurrentNode() {
		return currentNode;
	}

	@Override
	public synchronized void setCurrentNode(RunUnitNodeBase node) {
		currentNode =  node;
	}

	@Override
	public synchronized RunUnitNodeBase addNode(RunUnitNodeBase nodeToAdd) {
		//if adding myself, mark me as in progress and return
		if(ReportUtils.areStringsEqual(name, nodeToAdd.getName()) &&	nodeType == nodeToAdd.getReportEventType())
		{
			updateExistingNode(this);
			return this;
		}
		// a node of the same type that does not allow nesting closes this level
		// and is added to the parent's list of children
		if(nodeType == nodeToAdd.getReportEventType() && !nodeToAdd.isNestingAllowed())
		{
			closeLevel();
			// If the parent is not a RunUnitNodeImpl, the node is returned without being attached
			// anywhere.
			RunUnitNodeImpl runUnitNodeParent = ReportUtils.as(RunUnitNodeImpl.class, parent); 
			if(runUnitNodeParent != null)
			{
				runUnitNodeParent.addNodeToList(nodeToAdd);
				return runUnitNodeParent.getCurrentNode();
			}
			else
				return nodeToAdd; 
		}
		//if I have a child that is in progress, forward the message
		if(currentNode instanceof RunUnitNode && currentNode.getState() == RunUnitNodeState.InProgress)
		{
			RunUnitNode currTest =  ReportUtils.as(RunUnitNode.class, currentNode);
			//recursive
			return currTest.addNode(nodeToAdd);
				
		}
		else
			addNodeToList(nodeToAdd);
		// After addNodeToList, currentNode is either the new child or the existing child with the
		// same id.
		return currentNode;
	}
	
	private void addNodeToList(RunUnitNodeBase newTest)
	{
		RunUnitNodeBase existingNode = null;
		for (RunUnitNodeBase node : childRunUnits)
		{
			//the node already exists in childRunUnits, so just update the existing node
			if(node.getId() == newTest.getId()) 
			{
				existingNode = node;
				break;
			}
		}
		if(existingNode != null)
		{
			updateExistingNode(existingNode);
			return;
		}
		// Sets currentNode and the parent link together; addNode relies on currentNode to forward
		// later nodes.
		childRunUnits.add(newTest);
		currentNode = newTest;
		newTest.setParent(this);
		//pass up the known error to the top
		if (newTest.getException() != null) {
			// The last child added with an exception sets this node's exception and status.
			exception = newTest.getException();
			status = newTest.getStatus();
		}
	}
	
	/**
	 * Reopens the node and its parent and makes the node the parent's current node. A node without
	 * a parent is left as is. The parent must be a RunUnitNode with a non-null current node.
	 */
	private void updateExistingNode(RunUnitNodeBase nodeToUpdate)
	{
		RunUnitNodeBase parent = nodeToUpdate.getParent();
		if (parent == null)
			return;
		
		//update state to in progress
		nodeToUpdate.setState(RunUnitNodeState.InProgress);
		parent.setState(RunUnitNodeState.InProgress);
		
		RunUnitNodeBase parentCurrentNode = ((RunUnitNode)parent).getCurrentNode();
		
		if (!parentCurrentNode.equals(nodeToUpdate))
			((RunUnitNode)parent).setCurrentNode(nodeToUpdate);
	}

	@Override
	public synchronized void closeLevel() {
		// A closed level stays closed, so its duration and status are not recomputed.
		if(state == RunUnitNodeState.Done)
			return;
		Date now = ReportUtils.getCurrentDateTime();
		// Milliseconds since construction; a clone counts from the original's time.
		duration = now.getTime() - time.getTime();
		state = RunUnitNodeState.Done;
		// Children close before their status is read, so nested levels already carry their own
		// children's status. The last non-Passed child wins, unless the node is already Failed.
		for (RunUnitNodeBase test : childRunUnits) {
			test.closeLevel();
			//any child status other than Passed becomes the status of the node; Failed stays
			if(test.getStatus() != Status.Passed && status != Status.Failed)
				status = test.getStatus();
		}
	}

	@Override
	public synchronized RunUnitNodeBase cloneNode() throws CloneNotSupportedException
	{
		// The child list is emptied and has no current node, while environmentInfo and generalInfo
		// are still shared with the original.
		RunUnitNodeBase clonedObject = super.cloneNode();
		((RunUnitNode)clonedObject).setChildRunUnits(new ArrayList<RunUnitNodeBase>());
		((RunUnitNode)clonedObject).setCurrentNode(null);
		return clonedObject;
	}

}
