/*
 * Wraps an unlock result as the payload of an UnlockBill response message.
 */
package app.lorrerel.handler

import app.print.order.UnlockBillResult
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseTypeDto

internal val ResultToResponseMapper = { result: UnlockBillResult ->
    LorreRelResponseTypeDto.UnlockBill(result)
}
