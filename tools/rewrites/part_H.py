"""Call sites of the logs export.

- G7.f_2 is Hilt's EntryPointAccessors; its c(context, X::class.java) is fromApplication, which hands back the graph as X.
- D1.c_2 is androidx.core's FileProvider, which LocalFileProviderImpl extends without members.
"""

RULES = [
    (r"^sk/aldatra/kit/provider/files/data/ExportLogsWorker\.kt$", r"^import G7\.f_2$",
     "import dagger.hilt.android.EntryPointAccessors"),
    (r"^sk/aldatra/kit/provider/files/data/ExportLogsWorker\.kt$", r"\bf_2\.c\(", "EntryPointAccessors.fromApplication("),
    (r"^sk/aldatra/kit/provider/files/data/LocalFileProviderImpl\.kt$", r"\bD1\.c_2\(\)", "androidx.core.content.FileProvider()"),
]
