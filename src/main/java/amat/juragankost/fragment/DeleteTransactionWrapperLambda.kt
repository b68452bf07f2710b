/*
 * Inside one database transaction, sets BATAS on the owner row whose ID_OWNER is 1 to the IntRef's
 * value, deletes the transaction table's rows and shows a success toast.
 */
package amat.juragankost.fragment

import android.database.sqlite.SQLiteDatabase
import android.widget.Toast
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.transaction
import org.jetbrains.anko.db.update

internal class DeleteTransactionWrapperLambda(
    private val jumlahNewLimt: Ref.IntRef,
    private val fragment: OtherFragment,
) : (SQLiteDatabase) -> Unit {
    override fun invoke(p1: SQLiteDatabase) {
        p1.transaction {
            update(
                "TABLE_OWNER",
                "BATAS" to jumlahNewLimt.element
            )
                .whereArgs("ID_OWNER = {id}", "id" to "1")
                .exec()
            // delete with no where clause removes every row of the table.
            delete("TABLE_TRANSACTION")

            Toast.makeText(fragment.context, "Sukses Delete Data", Toast.LENGTH_SHORT).show()
        }

    }
}
