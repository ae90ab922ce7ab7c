/*
 * Keeps a Room database of products and product categories for one conference in step with the
 * server, and sends product registrations and auction bids. fetchProducts, registerProduct and
 * placeBid each enqueue an OkHttp request. On a successful reply, applyResponse writes the
 * returned products, categories, registrations and bids into the database before the caller's
 * callback receives the body. Unsuccessful replies go to handleResponse together with a task that
 * can repeat the request, and transport errors go to notifyError. applyResponse also saves the
 * highest product and category versions it sees, and fetchProducts puts those saved versions into
 * its request path, while the getters read the local database directly.
 */
package pl.elnobex.mkonferencja.manager.product;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;


import kotlin.jvm.internal.Intrinsics;


import talrolia.JsonUtils;

import app.account.ResultCallback;


import androidx.sqlite.db.SupportSQLiteDatabase;

import androidx.room.RoomDatabase;
import app.player.bundle.PostRunnable;
import androidx.room.Room;

import versioning.VersionHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.manager.ApiClient;

public final class ProductManager extends ApiClient {

    /**
     * Owned by this manager; applyResponse writes through it and every getter reads from it.
     */
    public final ProductDatabase database;
    /** The checkout form URL of the category whose products are shown; null for none. */
    public String checkoutUrl;

    /**
     * Opens the database file named "product_" plus the conference tag, so each tag gets its own
     * store: tag "abc" uses "product_abc". Main-thread queries are allowed so the synchronous
     * getters below can run on the UI thread. A schema version change without a migration drops
     * and recreates the tables instead of throwing.
     */
    public ProductManager(Context context, String conferenceTag) {
        super(context);
        RoomDatabase.Builder<ProductDatabase> builder = Room.databaseBuilder(this.context, ProductDatabase.class, "product_" + conferenceTag);

        builder.allowMainThreadQueries();
        builder.fallbackToDestructiveMigration();

        database = (ProductDatabase) builder.build();
    }

    /**
     * Merges one server reply into the database. Each of the four arrays is optional, and an
     * absent key leaves that part of the store untouched. It is static and takes the manager
     * explicitly; all three request callbacks call it with this manager.
     */
    public static void applyResponse(ProductManager apiClient, JSONObject response) {
        ArrayList<Product> products;
        ArrayList<ProductCategory> productCategories;
        ArrayList<Product> deleteProducts;
        ArrayList<ProductCategory> deleteProductCategories;

        JSONArray productsJson = response.optJSONArray("products");
        if (productsJson != null) {
            products = new ArrayList<>();
            deleteProducts = new ArrayList<>();
            // Collects the largest product version in this batch, and it is saved even when no
            // entry in the array had an id.
            VersionHolder version = new VersionHolder(3);

            for (int i = 0; i < productsJson.length(); i++) {
                Product product;
                JSONObject child = productsJson.optJSONObject(i);
                // Entries without an id are skipped entirely and do not count toward the version.
                if (child.has("id")) {
                    product = new Product();
                    product.id = child.optInt("id");
                    product.categoryId = child.optInt("product_category_id");
                    product.name = JsonUtils.optString(child, "name");
                    product.description = JsonUtils.optString(child, "description");
                    product.photo = JsonUtils.optString(child, "photo");
                    product.video = JsonUtils.optString(child, "video");
                    product.attributes = JsonUtils.optString(child, "attributes");
                    // Narrowed to float, and a missing price becomes 0.
                    product.price = (float) child.optDouble("price", 0);
                    product.currency = JsonUtils.optString(child, "currency");
                    product.video = JsonUtils.optString(child, "video");
                    product.position = child.optInt("position");
                    product.start = child.optInt("start");
                    product.end = child.optInt("end");
                    product.canRegister = child.optBoolean("can_register");
                    product.amountLimit = child.optInt("amountLimit");
                    product.usedCounter = child.optInt("usedCounter");
                    product.auctionable = child.optBoolean("auctionable");
                    product.auctionStartsAt = child.optInt("auctionStartsAt");
                    product.auctionEndsAt = child.optInt("auctionEndsAt");
                    // Unlike price, these auction numbers use optDouble without a fallback, so a
                    // missing key yields NaN rather than 0.
                    product.auctionStartingPrice = child.optDouble("auctionStartingPrice");
                    product.auctionStep = child.optDouble("auctionStep");
                    product.auctionFinished = child.optBoolean("auctionFinished");
                    product.auctionCurrentBid = child.optDouble("auctionCurrentBid");
                    product.status = JsonUtils.optString(child, "status");

                    // Keeps a running maximum that is never lowered: versions 4, 9 and 6 in that
                    // order leave 9, unless the holder already held more.
                    int version2 = child.optInt("version");
                    if (version.version < version2) {
                        version.version = version2;
                    }
                    version.key = "PRODUCT_VERSION";

                } else {
                    product = null;
                }

                if (product != null) {
                    // status "d" marks entries to be removed locally
                    if (TextUtils.equals(product.status, "d")) {
                        deleteProducts.add(product);
                    } else {
                        products.add(product);
                    }
                }
            }

            // Saved under the key that fetchProducts reads back to build its next request path.
            apiClient.saveConfigInt(version);

            // Each kind is written in a single DAO call, and an empty list skips the call.
            if (products.size() > 0)
                apiClient.database.productDao().insert(products.toArray(new Product[0]));

            // Entries the server marked for removal are passed as the full entities parsed from
            // the reply.
            if (deleteProducts.size() > 0)
                apiClient.database.productDao().delete(deleteProducts.toArray(new Product[0]));
        }

        // Categories follow the same parse, split and save path as products, with their own
        // version key.
        JSONArray categoriesJson = response.optJSONArray("product_categories");
        if (categoriesJson != null) {
            productCategories = new ArrayList<>();
            deleteProductCategories = new ArrayList<>();
            VersionHolder version = new VersionHolder(3);

            for (int i = 0; i < categoriesJson.length(); i++) {
                JSONObject child = categoriesJson.optJSONObject(i);

                ProductCategory productCategory;
                if (child.has("id")) {
                    productCategory = new ProductCategory();
                    productCategory.id = child.optInt("id");
                    productCategory.name = JsonUtils.optString(child, "name");
                    productCategory.photo = JsonUtils.optString(child, "photo");
                    // Stored as 1 or 0 rather than as a boolean.
                    productCategory.needsAddress = child.optBoolean("needsAddress") ? 1 : 0;
                    productCategory.position = child.optInt("position");
                    productCategory.status = JsonUtils.optString(child, "status");

                    int version2 = child.optInt("version");
                    if (version.version < version2) {
                        version.version = version2;
                    }
                    version.key = "PRODUCT_CATEGORY_VERSION";

                } else {
                    productCategory = null;
                }

                if (productCategory != null) {
                    // A status of "d" removes the category locally, the same as for products.
                    if (TextUtils.equals(productCategory.status, "d")) {
                        deleteProductCategories.add(productCategory);
                    } else {
                        productCategories.add(productCategory);
                    }
                }
            }

            apiClient.saveConfigInt(version);

            if (productCategories.size() > 0)
                apiClient.database.categoryDao().insert(productCategories.toArray(new ProductCategory[0]));

            if (deleteProductCategories.size() > 0)
                apiClient.database.categoryDao().delete(deleteProductCategories.toArray(new ProductCategory[0]));
        }

        JSONArray myProducts = response.optJSONArray("my_products");
        // A missing count reads as 0 and still overwrites the stored value whenever a conference
        // state exists.
        int availablePoints = response.optInt("availablePointsForProducts");
        MKApp mkApp = MKApp.instance;
        Intrinsics.checkNotNull(mkApp);
        // Points are stored only while a current conference state exists; otherwise the value is
        // dropped.
        if (mkApp.getCurrentConferenceState() != null) {
            mkApp = MKApp.instance;
            Intrinsics.checkNotNull(mkApp);
            mkApp.getCurrentConferenceState().store.putInt("availablePointsForProducts", availablePoints);
        }
        // Runs after the product inserts above, so flags also reach rows added by this same reply.
        // Each owned product gets registered = 1 and its attribute id on the matching row, and an
        // id with no local row updates nothing.
        if (myProducts != null) {
            for (int i = 0; i < myProducts.length(); i++) {
                JSONObject child = myProducts.optJSONObject(i);
                int productId = child.optInt("product_id");
                int attributeId = child.optInt("attribute_id");
                // Bypasses the DAO with a raw update on the Product table, matching the id as a
                // bound string argument.
                SupportSQLiteDatabase db = apiClient.database.getOpenHelper().getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("registered", 1);
                contentValues.put("attrId", attributeId);
                String[] args = new String[]{"" + productId};
                db.update("Product", 4, contentValues, "id = ?", args);
            }
        }
        // Each of the user's auctions flags its product row with bid = 1 and stores the user's
        // amount in bidValue.
        JSONArray myAuctions = response.optJSONArray("my_auctions");
        if (myAuctions != null) {
            for (int i = 0; i < myAuctions.length(); i++) {
                JSONObject child = myAuctions.optJSONObject(i);
                int productId = child.optInt("product_id");
                double bid = child.optDouble("bid");
                SupportSQLiteDatabase db = apiClient.database.getOpenHelper().getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("bid", 1);
                contentValues.put("bidValue", bid);
                String[] args = new String[]{"" + productId};
                db.update("Product", 4, contentValues, "id = ?", args);
            }
        }
    }

    /**
     * Posts a registration for one product to the user activity URL plus "/product/register.json".
     * Attribute, street, postalCode, city and phone are each sent only when non-null, so a null
     * leaves the key out of the body instead of sending a null value.
     */
    public final void registerProduct(final int productId, final String attribute, final String street, final String postalCode, final String city, final String phone, final ResultCallback<JSONObject> callback) {
        StringBuilder sb = new StringBuilder();
        String apiUrl = sb.append(MKApp.instance.getSessionManager().userActivityUrl).append("/product/register.json").toString();
        JSONObject json = new JSONObject();
        try {
            json.put("product", productId);
            if (attribute != null) {
                json.put("attribute", attribute);
            }
            if (street != null) {
                json.put("street", street);
            }
            if (postalCode != null) {
                json.put("postalCode", postalCode);
            }
            if (city != null) {
                json.put("city", city);
            }
            if (phone != null) {
                json.put("phone", phone);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call call = buildJsonPostRequest(apiUrl, json);
        Callback httpCallback = new Callback() {
            @Override
            public final void onResponse(Call call, Response response) {
                // The body is read before the status is checked, so both the success path and
                // handleResponse receive it.
                JSONObject body = ProductManager.this.readBody(response);
                if (response.isSuccessful()) {
                    // The reply is applied to the database before the callback runs, so the
                    // callback sees the updated rows.
                    ProductManager.applyResponse(ProductManager.this, body);
                    ProductManager.this.postSuccess(callback, body);
                } else {
                    ApiClient apiClient = ProductManager.this;
                    ResultCallback resultCallback = callback;
                    int retryProductId = productId;
                    String retryAttribute = attribute;
                    String retryStreet = street;
                    String retryPostalCode = postalCode;
                    String retryCity = city;
                    String retryPhone = phone;
                    // The retry task carries every original argument, so running it sends an
                    // identical registration through a fresh request.
                    apiClient.handleResponse(response, body, resultCallback, new RegisterRetryTask(ProductManager.this, retryProductId, retryAttribute, retryStreet, retryPostalCode, retryCity, retryPhone, callback));
                }
            }

            @Override
            public final void onFailure(Call call, IOException e) {
                // Transport failures report through notifyError without building a retry task.
                ProductManager.this.notifyError(callback);
            }
        };
        // enqueue returns at once, and the callbacks above run later on OkHttp's dispatcher
        // thread, not the caller's.
        call.enqueue(httpCallback);
    }

    /**
     * Posts a bid of the given amount for one product to "/product/bid.json" under the user
     * activity URL. It uses the same success, retry and failure handling as registerProduct.
     */
    public final void placeBid(final int productId, final double bid, final ResultCallback<JSONObject> callback) {
        StringBuilder sb = new StringBuilder();
        String apiUrl = sb.append(MKApp.instance.getSessionManager().userActivityUrl).append("/product/bid.json").toString();
        JSONObject json = new JSONObject();
        try {
            json.put("product", productId);
            json.put("bid", bid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call call = buildJsonPostRequest(apiUrl, json);
        Callback httpCallback = new Callback() {
            @Override
            public final void onResponse(Call call, Response response) {
                JSONObject body = ProductManager.this.readBody(response);
                if (response.isSuccessful()) {
                    ProductManager.applyResponse(ProductManager.this, body);
                    ProductManager.this.postSuccess(callback, body);
                } else {
                    ApiClient apiClient = ProductManager.this;
                    ResultCallback resultCallback = callback;
                    int retryProductId = productId;
                    double retryBid = bid;
                    // Running BidRetryTask calls placeBid again with the same product id and
                    // amount, which builds a new request and callback.
                    apiClient.handleResponse(response, body, resultCallback, new BidRetryTask(ProductManager.this, retryProductId, retryBid, callback));
                }
            }

            @Override
            public final void onFailure(Call call, IOException e) {
                ProductManager.this.notifyError(callback);
            }
        };
        call.enqueue(httpCallback);
    }

    /**
     * Requests the full product and category list from the session's activity URL, with the saved
     * category and product versions as path segments and the device language as a query parameter.
     * With versions 12 and 40 and language "pl", the path ends
     * "/12/40/products-integrated.json?lang=pl".
     */
    public final Call fetchProducts(final ResultCallback<JSONObject> callback) {
        String url = "/products-integrated.json?lang=" + Locale.getDefault().getLanguage();
        StringBuilder sb = new StringBuilder();
        String assetsUrl = sb.append(MKApp.instance.getSessionManager().activityUrl).append("/").toString();

        // These are the keys applyResponse saves, so once the server reports newer versions, each
        // successful fetch changes the path of the next one.
        long cacheVersion = getConfigInt("PRODUCT_CATEGORY_VERSION");
        long productVersion = getConfigInt("PRODUCT_VERSION");

        Call call = buildGetRequest(assetsUrl + cacheVersion + "/" + productVersion + url);
        Callback httpCallback = new Callback() {
            @Override
            public final void onResponse(Call call, Response response) {
                JSONObject body = ProductManager.this.readBody(response);
                if (response.isSuccessful()) {
                    ProductManager.applyResponse(ProductManager.this, body);
                    ProductManager.this.postSuccess(callback, body);
                } else {
                    // Unlike the POST methods, the task handed to handleResponse here is a
                    // PostRunnable built from this manager and the callback.
                    ProductManager.this.handleResponse(response, body, callback, new PostRunnable(ProductManager.this, callback, 10));
                }
            }

            @Override
            public final void onFailure(Call call, IOException e) {
                ProductManager.this.notifyError(callback);
            }
        };
        call.enqueue(httpCallback);

        // The Call is returned so the caller holds the request while it is in flight, for example
        // to cancel it.
        return call;
    }

    /**
     * Empties both the product and category tables, but leaves the saved version numbers as they
     * were, so the next fetch still sends the old versions.
     */
    public final void clearDatabase() {
        database.clearAllTables();
    }

    /**
     * Runs synchronously on the calling thread, which allowMainThreadQueries permits; what a
     * missing id returns is up to the DAO.
     */
    public final Product getProduct(int productId) {
        return database.productDao().getById(productId);
    }

    public final ArrayList<ProductCategory> getProductCategories() {
        return (ArrayList<ProductCategory>) database.categoryDao().getAll();
    }

    public final ProductCategory getProductCategory(int categoryId) {
        return database.categoryDao().getById(categoryId);
    }

    public final ArrayList<Product> getAllProducts() {
        return (ArrayList<Product>) database.productDao().getAll();
    }

    /**
     * Returns the products whose category matches the given id, as the DAO selects them, read on
     * the calling thread.
     */
    public final ArrayList<Product> getProductsByCategory(int categoryId) {
        return (ArrayList<Product>) database.productDao().getByCategory(categoryId);
    }

    public final int countProducts() {
        return database.productDao().count2();
    }
}
