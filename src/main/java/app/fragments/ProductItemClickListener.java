/*
 * Routes a tap in a ShopFragment list to the next screen, shifting positions down by one when the
 * list has a header row. While no product is selected (selectedProductId below zero), the row is
 * read from the fragment's products list as a ProductCategory and opens ActivitiesActivity for
 * that category. Otherwise the row is read from getProductList as a Product, logged to the session
 * logger, and opens ProductDetailActivity. Both launches use the same slide transition.
 */
package app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.activities.ActivitiesActivity;
import pl.elnobex.mkonferencja.activities.ProductDetailActivity;
import pl.elnobex.mkonferencja.manager.product.Product;
import pl.elnobex.mkonferencja.manager.product.ProductCategory;

public final class ProductItemClickListener implements AdapterView.OnItemClickListener {

    public final boolean hasHeader;
    public final ShopFragment fragment;

    public ProductItemClickListener(boolean hasHeader, ShopFragment fragment) {
        this.hasHeader = hasHeader;
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View noName_1, int i, long l) {
        // With a header, row i maps to list index i - 1, e.g. row 3 reads index 2. Without a
        // header, row 3 reads index 3.
        int intHasHeader = hasHeader ? 1 : 0;
        ShopFragment fragment = this.fragment;
        ShopFragment.Companion companionHelper = ShopFragment.Companion;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(noName_1, "$noName_1");
        // the header row is not clickable
        if(intHasHeader != 0 && i == 0) {
            return;
        } else if(fragment.selectedProductId < 0) {
            // ShopFragment keeps the category rows in its products field.
            ArrayList productCategories = fragment.products;
            // checkNotNull throws when the list is null, and an index past the end throws from
            // get.
            kotlin.jvm.internal.Intrinsics.checkNotNull(productCategories);
            Object category = productCategories.get(i-intHasHeader);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(category, "productCategories!![i - \u2026inalHasHeader) 1 else 0)]");
            ProductCategory productCategory = (ProductCategory)category;
            if(fragment.getActivity() != null) {
                FragmentActivity hostActivity = fragment.getActivity();
                kotlin.jvm.internal.Intrinsics.checkNotNull(hostActivity);
                // The category screen gets its title, its id and the type extra 1.
                Intent activitiesActivity = new Intent(hostActivity, ActivitiesActivity.class);
                activitiesActivity.putExtra("title", productCategory.name);
                activitiesActivity.putExtra("categoryId", productCategory.id);
                activitiesActivity.putExtra("type", 1);
                // Nothing launches when the fragment is detached, since the intent needs the host
                // activity as its context.
                fragment.startActivity(activitiesActivity, (Bundle)null);
                Activity currentActivity = fragment.getActivity();
                if(currentActivity != null) {
                    // overridePendingTransition must follow startActivity to replace the default
                    // animation for this launch.
                    currentActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left);
                }
            }
        } else {
            // The product rows (ShopFragment's categories field).
            ArrayList listProducts = fragment.getProductList();
            kotlin.jvm.internal.Intrinsics.checkNotNull(listProducts);
            Object product = listProducts.get(i-intHasHeader);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(product, "products!![i - (if (finalHasHeader) 1 else 0)]");
            Product productObj = (Product)product;
            MKApp app = MKApp.instance;
            kotlin.jvm.internal.Intrinsics.checkNotNull(app);
            // The event is logged before the detached check, so it is recorded even when no screen
            // opens.
            app.getSessionLogger().addEvent(22, 3, 2, productObj.id);
            if(fragment.getActivity() != null) {
                FragmentActivity hostActivity = fragment.getActivity();
                kotlin.jvm.internal.Intrinsics.checkNotNull(hostActivity);
                Intent prodIntent = new Intent(hostActivity, ProductDetailActivity.class);
                // The whole Product object travels as the extra.
                prodIntent.putExtra("product", productObj);
                fragment.startActivity(prodIntent, (Bundle)null);
                Activity currentActivity = fragment.getActivity();
                if(currentActivity != null) {
                    currentActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left);
                }
            }
        }
    }
}
