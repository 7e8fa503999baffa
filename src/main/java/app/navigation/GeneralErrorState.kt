/*
 * Error state whose optional message becomes the error screen's action label.
 */
package app.navigation

internal data class GeneralErrorState(val message: String? = null) : InitState {
    override fun toString() = "General(message=$message)"
}
