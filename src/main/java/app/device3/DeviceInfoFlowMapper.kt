/*
 * Adapts a collector of domain device-info load states so it can receive DTO load states. Each
 * emitted value is converted and forwarded to the wrapped collector. Success payloads are rebuilt
 * field by field into DeviceInfo, Failure keeps its error type, and Loading passes through. Fiscal
 * data goes through Base64 decoding and then XML parsing. If either step fails, the result is a
 * FiscalData with isPortable false rather than an error, and only XML failures are logged, through
 * DeviceInfoHolder.
 */
package app.device3

import device2.DeviceInfo
import device2.DeviceInfo.CompanyInfo
import device2.DeviceInfo.FiscalData
import device2.DeviceInfo.Pos
import device2.DeviceInfo.Shop
import app.device.model.DeviceActivationStatus
import app.device.model.DeviceInfoDto
import app.document.LastDocumentNumberType
import app.document2.DocumentType
import app.document2.PosLastDocumentNumber
import device2.ActivationStatus
import app.status.LoadState
import app.status.PaymentError
import app.fiscal.IdentityData
import java.util.Base64
import kotlinx.coroutines.flow.FlowCollector
import nl.adaptivity.xmlutil.serialization.XML

/**
 * Whatever is emitted here reaches upstream only after mapping, in the same order and within the
 * same suspending call.
 */
class DeviceInfoFlowMapper(
  private val upstream: FlowCollector<LoadState<DeviceInfo, PaymentError>>,
) : FlowCollector<LoadState<DeviceInfoDto, PaymentError>> {

  override suspend fun emit(value: LoadState<DeviceInfoDto, PaymentError>) {
    upstream.emit(
      when (value) {
        is LoadState.Success -> LoadState.Success(
          DeviceInfo(
            activationStatus = when (value.data.activationStatus) {
              // The when has no else branch, so a new DeviceActivationStatus constant stops
              // compilation here instead of being mapped silently.
              DeviceActivationStatus.ACTIVATED -> ActivationStatus.Activated
              DeviceActivationStatus.NOT_ACTIVATED -> ActivationStatus.NotActivated
              DeviceActivationStatus.DEACTIVATED -> ActivationStatus.Deactivated
              DeviceActivationStatus.EXCHANGE -> ActivationStatus.Exchange
              DeviceActivationStatus.AWAITING_ACTIVATION -> ActivationStatus.AwaitingActivation
              DeviceActivationStatus.AWAITING_DEACTIVATION -> ActivationStatus.AwaitingDeactivation
              DeviceActivationStatus.AWAITING_ACCOUNT_APPROVAL -> ActivationStatus.AwaitingAccountApproval
            },
            businessCountryCode = value.data.businessCountryCode,
            pairingId = value.data.pairingId,
            // Fiscal data is Base64-encoded IdentityData XML
            fiscalData = value.data.fiscalData
              ?.let {
                // Invalid Base64 makes the decoder throw IllegalArgumentException; returning null
                // from the let skips XML parsing and ends in isPortable false.
                try {
                  Base64.getDecoder().decode(it)
                } catch (exception: IllegalArgumentException) {
                  return@let null
                }
              }
              ?.let {
                // The bytes are read as UTF-8 text and parsed as IdentityData; any exception is
                // caught, so a malformed payload never fails the whole Success.
                try {
                  XML.decodeFromString(IdentityData.serializer(), it.decodeToString())
                } catch (exception: Exception) {
                  // Reading value creates the shared handler on first access only; it receives an
                  // IdentityDecodeErrorLog wrapping the caught exception.
                  DeviceInfoHolder.deviceInfoLazy.value(IdentityDecodeErrorLog(exception))

                  return@let null
                }
              }
              .let { FiscalData(isPortable = it?.organizationUnit?.cashRegisterType == "PORTABLE") },
            nextServiceInspectionDate = value.data.nextServiceInspectionDate,
            posLastDocumentNumbers = ArrayList(value.data.lastDocumentNumbers.map {
              // Each DTO entry becomes one PosLastDocumentNumber in the same order, so duplicate
              // types survive; fetchDeviceInfo later takes the first CASH_WITHDRAWAL entry.
              PosLastDocumentNumber(
                documentType = when (it.type) {
                  LastDocumentNumberType.DAILY_CLOSURE -> DocumentType.DAILY_CLOSURE
                  LastDocumentNumberType.CASH_WITHDRAWAL -> DocumentType.CASH_WITHDRAWAL
                },
                lastDocumentNumber = it.lastDocumentNumber,
                lastDocumentNumberSecond = it.lastDocumentNumberSecond,
                lastDocumentReference = it.lastDocumentReference,
              )
            }),
            shop = Shop(
              name = value.data.shopName,
              number = value.data.shopNumber,
            ),
            pos = Pos(
              name = value.data.posName,
              number = value.data.posNumber,
            ),
            companyInfo = CompanyInfo(
              id = value.data.companyId,
              name = value.data.companyName,
              street = value.data.companyStreet,
              zipCode = value.data.companyZipCode,
              city = value.data.companyCity,
              countryCode = value.data.companyCountryCode,
              isVatPayer = value.data.companyVatPayer,
            ),
            externalDocsSearchEnabled = value.data.externalDocsSearchEnabled,
          ),
        )

        is LoadState.Failure -> LoadState.Failure(value.type)

        // Loading carries no data, so the same value is forwarded as is.
        LoadState.Loading -> LoadState.Loading
      }
    )
  }

}
