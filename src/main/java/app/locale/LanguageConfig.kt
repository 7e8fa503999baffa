package app.locale

import common.model.Language

interface LanguageConfig {
    companion object {
        /**
         * Fallback used when neither the language nor the system locale supplies a tag.
         */
        val englishTag = Language.English.languageTag
    }
}
