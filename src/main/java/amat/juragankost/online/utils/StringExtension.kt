package amat.juragankost.online.utils

import amat.juragankost.MyUtil
import android.util.Patterns
import java.math.BigInteger
import java.security.MessageDigest

/**
 * Helpers called both as plain functions and as String extensions. The extension forms carry a
 * JvmName because both forms take one String and would otherwise share one JVM signature.
 */

/** Lower-case hex MD5 of the UTF-8 text, always 32 characters. */
fun md5(s: String): String =
    String.format("%032x", BigInteger(1, MessageDigest.getInstance("MD5").digest(s.toByteArray())))

@JvmName("md5Of")
fun String.md5(): String = md5(this)

fun isEmailValid(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

@JvmName("isEmailValidOf")
fun String.isEmailValid(): Boolean = isEmailValid(this)

/** "1500000" -> "1.500.000"; "", "0" and "null" give "". */
fun currencyFormatterString(num: String): String = MyUtil.currencyFormatterString(num)

@JvmName("currencyFormatterStringOf")
fun String.currencyFormatterString(): String = currencyFormatterString(this)

/** As currencyFormatterString, but "", "0" and "null" give "0". */
fun currencyFormatterStringViewZero(num: String): String = MyUtil.currencyFormatterStringViwZero(num)

@JvmName("currencyFormatterStringViewZeroOf")
fun String.currencyFormatterStringViewZero(): String = currencyFormatterStringViewZero(this)

/** "KOTA ADM. JAKARTA UTARA" -> "Kota Adm. Jakarta Utara". */
fun capitalizeSentence(s: String): String =
    s.lowercase().split(" ").joinToString(" ") { it.replaceFirstChar { c -> c.uppercase() } }

@JvmName("capitalizeSentenceOf")
fun String.capitalizeSentence(): String = capitalizeSentence(this)

/** "08:30:00" -> ["08", "30", "00"]. */
fun splitToDisplay(time: String): List<String> = time.split(":")

/** "7" -> "07"; two digits stay as they are. */
fun timeAddZero(s: String): String = s.padStart(2, '0')
