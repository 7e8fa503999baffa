# Call-site fixes for part C (bill actions, checkout and payment, corrections, invoices).
RULES = [
    # The text-field state goes by AutomaticPrintingDelayState in these files, as in
    # app/settings/document: an import alias of Compose's TextFieldValue.
    (r"^app/billpayment/ui/", r"^import [\w.]+\.AutomaticPrintingDelayState$",
     "import androidx.compose.ui.text.input.TextFieldValue as AutomaticPrintingDelayState"),
    # The bill being split is kept under "bill_to_split" in the preference store that
    # ElreTroSettingsStorage holds; its writers reach that store (putOrRemoveString writes or removes).
    (r"^app/bills/ElreTroSettingsStorage\.kt$", r"\bprivate val preferenceStorage: PreferenceStorage\b",
     "val preferenceStorage: PreferenceStorage"),
    (r"^elretro/(Start|Stop)ElreTroUseCase\.kt$", r"\brepository\.preferences\.putString\(",
     "repository.preferenceStorage.putOrRemoveString("),
]
