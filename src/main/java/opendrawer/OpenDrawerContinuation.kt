/*
 * Delegates each invoke to the imported drawer command use case and returns its result unchanged.
 */
package opendrawer

import fiscal.SendOpenDrawerCommandUseCase as DrawerController

class OpenDrawerContinuation(
    private val delegate: DrawerController,
) {
    open suspend fun invoke() = delegate.invoke()
}
