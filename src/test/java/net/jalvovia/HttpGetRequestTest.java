/*
 * Tests HttpGetRequest against a real HTTPS server on the loopback address. Before each test a
 * throwaway PKCS12 key is made with keytool, and the same store serves as both the server's key
 * and the only trusted certificate. That SSL context becomes the default socket factory for
 * HttpsURLConnection until after the test. The handler writes what it receives into a map, which
 * the tests read after execute() returns.
 */
package net.jalvovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/** Runs the request against an HTTPS server of its own on this machine, with a certificate only this test trusts. */
public class HttpGetRequestTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private HttpsServer server;
	private SSLSocketFactory defaultFactory;
	/**
	 * Holds the method, raw query and X-App header of the last request, filled in by the server
	 * handler.
	 */
	private final Map<String, String> received = new LinkedHashMap<>();

	@Before
	public void startServer() throws Exception {
		File keystore = new File(folder.getRoot(), "server.p12");
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "server",
				"-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
				"-storetype", "PKCS12", "-keystore", keystore.getPath(), "-storepass", "secret", "-keypass", "secret")
				.redirectErrorStream(true).start();
		// Exit code 0 means the key store was written, and the load below would fail without it.
		assertEquals(0, keytool.waitFor());
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(keystore)) {
			keys.load(in, "secret".toCharArray());
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, "secret".toCharArray());
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// Trusting the server's own store means the client accepts only this self-signed
		// certificate.
		trust.init(keys);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);

		// Port 0 lets the system pick a free port, which url() then reads back from the server.
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", exchange -> {
			received.put("method", exchange.getRequestMethod());
			received.put("query", exchange.getRequestURI().getRawQuery());
			received.put("header", exchange.getRequestHeaders().getFirst("X-App"));
			// Only /offers answers 200 with a JSON body; any other path gets 404 "missing".
			boolean found = exchange.getRequestURI().getPath().equals("/offers");
			byte[] body = (found ? "[\"Mallorca\"]" : "missing").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(found ? 200 : 404, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		// The default factory is process-wide, so the old one is saved here and put back in
		// stopServer for other tests.
		defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
		HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
	}

	@After
	public void stopServer() {
		HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
		server.stop(0);
	}

	private String url(String path) {
		return "https://localhost:" + server.getAddress().getPort() + path;
	}

	@Test
	public void getSendsQueryAndHeadersAndReturnsTheResponse() throws IOException {
		Map<String, String> query = new LinkedHashMap<>();
		query.put("region", "BA");
		query.put("empty", null);
		// The base URL already ends in "?lang=de&", and the map entries are appended in insertion
		// order.
		HttpResponse response = new HttpGetRequest(url("/offers?lang=de&"), query).addHeader("X-App", "travel").execute();
		assertEquals(200, response.code);
		assertEquals("[\"Mallorca\"]", response.body);
		assertEquals("GET", received.get("method"));
		// The null value becomes "empty=", and no doubled "&" appears between the given query and
		// the added one.
		assertEquals("lang=de&region=BA&empty=", received.get("query"));
		assertEquals("travel", received.get("header"));
		// The request is logged with the full URL after the query has been appended.
		assertTrue(logging.Logger.getLogger().lines.contains("GET Request URL: " + url("/offers?lang=de&region=BA&empty=")));
	}

	@Test
	public void aFailingStatusThrows() {
		// /nothing answers 404, and a status outside success surfaces as IOException.
		assertThrows(IOException.class, () -> new HttpGetRequest(url("/nothing"), new LinkedHashMap<>()).execute());
	}
}
