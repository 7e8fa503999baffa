/*
 * Exposes the language override preferences as a LanguageOverrideFlow.
 */
package app.locale

import language.override.LanguageOverrideFlow

interface LocaleSource {
    val preferences: LanguageOverrideFlow
}
