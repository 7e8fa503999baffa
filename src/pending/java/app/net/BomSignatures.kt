package app.net

class BomSignatures {

    class BomPluginBlock : (y7.a_2) -> Unit {

        override fun invoke(plugin: y7.a_2) {
            plugin.b.add(
                y7.e_2(BomRemover())
            )
        }
    }

    companion object {

        val plugin = y7.d_2()

        val bomSignatures = listOf(
            byteArrayOf(
                0x00, 0x00, 0xFE.toByte(), 0xFF.toByte(), // UTF-32 BE
            ),
            byteArrayOf(
                0xFF.toByte(), 0xFE.toByte(), 0x00, 0x00, // UTF-32 LE
            ),
            byteArrayOf(
                0xEF.toByte(), 0xBB.toByte(), 0xBF.toByte() // UTF-8
            ),
            byteArrayOf(
                0xFE.toByte(), 0xFF.toByte(), // UTF-16 BE
            ),
            byteArrayOf(
                0xFF.toByte(), 0xFE.toByte() // UTF-16 LE
            )
        )

        val maxBomLength = bomSignatures.maxOf { it.size }
    }
}
