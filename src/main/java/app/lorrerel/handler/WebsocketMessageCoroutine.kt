/*
 * Handles one incoming websocket message: it decodes the text payload into a LorreRelRequest, logs
 * it and routes it by kind. Each single request goes to handler.responder with two parts. The
 * first is an action lambda that calls responder.messageSender or one of its data sources. The
 * second is a mapper object that wraps the action's result in a LorreRelResponseTypeDto.
 * Subscription requests bypass the responder and go to handler.connectionRegistry, whose source
 * decides the outcome and whose repository sends any reply. Every reply in this path is addressed
 * to the sender's id and carries the request's own id.
 */
package app.lorrerel.handler

import app.lorrerel.DeserializeExceptionLog
import app.lorrerel.DeserializeFailureLog
import app.websocket3.WebsocketMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import logging.LogEvent.MessageEvent.WarningMessageEvent
import mobile.waiter.LorreRelRequest
import mobile.waiter.LorreRelSingleRequest
import mobile.waiter.LorreRelSubscriptionRequest
import mobile.waiter.SingleRequest
import mobile.waiter.Subscription
import mobile.waiter.SubscriptionResult
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseResultDto

/**
 * Binds one received message to the handler context, which supplies the responder, message router,
 * lazy log holder and connection registry; nothing runs until invoke is called.
 */
internal class WebsocketMessageCoroutine(
    private val data: WebsocketMessage,
    private val handler: LorreRelHandlerContext
) {

    /**
     * Returns early without sending anything to the client when the text cannot be decoded. A
     * request that is neither a single nor a subscription request ends after the log line with no
     * further effect.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // The payload must be the Data variant. Any other payload makes this cast throw
        // ClassCastException before decoding or logging, and invoke does not catch it.
        val payload = data.payload as WebsocketMessage.Payload.Data
        val text = payload.data
        val senderId = data.senderId

        val responder = handler.responder

        // Decoding is the only guarded step: malformed JSON or an unknown request shape ends in
        // errorSink rather than in a reply to the client.
        val request = try {
            Json.decodeFromString<LorreRelRequest>(text)
        } catch (e: SerializationException) {
            handler.messageRouter.errorSink(DeserializeFailureLog(text, e))
            return
        } catch (e: Exception) {
            // Any other failure during decoding is logged without the text and likewise stops
            // processing.
            handler.messageRouter.errorSink(DeserializeExceptionLog(e))
            return
        }

        // The log text is given as a lambda, so the request's string form is built only if that
        // lambda is invoked.
        handler.lazyHolder.value { WarningMessageEvent("Received message: $request from $senderId") }

        // LorreRelSingleRequest and LorreRelSubscriptionRequest are checked in turn. A request of
        // any other type matches neither branch and is dropped after logging.
        if (request is LorreRelSingleRequest) {
            // Copying requestType into a local val lets each is-branch smart-cast it and read
            // fields such as billId, fullBill or the whole print status request directly.
            val requestType = request.requestType
            // Branches take one of two shapes. Reads use respondWithData, which also takes a
            // failure text. Changes use performActionAndRespond, which takes a success log built
            // from the request type or the sender id. Plain cases compare singleton request
            // objects, while is cases match requests that carry data.
            when (requestType) {
                // The sender's id is forwarded, so the open tabs are fetched for that specific
                // client.
                SingleRequest.GetOpenTabs -> responder.respondWithData(
                    requestId = request.id,
                    clientId = senderId,
                    action = {
                        responder.messageSender.getOpenTabs(sender = senderId)
                    },
                    mapper = TabsToResponseMapper,
                    failureResultDetails = "Failed to get open tabs.",
                )
                // lockDataSource supplies the count as a Number, and
                // ParkedBillsCountResponseMapper narrows it to Int for the reply.
                SingleRequest.GetParkedBillsCount -> responder.respondWithData(
                    requestId = request.id,
                    clientId = senderId,
                    action = { responder.messageSender.lockDataSource.fetchCount() },
                    mapper = ParkedBillsCountResponseMapper,
                    failureResultDetails = "Failed to get parked bills count."
                )
                is SingleRequest.GetFullBill -> responder.respondWithData(
                    requestId = request.id,
                    clientId = senderId,
                    action = {
                        responder.messageSender.getFullBill(
                            deviceId = senderId,
                            billId = requestType.billId
                        )
                    },
                    mapper = FullBillResponseMapper,
                    failureResultDetails = "Failed to get full bill."
                )
                is SingleRequest.ParkFullBill -> responder.performActionAndRespond(
                    requestId = request.id,
                    clientId = senderId,
                    action = {
                        responder.messageSender.parkFullBill(
                            deviceId = senderId,
                            fullBill = requestType.fullBill
                        )
                    },
                    mapper = BooleanResponseMapper,
                    successLog = BillParkedMessageLambda(requestType),
                )
                is SingleRequest.SetFullBillAsPaid -> responder.performActionAndRespond(
                    requestId = request.id,
                    clientId = senderId,
                    action = {
                        SingleRequestHandleCoroutine(responder, request.id, requestType)()
                    },
                    mapper = BooleanResponseFactory,
                    successLog = BillPaidLog(requestType)
                )
                is SingleRequest.DeleteBill -> responder.performActionAndRespond(
                    requestId = request.id,
                    clientId = senderId,
                    action = {
                        responder.messageSender.deleteBill(
                            senderId,
                            requestType.billId
                        )
                    },
                    mapper = ToBooleanResponse,
                    successLog = DeleteBillLog(requestType)
                )
                is SingleRequest.GetNewShopScopedOrderNumber -> responder.performActionAndRespond(
                    requestId = request.id,
                    clientId = senderId,
                    action = {
                        responder.messageSender.getNewShopScopedOrderNumber(senderId)
                    },
                    mapper = ToIntegerResponse,
                    successLog = OrderNumberLog
                )
                // Unsubscribing goes through the subscribers (sessionRepository), while subscribing is handled further
                // down through the connection registry.
                SingleRequest.UnsubscribeFromOpenTabs -> responder.performActionAndRespond(
                    requestId = request.id,
                    clientId = senderId,
                    action = {
                        SingleRequestCoroutine20(responder, senderId)()
                    },
                    mapper = ToObjectResponse,
                    successLog = UnsubscribeOrUpdateLambda(0, senderId)
                )
                // Like the other two unsubscribe branches, this one constructs an object from the
                // responder and the sender id and invokes it at once inside the action.
                SingleRequest.UnsubscribeFromParkedBillsCount -> responder.performActionAndRespond(
                    requestId = request.id,
                    clientId = senderId,
                    action = {
                        SingleRequestCoroutine23(responder, senderId)()
                    },
                    mapper = ToTypeResponse,
                    successLog = ParkedBillsUnsubscribedLog(senderId)
                )
                // Unsubscribing from failed print orders follows the same pattern, with its own
                // response mapper and a success log that names the sender.
                SingleRequest.UnsubscribeFromFailedPrintOrders -> responder.performActionAndRespond(
                    requestId = request.id,
                    clientId = senderId,
                    action = {
                        SingleRequestCoroutine26(responder, senderId)()
                    },
                    mapper = LorreRelResponseTypeMapper,
                    successLog = UnsubscribeFailedOrdersMessage(senderId)
                )
                is SingleRequest.SetPaymentStarted -> responder.performActionAndRespond(
                    requestId = request.id,
                    clientId = senderId,
                    action = {
                        responder.messageSender.setPaymentStarted(
                            senderId,
                            requestType.billId
                        )
                    },
                    mapper = BoolToResponseMapper1,
                    successLog = PaymentStartedLogMessage(requestType)
                )
                is SingleRequest.SetPaymentCanceled -> responder.performActionAndRespond(
                    requestId = request.id,
                    clientId = senderId,
                    action = {
                        responder.messageSender.setPaymentCanceled(
                            senderId,
                            requestType.billId
                        )
                    },
                    mapper = BoolToResponseMapper2,
                    successLog = PaymentCanceledLogMessage(requestType)
                )
                is SingleRequest.UnlockBill -> responder.respondWithData(
                    requestId = request.id,
                    clientId = senderId,
                    action = {
                        responder.messageSender.lockBill(
                            deviceId = senderId,
                            billId = requestType.billId
                        )
                    },
                    mapper = ResultToResponseMapper,
                    failureResultDetails = "Failed to unlock bill."
                )
                // The check is made for the sender's id, and the result is wrapped by
                // BoolToResponseMapper3. If the action fails, the client receives the
                // order-printing failure text instead.
                SingleRequest.IsIxviVexEnabled -> responder.respondWithData(
                    requestId = request.id,
                    clientId = senderId,
                    action = {
                        responder.messageSender.isIxviVexEnabled(
                            sender = senderId
                        )
                    },
                    mapper = BoolToResponseMapper3,
                    failureResultDetails = "Failed to check if order printing is enabled."
                )
                is SingleRequest.UpdateOrderPrintStatus -> responder.performActionAndRespond(
                    requestId = request.id,
                    clientId = senderId,
                    action = {
                        responder.messageSender.updatePrintStatus(
                            request = requestType
                        )
                    },
                    mapper = UnitToResponseMapper,
                    successLog = PrintStatusLogMessage(requestType)
                )
                // Failed print orders are read from lockDataSource.fetchItems, and
                // PrintOrdersResponseMapper wraps the whole list; an empty list is wrapped like
                // any other.
                SingleRequest.GetFailedPrintOrders -> responder.respondWithData(
                    requestId = request.id,
                    clientId = senderId,
                    action = {
                        responder.messageSender.lockDataSource.fetchItems()
                    },
                    mapper = PrintOrdersResponseMapper,
                    failureResultDetails = "Failed to get unsuccessful print orders."
                )
                // Like the parked bills count and failed print orders reads, this action passes no
                // sender id to its data source.
                SingleRequest.GetTablesMapConfiguration -> responder.respondWithData(
                    requestId = request.id,
                    clientId = senderId,
                    action = {
                        responder.messageSender.tablesMapDataSource.getTablesMapConfiguration()
                    },
                    mapper = TablesMapConfigResponseMapper,
                    failureResultDetails = "Failed to get tables map configuration."
                )
            }
        } else if (request is LorreRelSubscriptionRequest) {
            // Subscriptions skip the responder: the registry's source registers the client and
            // returns a SubscriptionResult, and any reply goes straight through
            // registry.repository.
            val requestType = request.requestType
            val registry = handler.connectionRegistry

            when (requestType) {
                Subscription.OpenTabs -> {
                    // For open tabs the source is called through requestDeactivation, while the
                    // parked bills and failed print orders cases use requestActivation and
                    // requestInitActivation. Each call receives the sender id and the request id.
                    val resolutionType = registry.source.requestDeactivation(senderId, request.id)

                    // Results other than SUCCESS and ALREADY_SUBSCRIBED fall into the empty else
                    // and produce neither a log entry nor a reply.
                    when (resolutionType) {
                        // On success only a log entry naming the sender is written; this code
                        // sends no reply to the client itself.
                        SubscriptionResult.SUCCESS -> registry.logger(
                            OpenTabsSubscribedLog(
                                senderId
                            )
                        )
                        // A duplicate subscription is answered with a Failure that carries the
                        // same request id, so the client can match the rejection to its request.
                        SubscriptionResult.ALREADY_SUBSCRIBED -> {
                            registry.repository.send(
                                clientId = senderId,
                                message = LorreRelResponseDto(
                                    requestId = request.id,
                                    result = LorreRelResponseResultDto
                                        .Failure("Client is already subscribed to open tabs.")
                                )
                            )
                        }
                        else -> {
                        }
                    }
                }
                // Outcomes are handled the same way as for open tabs, with a log entry and failure
                // text specific to parked bills.
                Subscription.ParkedBillsCount -> {
                    val resolutionType = registry.source.requestActivation(senderId, request.id)

                    when (resolutionType) {
                        SubscriptionResult.SUCCESS -> registry.logger(
                            ParkedBillsSubscribedLog(
                                senderId
                            )
                        )
                        // Rejects a second parked bills count subscription from the same client
                        // with a Failure reply.
                        SubscriptionResult.ALREADY_SUBSCRIBED -> {
                            registry.repository.send(
                                clientId = senderId,
                                message = LorreRelResponseDto(
                                    requestId = request.id,
                                    result = LorreRelResponseResultDto
                                        .Failure("Client is already subscribed to parked bills count.")
                                )
                            )
                        }
                        else -> {
                        }
                    }
                }
                // Outcomes are handled the same way again, with a log entry and failure text
                // specific to failed print orders.
                Subscription.FailedPrintOrders -> {
                    val resolutionType = registry.source.requestInitActivation(senderId, request.id)

                    when (resolutionType) {
                        SubscriptionResult.SUCCESS -> registry.logger(
                            BillOrdersSubscribedLog(
                                senderId
                            )
                        )
                        // Rejects a second failed print orders subscription from the same client
                        // with a Failure reply that carries this request's id.
                        SubscriptionResult.ALREADY_SUBSCRIBED -> {
                            registry.repository.send(
                                clientId = senderId,
                                message = LorreRelResponseDto(
                                    requestId = request.id,
                                    result = LorreRelResponseResultDto
                                        .Failure("Client is already subscribed to bill orders.")
                                )
                            )
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }
}
