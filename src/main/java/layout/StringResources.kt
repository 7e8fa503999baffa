package layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource as composeString

/**
 * Reads string resources in a composition: by id, or by id with format arguments.
 */
object StringResources {

    @Composable
    fun text(id: Int): String = composeString(id)

    @Composable
    fun get(id: Int): String = composeString(id)

    @Composable
    fun read(id: Int): String = composeString(id)

    @Composable
    fun stringResource(id: Int): String = composeString(id)

    @Composable
    fun getString(id: Int): String = composeString(id)

    @Composable
    fun formatted(id: Int, formatArgs: Array<out Any>): String = composeString(id, *formatArgs)

    /** For content that passes its [composer] by hand: the string [id] in that composition's context. */
    @OptIn(InternalComposeApi::class)
    fun getString(composer: Composer, id: Int): String {
        composer.consume(LocalConfiguration)
        return composer.consume(LocalContext).getString(id)
    }
}
