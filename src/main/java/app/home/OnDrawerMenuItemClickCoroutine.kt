/*
 * Takes no clicked item and only calls authRepository.reset().
 */
package app.home

internal suspend fun HomeScreenViewModel.onDrawerMenuItemClick() {
    authRepository.reset()
}
