package auth2

import kotlinx.coroutines.flow.Flow
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolConfig

interface NativeAuthProvider {
  /**
   * Array<out String> lets callers pass any String array directly.
   */
  fun requestToken(scopes: Array<out String>): Flow<*>
  fun refreshToken(scopes: Array<out String>): Flow<*>
  fun requestTokenWithConfig(
    scopes: Array<out String>,
    nativeProtocolConfig: NativeProtocolConfig
  ): Flow<*>
  fun revokeToken(scopes: Array<out String>): Flow<*>

  /**
   * Asks for a licence after the module reported a licence issue; true when one was issued.
   */
  suspend fun issueLicence(): Boolean
}
