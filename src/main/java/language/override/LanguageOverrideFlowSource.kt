/*
 * Acts as a LocaleSource whose preferences convert the data source's language tags to Language
 * values.
 */
package language.override

import app.locale.LocaleSource

class LanguageOverrideFlowSource(val dataSource: LanguageOverrideDataSourceImpl) : LocaleSource {
    /**
     * A new wrapper is built on every read.
     */
    override val preferences: LanguageOverrideFlow
        get() = LanguageOverrideFlow(dataSource.languageFlow, this)
}
