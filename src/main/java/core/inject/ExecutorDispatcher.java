/*
 * Keeps listeners for Signal events in a map keyed by event class, pairing each listener with the
 * executor given at construction; the Signal entry is created on the first subscribe.
 */
package core.inject;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import event.EventHandler;
import event.Publisher;
import event.Subscriber;
import signals.Signal;

public final class ExecutorDispatcher implements Subscriber, Publisher
{
	public final HashMap listeners;

	public final Executor executor;

	public ArrayDeque pending;

	public ExecutorDispatcher(Executor executor)
	{
		listeners = new HashMap();
		pending = new ArrayDeque();

		this.executor = executor;
	}

	@Override
	public final void subscribe(EventHandler listener)
	{
		final Executor executor = this.executor;

		// The lock makes checking for and creating the Signal entry atomic, so two first
		// subscribers cannot each install a map and lose a listener.
		synchronized(this)
		{
			Objects.requireNonNull(executor);

			if(!listeners.containsKey(Signal.class))
				listeners.put(Signal.class, new ConcurrentHashMap());

			((ConcurrentHashMap)listeners.get(Signal.class)).put(listener, executor);
		}
	}
}
