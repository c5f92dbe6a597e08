/*
 * Contact form for posting an ad: it inflates a layout with email, name and phone fields and acts
 * as the passive View that a ContactPresenter reads from and writes to. Each edit to a field
 * reaches a watcher that asks the presenter to save that field and then notifies
 * dataChangeListener. Callers bind an ad through bindAd, validate through isValid or
 * showValidationErrors, and call detachListeners to stop the watchers and drop the presenter's ad.
 */
package com.ebay.app.postAd.views

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import com.ebay.app.common.categories.models.CategoryPostMetadata
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.postAd.views.attributes.ContactPresenter
import com.ebay.app.postAd.widgets.PostEditText
import com.drarotor.android.beta.R

open class ContactView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : InvalidatableView(context, attrs, defStyleAttr), ContactPresenter.View {

    /**
     * The watchers are built before presenter exists, but they read contactView.presenter only
     * when text changes, and that happens after construction.
     */
    private val nameWatcher: NameTextWatcher = NameTextWatcher(this)
    private val emailWatcher: EmailTextWatcher = EmailTextWatcher(this)
    private val phoneWatcher: PhoneTextWatcher = PhoneTextWatcher(this)

    /**
     * Set by an overridable call during construction, before any subclass property initializers
     * have run, so an override of createPresenter must not depend on subclass fields; the lateinit
     * fields below are also still unset at this point.
     */
    val presenter: ContactPresenter = createPresenter()

    lateinit var nameEditText: PostEditText
    lateinit var emailEditText: PostEditText
    lateinit var phoneEditText: PostEditText

    var dataChangeListener: DataChangeListener? = null

    init {
        // Inflated with this as parent, so root contains the three fields; a missing id throws at
        // the !! below.
        val root = LinearLayout.inflate(context, R.layout.post_ad_universal_contact, this)

        emailEditText = root.findViewById(R.id.universal_contact_email)!!
        nameEditText = root.findViewById(R.id.universal_contact_name)!!
        phoneEditText = root.findViewById(R.id.universal_contact_phone)!!

        // Full-screen extract editing is turned off for the phone field, and DigitsKeyListener
        // limits typed characters to the app config's numeric set.
        phoneEditText.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_ACTION_PREVIOUS
        phoneEditText.inputType = InputType.TYPE_CLASS_PHONE
        phoneEditText.keyListener = DigitsKeyListener.getInstance(DefaultAppConfig.getInstance().numericChars)

        // Watchers are attached only after all three fields are found; detachListeners removes
        // these same instances.
        emailEditText.addTextChangedListener(emailWatcher)
        nameEditText.addTextChangedListener(nameWatcher)
        phoneEditText.addTextChangedListener(phoneWatcher)
    }

    fun showValidationErrors(): Unit = presenter.showValidation()

    override fun isValid(): Boolean = presenter.isFormValid()

    fun clearErrors(): Unit = presenter.clearErrors()

    open fun createPresenter(): ContactPresenter = ContactPresenter(this)

    /**
     * After this, edits no longer reach the presenter, and reset leaves it without an ad or
     * metadata until bindAd runs again.
     */
    fun detachListeners() {
        emailEditText.removeTextChangedListener(emailWatcher)
        nameEditText.removeTextChangedListener(nameWatcher)
        phoneEditText.removeTextChangedListener(phoneWatcher)

        presenter.reset()
    }

    /**
     * Open so subclasses can react to edits; the base only forwards to the listener when one is
     * set.
     */
    open fun notifyDataChanged() {
        dataChangeListener?.onDataChanged()
    }

    fun saveContactDetails(): Unit = presenter.saveAll()

    fun bindAd(ad: Ad, metadata: CategoryPostMetadata, isAdEdit: Boolean): Unit = presenter.bindAd(ad, metadata, isAdEdit)

    /**
     * The flag is the validator's result, so the Required text is set only when it is false.
     */
    override fun showEmailError(error: Boolean) {
        emailEditText.setError(if (error) null else requiredError)
    }

    override fun showNameError(error: Boolean) {
        nameEditText.setError(if (error) null else requiredError)
    }

    override fun hidePhoneField() {
        phoneEditText.visibility = View.GONE
    }

    override fun enableEmailClick() {
        emailEditText.setOnClickListener(EmailClickListener(this))
    }

    override fun hideNameField() {
        nameEditText.visibility = View.GONE
    }

    override fun getEmailText(): String = emailEditText.text.toString()

    override fun getFirstInvalidViewPosition(): Int {
        return presenter.firstInvalidPosition
    }

    override fun getNameText(): String = nameEditText.text.toString()

    override fun getPhoneText(): String = phoneEditText.text.toString()

    override fun setEmailInputType(inputType: Int) {
        emailEditText.setInputType(inputType)
    }

    override fun setEmailText(email: String) {
        emailEditText.setText(email)
    }

    override fun setHelperTextAlwaysShown(showHelperText: Boolean) {
        phoneEditText.helperTextAlwaysShown = showHelperText
    }

    /**
     * level is handed to getString, so it must be a string resource id, such as R.string.Optional
     * from the presenter.
     */
    override fun setNameHelperText(level: Int) {
        nameEditText.helperText = context.getString(level)
    }

    override fun setNameText(name: String) {
        nameEditText.setText(name)
    }

    override fun setPhoneHelperText(level: Int) {
        phoneEditText.helperText = context.getString(level)
    }

    override fun setPhoneText(phone: String) {
        phoneEditText.setText(phone)
    }

    /**
     * Read from resources on each access rather than stored.
     */
    private val requiredError
        get() = context.getString(R.string.Required)

    override fun showPhoneError(error: Boolean) {
        phoneEditText.error = if (error) null else requiredError
    }

    interface DataChangeListener {
        fun onDataChanged()
    }

    /**
     * Supplies empty beforeTextChanged and afterTextChanged so the field watchers only implement
     * onTextChanged.
     */
    abstract class SimpleTextWatcher : TextWatcher {

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun afterTextChanged(editable: Editable) {

        }
    }
}
