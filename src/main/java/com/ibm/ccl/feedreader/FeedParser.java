package com.ibm.ccl.feedreader;

import com.ibm.ut.help.parser.TagAdapter;
import com.ibm.ut.help.parser.TagElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * This parser exposes a JavaBean style interface on an XML
 * RSS feed.
 */
public class FeedParser extends TagAdapter {

	private List items = new ArrayList();
	
	/**
	 * Tag names match case-insensitively, so "ITEM" also starts a new item.
	 */
	public void startElement(TagElement element) {
		// If this is a new item, add it to the list
		if (element.getTag().equalsIgnoreCase("item")) {
			Properties item = new Properties();
			items.add(item);
		}
	}
	public void characters(TagElement element, String chars) {
		// If this is a property of the item, add it to the item
		if (parser.getParentTag().getTag() != null &&
			parser.getParentTag().getTag().equalsIgnoreCase("item")) {
			// Takes the last item added, so a property always goes to the item whose start tag
			// came most recently; text inside an item before any item start tag would find an
			// empty list and fail.
			Properties item = (Properties) items.get(items.size()-1);
			item.setProperty(element.getTag(), chars.trim());
		}		
	}
	
	/**
	 * Returns the live list, one Properties per item, in feed order.
	 */
	public List getItems() {
		return items;
	}
}
