package app.nativeprotocol.client

import app.fiscal.model.Code
import app.fiscal.model.FrInfo
import app.fiscal.model.FrStat
import app.fiscal.model.FrVatInfo
import app.fiscal.model.FtDaldenorState
import app.fiscal.model.FtDocInfo
import app.fiscal.model.FtErrUid
import app.fiscal.model.FtScanResult
import app.fiscal.model.FxRepFResponse
import app.fiscal.model.Raw
import app.fiscal.model.ResponseCodeWrapper
import app.nativeprotocol.response.FrResult
import app.nativeprotocol.response.FtCardInfo
import app.nativeprotocol.response.FtResult
import app.nativeprotocol.response.FtVatExInfo
import app.nativeprotocol.response.TextResult
import app.status.LoadState
import app.status.PaymentError.PaymentBlockingError
import kotlin.reflect.KClass
import sk.aldatra.kit.provider.nativeprotocol.client.data.model.NativeProtocolResponse
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolResponseCode

/**
 * Reads a checked reply as the model that the caller asks for: a status reply as a confirmation or
 * code, a data reply through the model's parser.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> readReply(type: KClass<T>, reply: ResponseCodeWrapper): T = when (type) {
    ResponseCodeWrapper::class -> reply
    String::class -> reply.reply
    Raw::class -> Raw(reply.reply)
    Code::class -> Code(NativeProtocolResponseCode.from(reply.reply))
    FxRepFResponse::class -> FxRepFResponse
    FtResult::class -> FtResult
    FrResult::class -> FrResult
    TextResult::class -> TextResult
    FtCardInfo::class -> FtCardInfo(reply.reply)
    FtVatExInfo::class -> FtVatExInfo(reply.reply)
    NativeProtocolResponse::class, NativeProtocolResponse.General::class -> NativeProtocolResponse.fromResponse(reply.reply)
    FrStat::class -> FrStat(reply.reply)
    FrInfo::class -> FrInfo(reply.reply)
    FrVatInfo::class -> FrVatInfo.FrVatInfoParser.parse(reply.reply)
    FtDaldenorState::class -> FtDaldenorState.FtDaldenorStateParser.parse(reply.reply)
    // Tab-separated, in the model's field order (the layout that the document-info send reads).
    FtDocInfo::class -> reply.reply.split('\t').let {
        FtDocInfo(it[0].toInt(), it[1].toInt(), it[2], it[3], it[4], it[5])
    }
    // Two lines: the status id (an unknown id reads as UNKNOWN), then the scanned code.
    FtScanResult::class -> reply.reply.split('\n').let { lines ->
        FtScanResult(
            FtScanResult.ScanResultStatus.values().find { it.id == lines[0].toShort() } ?: FtScanResult.ScanResultStatus.UNKNOWN,
            lines[1],
        )
    }
    // The fields in their declared order: the blocking document's uid (blank when none), then its error code.
    FtErrUid::class -> reply.reply.split('\t').let { FtErrUid(it[0].ifBlank { null }, it.getOrNull(1)?.toIntOrNull() ?: 0) }
    else -> throw IllegalArgumentException("No reader for a ${type.simpleName} reply.")
} as T

/** Turns a successful reply into [type]; Loading and Failure pass unchanged. */
fun <T : Any> LoadState<ResponseCodeWrapper, PaymentBlockingError>.read(type: KClass<T>): LoadState<T, PaymentBlockingError> =
    when (this) {
        is LoadState.Success -> LoadState.Success(readReply(type, data))
        is LoadState.Failure -> this
        LoadState.Loading -> LoadState.Loading
    }
