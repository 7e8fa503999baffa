package settings

import android.content.Context
import com.russhwolf.settings.ObservableSettings
import com.russhwolf.settings.SharedPreferencesSettings

/**
 * Opens a named settings store: set [name], then [build] returns the store kept in the shared
 * preferences file of that name. Each name is a separate store.
 */
class SettingsBuilder(private val context: Context) {

    lateinit var name: String

    fun build(): ObservableSettings =
        SharedPreferencesSettings(context.getSharedPreferences(name, Context.MODE_PRIVATE))
}
