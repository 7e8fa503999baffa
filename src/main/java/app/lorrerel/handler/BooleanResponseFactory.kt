/*
 * Maps an action's success flag to a SetFullBillAsPaid response type, leaving the request id to be
 * attached later by the caller.
 */
package app.lorrerel.handler

import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseTypeDto

object BooleanResponseFactory : (Boolean) -> LorreRelResponseTypeDto {
    override fun invoke(isSuccess: Boolean): LorreRelResponseTypeDto {
        return LorreRelResponseTypeDto.SetFullBillAsPaid(isSuccess = isSuccess)
    }
}
