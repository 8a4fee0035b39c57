/*
 * Presents a date as medium-style text in the default locale, or as a JSON map tagged Date whose
 * value is milliseconds since the epoch.
 */
package com.hp.lft.report.internal;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DateValuePresenter implements ObjectValuePresenter {

	@Override
	public String present(Object obj) {
		Locale currentLocale = Locale.getDefault();
		DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM , currentLocale);
		// Only the date part is formatted; the time of day is dropped.
		String reportDate = df.format(obj);
		return reportDate;
	}

	@Override
	public Object presentAsJson(Object obj) {
		Date date = (Date)obj;
		final Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("type", ReportComplexArgsType.Date);
    	jsonMap.put("value", date.getTime());
    	return jsonMap;
	}

}
