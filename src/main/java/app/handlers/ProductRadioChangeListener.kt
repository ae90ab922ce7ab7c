/*
 * Reacts to a variant radio button being picked on ProductDetailActivity by storing the checked
 * button's tag string as the selected variant.
 */
package app.handlers

import android.view.View
import android.widget.RadioGroup
import pl.elnobex.mkonferencja.activities.ProductDetailActivity
import pl.elnobex.mkonferencja.manager.product.Product

class ProductRadioChangeListener(
    private val activity: ProductDetailActivity,
    private val product: Product?
) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val activity = this.activity
        activity.selectedVariant = group.findViewById<View>(group.checkedRadioButtonId)
            .tag as String
        // The root is enabled unless registerState is 1; a null product also leaves it enabled.
        activity.binding.root.isEnabled = product?.registerState != 1
    }
}
