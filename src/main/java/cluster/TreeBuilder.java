/*
 * Builds tree nodes recursively from a list of points, optionally with a parallel DogArray_I32 of
 * per-point counts. build returns null for an empty list, calls buildLeaf for one point and calls
 * buildNode for more. buildNode measures per-dimension spread into the shared SplitWorkspace and
 * picks the split dimension. It then has the quickselect reorder workspace.order so that the
 * median sits at size/2, and recurses on the two halves. Every nested call reuses the same
 * workspace, so buildNode copies out what it needs before recursing.
 */
package cluster;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.ddogleg.nn.alg.KdTreeDistance;

import org.ddogleg.struct.DogArray_I32;

/**
 * Builds a k-d tree from a list of points.
 *
 * <p>Each node splits on the dimension with the largest variance; the
 * median along that dimension is found with quickselect.
 * A reusable {@link SplitWorkspace} and {@link NodePool} avoid
 * per-node allocations during construction.</p>
 *
 * @param <P> the point type
 */
public final class TreeBuilder<P> {

    public NodePool<P> pool;
    /**
     * Shared scratch for all recursion levels; its arrays and fields hold only the values of the
     * current call.
     */
    public SplitWorkspace workspace;

    public TreeBuilder(NodePool<P> pool, SplitWorkspace workspace) {
        this.pool = pool;
        this.workspace = workspace;
    }

    /**
     * When obstacleCounts is not null, it must line up with items by index.
     */
    public final Tree.Node build(final List<P> items, final DogArray_I32 obstacleCounts) {
        int size = items.size();
        if (size == 0) {
            return null;
        }
        if (size == 1) {
            return buildLeaf(items, obstacleCounts);
        }
        return buildNode(items, obstacleCounts);
    }

    public final Tree.Node buildNode(final List<P> items, final DogArray_I32 obstacleCounts) {
        DogArray_I32 leftStats = null;
        DogArray_I32 rightStats = null;
        // Sized for half the items; with 7 items the median is position 3, which leaves 3 on each
        // side.
        List<P> left = new ArrayList<>(items.size() / 2);
        List<P> right = new ArrayList<>(items.size() / 2);

        // Child count arrays exist only when counts were given, so a null passes down to every
        // child.
        if (obstacleCounts != null) {
            leftStats = new DogArray_I32(items.size() / 2);
            rightStats = new DogArray_I32(items.size() / 2);
        }

        // Per-dimension mean and summed squared deviation of the coordinates
        int size = items.size();
        // Reset because the workspace still holds the sums from the previous node.
        for (int j = 0; j < workspace.dimensionCount; j++) {
            workspace.means[j] = 0.0;
            workspace.variances[j] = 0.0;
        }
        for (int i = 0; i < size; i++) {
            P point = items.get(i);
            for (int j = 0; j < workspace.dimensionCount; j++) {
                workspace.means[j] += ((KdTreeDistance) workspace.metric).valueAt(point, j);
            }
        }
        for (int j = 0; j < workspace.dimensionCount; j++) {
            // size is at least 2 here, never zero.
            workspace.means[j] /= (double) size;
        }
        for (int i = 0; i < size; i++) {
            P point = items.get(i);
            for (int j = 0; j < workspace.dimensionCount; j++) {
                double diff = workspace.means[j] - ((KdTreeDistance) workspace.metric).valueAt(point, j);
                // A sum of squared deviations that is not divided by size, because only its rank
                // across dimensions matters; coordinates 1 and 3 give a mean of 2 and a sum of 2.
                workspace.variances[j] += diff * diff;
            }
        }
        for (int j = 0; j < workspace.dimensionCount; j++) {
            // A NaN coordinate makes the sum NaN, so the build stops and reports the mean, the
            // dimension and the point count.
            if (Double.isNaN(workspace.variances[j])) {
                throw new RuntimeException(new StringBuilder("Variance is NaN.  Bad input is the cause. mean[i]=")
                        .append(workspace.means[j]).append(" i=").append(j).append(" points.size=").append(items.size()).toString());
            }
        }

        // Order items along workspace.splitIndex, with on the left coordinates
        // less than the median, and on the right, greater.
        int medianPosition = items.size() / 2;
        // Must run after the variances are filled; with 4 items the median position is 2, giving 2
        // items on the left and 1 on the right.
        workspace.splitIndex = selectSplitDimension();

        // Move all points according to their coordinate
        moveCloserPointsLeftAndSaveDistances(items, workspace.splitIndex, medianPosition); // reorder items along splitIndex

        // Select the vantage point
        workspace.vantagePoint = items.get(workspace.order[medianPosition]);
        // After the reorder, order holds original item indices. Items before medianPosition have
        // coordinates no greater than the median's, and items after it have coordinates no
        // smaller, so equal values may land on either side.
        if (obstacleCounts == null) {
            // The "less-than" points go to the left, and rest to the right
            for (int i = 0; i < medianPosition; i++) {
                // The median item is kept only in the node, not in either child list.
                left.add(items.get(workspace.order[i]));
            }
            for (int i = medianPosition + 1; i < items.size(); i++) {
                right.add(items.get(workspace.order[i]));
            }
        } else {
            Objects.requireNonNull(leftStats);
            Objects.requireNonNull(rightStats);
            // Empties both new arrays before they are filled.
            leftStats.size = 0;
            rightStats.size = 0;
            // The "less-than" points go to the left, and rest to the right
            for (int i = 0; i < medianPosition; i++) {
                int origIndex = workspace.order[i];
                left.add(items.get(origIndex));
                // Each count follows its point through the same original index, which keeps the
                // child lists aligned.
                leftStats.add(obstacleCounts.get(origIndex));
            }
            for (int i = medianPosition + 1; i < items.size(); i++) {
                int origIndex = workspace.order[i];
                right.add(items.get(origIndex));
                rightStats.add(obstacleCounts.get(origIndex));
            }
            // The median point's count; the recursive calls below overwrite this workspace field.
            workspace.threshold = obstacleCounts.get(
                    workspace.order[medianPosition]
            );
        }

        Tree.Node node = pool.acquire();
        // Copied out of the workspace now, before recursion replaces splitIndex and vantagePoint.
        node.index = workspace.splitIndex;
        node.point = workspace.vantagePoint;
        // Each level roughly halves the list, so the depth grows with log2 of the point count.
        node.left = build(left, leftStats);
        node.right = build(right, rightStats);
        return node;
    }

    /**
     * Returns the dimension with the largest variance, scanning dims.count dimensions, which
     * equals dimensionCount (2) as SplitWorkspace is built. The strict comparison keeps the first
     * dimension on ties. Starting below zero means that identical points, whose variances are all
     * 0, still pick dimension 0.
     */
    private int selectSplitDimension() {
        int size = workspace.dims.count;
        double max;
        double [] variances = workspace.variances;
        max = -1;
        int idx = -1;
        for(int j = 0; j < size; ++j) {
            if ( variances[j] > max ) {
                max = variances[j];
                idx = j;
            }
        }
        return idx;
    }

    /**
     * Partially sorts workspace.order, not the points, so that order[medianIndex] is the item with
     * the median coordinate along dim; distances is indexed by original item index. Trace with
     * coordinates 9, 1, 5 and median 1: the three-way sort gives order 1, 2, 0, and the pivot scan
     * keeps it. order[1] is then item 2, with coordinate 5.
     */
    private void moveCloserPointsLeftAndSaveDistances(List<P> points, int dim, int medianIndex) {
        int size = points.size();
        double tmp;

        // Both arrays grow together and never shrink, so later, smaller lists reuse them.
        if (workspace.distances.length < size) {
            workspace.distances = new double[size];
            workspace.order = new int[size];
        }
        for (int i = 0; i < size; i++) {
            workspace.distances[i] = ((KdTreeDistance) workspace.metric).valueAt(
                    points.get(i),
                    dim
            );
        }

        double[] distance = workspace.distances;
        int[] order = workspace.order;
        for (int i = 0; i < size; i++) {
            order[i] = i;
        }

        // Hoare's quickselect with a median-of-three pivot.
        int idx_left = 0;
        int idx_right = size -1;
        // Loops while the active range holds more than two positions.
        while(idx_left + 1 < idx_right) {
            // The middle position's index is moved to left+1 to act as the pivot candidate.
            int idx_piv = (idx_left + idx_right) >> 1;
            tmp = order[idx_piv];
            order[idx_piv] = order[idx_left + 1];
            order[idx_left + 1] = (int) tmp;
            // These three compare-swaps sort positions left, left+1 and right. Afterwards the left
            // end is no greater than the pivot and the right end no smaller, which stops the scans
            // below at the range ends.
            if (distance[order[idx_left]] > distance[order[idx_right]]) {
                tmp = order[idx_left];
                order[idx_left] = order[idx_right];
                order[idx_right] = (int) tmp;
            }
            if (distance[order[idx_left + 1]] > distance[order[idx_right]]) {
                tmp = order[idx_left + 1];
                order[idx_left + 1] = order[idx_right];
                order[idx_right] = (int) tmp;
            }
            if (distance[order[idx_left]] > distance[order[idx_left + 1]]) {
                tmp = order[idx_left + 1];
                order[idx_left + 1] = order[idx_left];
                order[idx_left] = (int) tmp;
            }

            int idx_r = idx_right, idx_l = idx_left + 1;
            // idx_p is an item index, not a position, so its coordinate is read as
            // distance[idx_p].
            int idx_p = order[idx_left + 1];
            for (;;) {
                do {
                    ++idx_l;
                } while (distance[order[idx_l]] < distance[idx_p]);
                do {
                    --idx_r;
                } while (distance[order[idx_r]] > distance[idx_p]);
                // Once the scans cross, idx_r is where the pivot belongs.
                if (idx_r < idx_l) {
                    break;
                }
                tmp = order[idx_l];
                order[idx_l] = order[idx_r];
                order[idx_r] = (int) tmp;
            }
            // Puts the pivot into its final sorted position, idx_r.
            order[idx_left + 1] = order[idx_r];
            order[idx_r] = idx_p;
            // Keeps only the side that holds medianIndex; when idx_r equals it, both bounds move
            // and the loop ends.
            if (idx_r >= medianIndex) {
                idx_right = idx_r - 1;
            }
            if (idx_r <= medianIndex) {
                idx_left = idx_l;
            }
        }

        // Two element case
        if (idx_left + 1 == idx_right && distance[order[idx_right]] < distance[order[idx_left]]) {
            // For the last two positions, a smaller coordinate on the right is swapped left, so 5
            // then 3 becomes 3 then 5.
            tmp = order[idx_left];
            order[idx_left] = order[idx_right];
            order[idx_right] = (int) tmp;
        }
    }

    /**
     * Builds a leaf node holding the single item of the list.
     * @param items list with one item
     * @param obstacleCounts tracking obstacle metadata, may be null
     * @return a new Node
     */
    public final Tree.Node buildLeaf(final List<P> items, final DogArray_I32 obstacleCounts) {
        if(obstacleCounts != null) {
            obstacleCounts.get(0);
        }
        P vp = items.get(0);
        // A leaf comes from the pool, like inner nodes do.
        Tree.Node n = pool.acquire();
        n.point = vp;
        // -1 marks a leaf, for which no split dimension applies.
        n.index = -1;
        return n;
    }

}
