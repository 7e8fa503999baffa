/*
 * Default factory for LocalNavController: it throws whenever no NavHostController was provided.
 */
package app.navigation3

import androidx.navigation.NavHostController

internal object LocalNavControllerProvider : () -> NavHostController {
    override fun invoke(): NavHostController {
        error("[LocalNavController] NavHostController not provided!")
    }
}
