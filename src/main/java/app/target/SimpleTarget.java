/*
 * A deprecated target base that supplies only an empty onDestroy.
 */
package app.target;

@Deprecated
public abstract class SimpleTarget<Z> implements Target<Z> {
    @Override
    public final void onDestroy() {
    }
}
