package logging

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * A device report as JSON for the log. Reports that are Observables are written without the
 * Observable's own state (its changed flag and its observers, which hold the controllers).
 */
object ReportJson {
    private val gson: Gson = GsonBuilder().setExclusionStrategies(object : ExclusionStrategy {
        override fun shouldSkipField(f: FieldAttributes) = f.declaringClass == java.util.Observable::class.java
        override fun shouldSkipClass(clazz: Class<*>) = false
    }).create()

    @JvmStatic
    fun toJson(report: Any?): String = gson.toJson(report)
}
