package app.sdk

/** Reads Android system properties; a property that is not set, or can't be read, gives "". */
object PropertyReader {
    @JvmStatic
    fun get(key: String): String =
        try {
            Class.forName("android.os.SystemProperties")
                .getMethod("get", String::class.java, String::class.java)
                .invoke(null, key, "") as String
        } catch (e: Exception) {
            ""
        }
}
