/*
 * Posts a due-date reminder counting checked-in tenants whose DATE_OF_OUT is fewer than four days
 * from today, including dates already past. Any exception, such as a DATE_OF_OUT not in
 * dd-MMM-yyyy form, replaces the count with a failure notification.
 */
package amat.juragankost

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit

class AlarmReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val helper = NotificationHelper(context)
        try {
            Log.d("my_alarm","receive")
            var row = 0
            context.database.use {
                val query = context.database.writableDatabase.rawQuery(
                    "SELECT DATE_OF_OUT " +
                            " FROM TABLE_TENANT " +
                            "WHERE STATUS='IN'",
                    null
                )
                if (query != null){
                    try {
                    while (query.moveToNext()){
                        val sdf = SimpleDateFormat("dd-MMM-yyyy")
                        val currentDate = sdf.format(Calendar.getInstance().time)
                        // Formatting today and parsing it back drops the time of day, so both
                        // dates sit at midnight and the difference is in whole days.
                        val date1 = sdf.parse(currentDate)
                        val date2 = sdf.parse(query.getString(0))
                        val diff = date2.time - date1.time
                        val days = TimeUnit.DAYS.convert(diff,TimeUnit.MILLISECONDS)

                        // Example: a checkout three days ahead gives 3 and is counted, while four
                        // days ahead gives 4 and is not; past dates give negative values and are
                        // always counted.
                        if (days<4)
                            row++
                    }
                    } finally {
                        query.close()
                    }
                }
            }
            if (row>0)
                helper.createNotification("Pengingat jatuh tempo","$row unit jatuh tempo")
        }catch (e: Exception){
            helper.createNotification("Pengingat jatuh tempo","gagal mendapatkan jumlah unit " +
                    "jatuh tempo")
        }
    }
}
