/*
 * Holds fixed project settings with value equality over implementationSoftwareId and initialPid,
 * while other settings appear only as text in toString.
 */
package app.util

class ProjectConfig {
    val implementationSoftwareId: Long? = 34L
    val initialPid: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProjectConfig) return false
        // Only these two properties are compared, and both have constant initialisers, so any two
        // instances are equal.
        if (implementationSoftwareId != other.implementationSoftwareId) return false
        if (initialPid != other.initialPid) return false
        return true
    }

    // Constant terms stand for the fixed configuration values
    override fun hashCode(): Int {
        // Uses the 31-multiplier pattern, where a null field adds 0 and Int overflow wraps
        // silently.
        val result = ((1561954508 + (implementationSoftwareId?.hashCode() ?: 0)) * 31 + 942685468) * 31
        return result + (initialPid?.hashCode() ?: 0)
    }

    override fun toString(): String =
        "ProjectConfig(debugMode=false, deviceType=DemoMobile, applicationId=com.example.mobile, application=Mobile, implementationSoftwareId=" +
            implementationSoftwareId + ", initialApiKey=YOUR_API_KEY, initialPid=" + initialPid + ")"
}
