package app.ads;

class LoadTask implements Runnable {
	final JsonConfig request;
	final AdController2 host;

	LoadTask(AdController2 host, JsonConfig request) {
		this.host = host;
		this.request = request;
	}

	@Override
	public void run() {
		host.applyMetadata(request);

		if (request.getAdType() == AdType.BANNER) {

			if (request.getAdSize() == AdSize.FLUID) {
				host.adapter.attach(host.metadataStore, host.env.getContext());
			}
		} else if (request.getAdType() == AdType.INTERSTITIAL) {
			host.adapter.detach(host.metadataStore, host.env.getContext());
		}
	}
}
