# Call-site fixes for the documents hub and lists, external documents and distribution.
RULES = [
    # The compact list of completed documents is documentlist.DocumentListCompact (its modifier has a
    # default; the null is the compiler's default mask).
    (r"^ui/bills/SpacedColumn\.kt$", r"^import app\.bill\.presentation\.DocumentListCompact$",
     "import documentlist.DocumentListCompact"),
    (r"^ui/bills/SpacedColumn\.kt$", r"\bDocumentListCompact\(null\)", "DocumentListCompact()"),
]
