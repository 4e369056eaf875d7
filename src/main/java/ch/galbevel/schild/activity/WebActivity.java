/*
 * Loads the page named by the "url" extra into a WebView, with a loading dialog that
 * WebActivityViewClient controls, and keeps tab 0 marked.
 */
package ch.galbevel.schild.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import ch.galbevel.schild.R;
import ch.galbevel.schild.ui.LoadingDialog;

/**
 * Shows the page named by the "url" extra, under the News tab.
 */
public class WebActivity extends GenericActivity {

	/**
	 * Package-visible so WebActivityViewClient can show and dismiss it.
	 */
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the WebView can be found in it.
		setContentView(R.layout.web_layout);
		// WebActivityViewClient shows it while a page loads and dismisses it when done.
		progressDialog = new LoadingDialog(this, getString(R.string.loading), getString(R.string.pleaseWait)).dialog;

		WebView webView = (WebView) findViewById(R.id.webView);
		webView.setWebViewClient(new WebActivityViewClient(this));
		// Mode 1 is LOAD_CACHE_ELSE_NETWORK, as in ProdActivity's preload.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// A missing extra gives null here.
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reverse of the slide the archive buttons start this screen with.
		overridePendingTransition(R.anim.entra_sinistra, R.anim.esci_destra);
	}

	@Override
	protected void onStart() {
		super.onStart();
		setupTabs(0);
	}
}
