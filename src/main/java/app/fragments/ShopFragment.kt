/*
 * Shows the shop as a list that starts with product categories and drills into a category's
 * products. Each network refresh is followed by loadData, and startDbLoad reads the product
 * manager's stored data on the IO dispatcher before it fills the adapter. A tap on a category row
 * either opens its action URL or selects it and reloads. A tap on a product row opens the product
 * screen after a stock check. selectedProductId and refreshOnResume carry state between taps,
 * reloads and resumes, and a local broadcast can trigger a reload at any time.
 */
package app.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.account.ResultCallback
import app.adapters.ProductAdapter
import app.base.BaseFragment
import app.binding.FrameListActivitiesBinding
import com.afollestad.materialdialogs.MaterialDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.manager.product.Product
import pl.elnobex.mkonferencja.manager.product.ProductCategory
import pl.elnobex.mkonferencja.manager.product.ProductManager

class ShopFragment : BaseFragment<FrameListActivitiesBinding>() {
    /**
     * Despite the name, this holds product rows: the selected category's products, or all products
     * when there are no categories.
     */
    private var categories: ArrayList<Product>? = null
    /**
     * Despite the name, this holds the category list read in startDbLoad.
     */
    @JvmField
    var products: ArrayList<ProductCategory>? = null
    private var productManager: ProductManager? = null
    private var adapter: ProductAdapter? = null
    /**
     * A value of -1 means no category is chosen, and the adapter then shows categories.
     */
    @JvmField
    var selectedProductId = -1
    /**
     * Setting this to false skips exactly one reload on the next resume, because onResume sets it
     * back to true.
     */
    var refreshOnResume = true

    /** The hosting activity, when it is one of the app's own. */
    private val parentActivity: app.base.BaseActivity? get() = activity as? app.base.BaseActivity

    /**
     * Any "refresh-products" local broadcast received while the view exists starts a network
     * reload.
     */
    private val refreshReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            loadProducts()
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FrameListActivitiesBinding.bind(inflater, container)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is torn down here, so this unregisters the receiver that onViewCreated
        // registered.
        productManager?.clearDatabase()
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(refreshReceiver)
    }

    override fun onPause() {
        super.onPause()
        // The flag lives in the companion object, so all instances share it.
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        if (refreshOnResume)
            loadProducts()
        refreshOnResume = true
        resumed = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val app = MKApp.getInstance()
        productManager = ProductManager(context, app!!.getSessionManager().activityId)

        binding?.let {
            it.refreshLayout.setColorSchemeColors(appConfig?.accentColor ?: Color.BLACK)
            it.emptyView.emptyText.setText(R.string.empty)
            it.refreshLayout.setOnRefreshListener { loadProducts() }

            adapter = ProductAdapter(ArrayList(), ArrayList(), activity)
            it.listView.adapter = adapter

            // Records whether a header row was added, so that click positions can be shifted past
            // it.
            var hasHeader = false
            // The description header is only added when no category is preselected at the time the
            // view is created.
            if (selectedProductId == -1) {
                val header = appConfig?.productsDescription
                if (!header.isNullOrEmpty()) {
                    val headerText = View.inflate(activity, R.layout.item_category_header, null) as TextView
                    headerText.text = header
                    it.listView.addHeaderView(headerText)
                    hasHeader = true
                }
            }

            it.listView.setOnItemClickListener { parent, view, position, id ->
                val descOffset = if (hasHeader) -1 else 0
                // With a header, list position 3 becomes pos 2, and the header itself becomes -1.
                val pos = position + descOffset
                // Header taps give pos -1, so they fall through both branches and do nothing.
                val categoryView = pos > -1 && adapter?.showCategories == true
                if (categoryView) {
                    adapter?.let { listAdapter ->
                        val index = pos
                        val category = listAdapter.getItem(index) as ProductCategory

                        // A category with an action URL opens that URL instead of listing
                        // products. A nonzero actionBrowser sends it to a browser app, otherwise
                        // to the hosting BaseActivity, and nothing happens if the host is not one.
                        if (category.actionUrl != null) {
                            selectedProductId = -1
                            category.actionUrl.let { url ->
                                if (category.actionBrowser != 0)
                                    url.openInBrowser(requireContext())
                                else
                                    parentActivity?.displayUrl(url)
                            }
                            // Prevents the resume after the URL closes from reloading.
                            refreshOnResume = false
                        } else {
                            // Choosing the category makes the next startDbLoad load its products
                            // and switches the adapter to product rows.
                            selectedProductId = category.id
                            productManager?.checkoutUrl = category.formUrl
                            loadProducts()
                            refreshOnResume = false
                        }
                    }
                } else {
                    // The stock key is built from the 1-based position, so pos 0 is checked as
                    // "shop_1". The check is skipped when showShopZero is set.
                    if (pos > -1) {
                        productManager?.let { pm ->
                            MKApp.getInstance()?.sessionManager?.let { session ->
                                if ((appConfig?.showShopZero ?: false) || session.isInStock("shop_" + (pos + 1), 1)) {
                                    // Falls back to all products when no product rows have been
                                    // loaded yet.
                                    val products = categories ?: pm.getAllProducts()
                                    val product = products[pos]
                                    startActivity(ShopActivity.setupIntent(product, pm, context))
                                    refreshOnResume = false
                                } else
                                    MaterialDialog(requireContext())
                                            .positiveButton(R.string.ok)
                                            .message(R.string.sold_out)
                                            .show()
                            }
                        }
                    }
                }
            }
        }

        loadData()

        // Reloads are requested through a local broadcast, so only this process can send them.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(refreshReceiver, IntentFilter("refresh-products"))
    }

    /**
     * Reads data on the IO dispatcher. With no categories, all products are loaded. With exactly
     * one category, that category is selected automatically. Once a category is selected, its
     * products replace the row list.
     */
    override fun startDbLoad(): Job =
            lifecycleScope.launch {
                withContext(Dispatchers.IO){
                    products = productManager?.getProductCategories()
                    if (products?.isEmpty() == true)
                        categories = productManager?.getAllProducts()
                    if (products?.size == 1)
                        selectedProductId = products?.get(0)?.id ?: -1
                    if (selectedProductId != -1)
                        categories = productManager?.getProductsByCategory(selectedProductId)
                }
                // The UI is only updated while the fragment still has an activity. The empty text
                // depends on the category list alone, even when product rows are shown.
                if (activity != null) {
                    if (products?.isEmpty() == true)
                        binding?.emptyView?.emptyText?.visibility = View.VISIBLE
                    else
                        binding?.emptyView?.emptyText?.visibility = View.GONE
                    adapter?.let { productAdapter ->
                        productAdapter.showCategories = selectedProductId == -1
                        productAdapter.products = categories
                        productAdapter.categories = products
                        productAdapter.notifyDataSetChanged()
                    }
                    // This stops the spinner that loadProducts or a pull-to-refresh started.
                    binding?.refreshLayout?.isRefreshing = false
                }
            }

    fun loadProducts() {
        // The spinner is posted, so it starts after any pending layout pass.
        binding?.refreshLayout?.post { binding!!.refreshLayout.isRefreshing = true }
        // The running fetch is kept in primaryTask and cleared in both callbacks.
        primaryTask = productManager?.fetchProducts(object : ResultCallback<JSONObject> {
            override fun onSuccess(data: JSONObject?) {
                primaryTask = null
                if (activity != null) {
                    // A success that has no data only stops the spinner, and the list keeps its
                    // old contents.
                    if (data != null)
                        loadData()
                    else
                        binding?.refreshLayout?.isRefreshing = false
                }
            }

            override fun onError(error: ApiClient.ApiResult) {
                primaryTask = null
                if (activity != null) {
                    binding?.refreshLayout?.isRefreshing = false
                }
            }
        })
    }

    companion object {
        /**
         * Set true in onResume and false in onPause, so it reports whether any ShopFragment is
         * currently resumed.
         */
        var resumed = false
    }

    /** The product rows shown once a category is chosen (kept in [categories], see the note there). */
    fun getProductList(): ArrayList<Product>? = categories
}

/** The shop's product screen. */
typealias ShopActivity = pl.elnobex.mkonferencja.activities.ProductDetailActivity

/** Opens this URL in a browser app. */
fun String.openInBrowser(context: Context) {
    // Builds an ACTION_VIEW intent from this string parsed as a URI and starts it with the given
    // context.
    context.startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(this)))
}
