/*
 * Wraps one ApiClient so it can travel as a payload.
 */
package app.remote

import app.api.ApiClient

internal class EventPayloadHolder(val payload: ApiClient)
