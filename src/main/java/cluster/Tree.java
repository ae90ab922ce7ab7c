/*
 * Binary tree with a root Node; each node holds a point, children and a split dimension.
 */
package cluster;

public final class Tree {

    public static final class Node {
        public Object point;
        public Node left, right;
        public int index = -1;
    }

    public Node root;

    public Tree(final int size) {
    }

    public Tree() {
    }
}
