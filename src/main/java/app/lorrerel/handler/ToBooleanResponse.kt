/*
 * Wraps a bill deletion success flag, unchanged, in the DeleteBill response type.
 */
package app.lorrerel.handler

import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseTypeDto

internal object ToBooleanResponse : Function1<Boolean, LorreRelResponseTypeDto.DeleteBill> {

    override fun invoke(isSuccess: Boolean) = LorreRelResponseTypeDto.DeleteBill(isSuccess)
}
