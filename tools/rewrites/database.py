"""Call-site fixes for the bill database (app/billing2, app/database2).

BillQueries2 is the Bill.sq query class that stands in the tree as app.billing2.BillRecord (the same
driver and eight column adapters, insertBill, selectBillsDesc, clearSentToPortalAt...).
"""

RULES = [
    (r".*\.kt$", r"\bBillQueries2\b", "BillRecord"),
]

# LinkedEntity is the measureUnitEntity row, written as app.billing2.MeasureUnitEntity with its Adapter.
RULES += [
    (r"^app/codelists/data/CodeListAdapters\.kt$", r"^import app\.billing2\.LinkedEntity$", "import app.billing2.MeasureUnitEntity"),
    (r"^app/codelists/data/CodeListAdapters\.kt$", r"\bLinkedEntity\.LinkedEntityAdapter\(\)", "MeasureUnitEntity.Adapter()"),
]

# The database package's query flows and search patterns under the names that most callers use:
# asResourceListFlow is asResourceFlow (the rows), asOneOrNullFlow is observeOneOrNull, and
# getDiacriticInsensitivePattern is toDiacriticInsensitivePattern.
RULES += [
    (r"\.kt$", r"^import database\.asResourceListFlow$", "import database.asResourceFlow"),
    (r"\.kt$", r"\.asResourceListFlow\(", ".asResourceFlow("),
    (r"\.kt$", r"^import database\.asOneOrNullFlow$", "import database.observeOneOrNull"),
    (r"\.kt$", r"\.asOneOrNullFlow\(", ".observeOneOrNull("),
    (r"\.kt$", r"^import database\.getDiacriticInsensitivePattern$", "import database.toDiacriticInsensitivePattern"),
    (r"\.kt$", r"\.getDiacriticInsensitivePattern\(\)", ".toDiacriticInsensitivePattern()"),
]
