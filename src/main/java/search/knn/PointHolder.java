/*
 * Visitor that only holds the distance function it is given.
 */
package search.knn;

import cluster.DistanceFn;
import cluster.Visitor;

public final class PointHolder<P> implements Visitor<P>
{
	public DistanceFn<P> space;

	public PointHolder(DistanceFn<P> space)
	{
		this.space = space;
	}
}
