package app.datasource

import company.data.model.CompanyDetailRequest
import devicerequest.DeviceDataRequestDto
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.util.reflect.typeInfo

// Request body setup for a POST call; kind 0 sends a company detail request, any other kind device data.
class PostFunction(
    private val kind: Int,
    private val value: Any
) : (HttpRequestBuilder) -> Unit {

    override fun invoke(builder: HttpRequestBuilder) {
        when (kind) {
            0 -> {
                // The cast throws ClassCastException if value does not match kind.
                builder.body = value as CompanyDetailRequest
                // bodyType must match the body so the serializer picks the right type.
                builder.bodyType = typeInfo<CompanyDetailRequest>()
            }
            else -> {
                builder.body = value as DeviceDataRequestDto
                builder.bodyType = typeInfo<DeviceDataRequestDto>()
            }
        }
    }
}
