/*
 * Holds a DogArray that creates Accumulator objects through Accumulator::new, plus the Visitor and
 * Observer given to its constructor; it has no behaviour of its own.
 */
package app.store;

import cluster.Accumulator;
import cluster.Observer;
import cluster.Visitor;
import org.ddogleg.struct.DogArray;

/**
 * Bazowy magazyn.
 */
public abstract class BaseStore<P> {

    public DogArray<Accumulator> cache = new DogArray<>(Accumulator::new);

    public Visitor<P> loader;

    public Observer<P> parser;

    public BaseStore(Visitor<P> loader, Observer<P> parser) {
        this.loader = loader;
        this.parser = parser;
    }
}
