"""Call sites of the unsent-documents use cases (sync/unsent) outside the unsent part's folders.

- SendUnsentDocumentsUseCase and SendUnsentClosuresUseCase return a cold Flow of DataModelResult,
  as the synchronization dialog maps it; the documents synchronization collects it to run a pass.
- The dialog names DataModelResult bare; it is declared in sync.unsent.
"""

RULES = [
    (r"^app/sync/ProcessingChannelJob\.kt$", r"(service\.send(?:UnsentDocuments|UnsentBills)UseCase\(\))$", r"\1.collect {}"),
    (r"^app/download/ui/SynchronizationViewModel\.kt$", r"^(import sync\.unsent\.SendUnsentDocumentsUseCase)$",
     r"\1\nimport sync.unsent.DataModelResult"),
]
