package com.ibm.ccl.feedreader.parser;

import com.ibm.ut.help.common.web.HTMLUtil;
import com.ibm.ut.help.parser.TagAdapter;
import com.ibm.ut.help.parser.TagElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * A tag adapter implementation for parsing an RSS/Atom feed.
 *
 */
public class FeedParser extends TagAdapter {
	private List items = new ArrayList();
	
	public void startElement(TagElement element) {
		if(isItem(element)) {
			Properties item = new Properties();
			items.add(item);
		}
		
		if(element.getTag().equalsIgnoreCase("link") &&
				isItem(parser.getParentTag()) &&
				(element.getProperty("rel").length() == 0 ||
				element.getProperty("rel").equalsIgnoreCase("alternate"))) {
			// A link without rel is the alternate one.
			// Link is only recorded when its parent tag is an item or entry, which the check above
			// made sure already added a Properties to the list, so the last element is that item.
			Properties item = (Properties)items.get(items.size()-1);
			item.setProperty(element.getTag(), 
					element.getProperty("href"));
		}
	}
	
	public void characters(TagElement element, String chars) {
		// Text outside an item or entry is ignored, so channel-level titles never reach the list.
		if(parser.getParentTag().getTag() == null
				|| !isItem(parser.getParentTag()))
			return;
		
		Properties item = (Properties)items.get(items.size()-1);
		String name = element.getTag();
		// Summary, description and content all map to one "description" key. Their text is
		// HTML-decoded, stripped of markup and flattened to one line.
		if(element.getTag().equalsIgnoreCase("summary") ||
				element.getTag().equalsIgnoreCase("description") ||
				element.getTag().equalsIgnoreCase("content")) {
			name = "description";
			chars = HTMLUtil.stripHTML(HTMLUtil.decode(chars));
			chars = HTMLUtil.replaceAll(chars, "\n", " ");
		} else if(element.getTag().equalsIgnoreCase("published")) {
			// Atom "published" is stored under the RSS name "pubDate" so callers read one key for
			// both formats.
			name = "pubDate";
		}
		
		item.setProperty(name, chars.trim());
	}

	public List getItems() {
		return items;
	}
	
	public boolean isItem(TagElement element) {
		String tag = element.getTag();
		
		if(tag == null)
			return false;
		
		if(tag.equalsIgnoreCase("item") ||
				tag.equalsIgnoreCase("entry"))
			return true;
		else
			return false;
	}
}
