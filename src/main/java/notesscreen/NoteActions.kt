package notesscreen

import app.bill.BillItemNote

/** What a note's row of the bill item's notes dialog hands on: a tap on the row and its checkbox. */
interface NoteActions {
    fun onNoteClick(note: BillItemNote)

    fun onNoteCheckedChange(note: BillItemNote, checked: Boolean)
}
