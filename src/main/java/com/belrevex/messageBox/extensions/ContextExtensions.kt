package com.belrevex.messageBox.extensions

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.belrevex.messageBox.R

/**
 * The clip label is empty. Nothing is copied when the service isn't a ClipboardManager.
 */
fun Context.copyToClipboard(text: String) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
    clipboard?.setPrimaryClip(ClipData.newPlainText("", text))
}

/**
 * Checks the manifest's requested permissions, not runtime grants. Returns false when the package
 * isn't found or requests none.
 */
private fun isPermissionDeclared(context: Context, permission: String): Boolean {
    val packageName = context.packageName
    try {
        val packageInfo = context.packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
        val declaredPermissions = packageInfo.requestedPermissions
        if (declaredPermissions != null && declaredPermissions.isNotEmpty()) {
            for (p in declaredPermissions) {
                if (p == permission) {
                    return true
                }
            }
        }
    } catch (e: PackageManager.NameNotFoundException) {
    }

    return false
}

/**
 * Get the [Activity] for a context wrapper not directly derived from an activity
 *
 * @return The [Activity] for the current context, or the innermost unwrapped context.
 */
internal fun Context.unwrapContext(): Context? {
    var builtContext: Context? = this
    // An Activity is returned as is. Any other context that isn't one of the two wrapper types is
    // also returned unchanged, so the result isn't always an Activity.
    if (this !is Activity) {
        if (this is ContextThemeWrapper) {
            // Recurses through baseContext until it reaches an Activity or a non-wrapper context.
            builtContext = baseContext.unwrapContext()
        } else if (this is androidx.appcompat.view.ContextThemeWrapper) {
            builtContext = baseContext.unwrapContext()
        }
    }
    return builtContext
}

/**
 * Resolves an attribute declared in the current theme to an int value.
 *
 * @param attr The resource identifier of the desired theme attribute.
 * @param typedValue A [TypedValue] object in which the resolved data will be returned.
 * @return The resolved int value.
 */
internal fun Context.resolveThemeAttribute(
    attr: Int,
    typedValue: TypedValue = TypedValue(),
    resolveRefs: Boolean = true
): Int {
    // The boolean result is ignored. If the attribute is missing, typedValue's existing data is
    // returned, which is 0 for a fresh TypedValue.
    theme.resolveAttribute(attr, typedValue, resolveRefs)
    return typedValue.data
}

/**
 * Manifest declaration only; it says nothing about whether the permission is granted.
 */
internal fun Context.isCameraPermissionDeclared(): Boolean {
    return isPermissionDeclared(this, android.Manifest.permission.CAMERA)
}

internal fun Context.showStyledToast(text: String, duration: Int) {
    @Suppress("DEPRECATION")
    val toast = Toast.makeText(this, text, duration)

    // getView may return null. Then all styling is skipped and the toast shows unstyled.
    val view = toast?.view
    @Suppress("DEPRECATION")
    view?.setBackgroundResource(R.drawable.mb_dark_toast_background)

    @Suppress("DEPRECATION")
    val textView = view?.findViewById<TextView>(android.R.id.message)
    textView?.setTextColor(Color.WHITE)
    textView?.textAlignment = View.TEXT_ALIGNMENT_CENTER
    // Padding is in raw pixels, not dp.
    textView?.setPadding(16, 0, 16, 0)

    toast?.show()
}

internal fun Context.isCameraPermissionGranted() = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
