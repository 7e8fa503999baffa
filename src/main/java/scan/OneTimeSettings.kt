/*
 * Represents the state or outcome of a single scan: Pending, Scanning, a Success carrying the
 * result text, or one of several Failure kinds. Success and GeneralFailure compare by their
 * payload; every other case is a singleton object.
 */
package scan

sealed interface OneTimeSettings {
    class Success(val result: String) : OneTimeSettings {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Success) return false

            if (result != other.result) return false

            return true
        }

        override fun hashCode(): Int {
            return result.hashCode()
        }

        override fun toString(): String {
            return "Success(result=$result)"
        }
    }

    /**
     * Failure is not sealed, so a when over its kinds needs an else branch.
     */
    interface Failure : OneTimeSettings {
        class GeneralFailure(val cause: Throwable? = null) : Failure {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is GeneralFailure) return false

                // Throwable keeps identity equality, so two failures are equal only with the same
                // cause instance or when both causes are null.
                if (cause != other.cause) return false

                return true
            }

            override fun hashCode(): Int {
                return cause?.hashCode() ?: 0
            }

            override fun toString(): String {
                return "General(throwable=$cause)"
            }
        }

        object UnsupportedMode : Failure

        object UnsupportedCamera : Failure

        object Timeout : Failure

        object PermissionDenied : Failure

        object HardwareError : Failure

        object EngineUnavailable : Failure

        object Unsupported : Failure
    }

    object Pending : OneTimeSettings

    object Scanning : OneTimeSettings
}
