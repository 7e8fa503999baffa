/*
 * Holds settings state and back actions and, when invoked, draws TopBarWithNavigation with the
 * settings title, true and both held values. The composer and int arguments it receives are not
 * used.
 */
package settings.list

import app.settings.compose.TopBarWithNavigation
import app.settings.ui.GeneralSettingsBack
import app.settings.ui.LoadSettingsLambda
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

internal class SettingsContentLambda(
    private val state: LoadSettingsLambda,
    private val actions: GeneralSettingsBack
) : Lambda(2), Function2<Composer?, Int, Unit> {

    @Composable
    override fun invoke(p1: Composer?, p2: Int) {
        TopBarWithNavigation(
            stringResource(R.string.title_settings),
            true,
            state,
            actions
        )
    }
}
