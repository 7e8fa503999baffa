package devicedata

import app.api.ApiClient
import app.device.model.DeviceInfoDto
import app.device.model.DeviceInfoRequestDto
import app.device.model.UpdateStatusRequestDto
import app.status.LoadState
import app.status.PaymentError
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow

/**
 * The device endpoints of the server API: the device's state (activation, company, shop, POS) for
 * its serial number, and the device's status report, through the API client ([preferences]).
 */
class DeviceApi(val preferences: ApiClient) {

    @Suppress("UNCHECKED_CAST")
    fun getDeviceInfo(request: DeviceInfoRequestDto): Flow<LoadState<DeviceInfoDto, PaymentError>> =
        MappedFlow(preferences.blindPost({ DeviceDataLambda(0, request)(it) }, "/devices/v1.0/getdeviceinfo"), 0)
            as Flow<LoadState<DeviceInfoDto, PaymentError>>

    @Suppress("UNCHECKED_CAST")
    fun updateStatus(request: UpdateStatusRequestDto): Flow<LoadState<*, PaymentError.RemoteError>> =
        preferences.blindPost(
            { builder: HttpRequestBuilder -> builder.setBody(request) },
            "/devices/v1.0/updatestatus",
        ) as Flow<LoadState<*, PaymentError.RemoteError>>
}
