/*
 * A named tree node with read-only attributes, optional text, a parent link and an ordered list of
 * child nodes. All name lookups ignore case and throw IllegalArgumentException for a null name.
 * findDescendantByName searches breadth-first from this node, while the two child lookups check
 * only direct children.
 */
package app.ads;

import app.delegate.NativeStrings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TreeNode {
    private final String name;
    private final Map attributes;
    private final TreeNode parent;
    protected String text;
    protected final List children;

    /**
     * A shared sentinel whose name and text come from NativeStrings and whose attribute map and
     * child list are immutable and empty.
     */
    public static final TreeNode EMPTY = new TreeNode();

    private TreeNode() {
        this.parent = null;
        this.name = NativeStrings.ACFKO("");
        this.attributes = Collections.emptyMap();
        this.text = NativeStrings.ACFKO("");
        this.children = Collections.emptyList();
    }

    @SuppressWarnings("unchecked")
    public TreeNode(String name, Map attributes, TreeNode parent) {
        this.parent = parent;
        this.name = name;
        this.attributes = Collections.unmodifiableMap(attributes);
        this.children = new ArrayList<>();
    }


    // Breadth-first search starting with this node
    public TreeNode findDescendantByName(String s) {
        if (null == s)
            throw new IllegalArgumentException(NativeStrings.ACFKO(""));

        // A node with no children returns null even when its own name matches. A node with
        // children can match itself first.
        if (this.children.size() > 0) {
            List list = new ArrayList<>();
            list.add(this);

            while (!list.isEmpty()) {
                TreeNode node = (TreeNode) list.get(0);
                // Removing from the front of the list gives first-in, first-out order, so
                // shallower nodes are checked before deeper ones.
                list.remove(0);
                if (s.equalsIgnoreCase(node.getName())) {
                    return node;
                }

                list.addAll(node.getChildren());
            }
        }

        return null;
    }

    public String getText() {
        return this.text;
    }

    public TreeNode findChildByName(String s) {
        if (null == s)
            throw new IllegalArgumentException(NativeStrings.ACFKO(""));

        for (TreeNode node : (List<TreeNode>)this.children) {
            if (s.equalsIgnoreCase(node.getName())) {
                return node;
            }
        }

        return null;
    }

    public Map getAttributes() {
        return this.attributes;
    }

    public List getChildren() {
        // Callers get a read-only view; only this class and its subclasses can change the
        // children.
        return Collections.unmodifiableList(this.children);
    }

    @Override
    public String toString() {
        return NativeStrings.ACFKO("") + this.name + "" + NativeStrings.ACFKO("") + this.text + "" + NativeStrings.ACFKO("") + this.attributes + "";
    }

    public String getName() {
        return this.name;
    }

    public List findChildrenByName(String s) {
        // Returns a new list, empty when nothing matches, with the matches in child order.
        if (null == s)
            throw new IllegalArgumentException(NativeStrings.ACFKO(""));

        List list = new ArrayList<>(this.children.size());

        for (TreeNode node : (List<TreeNode>)this.children) {
            if (s.equalsIgnoreCase(node.getName())) {
                list.add(node);
            }
        }

        return list;
    }
}
