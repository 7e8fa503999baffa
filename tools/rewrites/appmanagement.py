# Call-site fixes of the appmanagement part.
RULES = [
    # The download-file model is declared as class File in app/download/model/File2.kt.
    (r"\.kt$", r"^import app\.download\.model\.File2$", "import app.download.model.File as File2"),
]
