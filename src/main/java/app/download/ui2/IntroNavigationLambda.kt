/*
 * Navigation options that pop the back stack up to the intro route, including intro itself.
 */
package app.download.ui2

import app.navigation3.NavOptionsBuilder
import sk.aldatra.kit.feature.intro.IntroRoute

internal object IntroNavigationLambda : (NavOptionsBuilder) -> Unit {
    override fun invoke(it: NavOptionsBuilder) {
        it.popUpToRoute = IntroRoute
        it.inclusive = true
    }
}
