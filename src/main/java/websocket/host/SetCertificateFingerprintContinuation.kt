/*
 * Passes a possibly null fingerprint to putOrRemoveString under a fixed preference key.
 */
package websocket.host

suspend inline fun WebsocketHostNetworkSettingsDataSource.setCertificateFingerprint(fingerprint: String?) {
    preferences.putOrRemoveString("websocket_host_certificate_fingerprint", fingerprint)
}
