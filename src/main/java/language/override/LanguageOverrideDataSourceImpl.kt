/*
 * Exposes the current language tag as an eagerly shared StateFlow. It uses the stored override tag
 * when one is set, otherwise the language of the first system locale, otherwise the built-in
 * default tag.
 */
package language.override

import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import app.locale.GetDefaultLocaleUseCase
import app.locale.LanguageConfig
import preferences.PreferenceStorage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class LanguageOverrideDataSourceImpl(
  val preferenceStore: CoroutineDispatcher,
  val dataSourceFactory: PreferenceStorage,
  getDefaultLocaleUseCase: GetDefaultLocaleUseCase
) : LanguageConfig {
  /**
   * Sharing starts in a scope on the preferenceStore dispatcher as soon as the object is built,
   * and the flow holds defaultLanguage until the first stored value arrives.
   */
  override val languageFlow: StateFlow<String> = run {
    // Falls back to the first system locale, then to the built-in default tag
    val defaultLanguage = ConfigurationCompat.getLocales(
      Resources.getSystem().configuration
    ).get(0)?.language ?: LanguageConfig.DefaultLanguage.englishTag
    // A null stored tag means no override and maps to defaultLanguage; that default is computed
    // only once, so later system locale changes are not seen.
    dataSourceFactory.getString("language_override_tag")
      .map { languageTag -> languageTag ?: defaultLanguage }
      .stateIn(CoroutineScope(preferenceStore), SharingStarted.Eagerly, defaultLanguage)
  }
}

