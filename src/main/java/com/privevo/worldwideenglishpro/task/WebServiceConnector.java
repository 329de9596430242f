/*
 * Sends a SOAP request built from the first two execute parameters, in that order, and parses the
 * XML reply into LoginData. The result is passed to the LoginDialog on the UI thread. Any I/O,
 * parser-setup or SAX failure leaves the result null, so onLoginResponse receives null in that
 * case.
 */
package com.privevo.worldwideenglishpro.task;

import android.os.AsyncTask;

import com.privevo.worldwideenglishpro.data.LoginData;
import com.privevo.worldwideenglishpro.parser.WebServiceHandler;
import com.privevo.worldwideenglishpro.parser.WebServiceXMLParser;
import com.privevo.worldwideenglishpro.soap.WebServiceUserActivities;
import com.privevo.worldwideenglishpro.widget.LoginDialog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class WebServiceConnector extends AsyncTask<String, Void, LoginData> 
{
	private LoginDialog context;
	
	public WebServiceConnector(LoginDialog context) {
		this.context = context;
	}

	@Override
	protected LoginData doInBackground(String... params) {
				
		LoginData loginData = null;
		try {
			
			String response = WebServiceUserActivities.call(WebServiceUserActivities.getEnvelope(params[0], params[1]));
			System.out.print("response" + response);
			// The response text is encoded as UTF-8 bytes so the XML parser can read it as a
			// stream.
			InputStream is = new ByteArrayInputStream(response.getBytes("UTF-8"));
			
			loginData = WebServiceXMLParser.parseXML(is, new WebServiceHandler());
			System.out.print("loginData" + loginData);
			
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (ParserConfigurationException e2) {
			e2.printStackTrace();
		} catch (SAXException e3) {
			e3.printStackTrace();
		}
		
		return loginData;
	}

	@Override
	protected void onPostExecute(LoginData loginData) {
				
		context.onLoginResponse(loginData);
	}

}
