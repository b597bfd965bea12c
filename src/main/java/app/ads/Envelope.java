/*
 * Builds or fills an Envelope from a parsed tree node. The first positive size and the first
 * non-empty resource URI are kept, while cookies, pending keys and extras are updated on every
 * call. Passing the previous result back in as resource lets several nodes build up one object.
 * Any failure during parsing is logged and makes the result null. equals and hashCode cover all
 * six fields.
 */
package app.ads;

import android.net.Uri;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the dimensions, URI and collected data parsed from a tree node.
 */
public class Envelope {

	private int width;
	private int height;
	private Uri uri;
	private ResolvedUrl cookies;
	/**
	 * The getters return these collections themselves, not copies, and TrackingHelper adds
	 * straight into them.
	 */
	private Set pendingKeys = new HashSet();
	private Map extras = new HashMap();

	/**
	 * Private, so instances come only from create.
	 */
	private Envelope() {

	}

	public static Envelope create(TreeNode tree, Envelope resource, SdkContext context) {
		if (tree == null) {
			throw new IllegalArgumentException(app.delegate.NativeStrings.decode(""));
		}
		if (context == null) {
			throw new IllegalArgumentException(app.delegate.NativeStrings.decode(""));
		}
		try {

			if (resource == null) {
				resource = new Envelope();
			}

			// Size is read only while both dimensions are still zero, so a size set by an earlier
			// node is never overwritten. For example, attributes 300 and 0 leave the size unset,
			// and a later node may still supply it.
			if (resource.width == 0 && resource.height == 0) {

				int width = AdUtils.parseIntOrZero((String) tree.getAttributes().get(app.delegate.NativeStrings.decode("")));
				int height = AdUtils.parseIntOrZero((String) tree.getAttributes().get(app.delegate.NativeStrings.decode("")));

				// Only keep the size if both width and height are positive.
				if (width > 0 && height > 0) {
					resource.width = width;
					resource.height = height;
				}
				
			}

			// ResolvedUrl.resolve is given the previous cookies value, and its result replaces it.
			resource.cookies = ResolvedUrl.resolve(tree, resource.cookies, context);

			// Only the first non-empty URI is kept, and later nodes cannot change it.
			if (resource.uri == null) {
				TreeNode directiveNode = tree.findChildByName(app.delegate.NativeStrings.decode(""));
				if (directiveNode != null) {
					String resourceUrl = directiveNode.getText();
					if (AppUtils.isValidString(resourceUrl)) {
						resource.uri = Uri.parse(resourceUrl);
					}
				}
			}

			List childNodes = tree.findChildrenByName(app.delegate.NativeStrings.decode(""));
			TrackingHelper.collectInto(childNodes, resource.pendingKeys, context);
			TrackingHelper.groupTargets(tree, resource.extras, context);
		} catch (Throwable ex) {
			context.getLogger().warn(app.delegate.NativeStrings.decode(""), app.delegate.NativeStrings.decode(""), ex);
			return null;
		}
		return resource;
	}

	public Set getPendingKeys() {
		return pendingKeys;
	}

	public ResolvedUrl getCookies() {
		return cookies;
	}

	public Map getExtras() {
		return extras;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Envelope)) {
			return false;
		}

		Envelope envelope = (Envelope) o;

		if (width != envelope.width) {
			return false;
		}
		if (height != envelope.height) {
			return false;
		}
		if (uri != null ? !uri.equals(envelope.uri) : envelope.uri != null) {
			return false;
		}
		if (cookies != null ? !cookies.equals(envelope.cookies) : envelope.cookies != null) {
			return false;
		}
		if (pendingKeys != null ? !pendingKeys.equals(envelope.pendingKeys) : envelope.pendingKeys != null) {
			return false;
		}
		// hashCode below combines the same fields with the usual multiplier of 31, which keeps it
		// consistent with this equals.
		return extras != null ? extras.equals(envelope.extras) : envelope.extras == null;


	}

	@Override
	public int hashCode() {
		int result = width;
		result = 31 * result + height;
		result = 31 * result + (uri != null ? uri.hashCode() : 0);
		result = 31 * result + (cookies != null ? cookies.hashCode() : 0);
		result = 31 * result + (pendingKeys != null ? pendingKeys.hashCode() : 0);
		result = 31 * result + (extras != null ? extras.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return app.delegate.NativeStrings.decode("") + width + app.delegate.NativeStrings.decode("") + height + app.delegate.NativeStrings.decode("") + uri + app.delegate.NativeStrings.decode("") + cookies + app.delegate.NativeStrings.decode("") + pendingKeys + app.delegate.NativeStrings.decode("") + extras + "";
	}

	public Uri getUri() {
		return uri;
	}
}
