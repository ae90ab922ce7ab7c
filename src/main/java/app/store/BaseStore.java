package app.store;

import cluster.Accumulator;
import cluster.Observer;
import cluster.Visitor;
import collection.CacheMap;
import constants.CacheConstants;

/**
 * Bazowy magazyn.
 */
public abstract class BaseStore<P> {

    public CacheMap<Accumulator> cache = new CacheMap<>(CacheConstants.DEFAULT_CAPACITY);

    public Visitor<P> loader;

    public Observer<P> parser;

    public BaseStore(Visitor<P> loader, Observer<P> parser) {
        this.loader = loader;
        this.parser = parser;
    }
}
