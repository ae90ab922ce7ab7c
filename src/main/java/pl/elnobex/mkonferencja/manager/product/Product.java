package pl.elnobex.mkonferencja.manager.product;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holds one Product row plus extra, which has no column in the Product table.
 */
public final class Product implements Serializable {
    public String status;

    public int id;

    public int categoryId;
    public String name;
    public String description;

    public int position;
    public String photo;
    public String video;

    public String currency;
    public String attributes;

    /**
     * Stored in a REAL column but held as float here, while the auction amounts are double.
     */
    public float price;

    public int start;
    public int end;
    public boolean canRegister;

    public int amountLimit;
    public int usedCounter;
    public int registered;

    public int attrId;

    public boolean auctionable;
    public int auctionStartsAt;
    public int auctionEndsAt;
    public double auctionStartingPrice;
    public double auctionStep;
    public boolean auctionFinished;
    public double auctionCurrentBid;
    public int bid;
    public double bidValue;

    public String extra;

    /** The same value as auctionCurrentBid. */
    public final double getCurrentBid() {
        return auctionCurrentBid;
    }

    public final void setCurrentBid(double currentBid) {
        auctionCurrentBid = currentBid;
    }

    /** Whether the user has bid, the same value as bid. */
    public final int getBidStatus() {
        return bid;
    }

    public final void setBidStatus(int bidStatus) {
        bid = bidStatus;
    }

    /** The user's own bid, the same value as bidValue. */
    public final double getUserBid() {
        return bidValue;
    }

    public final void setUserBid(double userBid) {
        bidValue = userBid;
    }

    /** The same value as auctionStartingPrice. */
    public final double getStartPrice() {
        return auctionStartingPrice;
    }

    /** The same value as auctionStartsAt. */
    public final int getAuctionStart() {
        return auctionStartsAt;
    }

    /** The same value as auctionEndsAt. */
    public final int getAuctionEnd() {
        return auctionEndsAt;
    }

    /** The same value as registered. */
    /** The registration state, the same value as registered (1 once registered). */
    public final int getStatus() {
        return registered;
    }

    public final int getRegisterState() {
        return registered;
    }

    /** Sets registered. */
    public final void setRegisterState(int registerState) {
        registered = registerState;
    }

    // With an attributes JSON array, the limit is the sum of each entry's amountLimit.
    public final int totalAmountLimit() {
        // Strings of five characters or fewer, such as "[]" or "[{}]", fall back to amountLimit
        // without parsing.
        if (attributes == null || attributes.length() <= 5) {
            return amountLimit;
        }
        try {
            // For example, [{"amountLimit":3},{"amountLimit":4}] gives 7, and the product's own
            // amountLimit is then ignored. The sum is not checked for int overflow.
            JSONArray array = new JSONArray(attributes);
            int sum = 0;
            for (int i = 0, n = array.length(); i < n; i++) {
                sum += array.getJSONObject(i).getInt("amountLimit");
            }
            return sum;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return amountLimit;
    }

}
