/*
 * Maps a flow of Language values to the activity's prebuilt override Contexts, emitting one
 * Context for each upstream language. Each collect subscribes to upstream again through a new
 * OverrideContextCollector.
 */
package app.locale

import android.content.Context
import common.model.Language
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OverrideContextFlow(
    private val upstream: Flow<Language>,
    private val activity: LanguageOverrideActivity,
) : Flow<Context> {

    override suspend fun collect(collector: FlowCollector<Context>) {
        upstream.collect(OverrideContextCollector(collector, activity))
    }

    class OverrideContextCollector(
        private val upstream: FlowCollector<Context>,
        private val activity: LanguageOverrideActivity,
    ) : FlowCollector<Language> {

        override suspend fun emit(value: Language) {
            // A language missing from overrideContexts, such as before attachBaseContext has run
            // or after onDestroy cleared it, fails the flow with an IllegalStateException.
            val context = activity.overrideContexts[value]
                ?: error(
                    "No Context found for language ${value}. " +
                        "Make sure you call initializeOverrideContexts in your Activity attachBaseContext.",
                )
            upstream.emit(context)
        }
    }
}
