"""Fiscal part (native protocol client, fiscal use cases, printing, closures).

- NativeProtocolClientImpl is declared twice; app/nativeprotocol/client/NativeProtocolClientImpl.2.kt is the copy
  that is built (it implements auth2.NativeAuthProvider and runs the SendCommandsCoroutine pipeline). The other
  copy stays out; this rule only renames its class, so that it does not clash with the built one while both wait.
"""

RULES = [
    (r"^app/nativeprotocol/client/NativeProtocolClientImpl\.kt$",
     r"^class NativeProtocolClientImpl\(", "class NativeProtocolClientImplUnbuilt("),
]

# daldenor.blocked.BlockingError is declared twice; BlockingError.kt (errorCode: the module's code, errorDescription:
# the cause's string resource, as BlockedDialog reads them) is the copy that is built; the other stays out.
RULES += [
    (r"^daldenor/blocked/BlockingError\.2\.kt$", r"^data class BlockingError\(", "data class BlockingErrorUnbuilt("),
]
