/*
 * Holds a lazily created logger and a Result type pairing an X.509 certificate with its matching
 * private key.
 */
package app.certificate

import logging.LogEventHandler
import java.security.PrivateKey
import java.security.cert.X509Certificate

class CertificateProvider {
    val logger by lazy { LogEventHandler("GenerateSelfSignedCertificateUseCase") }

    data class Result(
        val certificate: X509Certificate,
        val privateKey: PrivateKey,
    )
}
