/*
 * Stand-in for the app's user web service (soap.WebServiceUserActivities), which cannot be had
 * here. A SOAP-over-HTTP server on 127.0.0.1 at a port the system chooses: it reads the user name
 * and password out of each posted envelope and answers with loginstatus "true" only for an
 * account registered on it, "false" for every other name and password. It holds no accounts
 * until register() is called.
 */
package com.privevo.worldwideenglishpro.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class SignInServer {
	private static final String PATH = "/WorldWideEnglish/service/UserActivities";

	private final HttpServer mServer;
	private final Map<String, String> mAccounts = new ConcurrentHashMap<String, String>();

	private SignInServer(HttpServer server) {
		mServer = server;
	}

	public static SignInServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		final SignInServer signIn = new SignInServer(server);
		server.createContext(PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				signIn.answer(exchange);
			}
		});
		server.start();
		return signIn;
	}

	public String getUrl() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + PATH;
	}

	public void register(String user, String password) {
		mAccounts.put(user, password);
	}

	public void stop() {
		mServer.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		int status = 200;
		String reply;
		try {
			if (!"POST".equals(exchange.getRequestMethod())) {
				throw new IllegalArgumentException("POST only");
			}
			InputStream is = exchange.getRequestBody();
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document request = factory.newDocumentBuilder().parse(is);
			String user = text(request, "username");
			String password = text(request, "password");
			boolean accepted = password.equals(mAccounts.get(user));
			reply = envelope("<getUserActivitiesResponse xmlns=\"http://worldwideenglish/\">"
					+ "<loginstatus>" + accepted + "</loginstatus>"
					+ "<message>" + (accepted ? "Welcome" : "Wrong user name or password") + "</message>"
					+ "</getUserActivitiesResponse>");
		} catch (Exception e) {
			status = 500;
			reply = envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
					+ e.getClass().getSimpleName() + "</faultstring></soap:Fault>");
		}
		byte[] bytes = reply.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream os = exchange.getResponseBody();
		os.write(bytes);
		os.close();
	}

	/**
	 * The text of the request's only element with this local name; a request without it is refused.
	 */
	private static String text(Document request, String localName) {
		NodeList nodes = request.getElementsByTagNameNS("*", localName);
		if (nodes.getLength() != 1) {
			throw new IllegalArgumentException("no " + localName);
		}
		return nodes.item(0).getTextContent();
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ body + "</soap:Body></soap:Envelope>";
	}
}
