/*
 * Shows the help pages in a WebView with a progress bar and its own back history. Links outside
 * HTTP or HTTPS go to other apps through a view intent. Web links load in place, and the page
 * being left is pushed onto urlStack so that Back can reload it.
 */
package com.privevo.worldwideenglishpro.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.privevo.worldwideenglishpro.R;
import com.privevo.worldwideenglishpro.common.Constant;

import java.util.Stack;

public class Help extends Activity {
    Stack<String> urlStack = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		requestWindowFeature(Window.FEATURE_PROGRESS);
    	setContentView(R.layout.help);
		ProgressBar pb = (ProgressBar) findViewById(R.id.pbHelp);
		pb.setProgress(0);
		WebView webView = (WebView) findViewById(R.id.wvHelp);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				ProgressBar pb = (ProgressBar) findViewById(R.id.pbHelp);
				pb.setProgress(progress);
		    }
		});
		webView.setWebViewClient(new WebViewClient() {
		    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		        Toast.makeText(Help.this, "Error! " + description, Toast.LENGTH_SHORT).show();
		    }
		    public boolean shouldOverrideUrlLoading(WebView view,String url)
		    {
		    	boolean b;
		    	// Non-web URLs return true when an app took them. If none can, a toast is shown
		    	// and false lets the WebView try the link itself.
		    	if (!(url.startsWith(Constant.HTTP_URL) || url.startsWith(Constant.HTTPS_URL))) {
			    	try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
						b = true;	
				    } catch (Exception e) {
						b = false;
						e.printStackTrace();
						Toast.makeText(Help.this, "No application installed to perform view action.", Toast.LENGTH_SHORT).show();
				    }
		    	} else {
		    		// Returning to the help root resets the history, so Back from there closes the
		    		// screen.
		    		if (url.equalsIgnoreCase(Constant.HELP_URL)) {
		    			urlStack.clear();
		    		} else {
		    			urlStack.push(view.getUrl());
		    		}
		    		b = false;
		    	}
		    	return b;
		    }
		});
		urlStack = new Stack<String>();
		webView.loadUrl(Constant.HELP_URL);
    }
    
    public void onBackPressed () {
    	// Back pops and reloads the last page left, and finishes once the history is empty.
    	if (urlStack.isEmpty()) {
    		finish();
    	} else {
    		WebView webView = (WebView) findViewById(R.id.wvHelp);
    		webView.loadUrl(urlStack.pop());
    	}      	
    }
}
