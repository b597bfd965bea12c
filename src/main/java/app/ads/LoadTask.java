package app.ads;

/**
 * Applies the request's metadata to the controller, then preloads fluid banners or loads
 * interstitials. Other banner sizes and other placements only get the metadata.
 */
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

		if (request.getPlacement() == AdType.BANNER) {

			if (request.getAd() == AdSize.FLUID) {
				host.adapter.preload(host.metadataStore, host.env.getContext());
			}
		} else if (request.getPlacement() == AdType.INTERSTITIAL) {
			host.adapter.load(host.metadataStore, host.env.getContext());
		}
	}
}
