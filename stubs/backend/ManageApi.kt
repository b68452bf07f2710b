// Stand-in for the app's REST backend (not the real one): units, tenants, cash flow, wallets, debts, transfers, bookings.
package backend

fun Req.room(u: User, key: String = "unit_id"): Room =
    findRoom(this[key])?.takeIf { r -> findKost(r.kostId)?.let { canSee(u, it) } == true } ?: throw Fail("Unit tidak ditemukan")

fun Req.tenant(u: User, key: String = "tenant_id"): Tenant =
    findTenant(this[key])?.takeIf { t -> findKost(t.kostId)?.let { canSee(u, it) } == true } ?: throw Fail("Penyewa tidak ditemukan")

/** The caller's (owner's) wallet, or null for "0"/none. */
fun Req.wallet(u: User, key: String = "wallet_id"): Wallet? = Store.wallets.find { it.uuid == this[key] && it.ownerId == u.ownerId }

fun Req.walletNeeded(u: User, key: String = "wallet_id"): Wallet = wallet(u, key) ?: throw Fail("Dompet tidak ditemukan")

/** Books money into ("0") or out of ("1") a wallet; nothing happens without a wallet or an amount. */
fun cash(u: User, w: Wallet?, type: String, nominal: Long, note: String, createdAt: String,
         kostId: String = "", unitId: String = "", tenantId: String = "", piutangId: String = ""): CashFlow? {
    if (w == null || nominal <= 0) return null
    val c = CashFlow(w.uuid, type, nominal, note.ifBlank { "-" }, normTs(createdAt).ifBlank { now() }, u.name)
    c.kostId = kostId; c.unitId = unitId; c.tenantId = tenantId; c.piutangId = piutangId
    w.balance += if (type == "0") nominal else -nominal
    Store.cashFlows += c
    return c
}

/** Transactions of a kost are refused once its usage limit has passed; the reply carries the kost for the app's notice. */
fun checkLimit(k: Kost) {
    if (daysLeft(k.usageLimit) < 0) throw Fail(MSG_LIMIT, kostJson(k))
}

fun Req.inRange(ts: String): Boolean {
    val t = normTs(ts)
    return t >= normTs(this["start_date"]) && (this["endDate"].isBlank() || t <= normTs(this["endDate"]))
}

/** Stores a CSV report under /files/report/ (served on every host) and returns its path. */
fun saveReport(name: String, rows: List<List<String>>): String {
    fun cell(s: String) = if (s.any { it == ',' || it == '"' || it == '\n' }) "\"" + s.replace("\"", "\"\"") + "\"" else s
    val path = "/files/report/${name.filter { it.isLetterOrDigit() || it == '-' }}-${newId().take(8)}.csv"
    val text = rows.joinToString("\r\n") { row -> row.joinToString(",") { cell(it) } }
    Store.files[path] = StoredFile("text/csv; charset=utf-8", text.toByteArray(Charsets.UTF_8))
    return path
}

private fun Req.addDebt(k: Kost, t: Tenant, room: Room) {
    val n = num("nominal_debt")
    if (n > 0) Store.debts += Debt(k.uuid, t.uuid, room.uuid, this["note_debt"], n)
}

/** Check-in with or without a booking (Tenant/checkin and Booking/checkin_booking). */
private fun Req.checkIn(u: User, booking: Booking?): Res {
    val k = kost(u)
    checkLimit(k)
    val t = tenant(u)
    val room = room(u)
    if (room.kostId != k.uuid || t.kostId != k.uuid) throw Fail("Unit atau penyewa bukan milik kost ini")
    if (room.tenantId.isNotEmpty() && room.tenantId != t.uuid) throw Fail("Unit ${room.name} sudah terisi")
    if (t.unitId != "0" && t.unitId != room.uuid) throw Fail("Penyewa ${t.name} sudah menempati unit lain")
    val limit = normDate(this["check_out"])
    room.unitStatusId = "2"; room.tenantId = t.uuid; room.limitOut = limit; room.noteTodo = ""
    room.guaranteeCost = num("guarantee_cost").toString()
    t.unitId = room.uuid; t.limitOut = limit; t.status = "1"
    t.additionalCost = num("additional_cost").toString(); t.noteAdditionalCost = this["note_additional_cost"]
    cash(u, wallet(u), "0", num("nominal_cash"), this["note_cash_flow"], this["created_at"].ifBlank { this["check_in"] }, k.uuid, room.uuid, t.uuid)
    addDebt(k, t, room)
    booking?.status = "1"
    return ok("Check-in ${t.name} di unit ${room.name} berhasil")
}

private fun Req.booking(u: User): Booking =
    Store.bookings.find { b -> b.uuid == this["booking_id"] && findKost(b.kostId)?.let { canSee(u, it) } == true }
        ?: throw Fail("Booking tidak ditemukan")

private fun Req.debt(u: User): Debt =
    Store.debts.find { d -> d.uuid == this["uuid"] && findKost(d.kostId)?.let { canSee(u, it) } == true } ?: throw Fail("Piutang tidak ditemukan")

private fun unitList(list: List<Room>) = obj("unit" to list.sortedBy { it.name }.map { roomJson(it) })

private fun walletList(list: List<Wallet>) = ok("Daftar dompet", obj("wallet" to list.map { walletJson(it) }))

fun registerManageRoutes() {
    // ---- units
    route("GET unit/init") { r ->
        val u = r.user()
        if (r["uuid"].isNotEmpty()) {
            val room = r.room(u, "uuid")
            val detail = cashFlowList(Store.cashFlows.filter { it.unitId == room.uuid })
            return@route ok("Detail unit", roomJson(room).also { j -> detail.entrySet().forEach { j.add(it.key, it.value) } })
        }
        val k = r.kost(u)
        val filter = r["unit_status_id"]
        val list = Store.rooms.filter { it.kostId == k.uuid }.filter {
            if (r["status"] == "2" || filter == "5") it.status == 2
            else it.status == 1 && when (filter) {
                "" -> true
                "6" -> it.unitStatusId == "2" && it.limitOut.isNotEmpty() && daysLeft(it.limitOut) <= 0
                else -> it.unitStatusId == filter
            }
        }
        ok("Daftar unit", unitList(list))
    }
    route("GET unit/count") { r ->
        val k = r.kost(r.user())
        val all = Store.rooms.filter { it.kostId == k.uuid }
        val active = all.filter { it.status == 1 }
        fun n(id: String) = active.count { it.unitStatusId == id }.toString()
        ok("Jumlah unit", obj("count_all" to active.size.toString(), "ready" to n("1"), "check_in" to n("2"),
            "cleaning" to n("3"), "renovation" to n("4"), "archive" to all.count { it.status == 2 }.toString()))
    }
    route("GET unit/all") { r ->
        val k = r.kost(r.user())
        ok("Daftar unit", unitList(Store.rooms.filter { it.kostId == k.uuid && it.status == 1 }))
    }
    route("GET unit/ready") { r ->
        val k = r.kost(r.user())
        ok("Unit siap huni", unitList(Store.rooms.filter { it.kostId == k.uuid && it.status == 1 && it.unitStatusId == "1" }))
    }
    route("GET unit/ready_booking") { r ->
        val k = r.kost(r.user())
        val booked = Store.bookings.filter { it.status == "0" }.map { it.unitId }.toSet()
        ok("Unit yang dapat dibooking", unitList(Store.rooms.filter { it.kostId == k.uuid && it.status == 1 && it.uuid !in booked }))
    }
    route("GET unit/price") { r ->
        val t = findUnitType(r.room(r.user(), "uuid").unitTypeId)
        ok("Harga unit", obj("price_day" to (t?.priceDay ?: 0).toString(), "price_week" to (t?.priceWeek ?: 0).toString(),
            "price_month" to (t?.priceMonth ?: 0).toString(), "price_year" to (t?.priceYear ?: 0).toString()))
    }
    route("GET unit/note") { r -> ok("Catatan unit", roomJson(r.room(r.user(), "uuid"))) }
    route("POST unit") { r ->
        val k = r.kost(r.user())
        val t = findUnitType(r["unit_type_id"])?.takeIf { it.kostId == k.uuid } ?: throw Fail("Tipe unit tidak ditemukan")
        if (r["name"].isBlank()) throw Fail("Nama unit wajib diisi")
        Store.rooms += Room(k.uuid, r["name"].trim(), t.uuid, r["note"].trim())
        ok("Unit berhasil ditambahkan")
    }
    route("PUT unit") { r ->
        val room = r.room(r.user(), "uuid")
        val t = findUnitType(r["unit_type_id"])?.takeIf { it.kostId == room.kostId } ?: throw Fail("Tipe unit tidak ditemukan")
        room.name = r["name"].trim(); room.unitTypeId = t.uuid; room.note = r["note"].trim()
        ok("Unit berhasil diubah")
    }
    route("PUT unit/status") { r ->
        val room = r.room(r.user(), "uuid")
        when (r["status"]) {
            "3" -> {
                if (room.tenantId.isNotEmpty()) throw Fail("Unit masih terisi penyewa")
                Store.rooms.remove(room)
                return@route ok("Unit berhasil dihapus")
            }
            "1", "2" -> room.status = r.int("status")
            else -> throw Fail("Status tidak dikenal")
        }
        ok(if (room.status == 2) "Unit berhasil diarsipkan" else "Unit berhasil diaktifkan")
    }
    route("POST unit/report_work", "POST unit/report_work_employee") { r ->
        val u = r.user()
        val room = r.room(u)
        val note = r["note_spending"].ifBlank { "Biaya pengerjaan unit ${room.name}" }
        cash(u, r.wallet(u), "1", r.num("spending"), note, r["date_finish"], room.kostId, room.uuid)
        room.unitStatusId = "1"; room.noteTodo = ""
        ok("Unit ${room.name} siap huni")
    }

    // ---- tenants
    route("GET tenant") { r ->
        val u = r.user()
        if (r["uuid"].isNotEmpty()) return@route ok("Detail penyewa", tenantJson(r.tenant(u, "uuid")))
        val k = r.kost(u)
        val list = Store.tenants.filter { it.kostId == k.uuid && (r["status"].isEmpty() || it.status == r["status"]) }
        ok("Daftar penyewa", obj("tenant" to list.sortedBy { it.name.lowercase() }.map { tenantJson(it) }))
    }
    route("GET tenant/search") { r ->
        val k = r.kost(r.user())
        val v = r["value"].trim().lowercase()
        val list = Store.tenants.filter { it.kostId == k.uuid && (it.name.lowercase().contains(v) || it.numberHp.contains(v)) }
        ok("Hasil pencarian", obj("tenant" to list.sortedBy { it.name.lowercase() }.map { tenantJson(it) }))
    }
    // Tenants who can take a unit: those holding none.
    route("GET tenant/name") { r ->
        val k = r.kost(r.user())
        val v = r["value"].trim().lowercase()
        val list = Store.tenants.filter { it.kostId == k.uuid && it.unitId == "0" && (v.isEmpty() || it.name.lowercase().contains(v) || it.numberHp.contains(v)) }
        ok("Daftar penyewa", obj("tenant" to list.sortedBy { it.name.lowercase() }.map { tenantJson(it) }))
    }
    route("POST tenant", "POST tenant/insert_tenant_employee") { r ->
        val u = r.user()
        val k = r.kost(u)
        if (r["name"].isBlank()) throw Fail("Nama penyewa wajib diisi")
        val t = Tenant(k.uuid, k.ownerId)
        t.name = r["name"].trim(); t.numberHp = r["number_hp"].trim(); t.email = r["email"].trim()
        t.gender = r.int("gender"); t.address = r["address"].trim(); t.note = r["note"].trim()
        Store.tenants += t
        ok("Penyewa berhasil ditambahkan", tenantJson(t))
    }
    route("PUT tenant") { r ->
        val t = r.tenant(r.user(), "uuid")
        t.name = r["name"].trim(); t.numberHp = r["number_hp"].trim(); t.email = r["email"].trim()
        t.gender = r.int("gender"); t.address = r["address"].trim(); t.note = r["note"].trim()
        ok("Data penyewa berhasil diubah", tenantJson(t))
    }
    route("PUT tenant/delete") { r ->
        val t = r.tenant(r.user(), "uuid")
        if (t.unitId != "0") throw Fail("Penyewa masih menempati unit")
        Store.tenants.remove(t)
        ok("Penyewa berhasil dihapus")
    }
    route("GET tenant/checkout", "GET tenant/checkout_employee", "GET tenant/extend", "GET tenant/extend_employee",
        "GET tenant/move", "GET tenant/move_employee", "GET tenant/over", "GET tenant/over_employee") { r ->
        ok("Detail penyewa", tenantJson(r.tenant(r.user(), "uuid")))
    }
    // Check-in without a booking, for the unit screen's CheckInActivity: the same fields as Booking/checkin_booking minus booking_id.
    route("POST tenant/checkin", "POST tenant/checkin_employee") { r -> r.checkIn(r.user(), null) }
    route("POST tenant/extend", "POST tenant/extend_employee") { r ->
        val u = r.user()
        val k = r.kost(u)
        checkLimit(k)
        val t = r.tenant(u)
        val room = r.room(u)
        if (t.unitId != room.uuid) throw Fail("Penyewa tidak menempati unit ${room.name}")
        val limit = normDate(r["limit_out"])
        t.limitOut = limit; room.limitOut = limit
        t.additionalCost = r.num("additional_cost").toString(); t.noteAdditionalCost = r["note_additional_cost"]
        cash(u, r.wallet(u), "0", r.num("nominal_cash"), r["note_cash_flow"], r["created_at"], k.uuid, room.uuid, t.uuid)
        r.addDebt(k, t, room)
        ok("Perpanjangan ${t.name} sampai $limit berhasil")
    }
    route("POST tenant/checkout", "POST tenant/checkout_employee") { r ->
        val u = r.user()
        val t = r.tenant(u)
        val room = r.room(u)
        cash(u, r.wallet(u), "1", r.num("guarantee_cost"), r["note_cash_flow"], r["check_out"], room.kostId, room.uuid, t.uuid)
        room.unitStatusId = r["unit_status_id"].ifBlank { "1" }; room.noteTodo = r["note_todo"]
        room.tenantId = ""; room.limitOut = ""; room.guaranteeCost = "0"
        t.unitId = "0"; t.status = "0"; t.limitOut = normDate(r["check_out"])
        ok("Check-out ${t.name} berhasil")
    }
    route("POST tenant/move", "POST tenant/move_employee") { r ->
        val u = r.user()
        val t = r.tenant(u)
        val from = r.room(u, "unit_id_from")
        val to = r.room(u, "unit_id_to")
        if (to.tenantId.isNotEmpty()) throw Fail("Unit ${to.name} sudah terisi")
        to.unitStatusId = "2"; to.tenantId = t.uuid; to.limitOut = from.limitOut; to.guaranteeCost = from.guaranteeCost; to.noteTodo = ""
        from.unitStatusId = r["unit_status_id"].ifBlank { "1" }; from.noteTodo = r["note_todo"]
        from.tenantId = ""; from.limitOut = ""; from.guaranteeCost = "0"
        t.unitId = to.uuid
        val k = findKost(to.kostId)!!
        when (r["move_status_id"]) {
            "0" -> {
                cash(u, r.wallet(u), "0", r.num("nominal"), r["note_cash_flow"], r["created_at"], k.uuid, to.uuid, t.uuid)
                if (r["method_payment"] == "0") r.addDebt(k, t, to)
            }
            "1" -> cash(u, r.wallet(u), "1", r.num("nominal"), r["note_cash_flow"], r["created_at"], k.uuid, to.uuid, t.uuid)
        }
        ok("${t.name} berhasil pindah ke unit ${to.name}")
    }
    route("POST tenant/over", "POST tenant/over_employee") { r ->
        val u = r.user()
        val old = r.tenant(u)
        val new = r.tenant(u, "tenant_id_new")
        val room = r.room(u)
        if (new.unitId != "0") throw Fail("Penyewa ${new.name} sudah menempati unit lain")
        new.unitId = room.uuid; new.limitOut = room.limitOut; new.status = "1"
        old.unitId = "0"; old.status = "0"; old.limitOut = normDate(r["check_out"])
        room.tenantId = new.uuid; room.guaranteeCost = r.num("guarantee_cost").toString()
        ok("Unit ${room.name} berhasil dioper ke ${new.name}")
    }

    // ---- cash flow and reports
    route("GET cashflow") { r ->
        val k = r.kost(r.user())
        ok("Arus kas", cashFlowList(Store.cashFlows.filter { it.kostId == k.uuid && r.inRange(it.createdAt) }))
    }
    route("GET report/cashflow") { r ->
        val k = r.kost(r.user())
        val list = Store.cashFlows.filter { it.kostId == k.uuid && r.inRange(it.createdAt) }.sortedBy { it.createdAt }
        val rows = listOf(listOf("Tanggal", "Masuk/Keluar", "Dompet", "Nominal", "Catatan", "Dibuat Oleh", "Unit", "Penyewa")) +
            list.map { c -> cashFlowJson(c).let { j -> listOf("created_at", "type", "wallet_name", "nominal", "note", "created_by", "unit_name", "tenant_name")
                .map { key -> if (key == "type") (if (c.type == "0") "Masuk" else "Keluar") else j[key].asString } } } +
            listOf(listOf("", "Total Masuk", "", list.filter { it.type == "0" }.sumOf { it.nominal }.toString()),
                listOf("", "Total Keluar", "", list.filter { it.type == "1" }.sumOf { it.nominal }.toString()))
        val url = saveReport("arus-kas", rows)
        ok("Laporan Arus Kas ${r["kost_Name"].ifBlank { k.name }}", obj("url_file" to url))
    }
    route("POST cashflow", "POST cashflow/add_employee") { r ->
        val u = r.user()
        val k = r.kost(u)
        val w = r.walletNeeded(u)
        if (r["type"] != "0" && r["type"] != "1") throw Fail("Pilih jenis transaksi masuk atau keluar")
        if (r.num("nominal") <= 0) throw Fail("Nominal wajib diisi")
        val room = findRoom(r["unit_id"])?.takeIf { it.kostId == k.uuid }
        cash(u, w, r["type"], r.num("nominal"), r["note"], r["created_at"], k.uuid, room?.uuid ?: "", room?.tenantId ?: "")
        ok("Transaksi berhasil disimpan")
    }
    route("GET cashflow/all", "GET cashflow/all_employee") { r ->
        val u = r.user()
        val list = Store.cashFlows.filter { c ->
            val w = findWallet(c.walletId)
            r.inRange(c.createdAt) && if (u.isOwner == "1") w?.ownerId == u.uuid
            else w?.picId == u.uuid || findKost(c.kostId)?.let { canSee(u, it) } == true
        }
        ok("Arus kas", cashFlowList(list))
    }
    route("GET cashflow/filter_wallet") { r ->
        val w = r.walletNeeded(r.user())
        ok("Arus kas ${w.name}", cashFlowList(Store.cashFlows.filter { it.walletId == w.uuid && r.inRange(it.createdAt) }))
    }
    route("GET cashflow/history_debt") { r ->
        val u = r.user()
        val d = Store.debts.find { d -> d.uuid == r["piutang_id"] && findKost(d.kostId)?.let { canSee(u, it) } == true }
            ?: throw Fail("Piutang tidak ditemukan")
        ok("Riwayat pembayaran", cashFlowList(Store.cashFlows.filter { it.piutangId == d.uuid }))
    }

    // ---- debts (piutang)
    route("GET piutang") { r ->
        val k = r.kost(r.user())
        val open = Store.debts.filter { it.kostId == k.uuid && it.status == "0" }
        val rows = open.groupBy { it.tenantId }.map { (tenantId, list) ->
            obj("uuid" to "", "name" to (findTenant(tenantId)?.name ?: "-"), "tenant_id" to tenantId, "unit_id" to "",
                "note" to "", "status" to "0", "remaining_debt" to list.sumOf { it.remainingDebt }.toString(),
                "total_debt" to list.sumOf { it.remainingDebt }.toString())
        }
        ok("Daftar piutang", obj("debt" to rows, "total_debt" to open.sumOf { it.remainingDebt }.toString()))
    }
    route("GET piutang/penyewa") { r ->
        val k = r.kost(r.user())
        val list = Store.debts.filter { it.kostId == k.uuid && it.tenantId == r["tenant_id"] }
        ok("Piutang penyewa", obj("debt" to list.map { debtJson(it) },
            "total_debt" to list.filter { it.status == "0" }.sumOf { it.remainingDebt }.toString()))
    }
    route("POST piutang/payment", "POST piutang/payment_employee") { r ->
        val u = r.user()
        val d = r.debt(u)
        val w = r.walletNeeded(u)
        if (r.num("nominal") <= 0) throw Fail("Nominal wajib diisi")
        cash(u, w, "0", r.num("nominal"), r["note"], r["created_at"], d.kostId, d.unitId, d.tenantId, d.uuid)
        d.remainingDebt = r.num("remaining_debt")
        d.status = if (r["status"] == "1") "1" else "0"
        ok(if (d.status == "1") "Piutang lunas" else "Pembayaran piutang berhasil disimpan")
    }
    route("PUT piutang/delete") { r ->
        val u = r.owner()
        val d = r.debt(u)
        if (d.status != "1") throw Fail("Hanya piutang yang sudah lunas yang dapat dihapus")
        Store.debts.remove(d)
        ok("Piutang berhasil dihapus")
    }

    // ---- wallets ("in": every wallet of the owner, "out": the wallets an employee is PIC of)
    route("GET wallet", "GET wallet/wallet_balance", "GET wallet/employee_wallet_in") { r ->
        val u = r.user()
        walletList(Store.wallets.filter { it.ownerId == u.ownerId })
    }
    route("GET wallet/employee_wallet_out") { r ->
        val u = r.user()
        walletList(Store.wallets.filter { it.ownerId == u.ownerId && (u.isOwner == "1" || it.picId == u.uuid) })
    }
    // For the wallet screens (AddWalletActivity / UpdateWalletActivity): name and note.
    route("POST wallet") { r ->
        val u = r.owner()
        if (r["name"].isBlank()) throw Fail("Nama dompet wajib diisi")
        val w = Wallet(u.uuid, r["name"].trim(), r["note"].trim())
        Store.wallets += w
        ok("Dompet berhasil ditambahkan", walletJson(w))
    }
    route("PUT wallet") { r ->
        val u = r.owner()
        val w = r.walletNeeded(u, "uuid")
        if (r["name"].isBlank()) throw Fail("Nama dompet wajib diisi")
        w.name = r["name"].trim(); w.note = r["note"].trim()
        ok("Dompet berhasil diubah", walletJson(w))
    }

    // ---- transfers between wallets (employees see the ones they made)
    route("GET transfer", "GET transfer/by_employee") { r ->
        val u = r.user()
        val list = Store.transfers.filter { t ->
            t.ownerId == u.ownerId && r.inRange(t.createdAt) && (u.isOwner == "1" || t.byId == u.uuid)
        }
        ok("Daftar transfer", obj("transfer" to list.sortedByDescending { it.createdAt }.map { transferJson(it) }))
    }
    route("POST transfer/add", "POST transfer/add_employee") { r ->
        val u = r.user()
        val from = r.walletNeeded(u, "wallet_id_from")
        val to = r.walletNeeded(u, "wallet_id_to")
        if (from.uuid == to.uuid) throw Fail("Dompet asal dan tujuan tidak boleh sama")
        val nominal = r.num("nominal")
        if (nominal <= 0) throw Fail("Nominal wajib diisi")
        val note = r["note"].trim()
        cash(u, from, "1", nominal, "Transfer ke ${to.name}: $note", r["created_at_from"])
        cash(u, from, "1", r.num("cost"), "Biaya transfer ke ${to.name}: $note", r["created_at_cost"])
        cash(u, to, "0", nominal, "Transfer dari ${from.name}: $note", r["created_at_to"])
        Store.transfers += Transfer(u.ownerId, from.uuid, to.uuid, nominal, r.num("cost"), note,
            normTs(r["created_at_from"]).ifBlank { now() }, u.name, u.uuid)
        ok("Transfer berhasil disimpan")
    }

    // ---- bookings
    route("GET booking") { r ->
        val k = r.kost(r.user())
        val list = Store.bookings.filter { it.kostId == k.uuid && it.status == "0" }.sortedBy { it.planCheckIn }
        ok("Daftar booking", obj("booking" to list.map { bookingJson(it) }))
    }
    route("POST booking/add_booking", "POST booking/add_booking_employee") { r ->
        val u = r.user()
        val k = r.kost(u)
        val room = r.room(u)
        if (r["name"].isBlank()) throw Fail("Nama pembooking wajib diisi")
        if (Store.bookings.any { it.unitId == room.uuid && it.status == "0" }) throw Fail("Unit ${room.name} sudah dibooking")
        val b = Booking(k.uuid, room.uuid, r["name"].trim(), r["number_hp"].trim(), r["note_booking"].trim(), r.num("nominal"),
            normDate(r["plan_check_in"]))
        Store.bookings += b
        cash(u, r.wallet(u), "0", b.nominal, r["note_cash_flow"], r["created_at"], k.uuid, room.uuid)
        ok("Booking unit ${room.name} berhasil")
    }
    route("POST booking/cancel_booking", "POST booking/cancel_booking_employee") { r ->
        val u = r.user()
        val b = r.booking(u)
        if (b.status != "0") throw Fail("Booking sudah tidak aktif")
        b.status = "2"
        cash(u, r.wallet(u), "1", r.num("nominal"), r["note_cash_flow"], r["created_at"], b.kostId, b.unitId)
        ok("Booking berhasil dibatalkan")
    }
    route("POST booking/checkin_booking", "POST booking/checkin_booking_employee") { r ->
        val u = r.user()
        val b = r.booking(u)
        if (b.status != "0") throw Fail("Booking sudah tidak aktif")
        r.checkIn(u, b)
    }
}
