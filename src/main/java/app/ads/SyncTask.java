/*
 * Walks each unit node of the feed, carrying title, url, unit key, VAST data and envelope data
 * forward from node to node and gathering two targeting sets. After the loop it builds a UriRouter
 * from these values and the feed's JSON and ad object. If TrackingHelper returns a fallback
 * category for the router, or anything throws, the failure is dispatched; otherwise an
 * AssetProcessor is queued on the source's handler.
 */
package app.ads;

import app.delegate.NativeStrings;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Parses the nodes of an event batch and hands the result on for processing.
 */
class SyncTask extends BaseTask implements TaskCallback {
    /**
     * Listener that receives either the AssetProcessor's work or the failure dispatch.
     */
    private final PlaybackListener context;
    private ActionParams feed;

    SyncTask(ActionParams feed, PlaybackListener context, AdSource adSource) {
        super(NativeStrings.get(""), adSource);
        // The feed is rejected here because run reads its nodes, JSON and ad object without any
        // further null checks.
        if (feed == null) {
            throw new IllegalArgumentException(NativeStrings.get(""));
        }
        this.context = context;
        this.feed = feed;
    }

    @Override
    public void run() {
        logger.d(tag, NativeStrings.get(""));

        // pull information out of the feed's nodes
        String title = NativeStrings.get("");
        String url = NativeStrings.get("");
        // Both sets are presized to the node count, though each node may add any number of
        // entries.
        int size = feed.getNodes().size();
        Set<TimeOffset> targets = new HashSet<>(size);
        Set<TimeOffset> categories = new HashSet<>(size);
        VastAd vastAd = null;
        Envelope envelope = null;
        UnitKey unitKey = null;
        for (TreeNode unitNode : feed.getNodes()) {

            // find the inline node; its name depends on whether the unit has a value node
            TreeNode inlineNode = unitNode.findDescendantByName(TrackingHelper.hasValueNode(unitNode) ? NativeStrings.get("") : NativeStrings.get(""));
            if (inlineNode == null) {
                logger.w(tag, NativeStrings.get("") + unitNode);
                continue;
            }
            // find the properties of interest
            TreeNode tmp = inlineNode.findDescendantByName(NativeStrings.get(""));
            if (tmp != null) {
                // The key found so far is passed back in, so each node's result builds on the one
                // from earlier nodes rather than starting fresh.
                unitKey = UnitKey.resolve(tmp, unitKey, adSource);
            }
            // The current value is passed as the default, so a node without this field leaves the
            // value from earlier nodes in place.
            title = TrackingHelper.getStringOrDefault(inlineNode, NativeStrings.get(""), title);
            url = TrackingHelper.getStringOrDefault(inlineNode, NativeStrings.get(""), url);
            // collect our targeting information
            TrackingHelper.collectInto(inlineNode.findChildrenByName(NativeStrings.get("")), targets, adSource);
            TrackingHelper.collectInto(inlineNode.findChildrenByName(NativeStrings.get("")), categories, adSource);
            // these are more complex to handle
            TreeNode extras = inlineNode.findChildByName(NativeStrings.get(""));
            if (extras != null) {
                for (TreeNode node : (List<TreeNode>) extras.getChildren()) {
                    // look for the VAST
                    TreeNode vastNode = node.findChildByName(NativeStrings.get(""));
                    if (vastNode != null) {
                        vastAd = VastAd.parse(vastNode, vastAd, feed, adSource);
                        // A child that holds a VAST node is not also searched for envelope data,
                        // and it is not logged as unrecognised.
                        continue;
                    }
                    // look for envelope data
                    TreeNode structNode = node.findDescendantByName(NativeStrings.get(""));
                    if (structNode != null) {
                        // find the envelope data (may (or may not) exist)
                        TreeNode envNode = structNode.findDescendantByName(NativeStrings.get(""));
                        if (envNode != null) {
                            envelope = Envelope.create(envNode, envelope, adSource);
                        }
                    } else {
                        // Children with neither a VAST node nor the struct node are logged and
                        // skipped; a struct node without envelope data is skipped silently.
                        logger.w(tag, NativeStrings.get("") + node);
                    }
                }
            }
        }
        // Catching Throwable turns any builder or processing error into an ERROR dispatch, so
        // nothing escapes run.
        try {
            // ready to go, build the parsed result
            UriRouter uriRouter = UriRouter.builder()
                .setSizeFilter(adSource)
                .setHeaders(feed.getAdJson())
                .setParams(feed.getResponseJson())
                .setContext((AdObject) feed.getAdObject())
                .setAppId(title)
                .setAdUnitId(url)
                .setListener(unitKey)
                .setFormat(vastAd)
                .setAdUnit(envelope)
                .setKeywords(targets)
                .setModules(categories)
                .build();

            // A non-null category means the router cannot be used, so it is reported without an
            // exception and nothing is queued.
            Category category = TrackingHelper.getFallbackCategory(uriRouter);
            if (category != null) {
                handleFailure(category, null);
            } else {
                AssetProcessor logContext = new AssetProcessor(uriRouter, context, adSource);
                // run the log context task for this data on the source's handler
                adSource.getHandler().execute(logContext);
            }
        } catch (Throwable e) {
            handleFailure(Category.ERROR, e);
        }

    }

    /**
     * Logs the failure, then reports it through TrackingHelper with the feed, its ad object, the
     * listener, the given category and the fixed code -6.
     */
    private void handleFailure(Category category, Throwable e) {
        logger.e(tag, NativeStrings.get(""), e);
        TrackingHelper.dispatch(feed, feed.getAdObject(), context, category, -6, adSource);
    }

    @Override
    public String getTag() {
        return NativeStrings.get("");
    }

}
