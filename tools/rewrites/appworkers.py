# Call-site fixes of the appworkers part.
RULES = [
    # The platform-information repository implements the interface that its users name.
    (r"^platform/information/PlatformInformationRepositoryImpl\.kt$", r"^(    private val activityManager: ActivityManager\n)\) \{$",
     r"\1) : PlatformInformationRepository {"),
    (r"^platform/information/PlatformInformationRepositoryImpl\.kt$", r"^    fun getInstalledPackages\(userOnly: Boolean\)",
     "    override fun getInstalledPackages(userOnly: Boolean)"),
    (r"^platform/information/PlatformInformationRepositoryImpl\.kt$", r"^    suspend fun getPlatformInformation\(\)",
     "    override suspend fun getPlatformInformation()"),
    # The validation log message is a () -> LogEvent that the logger is handed, as elsewhere.
    (r"^appmanagement/usecase/OperationStatusMapper\.kt$", r"lazyLogger\.invoke \{ ValidationResultLogMessage\(status\) \}",
     "lazyLogger.invoke(ValidationResultLogMessage(status))"),
    # The upload's file data is read by the files that build and send the upload.
    (r"^uploadfile/UploadFileData\.kt$", r"^private data class UploadFileData\(", "data class UploadFileData("),
]
