/*
 * Shared provider that always returns null; DelegatingProvider compares against this instance by
 * identity to tell that no real provider is set yet.
 */
package core.inject;

import com.google.firebase.inject.Provider;

public final class AbsentProvider implements Provider
{
	public static final AbsentProvider ABSENT = new AbsentProvider();

	@Override
	public final Object get()
	{
		int flags = DelegatingProvider.FLAGS;

		return null;
	}
}
