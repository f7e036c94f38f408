/*
 * Stand-in for the help framework's HTMLUtil: decoding and stripping of web text.
 * Only the members that the plug-in calls.
 */
package com.ibm.ut.help.common.web;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class HTMLUtil {

	/**
	 * Turns %XX escapes (UTF-8) and the character references &lt; &gt; &amp; &quot; &apos; &#N; &#xN;
	 * into characters; everything else stays as it is.
	 */
	public static String decode(String text) {
		StringBuilder out = new StringBuilder();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			if (c == '%' && i + 2 < text.length() && Character.digit(text.charAt(i + 1), 16) >= 0
					&& Character.digit(text.charAt(i + 2), 16) >= 0) {
				bytes.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
				i += 3;
				continue;
			}
			out.append(bytes.toString(StandardCharsets.UTF_8));
			bytes.reset();
			int semicolon = text.indexOf(';', i);
			String character = c == '&' && semicolon != -1 ? reference(text.substring(i + 1, semicolon)) : null;
			if (character != null) {
				out.append(character);
				i = semicolon + 1;
			} else {
				out.append(c);
				i++;
			}
		}
		return out.append(bytes.toString(StandardCharsets.UTF_8)).toString();
	}

	private static String reference(String name) {
		switch (name) {
		case "lt": return "<";
		case "gt": return ">";
		case "amp": return "&";
		case "quot": return "\"";
		case "apos": return "'";
		}
		try {
			if (name.startsWith("#x") || name.startsWith("#X"))
				return new String(Character.toChars(Integer.parseInt(name.substring(2), 16)));
			if (name.startsWith("#"))
				return new String(Character.toChars(Integer.parseInt(name.substring(1))));
		} catch (IllegalArgumentException e) {
			// not a character reference
		}
		return null;
	}

	/**
	 * Removes the tags from the text.
	 */
	public static String stripHTML(String text) {
		return text.replaceAll("<[^>]*>", "");
	}

	/**
	 * Replaces each occurrence of find, taken literally.
	 */
	public static String replaceAll(String text, String find, String with) {
		return text.replace(find, with);
	}
}
