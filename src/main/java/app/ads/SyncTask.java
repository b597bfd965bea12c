package app.ads;

import app.delegate.NativeStrings;

import java.util.HashSet;
import java.util.Set;

/**
 * Parses the nodes of an event batch and hands the result on for processing.
 */
class SyncTask extends BaseTask implements TaskCallback {
    private final AdListener2 context;
    private EventBatchBase feed;

    SyncTask(EventBatchBase feed, AdListener2 context, AdSource adSource) {
        super(NativeStrings.get(""), adSource);
        if (feed == null) {
            throw new IllegalArgumentException(NativeStrings.get(""));
        }
        this.context = context;
        this.feed = feed;
    }

    @Override
    public void run() {
        Logger.d(tag, NativeStrings.get(""));

        // pull information out of the feed's nodes
        String title = NativeStrings.get("");
        String url = NativeStrings.get("");
        int size = feed.getNodes().size();
        Set<String> targets = new HashSet<>(size);
        Set<String> categories = new HashSet<>(size);
        VastAd vastAd = null;
        Envelope envelope = null;
        UnitKey unitKey = null;
        for (TreeNode unitNode : feed.getNodes()) {

            // find the inline node; its name depends on whether the unit has a value node
            TreeNode inlineNode = unitNode.findDescendantByName(AdUtils.hasValueNode(unitNode) ? NativeStrings.get("") : NativeStrings.get(""));
            if (inlineNode == null) {
                Logger.w(tag, NativeStrings.get("") + unitNode);
                continue;
            }
            // find the properties of interest
            TreeNode tmp = inlineNode.findDescendantByName(NativeStrings.get(""));
            if (tmp != null) {
                unitKey = UnitKey.resolve(tmp, unitKey, adSource);
            }
            title = AdUtils.getStringOrDefault(inlineNode, NativeStrings.get(""), title);
            url = AdUtils.getStringOrDefault(inlineNode, NativeStrings.get(""), url);
            // collect our targeting information
            AdUtils.collectInto(inlineNode.findChildrenByName(NativeStrings.get("")), targets, adSource);
            AdUtils.collectInto(inlineNode.findChildrenByName(NativeStrings.get("")), categories, adSource);
            // these are more complex to handle
            TreeNode extras = inlineNode.findChildByName(NativeStrings.get(""));
            if (extras != null) {
                for (TreeNode node : extras.getChildren()) {
                    // look for the VAST
                    TreeNode vastNode = node.findChildByName(NativeStrings.get(""));
                    if (vastNode != null) {
                        vastAd = VastAd.parse(vastNode, vastAd, feed, adSource);
                        continue;
                    }
                    // look for envelope data
                    TreeNode structNode = node.findDescendantByName(NativeStrings.get(""));
                    if (structNode != null) {
                        // find the envelope data (may (or may not) exist)
                        TreeNode envNode = structNode.findDescendantByName(NativeStrings.get(""));
                        if (envNode != null) {
                            envelope = Envelope.parse(envNode, envelope, adSource);
                        }
                    } else {
                        Logger.w(tag, NativeStrings.get("") + node);
                    }
                }
            }
        }
        try {
            // ready to go, build the parsed result
            UriRouter uriRouter = UriRouter.builder()
                .withSource(adSource)
                .withName(feed.getName())
                .withTimestamp(feed.getTimestamp())
                .withRoot(feed.getRoot())
                .withTitle(title)
                .withUrl(url)
                .withUnitKey(unitKey)
                .withVastAd(vastAd)
                .withEnvelope(envelope)
                .withTargets(targets)
                .withCategories(categories)
                .build();

            Category category = AdUtils.getFallbackCategory(uriRouter);
            if (category != null) {
                handleFailure(category, null);
            } else {
                SdkLogContext logContext = new SdkLogContext(uriRouter, context, adSource);
                // run the log context task for this data on the source's handler
                adSource.getHandler().execute(logContext);
            }
        } catch (Throwable e) {
            handleFailure(Category.ERROR, e);
        }

    }

    private void handleFailure(Category category, Throwable e) {
        Logger.e(tag, NativeStrings.get(""), e);
        AdUtils.dispatch(feed, feed.getRoot(), context, category, -6, adSource);
    }

    @Override
    public String getLabel() {
        return NativeStrings.get("");
    }

}
