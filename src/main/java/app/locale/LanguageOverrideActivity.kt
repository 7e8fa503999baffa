/*
 * Base activity that, while its base Context is attached, builds one configuration Context per
 * Language and keeps them in overrideContexts for OverrideContextFlow to look up. If field
 * injection has not yet filled its dependencies, they are fetched from the Hilt entry point. The
 * map is rebuilt on each attach and emptied in onDestroy.
 */
package app.locale

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import androidx.core.os.ConfigurationCompat
import app.common.presentation.BaseActivity
import common.model.Language
import dagger.hilt.android.EntryPointAccessors
import java.util.Locale
import javax.inject.Inject

/**
 * Base Activity that provides access to language-specific Context overrides.
 */
open class LanguageOverrideActivity : BaseActivity() {

    @Inject
    lateinit var getLanguageOverrideConfigurationUseCase: DefaultLocaleHolder

    @Inject
    lateinit var localePreferences: LocaleSource

    /**
     * After attachBaseContext it holds an entry for every Language; it is internal so
     * OverrideContextFlow can read it.
     */
    internal val overrideContexts = mutableMapOf<Language, Context>()

    /** Builds a localized Context for every language before the base Context is attached. */
    final override fun attachBaseContext(newBase: Context) {
        // Injection has not happened yet at this point, so the dependencies are fetched from the entry point
        if (!::getLanguageOverrideConfigurationUseCase.isInitialized) {
            getLanguageOverrideConfigurationUseCase =
                EntryPointAccessors.fromApplication(newBase, LanguageComponent::class.java).getLocaleUseCase()
        }
        if (!::localePreferences.isInitialized) {
            localePreferences =
                EntryPointAccessors.fromApplication(newBase, LanguageComponent::class.java).getLocaleStore()
        }

        // Clearing first means the map holds only Contexts built from the current base Context.
        overrideContexts.clear()
        for (language in Language.entries) {
            // A language without a tag falls back to the first system locale's language, and to
            // the English tag if that is unavailable.
            val languageCode = language.languageTag
                ?: ConfigurationCompat.getLocales(Resources.getSystem().configuration)
                    .get(0)
                    ?.language ?: LanguageConfig.englishTag
            val targetLocale = Locale(languageCode)
            // Layout direction is taken from the same locale, so right-to-left languages also
            // mirror the layout.
            val configuration = Configuration().apply {
                setLayoutDirection(targetLocale)
                // Both branches set the locale; on O and later the locale list is also narrowed to
                // just the target locale.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    setLocale(targetLocale)
                    val localeList = LocaleList(targetLocale)
                    setLocales(localeList)
                } else {
                    setLocale(targetLocale)
                }
            }
            overrideContexts[language] = newBase.createConfigurationContext(configuration)
        }

        // super runs after the map is filled and receives the unmodified newBase, so the activity
        // itself keeps the base configuration.
        super.attachBaseContext(newBase)
    }

    /** Clears the override Contexts. */
    final override fun onDestroy() {
        // Drops the Contexts derived from the base Context together with the activity.
        overrideContexts.clear()
        super.onDestroy()
    }
}
