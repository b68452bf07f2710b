// Stand-in for the app's REST backend (not the real one): in-memory records, reference data and the JSON shapes the app reads.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.io.File
import java.io.InputStreamReader
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.UUID

// ---- records -------------------------------------------------------------------------------------------------------

/** An owner ("1") or an employee ("0"); employees carry their owner's uuid in ownerId. */
class User(var name: String, var numberWa: String, val email: String, var password: String, val isOwner: String, employer: String) {
    val uuid = newId()
    val ownerId = if (isOwner == "1") uuid else employer
    var token = ""
    var fcmToken = ""
    var isActive = "1"
    var sourceReferralCode = ""
    val referralCode = "JK" + uuid.replace("-", "").take(6).uppercase()
    var lastActive = today()
}

class OfflineUser(var name: String, var numberWa: String, val email: String, var password: String) {
    val uuid = newId()
    var token = ""
    var lastBackup = "2022-01-01"
    var backup: String? = null
}

class Track(val email: String) {
    var name = ""; var userType = ""; var limitApp = ""; var lastActive = ""; var newLimit = "0"; var lastExtend = ""
}

class Kost(val ownerId: String, var name: String, var usageLimit: String) {
    val uuid = newId()
    var address = ""; var description = ""; var urlLocationMap = ""; var urlImageMap = ""
    var provinsiKode = "0"; var kotaKode = "0"; var kecamatanKode = "0"; var kelurahanKode = "0"
    var typeKostId = 0; var constructionDate = "0000-00-00"
    var startVisitingHour = "00:00:00"; var endVisitingHour = "00:00:00"; var keepAnimal = 0
    var isPublish = "0"; var view = 0; var clickContact = 0
    var manageCost = Store.defaultCost
}

class Image(val ownerRef: String, var name: String, var urlImage: String, var urlVideo: String = "") {
    val uuid = newId()
    var isMain = 0
    var isArchive = 0
}

class Facility(val uuid: String, val name: String, val kind: String)

/** A link row: kost/unit type/employee (a) to facility/kost (b); its own uuid is what the app deletes. */
class Link(val a: String, val b: String) { val uuid = newId() }

class UnitType(val kostId: String) {
    val uuid = newId()
    var name = ""; var description = ""; var length = ""; var width = ""
    var priceGuarantee = 0; var priceDay = 0; var priceWeek = 0; var priceMonth = 0; var priceYear = 0
    var emptyUnits = 0; var totalUnits = 0
}

/** A rentable unit (the API's "unit"); unitStatusId 1 ready, 2 occupied, 3 cleaning, 4 repair; status 1 active, 2 archived. */
class Room(val kostId: String, var name: String, var unitTypeId: String, var note: String) {
    val uuid = newId()
    var unitStatusId = "1"; var status = 1
    var tenantId = ""; var limitOut = ""; var guaranteeCost = "0"; var noteTodo = ""
}

/** status "1" = current occupant (or not yet placed), "0" = left; unitId "0" = holds no unit. */
class Tenant(val kostId: String, val ownerId: String) {
    val uuid = newId()
    var name = ""; var numberHp = ""; var email = ""; var gender = 0; var address = ""; var note = ""
    var unitId = "0"; var limitOut = ""; var additionalCost = ""; var noteAdditionalCost = ""; var status = "1"
}

class Wallet(val ownerId: String, var name: String, var note: String) {
    val uuid = newId()
    var picId = ""
    var balance = 0L
}

/** type "0" = in, "1" = out. */
class CashFlow(val walletId: String, val type: String, val nominal: Long, val note: String, val createdAt: String, val createdBy: String) {
    val uuid = newId()
    var kostId = ""; var unitId = ""; var tenantId = ""; var piutangId = ""
}

/** status "0" unpaid, "1" paid. */
class Debt(val kostId: String, val tenantId: String, val unitId: String, val note: String, val totalDebt: Long) {
    val uuid = newId()
    var remainingDebt = totalDebt
    var status = "0"
}

class Transfer(val ownerId: String, val walletFrom: String, val walletTo: String, val nominal: Long, val cost: Long,
               val note: String, val createdAt: String, val createdBy: String, val byId: String)

/** status "0" open, "1" checked in, "2" cancelled. */
class Booking(val kostId: String, val unitId: String, val name: String, val numberHp: String, val note: String,
              val nominal: Long, val planCheckIn: String) {
    val uuid = newId()
    var status = "0"
}

class StoredFile(val type: String, val bytes: ByteArray)

// ---- the store -----------------------------------------------------------------------------------------------------

object Store {
    val users = mutableListOf<User>()
    val offlineUsers = mutableListOf<OfflineUser>()
    val tracks = mutableListOf<Track>()
    /** Password reset codes by e-mail ("offline:" prefix for the backup accounts); printed to stderr on request. */
    val resetCodes = mutableMapOf<String, String>()
    val kosts = mutableListOf<Kost>()
    val kostImages = mutableListOf<Image>()
    val kostFacilities = mutableListOf<Link>()
    val nearbyFacilities = mutableListOf<Link>()
    val unitTypes = mutableListOf<UnitType>()
    val unitTypeImages = mutableListOf<Image>()
    val unitTypeFacilities = mutableListOf<Link>()
    val kostEmployees = mutableListOf<Link>()
    val rooms = mutableListOf<Room>()
    val tenants = mutableListOf<Tenant>()
    val wallets = mutableListOf<Wallet>()
    val cashFlows = mutableListOf<CashFlow>()
    val debts = mutableListOf<Debt>()
    val transfers = mutableListOf<Transfer>()
    val bookings = mutableListOf<Booking>()
    /** Files served outside /api/ (reports), by path. */
    val files = mutableMapOf<String, StoredFile>()

    // reference data from backend-data.json
    private val data: JsonObject by lazy { loadData() }
    val defaultCost: String get() = data["default_cost"].asString
    val facilities: List<Facility> by lazy {
        listOf("facility_in" to "in", "facility_out" to "out").flatMap { (key, kind) ->
            data[key].asJsonArray.map { Facility(it.asJsonObject["uuid"].asString, it.asJsonObject["name"].asString, kind) }
        }
    }
    val wilayah: Map<String, String> by lazy {
        data["wilayah"].asJsonArray.associate { it.asJsonObject["kode"].asString to it.asJsonObject["nama"].asString }
    }
    val info: JsonArray get() = data["info"].asJsonArray
    fun typeKostName(id: Int): String = data["type_kost"].asJsonObject[id.toString()]?.asString ?: "-"
    fun unitStatusName(id: String): String = data["unit_status"].asJsonObject[id]?.asString ?: "-"

    /** -Dbackend.data=<file>, else backend-data.json on the class path, else stubs/backend/backend-data.json from the working directory. */
    private fun loadData(): JsonObject {
        val prop = System.getProperty("backend.data")
        val reader = when {
            prop != null -> File(prop).reader()
            Store::class.java.getResource("/backend-data.json") != null ->
                InputStreamReader(Store::class.java.getResourceAsStream("/backend-data.json")!!, Charsets.UTF_8)
            else -> File("stubs/backend/backend-data.json").reader()
        }
        return reader.use { JsonParser.parseReader(it).asJsonObject }
    }
}

// ---- small helpers -------------------------------------------------------------------------------------------------

fun newId(): String = UUID.randomUUID().toString()
fun today(): String = LocalDate.now().toString()
fun now(): String = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))

/** Days from today to a yyyy-MM-dd date (negative once it has passed). */
fun daysLeft(date: String): Int =
    try { ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(normDate(date))).toInt() } catch (e: Exception) { -1 }

/** "2024-3-5" or "2024-03-05 ..." to "2024-03-05". */
fun normDate(s: String): String {
    val p = s.trim().substringBefore(' ').split('-')
    return if (p.size == 3) "${p[0]}-${p[1].padStart(2, '0')}-${p[2].padStart(2, '0')}" else s.trim()
}

/** "2024-3-5 9:5:3" to "2024-03-05 09:05:03"; a missing time becomes 00:00:00. */
fun normTs(s: String): String {
    if (s.isBlank()) return ""
    val t = s.trim().substringAfter(' ', "0:0:0").split(':').map { it.padStart(2, '0') } + listOf("00", "00", "00")
    return normDate(s) + " " + t.take(3).joinToString(":")
}

/** "HH:mm" or "H:m:s" to "HH:mm:ss". */
fun normTime(s: String): String = if (s.isBlank()) "00:00:00" else normTs("2000-01-01 $s").substringAfter(' ')

/** Builds a JsonObject; null becomes "", lists become arrays. */
fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply { pairs.forEach { (k, v) -> add(k, json(v)) } }

fun json(v: Any?): JsonElement = when (v) {
    null -> JsonPrimitive("")
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Collection<*> -> JsonArray().apply { v.forEach { add(json(it)) } }
    else -> JsonPrimitive(v.toString())
}

fun JsonObject.with(vararg pairs: Pair<String, Any?>): JsonObject = apply { pairs.forEach { (k, v) -> add(k, json(v)) } }

// ---- the JSON shapes the app's response classes read -----------------------------------------------------------------

fun findUser(id: String) = Store.users.find { it.uuid == id }
fun findWallet(id: String) = Store.wallets.find { it.uuid == id }
fun findRoom(id: String) = Store.rooms.find { it.uuid == id }
fun findTenant(id: String) = Store.tenants.find { it.uuid == id }
fun findKost(id: String) = Store.kosts.find { it.uuid == id }
fun findUnitType(id: String) = Store.unitTypes.find { it.uuid == id }
fun picWallet(u: User) = Store.wallets.find { it.picId == u.uuid }

fun ownerJson(u: User, token: String = u.token) = obj(
    "token" to token, "name" to u.name, "number_wa" to u.numberWa, "email" to u.email, "is_owner" to u.isOwner,
    "uuid" to u.uuid, "wallet_name" to picWallet(u)?.name, "wallet_uuid" to picWallet(u)?.uuid,
    "is_active" to u.isActive, "referral_code" to u.referralCode
)

fun walletJson(w: Wallet) = obj(
    "uuid" to w.uuid, "name" to w.name, "note" to w.note, "pic_id" to w.picId, "balance" to w.balance.toString(),
    "pic_name" to (findUser(w.picId)?.name ?: "-")
)

fun facilityJson(f: Facility, linkUuid: String = f.uuid) = obj("uuid" to linkUuid, "name" to f.name, "icon_url" to "/icon/${f.uuid}.png")

fun linkedFacilities(links: List<Link>, ref: String) = links.filter { it.a == ref }
    .mapNotNull { l -> Store.facilities.find { it.uuid == l.b }?.let { facilityJson(it, l.uuid) } }

fun imageJson(i: Image, withVideo: Boolean) = obj(
    "uuid" to i.uuid, "name" to i.name, "url_image" to i.urlImage, "is_main" to i.isMain, "is_archive" to i.isArchive
).also { if (withVideo) it.addProperty("url_video", i.urlVideo) }

fun unitTypeJson(t: UnitType) = obj(
    "uuid" to t.uuid, "name" to t.name, "description" to t.description, "price_guarantee" to t.priceGuarantee,
    "price_day" to t.priceDay, "price_week" to t.priceWeek, "price_month" to t.priceMonth, "price_year" to t.priceYear,
    "empty_units" to t.emptyUnits, "total_units" to t.totalUnits, "length" to t.length, "width" to t.width,
    "facility" to linkedFacilities(Store.unitTypeFacilities, t.uuid),
    "image" to Store.unitTypeImages.filter { it.ownerRef == t.uuid }.map { imageJson(it, false) }
)

fun kostJson(k: Kost): JsonObject {
    val owner = findUser(k.ownerId)
    val w = Store.wilayah
    fun nama(kode: String) = w[kode] ?: "-"
    val days = daysLeft(k.usageLimit)
    return obj(
        "uuid" to k.uuid, "name" to k.name, "alamat_lengkap" to k.address, "description" to k.description,
        "url_location_map" to k.urlLocationMap, "url_image_map" to k.urlImageMap,
        "provinsi_kode" to k.provinsiKode, "provinsi_nama" to nama(k.provinsiKode),
        "kota_kode" to k.kotaKode, "kota_nama" to nama(k.kotaKode),
        "kecamatan_kode" to k.kecamatanKode, "kecamatan_nama" to nama(k.kecamatanKode),
        "kelurahan_kode" to k.kelurahanKode, "kelurahan_nama" to nama(k.kelurahanKode),
        "type_kost_id" to k.typeKostId, "type_kost_name" to Store.typeKostName(k.typeKostId),
        "construction_date" to k.constructionDate, "start_visiting_hour" to k.startVisitingHour,
        "end_visiting_hour" to k.endVisitingHour, "keep_animal" to k.keepAnimal,
        "image" to Store.kostImages.filter { it.ownerRef == k.uuid }.map { imageJson(it, true) },
        "nearby_facility" to linkedFacilities(Store.nearbyFacilities, k.uuid),
        "kost_facility" to linkedFacilities(Store.kostFacilities, k.uuid),
        "unit_type" to Store.unitTypes.filter { it.kostId == k.uuid }.map { unitTypeJson(it) },
        "owner_name" to owner?.name, "number_wa" to owner?.numberWa, "is_publish" to k.isPublish,
        "view" to k.view.toString(), "click_contact" to k.clickContact.toString(), "usage_limit" to k.usageLimit,
        "cost" to k.manageCost, "owner_email" to owner?.email, "owner_uuid" to k.ownerId, "last_active" to owner?.lastActive,
        "total_unit" to Store.rooms.count { it.kostId == k.uuid && it.status == 1 }.toString(),
        "limit_day" to days, "limit_day_s" to days.toString(),
        "count_tenant_in" to Store.tenants.count { it.kostId == k.uuid && it.unitId != "0" }.toString(),
        "manage_cost" to k.manageCost, "source_referral_code" to owner?.sourceReferralCode, "referral_code" to owner?.referralCode
    )
}

/** The card shape of the public search (KostTenantResponse / PreviewDetailResponse). */
fun kostCardJson(k: Kost): JsonObject {
    val images = Store.kostImages.filter { it.ownerRef == k.uuid && it.isArchive == 0 }
    val minMonth = Store.unitTypes.filter { it.kostId == k.uuid && it.priceMonth > 0 }.minOfOrNull { it.priceMonth }
    val full = kostJson(k)
    return obj(
        "uuid" to k.uuid, "name" to k.name, "typename" to full["type_kost_name"], "kelurahan_nama" to full["kelurahan_nama"],
        "kecamatan_nama" to full["kecamatan_nama"], "kota_nama" to full["kota_nama"],
        "url_image" to (images.find { it.isMain == 1 } ?: images.firstOrNull())?.urlImage,
        "min_price_month" to (minMonth?.toString() ?: "-"), "kost_facility" to full["kost_facility"]
    )
}

fun debtOf(t: Tenant): Long = Store.debts.filter { it.tenantId == t.uuid && it.status == "0" }.sumOf { it.remainingDebt }

fun tenantJson(t: Tenant) = obj(
    "uuid" to t.uuid, "name" to t.name, "number_hp" to t.numberHp, "address" to t.address, "gender" to t.gender,
    "limit_out" to t.limitOut, "additional_cost" to t.additionalCost, "note_additional_cost" to t.noteAdditionalCost,
    "kost_id" to t.kostId, "owner_id" to t.ownerId, "unit_id" to t.unitId, "unit_name" to (findRoom(t.unitId)?.name ?: "-"),
    "hutang" to debtOf(t).toString(), "email" to t.email, "note" to t.note
)

fun roomJson(r: Room): JsonObject {
    val t = findUnitType(r.unitTypeId)
    val tenant = findTenant(r.tenantId)
    return obj(
        "uuid" to r.uuid, "name" to r.name, "unit_type_id" to r.unitTypeId, "unit_type_name" to (t?.name ?: "-"),
        "kost_id" to r.kostId, "unit_status_id" to r.unitStatusId, "unit_status_name" to Store.unitStatusName(r.unitStatusId),
        "tenant_id" to r.tenantId, "tenant_name" to tenant?.name, "number_hp" to tenant?.numberHp,
        "price_day" to (t?.priceDay ?: 0).toString(), "price_week" to (t?.priceWeek ?: 0).toString(),
        "price_month" to (t?.priceMonth ?: 0).toString(), "price_year" to (t?.priceYear ?: 0).toString(),
        "price_guarantee" to (t?.priceGuarantee ?: 0).toString(), "guarantee_cost" to r.guaranteeCost,
        "limit_out" to r.limitOut, "note_todo" to r.noteTodo, "note" to r.note, "status" to r.status
    )
}

fun cashFlowJson(c: CashFlow) = obj(
    "uuid" to c.uuid, "nominal" to c.nominal.toString(), "created_at" to c.createdAt, "note" to c.note, "type" to c.type,
    "kost_name" to (findKost(c.kostId)?.name ?: "-"), "wallet_name" to (findWallet(c.walletId)?.name ?: "-"),
    "created_by" to c.createdBy, "tenant_name" to (findTenant(c.tenantId)?.name ?: "-"),
    "unit_name" to (findRoom(c.unitId)?.name ?: "-")
)

/** DataCashFlowResponse: the list (newest first) plus both totals. */
fun cashFlowList(list: List<CashFlow>) = obj(
    "cash_flow" to list.sortedByDescending { it.createdAt }.map { cashFlowJson(it) },
    "total_income" to list.filter { it.type == "0" }.sumOf { it.nominal }.toString(),
    "total_spending" to list.filter { it.type == "1" }.sumOf { it.nominal }.toString()
)

fun debtJson(d: Debt) = obj(
    "uuid" to d.uuid, "name" to (findTenant(d.tenantId)?.name ?: "-"), "tenant_id" to d.tenantId, "unit_id" to d.unitId,
    "note" to d.note, "status" to d.status, "remaining_debt" to d.remainingDebt.toString(), "total_debt" to d.totalDebt.toString()
)

fun bookingJson(b: Booking): JsonObject {
    val room = findRoom(b.unitId)
    val t = room?.let { findUnitType(it.unitTypeId) }
    return obj(
        "uuid" to b.uuid, "unit_uuid" to b.unitId, "name" to b.name, "number_hp" to b.numberHp, "note" to b.note,
        "nominal" to b.nominal.toString(), "plan_check_in" to b.planCheckIn, "unit_name" to (room?.name ?: "-"),
        "unit_type_name" to (t?.name ?: "-"), "price_month" to (t?.priceMonth ?: 0).toString(),
        "price_guarantee" to (t?.priceGuarantee ?: 0).toString()
    )
}

fun transferJson(t: Transfer) = obj(
    "nominal" to t.nominal.toString(), "created_at" to t.createdAt, "note" to t.note, "cost" to t.cost.toString(),
    "wallet_from_name" to (findWallet(t.walletFrom)?.name ?: "-"), "wallet_to_name" to (findWallet(t.walletTo)?.name ?: "-"),
    "created_by" to t.createdBy
)

fun trackJson(t: Track) = obj(
    "name" to t.name, "email" to t.email, "user_type" to t.userType, "limit_app" to t.limitApp,
    "last_active" to t.lastActive, "new_limit" to t.newLimit, "last_extend" to t.lastExtend
)
