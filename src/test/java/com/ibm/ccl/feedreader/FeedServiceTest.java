package com.ibm.ccl.feedreader;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The JSON feed service, served through src/main/webapp/WEB-INF/web.xml.
 */
public class FeedServiceTest {

	private HttpServer feeds;
	private Server jetty;

	@Before
	public void start() throws Exception {
		feeds = Feeds.serve();
		jetty = new Server(0);
		WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
		webapp.setParentLoaderPriority(true);
		jetty.setHandler(webapp);
		jetty.start();
	}

	@After
	public void stop() throws Exception {
		jetty.stop();
		feeds.stop(0);
	}

	private String get(String feed) throws IOException {
		int port = ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
		URL service = new URL("http://127.0.0.1:" + port + "/com.ibm.ccl.feedreader.FeedService?"
				+ URLEncoder.encode(feed, StandardCharsets.UTF_8));
		try (InputStream in = service.openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void atomEntriesAsJsonItems() throws Exception {
		String json = get(Feeds.url(feeds, "atom.xml"));
		for (String item : new String[] { "\"title\":\"First entry\"", "\"link\":\"http://127.0.0.1/updates/1\"",
				"\"description\":\"The first update\"", "\"pubDate\":\"2026-12-07T10:00:00Z\"",
				"\"title\":\"Second entry\"", "\"link\":\"http://127.0.0.1/updates/2\"" })
			assertTrue(json, json.contains(item));
	}

	@Test
	public void feedWithoutItemsMissingFeedAndFileGiveJsonErrors() throws Exception {
		String url = Feeds.url(feeds, "noitems.xml");
		String json = get(url);
		assertTrue(json, json.contains("\"message\":\"The feed " + url + " has no items.\""));
		assertTrue(json, json.contains("\"help_text\":\"" + Messages.getString("SearchIBM") + "\""));
		assertTrue(json, json.contains("\"help_link\":\"http://www.ibm.com\""));
		assertFalse(json, json.contains("eid"));

		json = get(Feeds.url(feeds, "missing.xml"));
		assertTrue(json, json.contains("\"eid\":\"CRRHS0104I\""));
		assertTrue(json, json.contains("\"message\":\"The feed can not be reached.\""));

		json = get(new File("src/test/resources/feeds/atom.xml").toURI().toString());
		assertTrue(json, json.contains("\"eid\":\"CRRHS0104I\""));
	}
}
