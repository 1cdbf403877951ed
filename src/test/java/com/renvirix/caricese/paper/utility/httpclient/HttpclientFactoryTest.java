/*
 * Starts a local HTTP server that echoes the request method and query, then checks that
 * HttpclientFactory.invoke sends the arguments as a GET query string in map order and joins the
 * response lines without separators. A second test checks the error message when nothing listens
 * on the target port.
 */
package com.renvirix.caricese.paper.utility.httpclient;

import static org.junit.jupiter.api.Assertions.*;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

class HttpclientFactoryTest {

	@Test
	void argomentiNellaQueryERigheUnite() throws Exception {
		// Port 0 lets the system choose a free port, read back from the server address.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/eco", scambio -> {
			// The request body is drained before replying so the connection is left in a clean
			// state.
			scambio.getRequestBody().readAllBytes();
			byte[] corpo = (scambio.getRequestMethod() + " query=" + scambio.getRequestURI().getQuery() + "\nfine\n").getBytes();
			scambio.sendResponseHeaders(200, corpo.length);
			scambio.getResponseBody().write(corpo);
			scambio.close();
		});
		server.start();
		try {
			Map<String, String> args = new LinkedHashMap<String, String>();
			args.put("abi", "6150");
			args.put("job", "42");
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/eco";
			// The two response lines "GET query=abi=6150&job=42" and "fine" are joined with no
			// line break between them.
			assertEquals("GET query=abi=6150&job=42fine", HttpclientFactory.invoke(args, url));
		} finally {
			server.stop(0);
		}
	}

	@Test
	void urlIrraggiungibile() throws Exception {
		int porta;
		// Opening and closing a socket on port 0 yields a port that was just free and now has no
		// listener, so the connection is refused.
		try (ServerSocket libera = new ServerSocket(0)) {
			porta = libera.getLocalPort();
		}
		String url = "http://127.0.0.1:" + porta + "/eco";
		RuntimeException e = assertThrows(RuntimeException.class, () -> HttpclientFactory.invoke(new LinkedHashMap<String, String>(), url));
		assertEquals("Errore invocazione URL http " + url, e.getMessage());
	}
}
