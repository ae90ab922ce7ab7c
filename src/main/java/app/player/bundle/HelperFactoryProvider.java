/*
 * Single-method interface: implementers return a k1.c_2 from createOpenHelper.
 */
package app.player.bundle;

public interface HelperFactoryProvider {
    k1.c_2 createOpenHelper();
}
