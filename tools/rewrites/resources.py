# Files that read the app's R under an alias they never import: the import, after the package line.
RULES = [
    (r"^(app/ui/document/DocumentLambdas|app/location3/LocationSenderContent|app/billing/ui3/BillsTopBar|app/billing/ui3/CountBadge|app/printing/ReceiptBuilder)\.kt$",
     r"^(package [\w.]+)$", r"\1\n\nimport app.R as Res"),
    (r"^pending/(PendingContent|PendingScreenViewModel)\.kt$", r"^(package [\w.]+)$", r"\1\n\nimport app.R as Resources"),
    (r"^app/gallery/ui/ItemCard\.kt$", r"^(package [\w.]+)$", r"\1\n\nimport app.R as PlatformR"),
]
