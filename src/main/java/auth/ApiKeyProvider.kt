package auth

/**
 * The session of the API client (app.api.ApiClient): the client holds it beside its HTTP client;
 * the tree reads no member of it, and the key that requests carry is set in the client itself.
 */
class ApiKeyProvider
