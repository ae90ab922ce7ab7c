/*
 * Calls its delegate only on the first get, caches the result and drops the delegate. A sentinel
 * object marks the unset value, so a null result is cached as well.
 */
package core.inject;

import com.google.firebase.inject.Provider;

public final class LazyProvider<T> implements Provider<T>
{
	public static final Object UNINITIALIZED = new Object();

	public volatile Provider<T> delegate;

	public volatile Object value = UNINITIALIZED;

	public LazyProvider(Provider<T> delegate)
	{
		this.delegate = delegate;
	}

	@Override
	public final T get()
	{
		Object v = value;
		Object t = UNINITIALIZED;

		if(v == UNINITIALIZED)
		{
			synchronized(this)
			{
				v = value;

				if(v == t)
				{
					v = delegate.get();

					value = v;
					delegate = null;
				}
			}
		}

		return (T) v;
	}
}
