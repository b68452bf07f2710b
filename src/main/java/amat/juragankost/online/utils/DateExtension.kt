/*
 * Converts date strings between the API form "yyyy-MM-dd" (plus "yyyy-MM-dd HH:mm:ss"), the
 * display form "dd-MMM-yyyy" and a few other layouts, and derives relative values against the
 * current clock. Each function builds its own SimpleDateFormat, so calls share no state. The
 * display form made by dateToDisplayFromApi is the one that dateToDisplayOut,
 * dateDisplayToDateNumber and dateToSave parse back. All patterns use the device's default time
 * zone and locale, so "MMM" month names depend on the locale.
 */
package amat.juragankost.online.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

fun yearAgoCalculate(dateString: String): String {
    val calender = Calendar.getInstance()
    val sdf = SimpleDateFormat("yyyy-MM-dd")
    var result = "-"
    sdf.parse(dateString)?.time?.let {
        val now = calender.time.time
        val diff = now - it
        // Milliseconds in a 365-day year, computed as Long because the 1000L operand keeps the
        // product from overflowing Int.
        val tempBagi: Long =
            1000L * 60 * 60 * 24 * 365

        // Truncating division: 400 days gives "1 Tahun", 300 days gives 0 and so "Kurang Dari 1
        // Tahun", and a future date gives a negative count that also falls into the under-one-year
        // text.
        val selisih: Long = diff / tempBagi

        val resultChanging: String = if (selisih < 1) "Kurang Dari 1 Tahun" else "$selisih Tahun"
        result = resultChanging
    }
    return result
}

/**
 * The input month is numeric, so "7/3/2020" becomes "07-Mar-2020" in an English locale.
 */
fun dateToDisplayIn(dateString: String): String {
    val sdfDateInMonth =
        SimpleDateFormat(
            "dd/M/yyyy"
        ).parse(dateString)
    return SimpleDateFormat(
        "dd-MMM-yyyy"
    ).format(sdfDateInMonth)
}

fun dateToDisplayFromApi(dateString: String): String {
    val sdfDateIn =
        SimpleDateFormat(
            "yyyy-MM-dd"
        ).parse(dateString)
    return SimpleDateFormat(
        "dd-MMM-yyyy"
    ).format(sdfDateIn)
}

fun dateToDisplayLimitFromApi(dateString: String): String {
    val sdfDateIn =
        SimpleDateFormat(
            "yyyy-MM-dd"
        ).parse(dateString)
    return SimpleDateFormat(
        "dd MMM yyyy"
    ).format(sdfDateIn)
}

fun dateApiToViewCalender(dateString: String): String {
    val sdfDateIn = SimpleDateFormat("yyyy-MM-dd").parse(dateString)
    return SimpleDateFormat("dd-MMM-yyyy").format(sdfDateIn)
}

/**
 * Turns the display form into unpadded numbers: "07-Mar-2020" becomes "7-3-2020".
 */
fun dateDisplayToDateNumber(dateString: String): String {
    val chs = SimpleDateFormat("dd-MMM-yyyy").parse(dateString)
    return SimpleDateFormat("d-M-yyyy").format(chs)

}

/**
 * Drops the time part: "2020-03-07 14:05:00" becomes "07 Mar 2020".
 */
fun dateToDisplayFromApiCreateAt(dateString: String): String {
    val sdfDateIn =
        SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss"
        ).parse(dateString)
    return SimpleDateFormat(
        "dd MMM yyyy"
    ).format(sdfDateIn)
}

/**
 * Any duration other than the four listed leaves the date unchanged, and the result comes back in
 * the input's display form.
 */
fun dateToDisplayOut(dateString: String, duration: String, quantity: Int): String {
    val sdf = SimpleDateFormat("dd-MMM-yyyy")
    val myDateOut = sdf.parse(dateString)
    val cal = Calendar.getInstance()
    cal.time = myDateOut!!
    when (duration) {
        "Hari" -> {
            cal.add(Calendar.DATE, quantity)
        }
        "Minggu" -> {
            cal.add(Calendar.DATE, (quantity * 7))
        }
        "Bulan" -> {
            // Calendar.add clamps to the month's last valid day, so 31-Jan-2020 plus 1 Bulan gives
            // 29-Feb-2020.
            cal.add(Calendar.MONTH, quantity)
        }
        "Tahun" -> {
            cal.add(Calendar.YEAR, quantity)
        }
    }

    return SimpleDateFormat("dd-MMM-yyyy").format(cal.time)
}

fun generateDateCreateAt(): String {
    val cal = Calendar.getInstance()
    return SimpleDateFormat(
        "yyyy-MM-dd HH:mm:ss"
    ).format(cal.time)
}

fun generateDate(): String {
    val cal = Calendar.getInstance()
    return SimpleDateFormat(
        "yyyy-MM-dd"
    ).format(cal.time)
}

fun generateDateNow(): String = SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().time)
fun generateDatePlusSecond(value: Int): String {
    val cal = Calendar.getInstance()
    cal.add(Calendar.SECOND, value)
    return SimpleDateFormat(
        "yyyy-MM-dd HH:mm:ss"
    ).format(cal.time)
}

fun generateDateUsageLimit(): String {
    val calendar = Calendar.getInstance()
    val year = calendar[Calendar.YEAR]
    // Calendar.MONTH is zero-based, so +2 gives the next month
    val month = calendar[Calendar.MONTH] + 2
    val day = calendar[Calendar.DATE]
    // The parser is lenient by default, so December gives month 13 and rolls into January of the
    // next year, and a day past the target month's end rolls forward: 31 January gives 2 March in
    // a leap year.
    val chs = SimpleDateFormat("dd/M/yyyy")
    return SimpleDateFormat(
        "yyyy-MM-dd"
    ).format(chs.parse("$day/$month/$year")!!)
}

/**
 * Reverses dateToDisplayFromApi, so it needs the same locale that produced the month abbreviation.
 */
fun dateToSave(dateString: String): String {
    val sdfDateIn = SimpleDateFormat("dd-MMM-yyyy").parse(dateString)
    return SimpleDateFormat("yyyy-MM-dd").format(sdfDateIn)
}

/**
 * Both sides come from day-only strings, so the time of day drops out: tomorrow gives 1 and
 * yesterday gives -1.
 */
fun calculateDate(dateString: String): Int {
    val dateOut = SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().time)
    val sdf = SimpleDateFormat("yyyy-MM-dd")

    var d1: Date? = null
    var d2: Date? = null

    d1 = sdf.parse(dateString)
    d2 = sdf.parse(dateOut)

    val diff: Long = d1!!.time - d2!!.time

    return TimeUnit.DAYS.convert(
        diff,
        TimeUnit.MILLISECONDS
    ).toInt()
}

fun dateApiDisplayDayMonth(dateString: String): String {
    val sdfDateIn = SimpleDateFormat("yyyy-MM-dd").parse(dateString)
    return SimpleDateFormat("dd MMM").format(sdfDateIn)
}

fun noteActiveDay(dateString: String): String {
    val dateOut = SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().time)
    val sdf = SimpleDateFormat("yyyy-MM-dd")

    var d1: Date? = null
    var d2: Date? = null

    d1 = sdf.parse(dateString)
    d2 = sdf.parse(dateOut)

    val diff: Long = d1!!.time - d2!!.time

    // The sign is discarded, so past and future dates get the same label.
    val diffInt = Math.abs(
        TimeUnit.DAYS.convert(
            diff,
            TimeUnit.MILLISECONDS
        )
    )
    val result: String = when (diffInt.toInt()) {
        0 -> {
            "hari ini"
        }
        1 -> {
            "kemarin"
        }
        in 2..7 -> {
            "minggu ini"
        }
        in 8..14 -> {
            "minggu lalu"
        }
        in 15..30 -> {
            "bulan ini"
        }
        in 31..60 -> {
            "bulan lalu"
        }
        else -> {
            // Past 60 days the label counts 30-day months: 100 days gives "3 bulan lalu", 365
            // gives "12 bulan lalu", and 390 or more gives month 13 and the over-a-year text.
            val month = diffInt / 30
            if (month > 12) {
                "lebih dari setahun lalu"
            } else {
                "$month bulan lalu"
            }
        }
    }
    return result
}

/** "2020-03-07" -> "07-Mar-2020". */
fun dateFormatToDisplay(dateString: String): String = dateToDisplayFromApi(dateString)

/** A picker's "y-M-d" ("2020-3-7") -> the stored "yyyy-MM-dd" ("2020-03-07"). */
fun dateFormatFromPicker(dateString: String): String =
    SimpleDateFormat("yyyy-MM-dd").format(SimpleDateFormat("y-M-d").parse(dateString)!!)

/** "2020-03-07" -> ["07", "03", "2020"] (day, month, year). */
fun dateSplitFromEntity(dateString: String): List<String> = dateString.split("-").reversed()
