/*
 * Checks a server certificate during TLS: with a pinned fingerprint, the leaf's colon-separated
 * SHA-256 hex must equal it exactly; without one, the subject's CN must equal a fixed name.
 * Issuers and the rest of the chain are not examined, and client checks accept everything.
 */
package app.net

import java.security.cert.CertificateEncodingException
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

class PinnedTrustManager(
    private val expectedFingerprint: String?,
) : X509TrustManager {

    @Throws(CertificateEncodingException::class)
    override fun checkServerTrusted(certificates: Array<X509Certificate>?, authType: String?) {
        // Only the first certificate, the server's own, is examined; a null or empty chain fails.
        val certificate = certificates?.firstOrNull() ?: throw IllegalArgumentException("No certificate provided")

        expectedFingerprint ?: run {
            // No pinned fingerprint: check the subject's common name instead, the one that the
            // host gives its self-signed certificate (GetWebsocketCertificateKeyStoreUseCase)
            val subject = certificate.subjectX500Principal.name
            // Example: "CN=host,O=Org" splits into "CN=host" and "O=Org", giving "host".
            val commonName = subject
                .split(",")
                .firstOrNull { it.trim().startsWith("CN=") }
                ?.trim()
                ?.removePrefix("CN=")

            if (commonName == null) {
                throw SecurityException("Certificate subject has no CN")
            }
            if (commonName != "FiskalProMobileApp") {
                throw SecurityException("CN does not match expected value: $commonName != FiskalProMobileApp")
            }
            return
        }

        val fingerprint = CertFingerprint.fingerprint(certificate)
        // The comparison is case-sensitive, so the pin must use uppercase hex joined by colons.
        if (fingerprint != expectedFingerprint) {
            throw SecurityException("Fingerprint mismatch: $fingerprint != $expectedFingerprint")
        }
    }

    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        // not used for server auth
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> = emptyArray()
}
