package app.navigation2

import app.navigation3.NavOptionsBuilder
import sk.aldatra.kit.feature.evvovio.common.presentation.EvvoVioRoute

/**
 * Pops the back stack up to and including EvvoVioRoute itself.
 */
object EvvoVioNavigation : (NavOptionsBuilder) -> Unit {

    override fun invoke(options: NavOptionsBuilder) = options.run {
        popUpToRoute = EvvoVioRoute
        inclusive = true
    }
}
