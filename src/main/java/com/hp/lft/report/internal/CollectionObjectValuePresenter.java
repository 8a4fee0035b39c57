package com.hp.lft.report.internal;

/**
 * A presenter whose values are shown in a collection as a shared name cell and a value cell each.
 */
public interface CollectionObjectValuePresenter extends ObjectValuePresenter {
	/**
	 * Markup for obj's name cell; the next method gives its value cell.
	 */
	String presentArgumentName(Object obj);
	String presentArgumentValue(Object obj);
}
