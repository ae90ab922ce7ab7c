/*
 * Stores the seven arguments of one registerProduct call in final fields, so this Runnable can be
 * posted and run later without reading any state that may change meanwhile. run hands them back to
 * the same ProductManager in the order the constructor takes them.
 */
package pl.elnobex.mkonferencja.manager.product;

import app.account.ResultCallback;

/**
 * Resends a product registration that got an unsuccessful response, with the original product,
 * attribute, address, phone and callback.
 */
public final class RegisterRetryTask implements Runnable {
    /**
     * The manager whose registerProduct is called again.
     */
    public final ProductManager outer;
    public final int productId;
    public final String attribute;
    public final String street;
    public final String postalCode;
    public final String city;
    public final String phone;
    public final ResultCallback callback;

    public RegisterRetryTask(ProductManager outer, int productId, String attribute, String street, String postalCode, String city, String phone, ResultCallback callback) {
        this.outer = outer;
        this.productId = productId;
        this.attribute = attribute;
        this.street = street;
        this.postalCode = postalCode;
        this.city = city;
        this.phone = phone;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The same callback is passed on, so this attempt's outcome goes to whoever started the
        // first one; running the task twice sends two requests.
        outer.registerProduct(productId, attribute, street, postalCode, city, phone, callback);
    }
}
