package ui.nav

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

object NavComposables {
    /**
     * One shared instance with a fixed key, used as the kiosk intro content.
     */
    @JvmField
    val kioskIntroContent: ComposableLambda =
        composableLambdaInstance(494131843, false, NavContentLambda.INSTANCE)
}
