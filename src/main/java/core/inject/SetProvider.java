/*
 * On the first get, builds a set from the results of every provider, caches it and releases the
 * providers. That get and every later one return a read-only view of the cached set.
 */
package core.inject;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.firebase.inject.Provider;

public final class SetProvider<T> implements Provider
{
	public volatile Set<Provider<T>> providers;

	public volatile Set<T> cache = null;

	public SetProvider(Collection<Provider<T>> providers)
	{
		this.providers = Collections.newSetFromMap(new ConcurrentHashMap<>());

		this.providers.addAll(providers);
	}

	@Override
	public final Object get()
	{
		if(cache == null)
		{
			synchronized(this)
			{
				if(cache == null)
				{
					// Equal results collapse into one entry, and a null result makes the
					// ConcurrentHashMap-backed set throw NullPointerException.
					Set<T> built = Collections.newSetFromMap(new ConcurrentHashMap<>());

					synchronized(this)
					{
						Iterator<Provider<T>> i = providers.iterator();

						while(i.hasNext())
							built.add(i.next().get());

						cache = built;

						providers = null;
					}
				}
			}
		}

		return Collections.unmodifiableSet(cache);
	}
}
