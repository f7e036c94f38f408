/*
 * Classifies parsed markup by its elements: a feed or rss tag sets VALID and stops the inherited
 * parser; any other tag sets NOTFEED.
 */
package com.ibm.ccl.feedreader;

import com.ibm.ut.help.parser.TagAdapter;
import com.ibm.ut.help.parser.TagElement;

public class ValidationParser extends TagAdapter {

	public static final int VALID = 0;
	public static final int EMPTY = 1;
	public static final int NOTFEED = 2;
	/**
	 * Stays EMPTY only if startElement is never called.
	 */
	private int state = EMPTY;
	
	public void startElement(TagElement element)
	{
		if (element.getTag().equals("feed") || element.getTag().equals("rss")) {
			state = VALID;
			parser.forceStop();
		}
		else {
			state = NOTFEED;
		}
	}
	
	public int getState()
	{
		return state;
	}
}
