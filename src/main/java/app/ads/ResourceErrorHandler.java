/*
 * Batch task over a list of AdRecord items. For each item that has a valid app name, and only
 * while a boolean setting is on, it resolves content through the given DiskCache and stores the
 * result as the item's state. If nothing resolves, an error code is reported through
 * onItemProgress to the optional handler, and the item's processing returns false. Every other
 * path returns true.
 */
package app.ads;

import app.delegate.NativeStrings;

import java.util.List;

public class ResourceErrorHandler extends BatchTask {

    public ResourceErrorHandler(RatingManager ratingManager, List archiveItems, Callback handler) {
        super(NativeStrings.decode(""), ratingManager, archiveItems, handler);
    }

    private boolean handleError(AdRecord archiveItem) {

        logger.log(NativeStrings.decode(""), NativeStrings.decode("") + archiveItem.getAppName());

        // The code is -103 when the network check fails and -202 when the network is available;
        // for example, a null result while online reports -202.
        int result = -103;
        if (NetworkHelper.isNetworkAvailable(context)) {
            result = -202;
        }
        onItemProgress(archiveItem, result);
        // This is the only path of processItem that returns false.
        return false;
    }

    @Override
    protected boolean processItem(AdRecord item, DiskCache fetcher) {

        String appName = item.getAppName();
        // An item with no valid app name is skipped but still returns true, and no error is
        // reported to the handler.
        if (!AppUtils.isValidString(appName)) {
            sdk.getLogger().log(NativeStrings.decode(""), NativeStrings.decode(""));
            return true;
        }

        sdk.getLogger().log(NativeStrings.decode(""), NativeStrings.decode("") + item.getTimestamp());
        // When this setting is off, the item is left unchanged and counted as handled.
        if (sdk.execute(SettingsRegistry.boolSetting08)) {
            String result = resolveContent(appName, fetcher);
            // A non-null result is stored as the item's state, even an empty string.
            if (result != null) {
                item.setState(result);
                return true;
            }
            return handleError(item);
        } else {
            sdk.getLogger().log(NativeStrings.decode(""), NativeStrings.decode(""));
            return true;
        }
    }

    @Override
    protected void onItemProgress(AdRecord item, int value) {
        // The handler is optional, so progress and completion are only forwarded when it was
        // supplied.
        if (handler != null)
            handler.onRetryAt(item, value);
    }

    @Override
    protected void onItemDone(AdRecord item) {
        if (handler != null)
            handler.onRetry(item);
    }
}
