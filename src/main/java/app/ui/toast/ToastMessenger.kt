/*
 * Shows long toasts whose text comes from string resources, formatted with the caller's arguments.
 */
package app.ui.toast

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

class ToastMessenger(applicationContext: Context) {

    private val context = applicationContext

    fun showToast(@StringRes resId: Int, vararg args: Any) {
        // The args fill the format placeholders of the resource string.
        val text = context.resources.getString(resId, *args)
        Toast.makeText(context, text, Toast.LENGTH_LONG)
            .show()
    }
}
