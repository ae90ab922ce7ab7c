/*
 * Forwards get to a replaceable inner provider and lets callers add listeners. While the inner
 * provider is the shared AbsentProvider, new listeners are chained together and kept. Otherwise a
 * new listener is bound to the current provider immediately.
 */
package core.inject;

import app.player.bundle.ChainedAction;
import callbacks.Binder2;
import com.google.firebase.inject.Provider;

public final class DelegatingProvider<T> implements Provider<T>, Binder2<T>
{
	public static final int FLAGS;

	static
	{
		FLAGS = 0;
	}

	public volatile Provider<T> provider;

	public Binder2.Listener<T> listeners;

	public DelegatingProvider(Binder2.Listener<T> listener, Provider<T> provider)
	{
		listeners = listener;
		this.provider = provider;
	}

	public final void addListener(Binder2.Listener<T> listener)
	{
		Provider<T> p = provider;

		AbsentProvider s = AbsentProvider.ABSENT;

		Provider<T> t = null;

		if(p == s)
		{
			synchronized(this)
			{
				// The provider is reread under the lock, since it may have been replaced after the
				// unlocked check.
				t = provider;

				// No provider yet: keep the listener until one is set
				if(t == s)
				{
					listeners = new ChainedAction(listeners, listener, 4);
					t = null;
				}
			}

			// onBind runs outside the synchronized block.
			if(t != null)
				listener.onBind(t);
		}

		else
			listener.onBind(p);
	}

	@Override
	public final T get()
	{
		return provider.get();
	}
}
