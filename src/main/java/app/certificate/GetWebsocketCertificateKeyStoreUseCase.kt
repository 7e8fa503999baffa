/*
 * Returns a PKCS12 keystore holding a self-signed RSA certificate for the websocket host, running
 * on the preferences dispatcher. The keystore is loaded from keystore.p12 in the app files
 * directory, or started empty if that file is absent. When the websocket-self-signed-cert alias is
 * missing, a new key pair and certificate are built with Bouncy Castle, the certificate
 * fingerprint is stored in the host settings, and the keystore is written back to the file.
 */
package app.certificate

import android.app.Application
import logging.LogEvent
import logging.LogEventHandler
import app.net.CertFingerprint
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.util.Date
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import websocket.host.WebsocketHostNetworkSettingsDataSource
import websocket.host.setCertificateFingerprint

class GetWebsocketCertificateKeyStoreUseCase(
    private val application: Application,
    private val hostSettings: WebsocketHostNetworkSettingsDataSource,
    private val certificateGenerator: CertificateProvider,
    private val preferences: CoroutineDispatcher
) {
    private val logger by lazy { LogEventHandler("GetWebsocketCertificateKeyStoreUseCase") }

    /**
     * Get or create KeyStore with self-signed certificate
     * @param password Password to protect the keystore
     * @return KeyStore containing the certificate and private key
     */
    suspend operator fun invoke(password: String): KeyStore = withContext(preferences) {
        // The same char array protects both the keystore file and the private key entry, so later
        // loads must use this password for both.
        val passwordCharArray = password.toCharArray()
        val keyStoreFile = File(application.filesDir, "keystore.p12")

        val keyStore = KeyStore.getInstance("PKCS12")

        // If the file exists but was saved with another password, load throws and the exception
        // reaches the caller.
        if (keyStoreFile.exists()) {
            logger { LogEvent.MessageEvent.WarningMessageEvent("Keystore already exists, loading from file") }
            FileInputStream(keyStoreFile).use { fileInputStream ->
                keyStore.load(fileInputStream, passwordCharArray)
            }
        } else {
            logger { LogEvent.MessageEvent.WarningMessageEvent("Loading new keystore") }
            // Create a new empty keystore
            keyStore.load(null, null)
        }

        // Check if alias already exists
        if (keyStore.containsAlias("websocket-self-signed-cert")) {
            // An existing entry is returned as is; its expiry and the stored fingerprint are not
            // checked here.
            return@withContext keyStore
        }

        logger { LogEvent.MessageEvent.WarningMessageEvent("Keystore does not contain alias websocket-self-signed-cert, generating new certificate") }
        // If alias doesn't exist, generate a new complete certificate and add it to the keystore
        val result = with(certificateGenerator) {
            logger { LogEvent.MessageEvent.WarningMessageEvent("Generating new self signed certificate") }
            val keyPairGenerator = KeyPairGenerator.getInstance("RSA")
            keyPairGenerator.initialize(2048)
            val keyPair = keyPairGenerator.generateKeyPair()

            // The expiry adds 473,040,000,000 ms (15 × 365 days, ignoring leap days); the product
            // fits in an Int up to seconds before the Long multiply.
            val now = Date()
            // Valid for 15 years
            val expiry = Date(now.time + 15 * 365 * 24 * 60 * 60 * 1000L)

            // The issuer name is also used as the subject, which makes the certificate
            // self-signed.
            val issuer = X500Name("CN=FiskalProMobileApp")

            // The serial number is the current time in milliseconds, so certificates created in
            // the same millisecond share a serial.
            val certificateBuilder = JcaX509v3CertificateBuilder(
                issuer,
                BigInteger.valueOf(System.currentTimeMillis()),
                now,
                expiry,
                issuer,
                keyPair.public
            )

            val contentSigner = JcaContentSignerBuilder("SHA512withRSA")
                .build(keyPair.private)

            val certHolder = certificateBuilder.build(contentSigner)

            val certificate = JcaX509CertificateConverter()
                .getCertificate(certHolder)

            logger { LogEvent.MessageEvent.WarningMessageEvent("Self signed certificate generated successfully") }
            CertificateProvider.Result(certificate = certificate, privateKey = keyPair.private)
        }

        // The fingerprint is saved to the settings before the file is written, so a failed store
        // still leaves the new fingerprint in place.
        val newFingerprint = CertFingerprint.fingerprint(result.certificate)

        logger { LogEvent.MessageEvent.WarningMessageEvent("New fingerprint - $newFingerprint") }

        hostSettings.setCertificateFingerprint(fingerprint = newFingerprint)

        // Add the new alias to the keystore
        keyStore.setKeyEntry(
            "websocket-self-signed-cert",
            result.privateKey,
            passwordCharArray,
            arrayOf(result.certificate)
        )

        // Overwrites keystore.p12 with the whole keystore, including any entries loaded earlier.
        FileOutputStream(keyStoreFile).use { fileOutputStream ->
            keyStore.store(fileOutputStream, passwordCharArray)
        }
        logger { LogEvent.MessageEvent.WarningMessageEvent("Updated keystore saved to file") }


        return@withContext keyStore
    }
}
