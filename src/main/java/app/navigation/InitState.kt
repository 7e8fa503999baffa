/*
 * Root of the initialization screen states; the splash may carry sync progress.
 */
package app.navigation

sealed interface InitState {
    data class Splash(val syncingProgress: Float? = null) : InitState
}
