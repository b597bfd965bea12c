/*
 * Adapts an AbstractAdTask to the enclosing DownloadTask's callback. A step status is forwarded as
 * a failure for the download URL, and any result counts as success whatever its body or status
 * code.
 */
package app.ads;

import org.json.JSONObject;

class JsonCallback extends AbstractAdTask {
  final DownloadTask outer;

  JsonCallback(
      DownloadTask downloadTask, String endpoint, JSONObject requestBody, String cleanDescription, RatingManager sdk) {
    super(endpoint, requestBody, cleanDescription, sdk);
    this.outer = downloadTask;
  }

  @Override
  public void onStep(int status) {
    outer.callback.onFailure(outer.url, status);
  }

  @Override
  public void onResult(Object result, int status) {
    // The result must be a JSONObject, or the cast throws ClassCastException.
    handleJson((JSONObject) result, status);
  }

  /**
   * Handle JSON response.
   */
  public void handleJson(final JSONObject response, final int responseCode) {
    outer.callback.onSuccess(outer.url);
  }
}
