/*
 * Builds a tree over five 2D nodes through StoreFactory's dispatcher, then runs the factory's
 * writer as a k-nearest search and reads the squared distances it leaves in a Store's cache.
 */
package app.store;

import static org.junit.Assert.assertEquals;

import cluster.Accumulator;
import cluster.Tree;
import geometry.segments.Node;
import java.util.ArrayList;
import java.util.List;
import org.ddogleg.struct.DogArray;
import org.junit.Test;
import search.knn.NearestNeighborSearch;

public class NearestNeighbourTest {

    /**
     * Makes a Node at the given coordinates; only its position is set.
     */
    private static Node at(double x, double y) {
        Node node = new Node();
        node.position.setTo(x, y);
        return node;
    }

    @Test
    public void twoNearestOfFivePoints() {
        StoreFactory<Node> factory = new StoreFactory<>(new Node.CoordinateAccessor());
        List<Node> points = new ArrayList<>();
        for (double[] p : new double[][]{{0, 0}, {1, 0}, {5, 5}, {6, 5}, {10, 0}}) {
            points.add(at(p[0], p[1]));
        }
        Tree.Node root = factory.dispatcher.build(points, null);

        NearestNeighborSearch<Node> search = (NearestNeighborSearch<Node>) factory.writer;
        search.target = at(5.2, 4.9);
        search.k = 2;
        // Double.MAX_VALUE puts no limit on how far away a candidate may be.
        search.worstDistance = Double.MAX_VALUE;
        DogArray<Accumulator> found = factory.new Store(factory.reader, factory.writer).cache;
        search.search(root, found);

        assertEquals(2, found.size);
        // The test does not rely on the order of the two results, so min and max tell them apart.
        double near = Math.min(found.get(0).sum, found.get(1).sum);
        double far = Math.max(found.get(0).sum, found.get(1).sum);
        // squared distances to (5,5) and (6,5): 0.04 + 0.01 and 0.64 + 0.01
        assertEquals(0.05, near, 1e-9);
        assertEquals(0.65, far, 1e-9);
    }
}
