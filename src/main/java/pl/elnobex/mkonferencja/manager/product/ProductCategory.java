package pl.elnobex.mkonferencja.manager.product;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.Ignore;

/**
 * Row of the ProductCategory table of ProductDatabase. needsAddress is 1 when products of this
 * category need a delivery address. status is the sync status from the server ("d" = deleted) and
 * is not stored.
 */
@Entity(tableName = "ProductCategory")
public final class ProductCategory {
    @PrimaryKey
    public int id;
    public String name;
    public int position;
    public String photo;
    public int needsAddress;
    @Ignore
    public String status;
    /**
     * A link the category opens instead of its products (in a browser when actionBrowser is not
     * 0), and the form URL used at checkout for its products. Not columns of ProductDatabase, so
     * categories read back from it have none of them.
     */
    @Ignore
    public String actionUrl;
    @Ignore
    public int actionBrowser;
    @Ignore
    public String formUrl;

    /** Same as needsAddress. */
    public int getRequiresAddress() {
        return needsAddress;
    }

    /** The category's image URL, the same as photo. */
    public String getImageUrl() {
        return photo;
    }
}
