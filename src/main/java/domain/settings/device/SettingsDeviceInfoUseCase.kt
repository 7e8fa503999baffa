/*
 * Merges five source flows into one stream of settings device info.
 */
package domain.settings.device

import activations.ActivationsRepository
import app.nativeprotocol.client.OfflineFiscalDocumentsStore
import app.state2.StateHolder
import bills.data.repository.BillRepositoryImpl
import company.data.CompanyRepositoryImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import platform.information.PlatformInformationRepository
import settings.SettingsDeviceInfo

class SettingsDeviceInfoUseCase(
    val settingsApi: PlatformInformationRepository,
    val companyRepository: CompanyRepositoryImpl,
    val activations: ActivationsRepository,
    val stateHolder: StateHolder,
    val bills: BillRepositoryImpl,
    val offlineStore: OfflineFiscalDocumentsStore

) {
    operator fun invoke(): Flow<SettingsDeviceInfo> {
        // combine emits only after every flow has emitted once, and then again on each new value.
        // The flows are passed in the same order as invoke's parameters: company, pairing id,
        // state, bill count, offline count. A new DeviceInfoInvoke is made on each call to this
        // invoke.
        return combine(
            companyRepository.companyDetailFlow,
            activations.pairingIdFlow,
            stateHolder.state,
            bills.observeCount(),
            offlineStore.countKey as Flow<Int?>,
            DeviceInfoInvoke(this)::invoke
        )
    }
}
