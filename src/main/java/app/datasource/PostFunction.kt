package app.datasource

import company.data.model.CompanyDetailRequest
import devicerequest.DeviceDataRequestDto
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody

// Request body setup for a POST call; kind 0 sends a company detail request, any other kind device data.
class PostFunction(
    private val kind: Int,
    private val value: Any
) : (HttpRequestBuilder) -> Unit {

    override fun invoke(builder: HttpRequestBuilder) {
        when (kind) {
            0 -> {
                // The cast throws ClassCastException if value does not match kind.
                // setBody sets the body type with it, so the serializer picks the right type.
                builder.setBody(value as CompanyDetailRequest)
            }
            else -> {
                builder.setBody(value as DeviceDataRequestDto)
            }
        }
    }
}
