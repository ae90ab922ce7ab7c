/*
 * Finds the k nearest points to the target in a k-d tree. It keeps the best matches so far in a
 * caller-owned array of Accumulator entries, each holding a node and its squared distance. Until k
 * entries exist, each close enough point is appended. After that, the farthest entry, tracked by
 * worstDistance and worstIndex, is replaced and the farthest is recomputed.
 */
package search.knn;

import cluster.Accumulator;
import cluster.DistanceFn;
import cluster.Observer;
import cluster.Tree;
import geometry.segments.Node;
import org.ddogleg.nn.alg.KdTreeDistance;
import org.ddogleg.struct.DogArray;

public final class NearestNeighborSearch<P> implements Observer<P>
{
	public Tree node;
	public P target;
	public int k;

	public double worstDistance;

	public int worstIndex;

	public double maxDistance = Double.MAX_VALUE;

	public DistanceFn<P> metric;

	public NearestNeighborSearch(DistanceFn<P> metric)
	{
		this.metric = metric;
	}

	public final void search(Tree.Node node, DogArray<Accumulator> stack)
	{
		if(node == null)
			return;

		Node point = (Node) node.point;
		Node goal = (Node) target;

		// distance2 gives a squared distance, so every comparison below uses squared values.
		double sqrt = point.position.distance2(goal.position);

		if(sqrt <= worstDistance)
		{
			Accumulator acc;
			int index;

			if(stack.size < k)
			{
				acc = stack.grow();

				acc.sum = sqrt;
				acc.node = node;

				if(stack.size == k)
				{
					double d = -1.0;

					worstDistance = d;

					for(index = 0; index < k; ++index)
					{
						if(stack.get(index).sum > worstDistance)
						{
							worstDistance = stack.get(index).sum;
							worstIndex = index;
						}
					}
				}
			}

			else
			{
				for(index = 0; index < k; ++index)
				{
					if(stack.get(index).sum > worstDistance)
						throw new RuntimeException("Most distant isn't the most distant");
				}

				acc = stack.get(worstIndex);

				acc.node = node;
				acc.sum = sqrt;

				worstDistance = -1.0;

				for(index = 0; index < k; ++index)
				{
					if(stack.get(index).sum > worstDistance)
					{
						worstDistance = stack.get(index).sum;
						worstIndex = index;
					}
				}
			}
		}

		// A node with index -1 has no splitting axis, so the search does not descend further from
		// it.
		if(node.index == -1)
			return;

		double d = ((KdTreeDistance) metric).valueAt(node.point, node.index);
		double u = ((KdTreeDistance) metric).valueAt(target, node.index);

		Tree.Node head;
		Tree.Node tail;

		// The child on the target's side of the split is searched first, which tightens
		// worstDistance before the far side is checked.
		if(u <= d)
		{
			head = node.left;
			tail = node.right;
		}

		else
		{
			head = node.right;
			tail = node.left;
		}

		search(head, stack);

		// Squared gap to the split plane, e.g. target 5 and split 3 give 4; the far child is
		// searched only if this could still beat the worst kept entry.
		double diff = u - d;

		diff *= diff;

		if(diff <= worstDistance && (stack.size < k || diff < worstDistance))
		{
			search(tail, stack);
		}
	}
}
