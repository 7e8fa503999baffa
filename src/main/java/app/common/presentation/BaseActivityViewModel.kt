/*
 * View model that runs the settings initialization use case in viewModelScope when its lifecycle
 * owner is created. It exposes the settings store's observeAvatar flow as the flag BaseActivity
 * uses to keep the screen on.
 */
package app.common.presentation

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.settings4.SettingsStore
import initialization.InitializeManagerSettingsUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class BaseActivityViewModel(
    private val dataSource: InitializeManagerSettingsUseCase,
    remoteSettingsRepository: SettingsStore
) : ViewModel(), DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        viewModelScope.launch {
            dataSource()
        }
    }

    val remoteSettingsEnabled: Flow<Boolean> = remoteSettingsRepository.observeAvatar()
}
