/*
 * Base report node that holds the fields shared by every node type, with plain accessors over
 * them. The constructor stamps the creation time and starts the node InProgress, with status
 * Passed and an empty additional-data map. closeLevel here only marks the node Done, while
 * RunUnitNodeImpl overrides it to compute the duration from that time. cloneNode yields a detached
 * copy for reuse under another parent.
 */
package com.hp.lft.report.internal;

import com.hp.lft.report.Status;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RunUnitNodeBaseImpl implements RunUnitNodeBase , Cloneable {
	
	protected String name;
	protected ReportEventType nodeType;
	protected long duration;
	protected String description;
	protected RunUnitNodeBase parent;
	protected Status status;
	protected Date time;
	protected Throwable exception;	
	protected RunUnitNodeState state;
	/**
	 * Random per instance, so RunUnitNodeImpl.addNodeToList can recognise an already added node by
	 * its id; cloneNode replaces it.
	 */
	protected UUID id = UUID.randomUUID();
	protected ImageDetails imageDetails;
	protected Map<String,Object> reportAdditionalData;

	private ReportSnapshotData snapshotData; 
	
	public RunUnitNodeBaseImpl(ReportEventType nodeType) {
		// Creation time, which clones keep; RunUnitNodeImpl.closeLevel subtracts it from the close
		// time to get the duration.
		time = ReportUtils.getCurrentDateTime();
		state = RunUnitNodeState.InProgress;
		reportAdditionalData = new HashMap<>();
		// Nodes start Passed, and RunUnitNodeImpl.closeLevel replaces this with a child's
		// non-Passed status.
		status = Status.Passed;
		this.nodeType = nodeType;
	}


	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}
	
	@Override
	public ReportEventType getReportEventType() {
		return nodeType;
	}

	@Override
	public void setReportEventType(ReportEventType nodeType) {
		this.nodeType = nodeType;
	}
	
	@Override
	public long getDuration() {
		return duration;
	}

	@Override
	public void setDuration(long millis) {
		this.duration = millis;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public RunUnitNodeBase getParent() {
		return parent;
	}

	@Override
	public void setParent(RunUnitNodeBase parent) {
		this.parent = parent;
	}

	@Override
	public Status getStatus() {
		return status;
	}

	@Override
	public void setStatus(Status status) {
		this.status = status;
	}
	
	@Override
	public Date getTime() {
		return time;
	}
	
	@Override
	public Throwable getException() {
		return exception;
	}

	@Override
	public void setException(Throwable e) {
		this.exception = e;
	}

	@Override
	public RunUnitNodeState getState() {
		return state;
	}

	@Override
	public void setState(RunUnitNodeState state) {
		this.state = state;
	}

	@Override
	public UUID getId() {
		return id;
	}
	
	@Override
	public UUID getParentId() {
		// Null for a root node, which has no parent.
		return parent != null ? parent.getId() : null;
	}
	
	@Override
	public void setId(UUID id) {
		this.id = id;
	}

	@Override
	public ImageDetails getImageDetails() {
		return imageDetails;
	}

	@Override
	public void setImageDetails(ImageDetails imageDetails) {
		this.imageDetails = imageDetails;
	}

	@Override
	public Map<String, Object> getReportAdditionalData() {
		return reportAdditionalData;
	}

	@Override
	public void setReportAdditionalData(Map<String, Object> reportAdditionalData) {
		this.reportAdditionalData = reportAdditionalData;
	}


	@Override
	public boolean isNestingAllowed() {
		// A leaf never nests, so in RunUnitNodeImpl.addNode a leaf of the same type closes the
		// current level and is added to the parent instead.
		return false;
	}

	@Override
	public void closeLevel() {
		state = RunUnitNodeState.Done;		
	}
	
	@Override
	public RunUnitNodeBase cloneNode() throws CloneNotSupportedException
	{
		// Object.clone copies fields shallowly, so the additional-data map, image details,
		// snapshot data and creation time stay shared with the original; only parent, id and state
		// are reset below.
		RunUnitNodeBase clonedObject = (RunUnitNodeBase)this.clone();
		clonedObject.setParent(null);
		clonedObject.setId(UUID.randomUUID());
		clonedObject.setState(RunUnitNodeState.InProgress);
		return clonedObject;
	}

	public ReportSnapshotData getSnapshotData()
	{
		return snapshotData;
	}

	@Override
	public void setSnapshotData(ReportSnapshotData snapshotData)
	{
		this.snapshotData = snapshotData;
	}
}
