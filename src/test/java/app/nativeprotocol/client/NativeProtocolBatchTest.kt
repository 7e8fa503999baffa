/*
 * Sends native-protocol command batches through NativeProtocolClientImpl over TCP to
 * FiscalModuleStandIn listening on loopback. The module records every frame it receives and can be
 * set up to report paper out, refuse a blocked UID or corrupt its reply's LRC. Each test collects
 * the whole LoadState flow that requestTokenWithConfig returns, then checks either the last reply
 * or the exception that ended the batch, along with which commands reached the module.
 */
package app.nativeprotocol.client

import app.fiscal.model.FrStat
import app.fiscal.model.ResponseCodeWrapper
import app.peripherals.usb.UsbRs232DeviceDetector
import app.peripherals.usb.UsbRs232DeviceManager
import app.settings4.SettingsStore
import app.status.LoadState
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import io.TcpIpClientDependencies
import io.UsbRs232ClientDependencies
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.kit.provider.nativeprotocol.common.BlockingSituationException
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolCommand
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolConfig
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolMode
import stubs.FiscalModuleStandIn

/** A command batch goes to the fiscal module (here its loopback stand-in) through the client. */
@RunWith(AndroidJUnit4::class)
class NativeProtocolBatchTest {

    /**
     * JUnit builds a new test instance for each test, so every test gets a fresh module.
     */
    private val module = FiscalModuleStandIn()

    // A custom TCP/IP configuration reads no stored setting.
    private val settings = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SettingsStore::class.java)) { _, method, _ ->
        throw AssertionError("A custom configuration read the setting ${method.name}.")
    } as SettingsStore

    private val client = NativeProtocolClientImpl(
        settings,
        TcpIpClientDependencies(Dispatchers.IO),
        UsbRs232ClientDependencies(
            Dispatchers.IO,
            UsbRs232DeviceManager(ApplicationProvider.getApplicationContext(), CoroutineScope(Dispatchers.IO), UsbRs232DeviceDetector()),
        ),
    )

    /**
     * A getter, so each read builds the config from the module's current port.
     */
    private val config get() = NativeProtocolConfig(NativeProtocolMode.TcpIp("127.0.0.1", module.port))

    @After
    fun stop() = module.close()

    @Test
    fun aBatchIsSentInOrderAndItsLastReplyIsRead() = runBlocking {
        module.paperOut = true

        // Both commands go in one call, and toList collects states until the flow completes.
        val states = client.requestTokenWithConfig(
            NativeProtocolCommand.FtSignal.Code0x02.command, NativeProtocolCommand.FrStat.command, protocolConfig = config,
        ).toList()

        // The stand-in checked both frames' LRC (a bad one gets 0x04, which would end the batch).
        assertEquals(listOf(NativeProtocolCommand.FtSignal.Code0x02.command, NativeProtocolCommand.FrStat.command), module.requests)
        // The last state must be a Success whose reply, read as FrStat, reports the paper out set
        // above.
        assertTrue(FrStat((states.last() as LoadState.Success<ResponseCodeWrapper>).data.reply).isPaperOut)
    }

    @Test
    fun anErrorStatusEndsTheBatchAsItsException() {
        // A blocked module answers the opening of a document with 0x25.
        module.blockedUid = "blocking-uid"
        val commands = arrayOf(NativeProtocolCommand.FtUid.command + "u1", "${NativeProtocolCommand.FtOpen.command}30", NativeProtocolCommand.FtClose.command)

        // The exception that ends the flow is rethrown out of runBlocking to assertThrows.
        assertThrows(BlockingSituationException::class.java) {
            runBlocking { client.requestTokenWithConfig(*commands, protocolConfig = config).toList() }
        }
        // Only the UID and open commands reached the module; the close after the failed open was
        // never sent.
        assertEquals(commands.take(2), module.requests)
    }

    @Test
    fun aReplyWithAWrongLrcIsRefused() {
        module.wrongLrc = 0x55

        // A reply whose LRC does not match must fail the collection with IllegalStateException.
        assertThrows(IllegalStateException::class.java) {
            runBlocking { client.requestTokenWithConfig(NativeProtocolCommand.FrStat.command, protocolConfig = config).toList() }
        }
    }
}
