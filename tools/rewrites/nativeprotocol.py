"""Native-protocol call sites (sk.aldatra.kit.provider.nativeprotocol.*).

- NativeProtocolResponse is written once, in sk.aldatra.kit.provider.nativeprotocol.client.data.model (beside
  common.data.model, and the package three callers name); the other imports of that name point there.
- network.TcpClient(dispatcher = ...) is handed to ktor's aSocket(...): ktor-network's SelectorManager(dispatcher).
- io/TcpIpResponse.kt (the TCP reply reader that checks the LRC) calls NativeProtocolData(data = ...), declared
  with `raw`, and ktor's readFully with the old (dst, n) names; its readFully() returns the decoded reply text.
"""

_RESPONSE = "import sk.aldatra.kit.provider.nativeprotocol.client.data.model.NativeProtocolResponse"

RULES = [
    (r"^app/nativeprotocol/client/SendCommandsCoroutine13\.kt$",
     r"^import app\.fiscal\.model\.NativeProtocolResponse$", _RESPONSE),
    (r"^app/nativeprotocol/client/SendCommandsContinuation5\.kt$",
     r"^import app\.nativeprotocol\.client\.model\.NativeProtocolResponse$", _RESPONSE),
    (r"^app/nativeprotocol/client/SendCommandsSuspend\.kt$",
     r"^import nativeprotocol\.client\.model\.NativeProtocolResponse$", _RESPONSE),
    (r"^nativeprotocol/SendCommandsFlow\.kt$",
     r"^import model\.NativeProtocolResponse$", _RESPONSE),
    (r"^(app/nativeprotocol/client/NativeProtocolClientImpl|daldenor/blocked/DaldenorBlockedDialogViewModel)\.kt$",
     r"^import response\.NativeProtocolResponse$", _RESPONSE),

    (r"^io/TcpIpClientDependencies\.kt$",
     r"^import network\.TcpClient$", "import io.ktor.network.selector.SelectorManager as TcpClient"),

    (r"^io/TcpIpResponse\.kt$", r"^suspend fun ByteReadChannel\.readFully\(\): ByteArray =$",
     "suspend fun ByteReadChannel.readFully(): String ="),
    (r"^io/TcpIpResponse\.kt$", r"^import io\.ktor\.utils\.io\.ByteReadChannel$",
     "import io.ktor.utils.io.ByteReadChannel\nimport io.ktor.utils.io.readFully"),
    (r"^io/TcpIpResponse\.kt$", r"\breadFully\(dst = (\w+), n = (?:\w+\.)?size\)", r"readFully(\1)"),
    (r"^io/TcpIpResponse\.kt$", r"^(\s*)data = data,$", r"\1raw = data,"),
]
