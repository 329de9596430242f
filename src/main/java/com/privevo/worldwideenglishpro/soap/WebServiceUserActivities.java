/*
 * Builds a SOAP request for getUserActivities from a user name and password and posts it with
 * HttpURLConnection, returning the raw reply text for WebServiceXMLParser and WebServiceHandler to
 * read. The caller builds the envelope with getEnvelope first and passes it to call. The endpoint
 * is read from ApplicationData on every call, so a changed setting applies to the next request.
 */
package com.privevo.worldwideenglishpro.soap;

import android.text.TextUtils;

import com.privevo.worldwideenglishpro.common.Constant;
import com.privevo.worldwideenglishpro.data.ApplicationData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * SOAP client of the user web service: asks which activities a user name and password give.
 * The service's address is the "webServiceUrl" setting, by default Constant.WEB_SERVICE_URL.
 */
public class WebServiceUserActivities {
	/**
	 * The settings key under which the endpoint is stored, not the address itself.
	 */
	public static final String WEB_SERVICE_URL = "webServiceUrl";
	private static final String NAMESPACE = "http://worldwideenglish/";
	private static final String METHOD = "getUserActivities";

	/**
	 * The request envelope; both values are escaped as XML text.
	 */
	public static String getEnvelope(String user, String password) {
		// htmlEncode escapes markup characters, so a password such as a<b is sent as a&lt;b and
		// cannot break the envelope.
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body>"
				+ "<" + METHOD + " xmlns=\"" + NAMESPACE + "\">"
				+ "<username>" + TextUtils.htmlEncode(user) + "</username>"
				+ "<password>" + TextUtils.htmlEncode(password) + "</password>"
				+ "</" + METHOD + ">"
				+ "</soap:Body>"
				+ "</soap:Envelope>";
	}

	/**
	 * Posts the envelope and returns the reply text. A reply other than 200 throws IOException.
	 */
	public static String call(String envelope) throws IOException {
		String url = ApplicationData.getAppDataString(WEB_SERVICE_URL, Constant.WEB_SERVICE_URL);
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Encoded before the length is set so the declared length counts bytes, not
			// characters: "é" is one character but two UTF-8 bytes.
			byte[] request = envelope.getBytes("UTF-8");
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			// SOAP 1.1 expects the action value inside double quotes.
			connection.setRequestProperty("SOAPAction", "\"" + NAMESPACE + METHOD + "\"");
			// Sends a Content-Length of exactly request.length with no internal buffering; writing
			// any other number of bytes fails the request.
			connection.setFixedLengthStreamingMode(request.length);
			OutputStream os = connection.getOutputStream();
			os.write(request);
			os.close();

			// HttpURLConnection throws IOException here for error statuses, so an error reply
			// never reaches the parser.
			InputStream is = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			// Copies in 4 KB chunks until read returns -1 at the end of the stream.
			while ((count = is.read(buffer)) != -1) {
				reply.write(buffer, 0, count);
			}
			is.close();
			// Decoded once, after all bytes are collected, so a multibyte character split across
			// two chunks stays intact.
			return reply.toString("UTF-8");
		} finally {
			// Runs on success and on any exception, releasing the connection either way.
			connection.disconnect();
		}
	}
}
