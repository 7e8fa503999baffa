/*
 * Adapts a flow of language tags into a flow of Language values by wrapping the downstream
 * collector. Each collection collects upstream once and converts every tag as it passes through.
 */
package language.override

import common.model.Language
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LanguageOverrideFlow(
    private val upstream: Flow<String>,
    private val source: LanguageOverrideFlowSource
) : Flow<Language> {
    override suspend fun collect(collector: FlowCollector<Language>) {
        upstream.collect(LanguageOverrideFlowCollector(collector))
    }

    // Maps each language tag to its Language, defaulting to English when no entry matches
    private class LanguageOverrideFlowCollector(private val collector: FlowCollector<Language>) :
        FlowCollector<String> {
        override suspend fun emit(value: String) {
            // Matching is exact string equality, so a tag that differs in case or region falls
            // back to English.
            collector.emit(Language.entries.firstOrNull { language -> language.languageTag == value }
                ?: Language.English)
        }
    }
}
