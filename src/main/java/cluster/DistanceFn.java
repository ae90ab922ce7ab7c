/*
 * Declares no methods; TreeBuilder casts the SplitWorkspace metric to KdTreeDistance.
 */
package cluster;

public interface DistanceFn<P> {
}
