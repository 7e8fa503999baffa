package auth2

import ha.h0_2
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolConfig

interface NativeAuthProvider {
  /**
   * Array<out String> lets callers pass any String array directly.
   */
  fun requestToken(scopes: Array<out String>): h0_2<*>
  fun refreshToken(scopes: Array<out String>): h0_2<*>
  fun requestTokenWithConfig(
    scopes: Array<out String>,
    nativeProtocolConfig: NativeProtocolConfig
  ): h0_2<*>
  fun revokeToken(scopes: Array<out String>): h0_2<*>
}
