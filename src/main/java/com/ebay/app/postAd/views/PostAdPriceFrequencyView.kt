/*
 * The price frequency radio selector in the post-ad form, driven by PriceFrequencyPresenter
 * through its View interface. On construction the layout is inflated, the radio listener is wired
 * and the metadata is applied. That first applyMetadata call is what builds the lazy presenter.
 * Validation and edit hooks delegate to the presenter. While the window is visible, a
 * PostCategoryChangeEvent reapplies the new category's metadata. Child lookups go through
 * findViewCached, so each id is searched once.
 */
package com.ebay.app.postAd.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.drarotor.android.beta.R
import com.ebay.app.postAd.events.PostCategoryChangeEvent
import com.ebay.app.postAd.views.attributes.PriceFrequencyPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PostAdPriceFrequencyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : InvalidatableView(context, attrs, defStyleAttr), PriceFrequencyPresenter.View {

    /**
     * Created on first use by findViewCached; maps view ids to the children found for them.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Lazy, so postingAd is read when the presenter is first accessed, which is the applyMetadata
     * call in init.
     */
    private val presenter: PriceFrequencyPresenter by lazy { PriceFrequencyPresenter(this,postingAd) }

    init {
        View.inflate(context, com.drarotor.android.beta.R.layout.post_ad_price_frequency_view, this)

        // Set size of container to same as child
        val radioGroupContainer = findViewCached<LinearLayout>(R.id.radioGroupContainer)
        radioGroupContainer.minimumHeight = 0
        radioGroupContainer.setPadding(0,0,0,0)

        // Set up listener for radios
        findViewCached<TwoRadiosPropertyView>(R.id.priceFrequencyRadios).radioClickedListener = PriceFrequencyListener(this)


        // Initial metadata; category change events replace it later through onEvent.
        val params = metadata
        presenter.applyMetadata(params)
    }

    override fun onEditStart() {
        presenter.onEditStart()
    }


    override fun isValid(): Boolean {
        return presenter.isValid
    }

    override fun onEditEnd() {
        presenter.onEditEnd()
    }

    override fun getFirstInvalidViewPosition(): Int {
        return presenter.firstInvalidViewPosition
    }

    override fun disableRadios() {
        findViewCached<TwoRadiosPropertyView>(R.id.priceFrequencyRadios).showError(false)
    }

    override fun enableRadios() {
        findViewCached<TwoRadiosPropertyView>(R.id.priceFrequencyRadios).showError(true)
    }

    /**
     * setSelection takes a zero-based index: first option 0, second 1, third 2.
     */
    override fun selectSecondOption() {
        findViewCached<TwoRadiosPropertyView>(R.id.priceFrequencyRadios).setSelection(1)
    }

    override fun selectFirstOption() {
        findViewCached<TwoRadiosPropertyView>(R.id.priceFrequencyRadios).setSelection(0)
    }

    override fun selectThirdOption() {
        findViewCached<TwoRadiosPropertyView>(R.id.priceFrequencyRadios).setSelection(2)
    }

    override fun setOptionLabels(firstOption: String, secondOption: String) {
        findViewCached<TwoRadiosPropertyView>(R.id.priceFrequencyRadios).setFirstLabel(firstOption)
        findViewCached<TwoRadiosPropertyView>(R.id.priceFrequencyRadios).setSecondLabel(secondOption)
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    override fun hide() {
        visibility = View.GONE
    }

    /**
     * With priority 1, EventBus delivers this before default-priority (0) subscribers posting on
     * the same thread.
     */
    @Subscribe(priority = 1) fun onEvent(event: PostCategoryChangeEvent) {
        val param = event.postMetadata
        presenter.applyMetadata(param)
    }

    /**
     * Registered only while visible, so category events that arrive while hidden are not applied.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if(visibility == VISIBLE) {
            if(!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } else {
            EventBus.getDefault().unregister(this)
        }
    }

    // Looks up a child view by id, caching the result
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewCached(id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // Both a missing key and a cached null fall through to findViewById, so an absent id is
        // searched again on every call.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        // The cast is unchecked; asking for the wrong T fails with ClassCastException where the
        // result is used.
        return view as T
    }


    companion object {
        @JvmStatic
        fun getPresenterOf(view: PostAdPriceFrequencyView): PriceFrequencyPresenter = view.presenter
    }
}
