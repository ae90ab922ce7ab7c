/*
 * Builds, from one DistanceFn, a PointHolder kept as reader and a NearestNeighborSearch kept as
 * writer. It also builds a TreeBuilder kept as dispatcher, which shares the NodePool held in
 * registry and a SplitWorkspace on the same metric. The constructor leaves options unset.
 */
package app.store;

import cluster.DistanceFn;
import cluster.NodePool;
import cluster.Observer;
import cluster.SplitWorkspace;
import cluster.Tree;
import cluster.TreeBuilder;
import cluster.Visitor;
import search.knn.NearestNeighborSearch;
import search.knn.PointHolder;

/**
 * Fabryka magazynu.
 */
public final class StoreFactory<P> {

    public NodePool<P> registry;
    public Visitor<P> reader;
    public Observer<P> writer;
    public TreeBuilder<P> dispatcher;
    public Tree options;

    public StoreFactory(DistanceFn<P> metric) {
        PointHolder<P> pointHolder = new PointHolder<>(metric);
        NearestNeighborSearch<P> neighborSearch = new NearestNeighborSearch<>(metric);
        SplitWorkspace<P> workspace = new SplitWorkspace<>(metric);
        this.registry = new NodePool<>();
        this.reader = pointHolder;
        this.writer = neighborSearch;
        this.dispatcher = new TreeBuilder<>(registry, workspace);
    }

    /**
     * Inner and non-static, so a Store can only be created through a StoreFactory instance; it
     * just forwards loader and parser to BaseStore.
     */
    public final class Store extends BaseStore<P> {

        public Store(Visitor<P> loader, Observer<P> parser) {
            super(loader, parser);
        }
    }
}
