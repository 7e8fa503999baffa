package app.language.override

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.locale.LanguageOverrideActivity
import app.locale.OverrideContextFlow

/**
 * The Context of the UI language that the user picked, from the hosting
 * [LanguageOverrideActivity]'s prebuilt contexts; it follows each change of the override. Until
 * the override emits, and outside such an activity, it is the composition's own Context.
 */
@Composable
fun collectLanguageOverrideContextAsState(): State<Context> {
    val context = LocalContext.current
    val activity = context as? LanguageOverrideActivity
    val flow = remember(activity) {
        activity?.let { OverrideContextFlow(it.localePreferences.preferences, it) }
    }
    return flow?.collectAsState(initial = context) ?: remember(context) { ContextState(context) }
}

private class ContextState(override val value: Context) : State<Context>
