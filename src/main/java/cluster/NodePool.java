package cluster;

import java.util.ArrayList;

/**
 * Pool of {@link Tree.Node} instances to avoid allocations during tree construction.
 *
 * @param <P> the point type
 */
public final class NodePool<P> {

    public ArrayList freeNodes = new ArrayList<>();
    public ArrayList spareLists = new ArrayList<>();
    public ArrayList spareBuffers = new ArrayList<>();

    /**
     * Takes from the list's end so removal shifts no elements; allocates a new node only when none
     * are free.
     */
    public final Tree.Node acquire() {
        if (freeNodes.isEmpty()) {
            return new Tree.Node();
        }
        return (Tree.Node) freeNodes.remove(freeNodes.size() - 1);
    }


}
