// Stand-in for the app's REST backend (not the real one): accounts, employees, offline backup accounts, tracking, admin views.
package backend

import kotlin.random.Random

/** The caller by the raw token in Authorization; an unknown token or a deactivated account must log in again. */
fun Req.user(): User {
    // Every successful check also stamps lastActive with today(), so any authenticated request
    // moves the account up in the kost/last_access listing.
    val u = Store.users.find { token.isNotEmpty() && it.token == token && it.isActive == "1" } ?: throw Fail(MSG_LOGIN_AGAIN)
    u.lastActive = today()
    return u
}

/**
 * user() runs first, so an unknown token still gets the login-again message; a valid employee
 * token (isOwner not "1") gets the owners-only refusal instead.
 */
fun Req.owner(): User = user().also { if (it.isOwner != "1") throw Fail("Hanya pemilik kost yang dapat melakukan ini") }

/**
 * Offline accounts live in their own list and their tokens never match user(); unlike user(), no
 * active flag is checked and no lastActive is stamped.
 */
fun Req.offlineUser(): OfflineUser =
    Store.offlineUsers.find { token.isNotEmpty() && it.token == token } ?: throw Fail(MSG_LOGIN_AGAIN)

/** An employee of this owner, by employee_id. */
fun Req.employee(owner: User): User = Store.users.find { it.uuid == this["employee_id"] && it.isOwner == "0" && it.ownerId == owner.uuid }
    ?: throw Fail("Karyawan tidak ditemukan")

/**
 * Two fresh ids joined with their dashes removed, so a token contains no dashes.
 */
fun newToken(): String = newId().replace("-", "") + newId().replace("-", "")

/**
 * Matching ignores case and trims the input; owner registration and employee creation both call
 * it, so owners and employees share one set of addresses.
 */
private fun emailTaken(email: String) = Store.users.any { it.email.equals(email.trim(), true) }

/**
 * The message names every blank key, not just the first: with name and password blank it reads
 * "Data belum lengkap: name, password".
 */
private fun requireFilled(r: Req, vararg keys: String) {
    if (keys.any { r[it].isBlank() }) throw Fail("Data belum lengkap: " + keys.filter { r[it].isBlank() }.joinToString())
}

/** Makes a reset code for the address; there is no mail here, so it is printed to stderr (and kept in Store.resetCodes). */
private fun sendResetCode(key: String, email: String): String {
    // The range excludes its upper bound, so the code runs from 100000 to 999999 and always has
    // six digits.
    val code = Random.nextInt(100000, 1000000).toString()
    // A new request for the same key replaces the earlier code, so only the latest code is
    // accepted.
    Store.resetCodes[key] = code
    System.err.println("[backend] reset code for $email: $code")
    return "Kode verifikasi telah dikirim ke email $email"
}

private fun checkResetCode(key: String, code: String) {
    // The submitted code is trimmed before comparing; a wrong code leaves the stored one in place,
    // and a right one is removed so it cannot be used twice.
    if (code.isBlank() || Store.resetCodes[key] != code.trim()) throw Fail("Kode verifikasi salah")
    Store.resetCodes.remove(key)
}

/**
 * is_owner, the wallet fields and referral_code are always empty strings and is_active is fixed at
 * "1"; the token is the one set at offline login.
 */
private fun offlineJson(u: OfflineUser) = obj(
    "token" to u.token, "name" to u.name, "number_wa" to u.numberWa, "email" to u.email, "is_owner" to "",
    "uuid" to u.uuid, "wallet_name" to "", "wallet_uuid" to "", "is_active" to "1", "referral_code" to ""
)

/**
 * Each route key is a method and a path; a trailing * takes a last segment that the handler reads
 * as r.tail.
 */
fun registerAccountRoutes() {
    // ---- owner account (owners and employees log in here)
    route("POST owner/login") { r ->
        val u = Store.users.find { it.email.equals(r["email"].trim(), true) && it.password == r["password"] }
            ?: throw Fail("Email atau password salah")
        // The active flag is checked only after email and password match, so a wrong password on a
        // deactivated account gets the generic refusal.
        if (u.isActive != "1") throw Fail("Akun anda tidak aktif, hubungi pemilik kost")
        // Each login replaces the stored token, and user() compares against that single value, so
        // an earlier session's token is refused from then on.
        u.token = newToken()
        u.fcmToken = r["token"]
        u.lastActive = today()
        ok("Login berhasil", ownerJson(u))
    }
    route("POST owner/register") { r ->
        requireFilled(r, "name", "email", "password")
        // Registration only stores the account and sets no token, so it must log in before any
        // user()-guarded route accepts it.
        if (emailTaken(r["email"])) throw Fail("Email sudah terdaftar")
        // The fifth and sixth arguments are "1" and ""; employee creation passes "0" and the
        // owner's uuid, which is what owner() and employee() test.
        Store.users += User(r["name"].trim(), r["number_wa"].trim(), r["email"].trim(), r["password"], "1", "")
            .apply { sourceReferralCode = r["source_referral_code"].trim() }
        ok("Pendaftaran berhasil, silakan login")
    }
    route("POST owner/code_forget_password") { r ->
        val u = Store.users.find { it.email.equals(r["email"].trim(), true) } ?: throw Fail("Email tidak terdaftar")
        // The key is the stored address lowercased, so the request and the change find the same
        // code whatever casing each call uses.
        ok(sendResetCode(u.email.lowercase(), u.email))
    }
    route("POST owner/change_password_forget") { r ->
        val u = Store.users.find { it.email.equals(r["email"].trim(), true) } ?: throw Fail("Email tidak terdaftar")
        checkResetCode(u.email.lowercase(), r["code"])
        u.password = r["new_password"]
        ok("Password berhasil diubah, silakan login")
    }
    route("POST owner/change_password") { r ->
        val u = r.user()
        // The current password must match exactly, with no trimming, just as at login.
        if (u.password != r["current_password"]) throw Fail("Password lama salah")
        u.password = r["new_password"]
        ok("Password berhasil diubah")
    }
    route("GET owner") { r -> ok("Data pengguna", ownerJson(r.user())) }
    route("PUT owner/name") { r -> r.user().name = r["name"].trim(); ok("Nama berhasil diubah") }
    route("PUT owner/phone") { r -> r.user().numberWa = r["phone"].trim(); ok("Nomor WhatsApp berhasil diubah") }
    route("GET owner/referral_code") { r -> ok("Kode referral", obj("referral_code" to r.user().referralCode)) }
    route("PUT owner/token") { r -> r.user().fcmToken = r["firebase_token"]; ok("Token tersimpan") }
    // Setting another owner's password is for the product's admins; this stand-in has none, so it always refuses.
    route("PUT owner/change_password_admin") { r -> r.user(); throw Fail("Hanya admin yang dapat mengubah password pemilik") }

    // ---- employees (owner side)
    route("GET employee/employee") { r ->
        val o = r.owner()
        // Only accounts with isOwner "0" whose ownerId is this owner's uuid are listed.
        ok("Daftar karyawan", obj("owner" to Store.users.filter { it.isOwner == "0" && it.ownerId == o.uuid }.map { ownerJson(it, "") }))
    }
    route("POST employee/employee/add") { r ->
        val o = r.owner()
        requireFilled(r, "name", "email", "password")
        // The required fields are checked before the address, so a form missing its email reports
        // incompleteness rather than a taken address.
        if (emailTaken(r["email"])) throw Fail("Email sudah terdaftar")
        Store.users += User(r["name"].trim(), r["number_wa"].trim(), r["email"].trim(), r["password"], "0", o.uuid)
        ok("Karyawan berhasil ditambahkan")
    }
    route("GET employee/employee/detail") { r ->
        val e = r.employee(r.owner())
        // Links whose kost findKost no longer finds are dropped by mapNotNull.
        val kosts = Store.kostEmployees.filter { it.b == e.uuid }.mapNotNull { findKost(it.a) }.map { obj("uuid" to it.uuid, "name" to it.name) }
        ok("Detail karyawan", ownerJson(e, "").with("kost" to kosts))
    }
    // PUT employee/Employee/{name|phone|wallet|delete_wallet|is_active}: the value comes under the same key.
    route("PUT employee/employee/*") { r ->
        val o = r.owner()
        // The employee is looked up under this owner only, so another owner's employee id gets
        // "Karyawan tidak ditemukan".
        val e = r.employee(o)
        val value = r[r.tail]
        fun ownWallet(id: String) = Store.wallets.find { it.uuid == id && it.ownerId == o.uuid }
        // Only the branch choice is lowercased: a tail of "Name" takes the name branch but reads
        // its value from r["Name"].
        when (r.tail.lowercase()) {
            "name" -> e.name = value.trim()
            "phone" -> e.numberWa = value.trim()
            "wallet" -> {
                // ownWallet only finds wallets of this owner, so another owner's wallet id is
                // refused.
                val w = ownWallet(value) ?: throw Fail("Dompet tidak ditemukan")
                // Every wallet this employee holds is cleared before the new one is set, so the
                // employee ends with exactly one wallet, even when the value names the wallet they
                // already hold.
                Store.wallets.filter { it.picId == e.uuid }.forEach { it.picId = "" }
                w.picId = e.uuid
            }
            "delete_wallet" -> ownWallet(value)?.takeIf { it.picId == e.uuid }?.picId = ""
            "is_active" -> e.isActive = if (value == "1") "1" else "0"
            else -> throw Fail("Data tidak dikenal: ${r.tail}")
        }
        ok("Data karyawan berhasil diubah")
    }
    route("GET wallet/pic") { r ->
        val o = r.owner()
        // Every wallet of the owner is listed, whether or not an employee holds it.
        ok("Daftar dompet", obj("wallet" to Store.wallets.filter { it.ownerId == o.uuid }.map { walletJson(it) }))
    }
    route("GET kostemployee/not_in_kost_employee") { r ->
        val o = r.owner()
        val e = r.employee(o)
        // Kosts of this owner that have no link to this employee yet, which are the ones POST
        // kostemployee accepts.
        val list = Store.kosts.filter { k -> k.ownerId == o.uuid && Store.kostEmployees.none { it.a == k.uuid && it.b == e.uuid } }
        ok("Daftar kost", obj("kost" to list.map { obj("uuid" to it.uuid, "name" to it.name) }))
    }
    route("POST kostemployee") { r ->
        val o = r.owner()
        val e = r.employee(o)
        val k = Store.kosts.find { it.uuid == r["kost_id"] && it.ownerId == o.uuid } ?: throw Fail("Kost tidak ditemukan")
        // A second link between the same kost and employee is refused.
        if (Store.kostEmployees.any { it.a == k.uuid && it.b == e.uuid }) throw Fail("Kost sudah diberikan ke karyawan ini")
        Store.kostEmployees += Link(k.uuid, e.uuid)
        ok("Kost berhasil ditambahkan ke karyawan")
    }
    route("GET kostemployee") { r ->
        val e = r.employee(r.owner())
        val list = Store.kostEmployees.filter { it.b == e.uuid }.mapNotNull { l -> findKost(l.a)?.let { obj("uuid" to l.uuid, "name" to it.name) } }
        ok("Daftar kost karyawan", obj("kost" to list))
    }
    route("DELETE kostemployee/*") { r ->
        val o = r.owner()
        // The link is found by its uuid alone; ownership is proven through the linked kost's
        // ownerId.
        val link = Store.kostEmployees.find { it.uuid == r.tail && findKost(it.a)?.ownerId == o.uuid } ?: throw Fail("Data tidak ditemukan")
        Store.kostEmployees.remove(link)
        ok("Kost berhasil dihapus dari karyawan")
    }

    // ---- offline-mode backup accounts (their own tokens)
    route("POST offline/user/login") { r ->
        val u = Store.offlineUsers.find { it.email.equals(r["email"].trim(), true) && it.password == r["password"] }
            ?: throw Fail("Email atau password salah")
        u.token = newToken()
        ok("Login berhasil", offlineJson(u))
    }
    route("POST offline/user/register") { r ->
        requireFilled(r, "name", "email", "password")
        // Only offline accounts are checked, so one address can hold both an owner account and an
        // offline account.
        if (Store.offlineUsers.any { it.email.equals(r["email"].trim(), true) }) throw Fail("Email sudah terdaftar")
        Store.offlineUsers += OfflineUser(r["name"].trim(), r["number_wa"].trim(), r["email"].trim(), r["password"])
        ok("Pendaftaran berhasil, silakan login")
    }
    route("POST offline/user/code_forget_password") { r ->
        val u = Store.offlineUsers.find { it.email.equals(r["email"].trim(), true) } ?: throw Fail("Email tidak terdaftar")
        // The "offline:" prefix keeps offline codes apart from owner codes sent to the same
        // address.
        ok(sendResetCode("offline:" + u.email.lowercase(), u.email))
    }
    route("POST offline/user/change_password_forget") { r ->
        val u = Store.offlineUsers.find { it.email.equals(r["email"].trim(), true) } ?: throw Fail("Email tidak terdaftar")
        checkResetCode("offline:" + u.email.lowercase(), r["code"])
        u.password = r["new_password"]
        ok("Password berhasil diubah, silakan login")
    }
    route("POST offline/user/change_password") { r ->
        val u = r.offlineUser()
        if (u.password != r["current_password"]) throw Fail("Password lama salah")
        u.password = r["new_password"]
        ok("Password berhasil diubah")
    }
    route("GET offline/user/backup_date") { r ->
        val u = r.offlineUser()
        ok("Tanggal backup terakhir", obj("last_backup" to u.lastBackup, "token" to u.token))
    }
    route("POST offline/user/backup") { r ->
        val u = r.offlineUser()
        // An uploaded file part named back_up, decoded as UTF-8, wins over a plain parameter of
        // that name; either way it replaces the single stored backup.
        val text = r.files["back_up"]?.toString(Charsets.UTF_8) ?: r.params["back_up"] ?: throw Fail("File backup tidak ditemukan")
        u.backup = text
        u.lastBackup = today()
        ok("Backup data berhasil")
    }
    route("GET offline/user/restore") { r ->
        val backup = r.offlineUser().backup ?: throw Fail("Belum ada data backup")
        ok("Data backup ditemukan", obj("file" to backup))
    }

    // ---- offline app tracking; a new limit is never handed out
    route("POST offline/track/track") { r ->
        val t = Store.tracks.find { it.email.equals(r["email"], true) } ?: Track(r["email"]).also { Store.tracks += it }
        // All four fields are overwritten from the request on every call, for a new track and an
        // existing one alike.
        t.name = r["name"]; t.userType = r["user_type"]; t.limitApp = r["limit_app"]; t.lastExtend = r["last_extend"]
        t.lastActive = today()
        // new_limit is always "0".
        ok("Data tersimpan", obj("new_limit" to "0"))
    }
    route("PUT offline/track/reset_new_limit_2") { r ->
        val t = Store.tracks.find { it.email.equals(r["email"], true) } ?: throw Fail("Data tidak ditemukan")
        t.newLimit = "0"
        t.limitApp = r["limit_app"]
        ok("Data tersimpan")
    }
    // Always fails, whatever the request carries.
    route("PUT offline/track/new_limit_2") { throw Fail("Penambahan batas tidak tersedia") }
    route("GET offline/track/last_access") {
        ok("Data akses", obj("track" to Store.tracks.sortedByDescending { it.lastActive }.map { trackJson(it) }))
    }
    route("POST offline/report/cash_flow") { r ->
        val rows = com.google.gson.JsonParser.parseString(r["data"].ifBlank { "{}" }).asJsonObject
            .getAsJsonArray("TABLE_TRANSACTION")?.map { it.asJsonObject } ?: emptyList()
        // Header, then one row per transaction with the six keys in header order, where a missing
        // or JSON-null value gives an empty cell; two four-cell total rows follow. Blank data
        // parses as "{}", which has no TABLE_TRANSACTION, so the report holds only the header and
        // totals.
        val csv = listOf(listOf("Tanggal", "Keterangan", "Tipe", "Nominal", "Pembayaran", "Catatan")) +
            rows.map { t -> listOf("DATE_TRANSACTION", "DESC_TRANSACTION", "TIPE", "NOMINAL", "TIPE_PEMBAYARAN", "NOTE_PEMBAYARAN")
                .map { k -> t[k]?.takeIf { !it.isJsonNull }?.asString ?: "" } } +
            listOf(listOf("", "Total Pemasukan", "", r["income"]), listOf("", "Total Pengeluaran", "", r["outcome"]))
        // Only the first eight characters of name go into the file name: "Kost Melati Indah" gives
        // "laporan-Kost Mel".
        val url = saveReport("laporan-${r["name"].take(8)}", csv)
        ok("Laporan Keuangan ${r["startDate"]} - ${r["endDate"]}", obj("url_file" to url))
    }

    // ---- admin views (the app sends no token for these)
    route("GET kost/search") { r ->
        val q = r["query"].trim().lowercase()
        // The query is trimmed and lowercased, and an empty query matches nothing; a kost matches
        // on its own name or its owner's name, email or number, ignoring case.
        val list = Store.kosts.filter { k ->
            val o = findUser(k.ownerId)
            listOf(k.name, o?.name, o?.email, o?.numberWa).any { it != null && q.isNotEmpty() && it.lowercase().contains(q) }
        }
        ok("Hasil pencarian", obj("kost" to list.map { kostJson(it) }))
    }
    route("GET kost/active") {
        // Kosts for which daysLeft of usageLimit is zero or more.
        ok("Kost aktif", obj("kost" to Store.kosts.filter { daysLeft(it.usageLimit) >= 0 }.map { kostJson(it) }))
    }
    route("GET kost/last_access") {
        // Kotlin orders null below any value, so kosts whose owner findUser cannot find come last.
        ok("Akses terakhir", obj("kost" to Store.kosts.sortedByDescending { findUser(it.ownerId)?.lastActive }.map { kostJson(it) }))
    }
    route("GET kost/detail_kost") { r ->
        val kosts = Store.kosts.filter { it.ownerId == r["owner_id"] }.map {
            // limit_day_s is daysLeft of usageLimit as a string.
            obj("uuid" to it.uuid, "name" to it.name, "usage_limit" to it.usageLimit, "manage_cost" to it.manageCost,
                "limit_day_s" to daysLeft(it.usageLimit).toString())
        }
        // Employees are chosen by the owner_id parameter alone.
        val employees = Store.users.filter { it.isOwner == "0" && it.ownerId == r["owner_id"] }
            .map { obj("uuid" to it.uuid, "name" to it.name, "last_active" to it.lastActive) }
        ok("Detail pemilik", obj("kost" to kosts, "employee" to employees))
    }
    // Extending a kost's usage limit grants a licence: this stand-in always refuses.
    route("PUT kost/limit") { r -> r.user(); throw Fail("Perpanjangan batas penggunaan tidak tersedia") }
    route("PUT kost/manage_cost") { r ->
        r.user()
        // Any active account passes r.user(); the kost is then found by uuid, and manage_cost is
        // stored as the string form of r.num's result.
        val k = findKost(r["uuid"]) ?: throw Fail("Kost tidak ditemukan")
        k.manageCost = r.num("manage_cost").toString()
        ok("Biaya kelola berhasil diubah")
    }
}
