package com.hp.lft.report.internal;

import com.hp.lft.report.ReportException;
import com.hp.lft.report.Status;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the report as a tree. Open nodes are indexed by tab-separated key so a node can find its
 * parent by path. A per-thread method path lets steps nest under the test or class opened on the
 * same thread.
 */
public class ReportModelImpl  implements ReportModel{

	//root node of the tree
	private RunUnitNode rootNode;
	//current node of the tree
	private RunUnitNodeBase currentNode;
	//map of the open nodes by their key
	private Map<String, RunUnitNode> openNodesMap;
	//map contains information about the environment
	private Map<String, String> environmentInfo;
	//map contains all the general info
	private Map<String, String> generalInfo;
	//map contains information about the tested application
	private Map<String, String> testedApplication;
	//indicate if the current test failed
	private boolean currentTestFailed;
	//current test node
	private RunUnitNodeBase currentTest;
	//hold the status of the runtime
	private Status runtimeStatus;
	//hold the current methodpath for each thread
	private ThreadLocal<String> threadMethodPath = new ThreadLocal<String>(){
		// Each thread starts with no method path, so its steps fall back to key lookup or the
		// root.
		@Override
		protected String initialValue(){
			return null;
		}
	};
	
	//lock object
	private final Object lockObject = new Object();
	
	public ReportModelImpl(){
		this.environmentInfo = new HashMap<String,String>();
		this.generalInfo = new HashMap<String,String>();
		this.testedApplication =  new HashMap<String,String>();
		this.rootNode = new RunUnitNodeImpl(ReportEventType.Run);
		this.openNodesMap = new HashMap<String,RunUnitNode>();
		// Description always exists in general info. User entries get a "user_" prefix so they
		// cannot replace it.
		this.generalInfo.put("Description", "");
		this.runtimeStatus = Status.Passed;
	}

	@Override
	public RunUnitNode getRootNode() {
		return rootNode;
	}

	@Override
	public RunUnitNodeBase getCurrentNode() {
		return currentNode;
	}

	@Override
	public Map<String, String> getEnvironmentInfo() {
		return environmentInfo;
	}

	@Override
	public Map<String,String> getGeneralInfo() {
		return generalInfo;
	}
	
	@Override
	public Map<String,String> getTestedApplication() {
		return testedApplication;
	}

	@Override
	public boolean isCurrentTestFailed() {
		return currentTestFailed;
	}

	@Override
	public RunUnitNodeBase getCurrentTest() {
		return currentTest;
	}

	@Override
	public Status getRuntimeStatus() {
		return runtimeStatus;
	}
	
	@Override
	public synchronized void addRunUnitNode(RunUnitNodeBase runUnitNode) throws ReportException {
		if(runUnitNode==null)
			return;
		
		RunUnitNodeState runUnitNodeState = this.rootNode.getState();
		
		//in case new run of test was start, after the whole suite was done, keep the result
		//and reset the root's state, so the next close recomputes it
		if(runUnitNodeState==RunUnitNodeState.Done)
			this.rootNode.setState(RunUnitNodeState.InProgress);
		
		//find node parent by the key
		RunUnitNode parentNode = getRunUnitNodeParent(runUnitNode);

		// The key may be null; such a node is never indexed and cannot serve as a parent.
		String key = (String)runUnitNode.getReportAdditionalData().get("key");
		
		if(parentNode != null) {
			currentNode = parentNode.addNode(runUnitNode); //the new node will be set as current
		} else {
			currentNode = this.rootNode.addNode(runUnitNode);  //the new node will be set as current
		}
		// A repeated key replaces the earlier entry in the index.
		if (!ReportUtils.isNullOrEmpty(key)) {
			openNodesMap.put(key, (RunUnitNode)currentNode);
		}

		ReportEventType currentNodeType = currentNode.getReportEventType();
		// Step, CustomStep and RunTimeError are leaves. They close at once, so current returns to
		// the parent.
		if(currentNodeType==ReportEventType.Step ||
			currentNodeType==ReportEventType.CustomStep ||
			currentNodeType==ReportEventType.RunTimeError)
		{
			closeCurrentRunUnitNode();
		}

		ReportEventType runUnitNodeType = runUnitNode.getReportEventType(); 
		// A new test clears the failed flag and points this thread's method path at it. Later
		// steps on this thread attach there.
		if(runUnitNodeType==ReportEventType.Test || runUnitNodeType==ReportEventType.TestCase){
			this.currentTestFailed =false;
			this.currentTest = runUnitNode;
			//set current thread methodpath to the node key
			this.threadMethodPath.set(key);
		}
		if(runUnitNodeType==ReportEventType.Class || runUnitNodeType==ReportEventType.ClassCase){
			//set current thread methodpath to the node key
			this.threadMethodPath.set(key);
		}

		//set the runtime status to the new run unit node, only if we have new worse status
		if(runUnitNode.getStatus()==Status.Failed){
			// Runtime status only worsens: Passed to Warning to Failed, never back.
			this.runtimeStatus=Status.Failed;
		}else if(runUnitNode.getStatus()==Status.Warning && this.runtimeStatus==Status.Passed){
			this.runtimeStatus=Status.Warning;
		}
	}

	@Override
	public RunUnitNode getRunUnitNodeParent(RunUnitNodeBase runUnitNode) {
		RunUnitNode parentNode = null;
		String key = (String)runUnitNode.getReportAdditionalData().get("key");
		if (!ReportUtils.isNullOrEmpty(key)) {
			parentNode = getParentNodeFromOpenNodesMap(key);
		}
		// need to check here if the event type is Step,CustomStep,Verification or Region and get with the appropriate key
		if(runUnitNode.getReportEventType() == ReportEventType.Step || runUnitNode.getReportEventType() == ReportEventType.CustomStep || runUnitNode.getReportEventType()==ReportEventType.Verification || runUnitNode.getReportEventType()==ReportEventType.Region) {
			String methodPath = this.threadMethodPath.get();
			if (!ReportUtils.isNullOrEmpty(methodPath)) {
				parentNode = getNodeFromOpenNodesMap(methodPath);
			}
		}
		return parentNode;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// keys are tab separated paths; anything after a backtick and a trailing tab are removed
	// before the lookup, and the parent path is the key up to its last tab
	//////////////////////////////////////////////////////////////////////////////////////////////// 
	private RunUnitNode getNodeFromOpenNodesMap(String key) {
		if (ReportUtils.isNullOrEmpty(key)) {
			return null;
		}
		key = cleanKey(key);
		return this.openNodesMap.get(key);
	}

	private RunUnitNode getParentNodeFromOpenNodesMap(String key) {
		if (ReportUtils.isNullOrEmpty(key)) {
			return null;
		}
		key = cleanKey(key);
		// Example: "S\tC\tT`1\t" cleans to "S\tC\tT", whose parent is "S\tC". A key with no tab,
		// or a tab only at index 0, has no parent.
		int lastPartIndex = key.lastIndexOf("\t");
		// index = 0 invalid
		if (lastPartIndex < 1) {
			return null;
		}
		String parentPath = key.substring(0,lastPartIndex);
		return this.openNodesMap.get(parentPath);
	}

	private static String cleanKey(String key) {
		// Only the text before the first backtick is kept, and only one trailing tab is removed.
		if (key.contains("`")) {
			String[] parts = key.split("`");
			key = parts[0];
		}
		if (key.endsWith("\t")) {
			key = key.substring(0, key.length() - 1);
		}
		return key;

	}
	
	/**
	 * this method will close the current runUnitNode and will open the parent of the current runUnitNode.
	 */
	@Override
	public synchronized RunUnitNodeBase closeCurrentRunUnitNode() throws ReportException{

		// Closing with nothing open is an error.
		if(this.currentNode==null)
			throw new ReportException("Report node to close not exist");
		
		RunUnitNodeBase nodeToClose = this.currentNode;
		this.currentNode.closeLevel();

		//check if current test failed
		if((this.currentNode.getReportEventType()==ReportEventType.Test || this.currentNode.getReportEventType()==ReportEventType.TestCase) && this.currentNode.getStatus()==Status.Failed)
			this.currentTestFailed =true;

		// A node without a parent stays current, so current never moves above the root.
		if(this.currentNode != null && this.currentNode.getParent()!=null ){
			this.currentNode=this.currentNode.getParent();
		}
		
		return nodeToClose;

	}

	/**
	 * @param eventType - if the node to close has given eventType, the node must be a parent of the current node or the current node.
	 */
	@Override
	public synchronized RunUnitNodeBase closeCurrentRunUnitNode(ReportEventType eventType) throws ReportException {
		
		// Walks up from current to the nearest node of this type. If none exists, nothing is
		// closed and null is returned. Open nodes below the found one are skipped over.
		RunUnitNodeBase tempCurrentNode = findNodeByType(eventType);
		
		if(tempCurrentNode==null){
			return null;
		}
		
		//assign the temp node must close
		this.currentNode=tempCurrentNode;
		
		return closeCurrentRunUnitNode();
	}

	private RunUnitNodeBase findNodeByType(ReportEventType eventType) {
		RunUnitNodeBase tempCurrentNode = this.currentNode;
		while(tempCurrentNode!=null && tempCurrentNode.getReportEventType()!=eventType){
			tempCurrentNode= tempCurrentNode.getParent();
		}
		return tempCurrentNode;
	}

	/**
	 * @param runUnitNodeStatus - set the status in the current run unit node, and close.
	 */
	@Override
	public synchronized RunUnitNodeBase closeCurrentRunUnitNode(Status runUnitNodeStatus) throws ReportException {
		// Current must not be null here, or this throws before the null check in the close.
		this.currentNode.setStatus(runUnitNodeStatus);
		return closeCurrentRunUnitNode();
	}

	/**
	 * @param eventType - if the node to close has given eventType, the node must be a parent of the current node or the current node.
	 * @param runUnitNodeStatus - set the status in the given eventType run unit node, and close.
	 */
	@Override
	public synchronized RunUnitNodeBase closeCurrentRunUnitNode(ReportEventType eventType, Status runUnitNodeStatus) throws ReportException {
		
		// The status is set before the close, so the close sees it.
		RunUnitNodeBase tempCurrentNode = findNodeByType(eventType);
		
		if(tempCurrentNode != null){
			tempCurrentNode.setStatus(runUnitNodeStatus);
		}
		
		return closeCurrentRunUnitNode(eventType);
	}
	
	@Override
	public synchronized void closeRootRunUnitNode() {
		this.rootNode.closeLevel();
	}

	@Override
	public synchronized void addGeneralInfo(String title, String description) {
		this.generalInfo.put("user_"+title, description);		
	}
	

	@Override
	public synchronized void addEnvironmentInfo(String title, String description) {
		this.environmentInfo.put(title, description);		
	}	
	
	@Override
	public synchronized void addEnvironmentInfo(Map<String, String> infoTitleAndDescription) {
		// Goes through the single-entry overload, so a later title overwrites an earlier one.
		for (Map.Entry<String, String> info : infoTitleAndDescription.entrySet()) {
			addEnvironmentInfo(info.getKey(),info.getValue());
		}
	}

	@Override
	public synchronized void addTestedApplicationInfo(String title, String description) {
		this.testedApplication.put(title, description);
	}
	
	@Override
	public synchronized void addTestedApplicationInfo(Map<String, String> infoTitleAndDescription) {
		for (Map.Entry<String, String> info : infoTitleAndDescription.entrySet()) {
			addTestedApplicationInfo(info.getKey(),info.getValue());
		}
	}
}
