/*
 * Holds one ApiClient and exposes it unchanged as the public client property.
 */
package documents.remote

import app.api.ApiClient

class ClientHolder(val client: ApiClient)
