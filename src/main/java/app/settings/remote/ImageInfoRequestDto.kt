package app.settings.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Asks for the article images' settings of this application on the device with this serial number. */
@Serializable
data class ImageInfoRequestDto(
    @SerialName("AppName")
    val appName: String,
    @SerialName("SerialNumber")
    val serialNumber: String,
)
