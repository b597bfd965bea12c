package app.ads;

/**
 * Makes the given web host load a fixed URL when run.
 */
class PageLoader implements Runnable {

	final WebHost webView;

	PageLoader(WebHost webView) {
		this.webView = webView;
	}

	@Override
	public void run() {
		webView.loadUrl(app.delegate.NativeStrings.decode(""));
	}
}
