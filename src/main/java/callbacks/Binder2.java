/*
 * Declares a generic listener whose onBind receives a Provider of T rather than the value itself.
 */
package callbacks;

import com.google.firebase.inject.Provider;

public interface Binder2<T> {
	interface Listener<T> {
		void onBind(Provider<T> v);
	}
}
