package com.ibm.ccl.feedreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.MessageFormat;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The plug-in's content producer, called through the Eclipse runtime as the help system calls it.
 */
public class FeedContentProducerTest {

	private HttpServer feeds;

	@Before
	public void serveFeeds() throws Exception {
		feeds = Feeds.serve();
	}

	@After
	public void stopFeeds() {
		feeds.stop(0);
	}

	private String href(String url) {
		return "feed?url=" + url.length() + "." + url;
	}

	private String error(String key, String url) {
		return "<error><message>" + MessageFormat.format(Messages.getString(key), url) + "</message></error>";
	}

	@Test
	public void rssAndAtomFeedsBecomePages() throws Exception {
		List<String> pages = HelpHost.produce(href(Feeds.url(feeds, "rss.xml")), href(Feeds.url(feeds, "atom.xml")));
		String rss = pages.get(0);
		assertTrue(rss, rss.contains("<h1>Help news</h1>"));
		assertTrue(rss, rss.contains("<a href=\"http://127.0.0.1/news/1\">First item</a>"));
		assertTrue(rss, rss.contains("<a href=\"http://127.0.0.1/news/2\">Second item</a>"));
		String atom = pages.get(1);
		assertTrue(atom, atom.contains("<h1>Help updates</h1>"));
		assertTrue(atom, atom.contains("<a href=\"http://127.0.0.1/updates/1\">First entry</a>"));
		assertTrue(atom, atom.contains("<a href=\"http://127.0.0.1/updates/2\">Second entry</a>"));
	}

	@Test
	public void failuresGiveTheirErrorMessage() throws Exception {
		String page = Feeds.url(feeds, "page.html");
		String empty = Feeds.url(feeds, "empty.xml");
		String missing = Feeds.url(feeds, "missing.xml");
		String broken = Feeds.url(feeds, "broken.xml");
		List<String> answers = HelpHost.produce(href(page), href(empty), href(missing), href("nothing:feed"),
				href(broken), "feed?topic=news");
		assertEquals(error("InvalidFeed", page), answers.get(0));
		assertEquals(error("EmptyFeed", empty), answers.get(1));
		assertEquals(error("CanNotConnect", missing), answers.get(2));
		assertEquals(error("BadURL", "nothing:feed"), answers.get(3));
		assertEquals(error("NoDocument", broken), answers.get(4));
		assertNull(answers.get(5));
	}
}
