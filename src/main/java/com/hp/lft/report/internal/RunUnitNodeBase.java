/*
 * Writable contract for one node of the report tree. It adds setters for name, type, duration,
 * status, exception, id and images, a parent link, and an InProgress/Done state. closeLevel
 * finishes the node, and cloneNode gives a detached copy. In RunUnitNodeImpl.addNode,
 * isNestingAllowed decides whether a node of the same type nests or closes the level.
 */
package com.hp.lft.report.internal;

import com.hp.lft.report.Status;

import java.util.Map;
import java.util.UUID;

public interface RunUnitNodeBase extends ReportEventInfo {
	
	public void setName(String name);
	public void setReportEventType(ReportEventType nodeType);
	public void setDuration(long millis);
	public String getDescription();
	public void setDescription(String description);
	public RunUnitNodeBase getParent();
	public void setParent(RunUnitNodeBase parent);
	public void setStatus(Status status);
	public void setException(Throwable e);
	public RunUnitNodeState getState();
	public void setState(RunUnitNodeState state);
	public void setId(UUID id);
	public ImageDetails getImageDetails();
	public void setImageDetails(ImageDetails imageDetails);
	public void setReportAdditionalData(Map<String, Object> reportAdditionalData);
	public boolean isNestingAllowed();
	public void closeLevel();
	public RunUnitNodeBase cloneNode() throws CloneNotSupportedException;
	public void setSnapshotData(ReportSnapshotData snapshotData);
}
