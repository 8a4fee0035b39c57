/*
 * Checks how the default arguments presenter factory renders report values, both as HTML for the
 * report page and as maps for the JSON form. It covers a collection of ContainerItem, a Date, a
 * Point, a map, a string and null, and also the Java-code text that ReportUtils.ObjectParsing
 * writes for maps and lists.
 */
package com.hp.lft.report.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.lft.sdk.internal.ContainerItem;

import java.awt.Point;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class PresentersTest {

	private final ObjectValuePresenterFactory factory = new DefaultArgumentsPresenterFactory();

	@Test
	public void collectionOfContainerItemsSharesOneNameCell() {
		List<ContainerItem> items = Arrays.asList(new ContainerItem("first"), new ContainerItem("second"));
		String html = factory.getPresenter(items).present(items);
		// endsWith skips whatever the presenter writes ahead of the table. The expected row has
		// one shared "Identifier" name cell, then one value cell per item in list order.
		assertTrue(html.endsWith("<table class='ex-table'><tr><td class='ex-name'>Identifier</td><td class='ex-value'>first</td><td class='ex-value'>second</td></tr></table>"));

		Map<String, Object> first = new HashMap<>();
		first.put("type", ReportComplexArgsType.ContainerItem);
		first.put("className", ContainerItem.class.getName());
		first.put("value", Collections.singletonMap("Identifier", "first"));
		// In the JSON form the collection is a map with type Collection whose value is a list.
		// Each item in that list is its own map holding the type, the class name and an
		// Identifier-to-value map.
		Map<?, ?> json = (Map<?, ?>) factory.getPresenter(items).presentAsJson(items);
		assertEquals(ReportComplexArgsType.Collection, json.get("type"));
		assertEquals(2, ((List<?>) json.get("value")).size());
		assertEquals(first, ((List<?>) json.get("value")).get(0));
	}

	@Test
	public void dateIsShownAsItsDayAndSentAsMilliseconds() {
		Date date = new Date(1700000000000L);
		// The expected text comes from the JVM's own medium date format, so the test holds in any
		// locale or time zone.
		assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM).format(date), factory.getPresenter(date).present(date));
		Map<String, Object> json = new HashMap<>();
		json.put("type", ReportComplexArgsType.Date);
		// The JSON form carries the raw epoch milliseconds, not the formatted day.
		json.put("value", 1700000000000L);
		assertEquals(json, factory.getPresenter(date).presentAsJson(date));
	}

	@Test
	public void otherValuesArePresentedByTheirType() {
		assertEquals("X = 3, Y = 4", factory.getPresenter(new Point(3, 4)).present(new Point(3, 4)));
		Map<String, Object> map = Collections.singletonMap("<key>", (Object) new Point(1, 2));
		// The map key is HTML-escaped, and the value is rendered by the Point presenter, the same
		// "X = 1, Y = 2" as on its own.
		assertTrue(factory.getPresenter(map).present(map).endsWith("<tr><td class='ex-name'>&lt;key&gt;</td><td class='ex-value'>X = 1, Y = 2</td></tr></table>"));
		assertEquals("a &lt; b", factory.getPresenter("a < b").present("a < b"));
		// null gives the text "null" on the page but a real null in the JSON form.
		assertEquals("null", factory.getPresenter(null).present(null));
		assertEquals(null, factory.getPresenter(null).presentAsJson(null));
	}

	@Test
	public void valuesAreWrittenAsJavaCode() {
		// Map entries become {"key" , value} pairs inside outer braces, and a null value is
		// written unquoted.
		assertEquals("{ {\"Name\" , \"x\"} }", ReportUtils.ObjectParsing.getObjectValueAsString(Collections.singletonMap("Name", "x")));
		assertEquals("{ {\"Name\" , null} }", ReportUtils.ObjectParsing.getObjectValueAsString(Collections.singletonMap("Name", null)));
		assertEquals("{ \"a\" , null }", ReportUtils.ObjectParsing.getObjectValueAsString(Arrays.asList("a", null)));
	}
}
