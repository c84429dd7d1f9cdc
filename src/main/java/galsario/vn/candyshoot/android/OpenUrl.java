/*
 * Fills the activity with one web view and loads the address held in Constant when the activity is
 * created, so the address must be set before it starts.
 */
package galsario.vn.candyshoot.android;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page set through Constant.seturlString.
 */
public class OpenUrl extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		// With a WebViewClient set, links on the page open inside this view instead of going to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(Constant.geturlString());
	}
}
