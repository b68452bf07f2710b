/*
 * Runs the caller's query through the database helper from the fragment's context and stores the
 * first row's first-column integer in the shared IntRef, where the caller reads it afterwards.
 */
package amat.juragankost.fragment

import amat.juragankost.getDatabase
import android.database.sqlite.SQLiteDatabase
import kotlin.jvm.internal.Ref

internal class DeleteTransactionCountLambda(
    private val fragment: OtherFragment,
    private val query: String,
    private val jumlahData: Ref.IntRef,
) : (SQLiteDatabase) -> Unit {
    override fun invoke(p1: SQLiteDatabase) {
        val cursorHitungData = fragment.context?.let {
            it.getDatabase()?.writableDatabase?.rawQuery(
                query,
                null
            )
        }
        cursorHitungData?.moveToFirst()
        // A null context or database leaves the cursor null, so this throws.
        jumlahData.element = cursorHitungData!!.getInt(0)
        cursorHitungData.close()
    }
}
