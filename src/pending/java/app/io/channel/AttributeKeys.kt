/*
 * Holds five keys made by H7.a_2 and typed with D7.e_2, F7.c_2 or GeneralUtils.
 */
package app.io.channel

object AttributeKeys {
    val clientCallKey = H7.a_2<D7.e_2>()
    val clientRequestKey = H7.a_2<D7.e_2>()

    val pluginKey = H7.a_2<F7.c_2>()
    val emptyBodyKey = H7.a_2<GeneralUtils>()
    val pluginHookKey = H7.a_2<F7.c_2>()
}
