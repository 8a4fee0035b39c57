package com.hp.lft.report.internal;

import java.util.Map;

/**
 * A channel that mirrors report events to a remote lab, one report context per application.
 */
public interface ExternalReportSender {
	/**
	 * The returned context is what the two send methods take back.
	 */
	Object createReportContextForId(Long id);
	void sendReportEvent(Object reportContext, Map<String, Object> event);
	void sendCloseReportEvent(Object reportContext, Map<String, Object> event);
}
