/*
 * Abstract base for ad-loading tasks that share one request batch and one playback listener. The
 * static factories pick ShowAdAction when a parsed tree is already at hand, and JsonRequestTask
 * for JSON input. Subclasses pass each parsed response to handleResponse. It stores the response
 * in the batch, then either queues a follow-up task on the SDK handler or reports a failure
 * through TrackingHelper.
 */
package app.ads;

import app.delegate.NativeStrings;

import org.json.JSONObject;

/**
 * A task that will load an ad.
 */
abstract class AdAction extends BaseTask implements TaskCallback {
  /**
   * Handed to every follow-up task and to the failure dispatch.
   */
  private final PlaybackListener cache;
  private final EventBatch request;

  AdAction(
      ActionParams request,
      PlaybackListener playbackListener,
      RatingManager sdk) {
    super(NativeStrings.decode(""), sdk);
    // Checked before the cast below; a non-null value must also be an EventBatch, or the cast
    // throws ClassCastException.
    if (request == null) {
      throw new IllegalArgumentException(NativeStrings.decode(""));
    }

    this.cache = playbackListener;
    this.request = (EventBatch) request;
  }

  /**
   * Creates a new task that will load an ad.
   */
  public static AdAction create(
      final TreeNode parsedVastResponse, final ActionParams request, final PlaybackListener playbackListener, final RatingManager task) {
      return new ShowAdAction(parsedVastResponse, request, playbackListener, task);
  }

  public static AdAction createFromJson(final AdListener3 appContext, final JSONObject request, final JSONObject privateJson, final PlaybackListener ad, final RatingManager task) {
    return new JsonRequestTask(appContext, request, privateJson, ad, task);
  }

  @Override
  public String getTag() {
    return NativeStrings.decode("");
  }

  /**
   * Reports a failed load with the given error.
   */
  void reportResult(final Category errorCode) {
    logger.warn(tag, NativeStrings.decode("")
        + errorCode);
    TrackingHelper.dispatch(request, request.getAdObject(), cache, errorCode, -6, sdk);
  }

  /**
   * Handles a parsed response.
   */
  protected void handleResponse(final TreeNode response) {
    // The attempt count is read before this response is added to the batch, and that earlier value
    // is the one compared with the limit.
    final int attempt = request.getAttempts();
    logger.debug(tag, NativeStrings.decode("")
        + attempt);

    request.add(response);

    if (TrackingHelper.hasValueNode(response)) {
      final int maxWrapperAttempts = sdk.getSetting(SettingsRegistry.intSetting55);
      // Example: with the setting at 3, an attempt count of 2 queues another DownloadTask2, while
      // 3 reports EXHAUSTED.
      if (attempt < maxWrapperAttempts) {
        logger.debug(tag, NativeStrings.decode(""));
        final DownloadTask2 wrappedAdRequester = new DownloadTask2(request, cache, sdk);
        sdk.getHandler().execute(wrappedAdRequester);

      } else {
        logger.warn(tag, NativeStrings.decode("")
            + maxWrapperAttempts);
        reportResult(Category.EXHAUSTED);
      }
    } else if (TrackingHelper.hasValueField(response)) {
      logger.debug(tag, NativeStrings.decode(""));

      final SyncTask ad = new SyncTask(request, cache, sdk);
      sdk.getHandler().execute(ad);
    } else {
      logger.warn(tag, NativeStrings.decode(""));
      reportResult(Category.NO_VALUE);
    }
  }
}
