package portal

/** The installed applications whose versions the status report lists: this application. */
object ReportedPackages {
    val packageNames: Set<String> = setOf("sk.aldatra.fiskalpromobile")
}
