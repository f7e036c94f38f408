package com.ibm.ccl.feedreader.parser;

import com.ibm.ut.help.parser.TagAdapter;
import com.ibm.ut.help.parser.TagElement;

/**
 * A simple tag adapter to check if the document
 * is actually a feed.
 *
 */
public class ValidationParser extends TagAdapter {
	public static final int VALID = 0;
	public static final int EMPTY = 1;
	public static final int NOTFEED = 2;
	
	/**
	 * Stays EMPTY if no start tag is ever seen.
	 */
	private int state = EMPTY;
	
	public void startElement(TagElement element) {
		// Every start tag resets the state, so it ends VALID only if a feed or rss tag is met.
		// Parsing then stops at once, keeping that result.
		if(element.getTag().equals("feed") ||
				element.getTag().equals("rss")) {
			state = VALID;
			parser.forceStop();
		} else {
			state = NOTFEED;
		}
	}
	
	public int getState() {
		return state;
	}
}
