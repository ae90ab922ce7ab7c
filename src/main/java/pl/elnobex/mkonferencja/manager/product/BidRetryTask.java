/*
 * Holds the product id, bid amount and callback of one bid request so that running it calls
 * placeBid again with exactly those values on the same ProductManager, which creates it when a bid
 * reply is unsuccessful.
 */
package pl.elnobex.mkonferencja.manager.product;

import app.account.ResultCallback;

public final class BidRetryTask implements Runnable {
    public final ProductManager outer;
    public final int productId;
    public final double bid;
    public final ResultCallback callback;

    public BidRetryTask(ProductManager outer, int productId, double bid, ResultCallback callback) {
        this.outer = outer;
        this.productId = productId;
        this.bid = bid;
        this.callback = callback;
    }

    @Override
    public final void run() {
        outer.placeBid(productId, bid, callback);
    }
}
