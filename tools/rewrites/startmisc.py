"""Call-site fixes for the start path's miscellaneous part (wave 4, startmisc). Each rule:
(path regex relative to src/pending/java, pattern, replacement), applied with re.M."""

RULES = [
    # PackageInfo.applicationInfo is nullable in the SDK 35 stubs; installed packages carry it.
    (r"^platform/information/PlatformInformationRepositoryImpl\.kt$",
     r"\(it\.applicationInfo\.flags and ApplicationInfo\.FLAG_SYSTEM\)",
     "(it.applicationInfo!!.flags and ApplicationInfo.FLAG_SYSTEM)"),
    # LoadState takes the failure type as its second type argument.
    (r"^platform/information/NotNullFlow\.kt$", r"\bLoadState<String>", "LoadState<String, *>"),
]
