/*
 * TreeNode subclass whose text can be replaced and whose child list can be appended to; a null
 * child is rejected with IllegalArgumentException before it reaches the list.
 */
package app.ads;

import app.delegate.NativeStrings;

import java.util.Map;

class ChildNode extends TreeNode {

    ChildNode(String text, Map attributes, TreeNode parent) {
        super(text,attributes,parent);
    }

    void setLabel(String label) {
        this.text = label;
    }

    void addChild(TreeNode t) {
        if (t == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
        children.add(t);
    }


}
