/*
 * Forwards report events to an external lab report sender created with the "srf" key, turning each
 * event into a map of JSON-ready fields. SDK operations drive it: the operation's top parent test
 * object, which must be an ApplicationContextProvider, is mapped once to a report context, and
 * that context is remembered as known for the current thread. Before any event is sent to a
 * context, its ancestor structure nodes that the context has not yet received are sent first,
 * outermost first, and their IDs are recorded for that context. Verifications and custom events go
 * to every context the current thread has seen, and closed structure nodes produce close events
 * only for contexts that already received them.
 */
package com.hp.lft.report.internal;

import com.hp.lft.common.logging.LogFactory;
import com.hp.lft.common.logging.Logger;
import com.hp.lft.report.ReportParameter;
import com.hp.lft.report.VerificationParameter;
import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.TestObject;
import com.hp.lft.sdk.internal.ApplicationContextProvider;
import com.hp.lft.sdk.internal.ArrayUtils;
import com.hp.lft.sdk.internal.Base64ImageStringConverter;
import com.hp.lft.sdk.internal.ServiceRegistry;
import com.hp.lft.sdk.internal.TestObjectUtils;

import java.awt.Rectangle;
import java.awt.image.RenderedImage;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ReportToSrfListener implements ReportListener {
    /**
     * Sentinel stored in testObjectToContextMap when no context exists, because ConcurrentHashMap
     * rejects null values; caching it also stops context creation from being retried for that top
     * parent.
     */
    private static final Object nullObject = new Object();
    /**
     * Keyed by top parent test object; the value is the report context or nullObject.
     */
    private final Map<TestObject, Object> testObjectToContextMap = new ConcurrentHashMap<>();
    /**
     * IDs of structure nodes already sent to each context; the check-and-add in
     * reportAllParentStructureNodes happens while holding this map's lock.
     */
    private final Map<Object, Set<UUID>> sentEventsPerContext = new ConcurrentHashMap<>();
    private final ExternalReportSender reportSender = new ExternalLabReportSender("srf");
    private ArgumentJsonPresenter argumentJsonPresenter = new ArgumentJsonPresenter();
    private final Logger logger = LogFactory.getLogger(ReportToSrfListener.class.getName());

    /**
     * Shared by all threads and contexts and incremented on every serialization, so one event sent
     * to two contexts carries two different order numbers.
     */
    private final AtomicInteger eventOrder = new AtomicInteger(0);


    /**
     * Per thread, so a context reached by operations on one thread is not seen by verifications,
     * custom events or closes raised on another thread.
     */
    private ThreadLocal<Set<Object>> knownReportContext = new ThreadLocal<Set<Object>>(){
        @Override
        protected Set<Object> initialValue() {
            return new HashSet<>();
        }
    };

    /**
     * Sends the close only to contexts whose sent set already holds the node's ID, so a structure
     * never opened toward a context is never closed there; a node sent nowhere produces nothing.
     */
    private void sendClosedStructureNodeToKnownContexts(ReportEventInfo structureNode)
    {
        Set<Object> reportContextsToUpdate = new HashSet<>();
        for (Object reportContext : knownReportContext.get()) {
            Set<UUID> sentEvents = sentEventsPerContext.get(reportContext);
            if (sentEvents != null && sentEvents.contains(structureNode.getId()))
                reportContextsToUpdate.add(reportContext);
        }

        for (Object reportContext : reportContextsToUpdate) {
            reportSender.sendCloseReportEvent(reportContext, reportEventToJson(structureNode));
        }
    }

    /**
     * Opened structures are not sent here; they are sent lazily by reportAllParentStructureNodes
     * when an operation or verification beneath them is reported, so empty structures never reach
     * the sender.
     */
    @Override
    public void onStructureOpenedEvent(ReportStructureEventInfo reportEventInfo) {
    }

    @Override
    public void onStructureClosedEvent(ReportStructureEventInfo reportEventInfo){
        if (reportEventInfo == null)
            return;
        sendClosedStructureNodeToKnownContexts(reportEventInfo);
    }

    @Override
    public void onSdkOperation(ReportSdkOperationEventInfo sdkOperation){
        TestObject testObject = sdkOperation.getTestObject();
        Object result = sdkOperation.getResult();
        // An operation with no test object is attributed to its result, for example an application
        // just launched. A result that is no TestObject, such as an API test run's, is skipped.
        TestObject topParent = testObject != null ? findTopParent(testObject) : ReportUtils.as(TestObject.class, result);
        // Only a hierarchy rooted in an ApplicationContextProvider can supply the instance cookie
        // that a report context is created from.
        if (topParent == null || !(topParent instanceof ApplicationContextProvider))
            return;

        Object reportContext = getReportContextForTestObject(topParent);
        logger.trace("going to use reportContext: " + reportContext);

        // Either value means context creation failed or returned nothing for this top parent, so
        // the operation is dropped.
        if (reportContext == nullObject || reportContext == null) {
            logger.trace("reportContext is null not reporting");
            return;
        }
        else if(!knownReportContext.get().contains(reportContext)){
            knownReportContext.get().add(reportContext);
        }

        // Parents go out before the operation so the receiver always knows a node's structure
        // ancestors before the node itself.
        reportAllParentStructureNodes(sdkOperation, reportContext);

        logger.trace("reporting to context: " + reportContext.toString() + " operation node: " + sdkOperation.getName());
        reportSender.sendReportEvent(reportContext, reportEventToJson(sdkOperation));
    }

    /**
     * Only RunUnitNode ancestors are queued, but the walk passes through other parent kinds;
     * addFirst leaves the outermost first, so for test, step and then an operation, the deque
     * holds [test, step].
     */
    private void reportAllParentStructureNodes(ReportEventInfo eventInfo, Object reportContext)
    {
        if (!(eventInfo instanceof RunUnitNodeBase))
        {
            logger.debug("eventInfo is not instanceof RunUnitNodeBase; not reporting parent structure nodes");
            return;
        }

        Deque<ReportEventInfo> structureNodesToSend = new LinkedList<>();
        RunUnitNodeBase parent = ((RunUnitNodeBase) eventInfo).getParent();

        while(parent != null){
            if(parent instanceof RunUnitNode)
                structureNodesToSend.addFirst(parent);
            parent = parent.getParent();
        }
        if (structureNodesToSend.isEmpty())
            return;

        // Holding the lock over check-and-mark keeps two threads reporting to one context from
        // both sending the same node; the sending itself runs after the lock is released.
        synchronized (sentEventsPerContext) {
            if (sentEventsPerContext.containsKey(reportContext)){
                Set<UUID> sentStructureNodes = sentEventsPerContext.get(reportContext);
                // Iterating a copy lets already-sent nodes be removed from the deque without a
                // ConcurrentModificationException.
                List<ReportEventInfo> copyOfStructureNodesToSend = new ArrayList<>(structureNodesToSend);
                for (ReportEventInfo structureNode : copyOfStructureNodesToSend) {
                    if (sentStructureNodes.contains(structureNode.getId()))
                        structureNodesToSend.remove(structureNode);
                    else
                        sentStructureNodes.add(structureNode.getId());
                }
            }
            else{
                // First event for this context: every collected node is sent and all their IDs are
                // recorded.
                Set<UUID> structureNodesToSendIds = new HashSet<>();
                for (ReportEventInfo structureNode : structureNodesToSend)
                    structureNodesToSendIds.add(structureNode.getId());

                sentEventsPerContext.put(reportContext, new HashSet<>(structureNodesToSendIds));
            }
        }
        for (ReportEventInfo structureNode : structureNodesToSend) {
            logger.trace("reporting to context: " + reportContext.toString() + " structure node: " + structureNode.getName());
            reportSender.sendReportEvent(reportContext, reportEventToJson(structureNode));
        }
    }

    /**
     * Needs the top parent's instance cookie; the context is created only when the top parent has
     * no entry yet, and both a null result and a thrown exception are cached as nullObject.
     */
    private Object getReportContextForTestObject(TestObject topParent)
    {
        //get the cookie of the top parent, which should be an ApplicationContextProvider
        Long instanceCookie = TestObjectUtils.toTestObjectBase(topParent).getInstanceCookie();
        if (instanceCookie == null) {
            logger.error("top parent is ApplicationContextProvider but does not have instanceCookie!");
            return nullObject;
        }

        if (!testObjectToContextMap.containsKey(topParent)) {
            logger.trace("topParent: " + instanceCookie + " does not have context");

            try {
                Object returnedReportContext = reportSender.createReportContextForId(instanceCookie);
                if (returnedReportContext == null)
                    returnedReportContext = nullObject;
                testObjectToContextMap.put(topParent, returnedReportContext);
                logger.trace("topParent: " + instanceCookie + " registering context: " + returnedReportContext);
            }
            catch (Exception e) {
                logger.error("createReportContextForId failure", e);
                testObjectToContextMap.put(topParent, nullObject);
            }
        }
        return testObjectToContextMap.get(topParent);
    }

    /**
     * Climbs getParent until it returns null; an object with no parent is its own top parent.
     */
    private TestObject findTopParent(TestObject testObject) {
        TestObject topParent = testObject;
        while (topParent.getParent() != null) {
            topParent = topParent.getParent();
        }
        return topParent;
    }

    @Override
    public void onVerification(ReportVerificationEventInfo verificationEventInfo){
        sendEventWithParentsToAllKnownContexts(verificationEventInfo);
    }

    @Override
    public void onReportCustomEvent(ReportCustomEventInfo reportEventInfo){
        sendEventWithParentsToAllKnownContexts(reportEventInfo);
    }

    /**
     * For each context known on this thread, missing parents are sent first and then the event; if
     * no operation has been reported on this thread yet, nothing is sent.
     */
    private void sendEventWithParentsToAllKnownContexts(ReportEventInfo reportEventInfo)
    {
        Set<Object> knownContexts = knownReportContext.get();
        for (Object reportContext : knownContexts)
        {
            reportAllParentStructureNodes(reportEventInfo, reportContext);
            reportSender.sendReportEvent(reportContext, reportEventToJson(reportEventInfo));
        }
    }

    /**
     * Id, time, status and event type are dereferenced, so they must be non-null; the parent ID
     * and duration are copied as they are.
     */
    private Map<String, Object> reportEventToJson(ReportEventInfo reportEventInfo)
    {
        Map<String,Object> map = new HashMap<>();
        map.put("EventId", reportEventInfo.getId().toString());
        map.put("EventOrder", eventOrder.incrementAndGet());
        map.put("Name", reportEventInfo.getName());
        map.put("Time", reportEventInfo.getTime().getTime());
        map.put("Duration", reportEventInfo.getDuration());
        map.put("Status", reportEventInfo.getStatus().toString());
        map.put("ParentEventId", reportEventInfo.getParentId());
        map.put("type",reportEventInfo.getReportEventType().toString());
        // Carries the message and full printed stack of the attached exception.
        if (reportEventInfo.getException() != null) {
            Map<String, String> errMap = new HashMap<>();
            errMap.put("Message", reportEventInfo.getException().getMessage());
            errMap.put("Stack", getStackTraceOfException(reportEventInfo.getException()));
            map.put("Error", errMap);
        }
        // Only structure events get the Sdk tag.
        if (reportEventInfo instanceof ReportStructureEventInfo)
            map.put("Sdk", "java");
        // Operations always get a Parameters entry, even when empty, plus the Object hierarchy,
        // which is null if it could not be built.
        if (reportEventInfo instanceof ReportSdkOperationEventInfo){
            ReportSdkOperationEventInfo operationEventInfo = (ReportSdkOperationEventInfo) reportEventInfo;
            map.put("Operation", operationEventInfo.getOperation());
            ReportParameter[] parameters = operationEventInfo.getParameters();
            map.put("Parameters", argumentJsonPresenter.buildArgumentsJson(parameters));
            map.put("Object", testObjectToJson(operationEventInfo));
        }
        if (reportEventInfo instanceof ReportVerificationEventInfo){
            ReportVerificationEventInfo verificationEventInfo = (ReportVerificationEventInfo) reportEventInfo;
            map.put("Operation", verificationEventInfo.getOperation());
            map.put("Description", verificationEventInfo.getDescription());
            List<VerificationParameter> paramsList = verificationEventInfo.getParameters();
            // Unlike operations, verifications get a Parameters key only when the list is
            // non-empty.
            if (paramsList != null && !paramsList.isEmpty())
                map.put("Parameters", argumentJsonPresenter.buildArgumentsJson(ArrayUtils.castAll(ReportParameter.class,paramsList.toArray())));
        }
        if (reportEventInfo instanceof ReportEventInfoWithSnapshot)
            map.put("SnapshotData", snapshotDataToJson((ReportEventInfoWithSnapshot)reportEventInfo));
        return map;
    }

    private Map<String,Object> testObjectToJson(ReportSdkOperationEventInfo operationEventInfo){
        TestObject testObject = operationEventInfo.getTestObject();
        Object result = operationEventInfo.getResult();
        // Mirrors onSdkOperation: an operation with no test object describes its result, such as
        // an application just launched.
        if (testObject == null && result != null && result instanceof ApplicationContextProvider)
            testObject = (TestObject) result;

        Map<String, Object> testObjectMap;
        try{
            // On failure the whole Object field becomes null instead of the event being dropped.
            testObjectMap = ServiceRegistry.getDefaultContainer().getJsonParser().buildTestObjectHierarchyFullInfo(testObject);
        }
        catch (GeneralLeanFtException e){
            logger.error("testObjectToJson: failed to build testObject hierarchy", e);
            return null;
        }
        mergeLogicalNamesToTestObjectJson(operationEventInfo, testObjectMap);
        return testObjectMap;
    }

    /**
     * Replaces "Name" at each level with the logical names from the object path, which runs from
     * the top parent down; reversing it lines index 0 up with the leaf map. For path [app, window,
     * button], the reversed list is [button, window, app], so the leaf gets button, its Parent
     * gets window, and so on. The path must have at least as many entries as the map has Parent
     * levels, or get throws.
     */
    private void mergeLogicalNamesToTestObjectJson(ReportSdkOperationEventInfo operationEventInfo, Map<String, Object> testObjectMap)
    {
        if(operationEventInfo instanceof RunUnitOperationNode){
            RunUnitOperationNode runUnitOperationNode = (RunUnitOperationNode) operationEventInfo;
            List<TestObjectData> origObjectPathList = runUnitOperationNode.getObjectPathList();
            if (origObjectPathList == null || origObjectPathList.isEmpty())
                return;
            List<TestObjectData> objectPathList = new ArrayList<>(origObjectPathList);
            Collections.reverse(objectPathList);

            int nameIndex = 0;
            Map<String,Object> mapPointer = testObjectMap;
            while (mapPointer != null) {
                mapPointer.put("Name", objectPathList.get(nameIndex).getName());
                mapPointer = (Map<String, Object>)mapPointer.get("Parent");
                nameIndex++;
            }
        }
    }

    /**
     * Null snapshot data gives an empty map; otherwise the highlight rectangle is copied, then
     * either a stored snapshot file ID or the Base64 image with its type is added.
     */
    private Map<String,Object> snapshotDataToJson(ReportEventInfoWithSnapshot eventInfo) {

        ReportSnapshotData snapshotData = eventInfo.getSnapshotData();
        Map<String, Object> snapshotDataMap = new HashMap<>();
        if (snapshotData != null) {
            Rectangle highlightRect = snapshotData.getHighlightRect();
            if (highlightRect != null) {
                Map<String, Object> snapshotRect = new HashMap<>();
                snapshotRect.put("X", snapshotData.getHighlightRect().x);
                snapshotRect.put("Y", snapshotData.getHighlightRect().y);
                snapshotRect.put("Width", snapshotData.getHighlightRect().width);
                snapshotRect.put("Height", snapshotData.getHighlightRect().height);
                snapshotDataMap.put("HighlightRect", snapshotRect);
            }

            Map<String, Object> additionalData = eventInfo.getReportAdditionalData();
            if (additionalData != null) {
                Object snapshotId = additionalData.get("SnapshotFileName");
                // When the snapshot is already stored, only its ID is sent and the image is never
                // encoded.
                if (snapshotId != null) {
                    snapshotDataMap.put("SnapshotId", snapshotId);
                    return snapshotDataMap;
                }
            }
            try{
                RenderedImage image = snapshotData.getSnapshot();
                if (image != null) {
                    snapshotDataMap.put("Image", Base64ImageStringConverter.imageToBase64(image));
                    snapshotDataMap.put("ImageType", snapshotData.getType());
                }
            }
            catch (GeneralLeanFtException e) {
                logger.error("failed to convert image to base64", e);
            }
        }


        return snapshotDataMap;
    }

    /**
     * Renders the full printStackTrace text, including causes, into a string.
     */
    private String getStackTraceOfException(Throwable exception){
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        exception.printStackTrace(pw);
        return sw.toString();
    }
}
