/*
 * Stand-in for the help framework's TagAdapter: a subclass receives the start tags and the text
 * of a document that it parses. Only the members that the plug-in calls.
 */
package com.ibm.ut.help.parser;

import java.io.IOException;
import java.io.InputStream;

public class TagAdapter {

	protected TagParser parser = new TagParser(this);

	/**
	 * Reads the document and reports its start tags and text to this adapter.
	 */
	public void parse(InputStream in) throws IOException {
		parser.parse(in);
	}

	public void startElement(TagElement element) {
	}

	public void characters(TagElement element, String chars) {
	}
}
