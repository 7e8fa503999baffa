/*
 * Exposes the device config's lastShopName and lastPosName as flows for the top bar, with null
 * mapped to an empty string.
 */
package app.shopinfo.topappbar

import androidx.lifecycle.ViewModel
import app.device3.DeviceService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.map

@HiltViewModel
class ShopInfoTopAppBarViewModel @Inject constructor(deviceService: DeviceService) : ViewModel() {
    val titleFlow = deviceService.config.lastShopName.map { it ?: "" }
    val subtitleFlow = deviceService.config.lastPosName.map { it ?: "" }
}
