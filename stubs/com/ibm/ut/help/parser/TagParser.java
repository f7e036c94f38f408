/*
 * Stand-in for the help framework's tag parser behind TagAdapter: a lenient reader of XML or
 * HTML text that reports each start tag and each run of non-blank text to its adapter.
 * Only the members that the plug-in calls.
 */
package com.ibm.ut.help.parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TagParser {

	private static final TagElement TOP = new TagElement(null, Collections.emptyMap());
	private static final Pattern ATTRIBUTE = Pattern.compile("([^\\s=/]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')");

	private final TagAdapter adapter;
	private final List<TagElement> open = new ArrayList<>();
	private TagElement parentTag = TOP;
	private boolean stopped;

	TagParser(TagAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * @return the element around the one being reported; at the top level an element without tag
	 */
	public TagElement getParentTag() {
		return parentTag;
	}

	/**
	 * Ends the parse after the current call.
	 */
	public void forceStop() {
		stopped = true;
	}

	void parse(InputStream in) throws IOException {
		String doc;
		try (in) {
			doc = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		StringBuilder text = new StringBuilder();
		int i = 0;
		while (i < doc.length() && !stopped) {
			if (doc.startsWith("<![CDATA[", i)) {
				int end = find(doc, "]]>", i);
				text.append(doc, i + 9, end);
				i = end + 3;
			} else if (doc.charAt(i) != '<') {
				text.append(doc.charAt(i++));
			} else {
				characters(text);
				if (doc.startsWith("<!--", i)) {
					i = find(doc, "-->", i) + 3;
				} else {
					int end = tagEnd(doc, i);
					if (!stopped && doc.charAt(i + 1) != '?' && doc.charAt(i + 1) != '!')
						tag(doc.substring(i + 1, end));
					i = end + 1;
				}
			}
		}
		characters(text);
	}

	private static int find(String doc, String what, int from) {
		int index = doc.indexOf(what, from);
		return index == -1 ? doc.length() : index;
	}

	// the closing '>' of the tag starting at from, skipping quoted attribute values
	private static int tagEnd(String doc, int from) {
		char quote = 0;
		for (int i = from + 1; i < doc.length(); i++) {
			char c = doc.charAt(i);
			if (quote != 0) {
				if (c == quote)
					quote = 0;
			} else if (c == '"' || c == '\'') {
				quote = c;
			} else if (c == '>') {
				return i;
			}
		}
		return doc.length();
	}

	private void tag(String body) {
		if (body.startsWith("/")) {
			String name = body.substring(1).trim();
			for (int i = open.size() - 1; i >= 0; i--) {
				if (open.get(i).getTag().equals(name)) {
					open.subList(i, open.size()).clear();
					break;
				}
			}
			return;
		}
		boolean empty = body.endsWith("/");
		if (empty)
			body = body.substring(0, body.length() - 1);
		String[] parts = body.split("\\s", 2);
		Map<String, String> properties = new HashMap<>();
		if (parts.length > 1) {
			Matcher m = ATTRIBUTE.matcher(parts[1]);
			while (m.find())
				properties.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3));
		}
		TagElement element = new TagElement(parts[0], properties);
		parentTag = open.isEmpty() ? TOP : open.get(open.size() - 1);
		adapter.startElement(element);
		if (!empty)
			open.add(element);
	}

	private void characters(StringBuilder text) {
		String chars = text.toString();
		text.setLength(0);
		if (stopped || open.isEmpty() || chars.isBlank())
			return;
		parentTag = open.size() > 1 ? open.get(open.size() - 2) : TOP;
		adapter.characters(open.get(open.size() - 1), chars);
	}
}
