package app.locale

import common.model.Language
import kotlinx.coroutines.flow.StateFlow

interface LanguageConfig {
    /** The language tag the UI uses: the override, else the default. */
    val languageFlow: StateFlow<String>

    companion object DefaultLanguage {
        /**
         * Fallback used when neither the language nor the system locale supplies a tag.
         */
        val englishTag = Language.English.languageTag
    }
}
