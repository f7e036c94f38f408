package com.ibm.ccl.feedreader;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

/**
 * Serves the test feeds of src/test/resources/feeds over HTTP on 127.0.0.1; other paths answer 404.
 */
class Feeds {

	static HttpServer serve() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			try (InputStream feed = Feeds.class.getResourceAsStream("/feeds" + exchange.getRequestURI().getPath())) {
				byte[] body = feed == null ? new byte[0] : feed.readAllBytes();
				exchange.sendResponseHeaders(feed == null ? 404 : 200, body.length == 0 ? -1 : body.length);
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	static String url(HttpServer server, String file) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + file;
	}
}
