/*
 * Hilt entry point on the singleton component, letting code that runs before injection fetch the
 * language override source and default-locale holder.
 */
package app.locale

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import language.override.LanguageOverrideFlowSource

@EntryPoint
@InstallIn(SingletonComponent::class)
interface LanguageComponent {
    fun getLocaleStore(): LanguageOverrideFlowSource
    fun getLocaleUseCase(): DefaultLocaleHolder
}
