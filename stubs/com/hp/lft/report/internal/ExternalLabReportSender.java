// Stand-in for the remote lab's report channel: the lab is not reached. It gives one context per
// id and logs each event that it receives.
package com.hp.lft.report.internal;

import com.hp.lft.common.logging.LogFactory;
import com.hp.lft.common.logging.Logger;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class ExternalLabReportSender implements ExternalReportSender {

	private final Logger logger = LogFactory.getLogger(ExternalLabReportSender.class.getName());
	private final Map<Long, Object> contexts = new ConcurrentHashMap<>();
	private final String labName;

	public ExternalLabReportSender(String labName) {
		this.labName = labName;
	}

	@Override
	public Object createReportContextForId(Long id) {
		return contexts.computeIfAbsent(id, key -> labName + "-context-" + key);
	}

	@Override
	public void sendReportEvent(Object reportContext, Map<String, Object> event) {
		logger.info(reportContext + " open " + new TreeMap<>(event));
	}

	@Override
	public void sendCloseReportEvent(Object reportContext, Map<String, Object> event) {
		logger.info(reportContext + " close " + new TreeMap<>(event));
	}
}
