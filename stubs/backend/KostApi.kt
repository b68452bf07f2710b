// Stand-in for the app's REST backend (not the real one): kosts, images, facilities, unit types, regions and the public search.
package backend

/** Owners see their own kosts, employees the kosts granted to them. */
fun canSee(u: User, k: Kost) =
    if (u.isOwner == "1") k.ownerId == u.uuid else Store.kostEmployees.any { it.a == k.uuid && it.b == u.uuid }

fun Req.kost(u: User, key: String = "kost_id"): Kost =
    findKost(this[key])?.takeIf { canSee(u, it) } ?: throw Fail("Kost tidak ditemukan")

fun Req.unitType(u: User, key: String): UnitType =
    findUnitType(this[key])?.takeIf { t -> findKost(t.kostId)?.let { canSee(u, it) } == true } ?: throw Fail("Tipe unit tidak ditemukan")

private fun facilityList(kind: String, exclude: List<Link>, ref: String) = obj("facility" to Store.facilities
    .filter { f -> f.kind == kind && exclude.none { it.a == ref && it.b == f.uuid } }.map { facilityJson(it) })

/** POST of a facility link; the facility must be of the given kind and not linked yet. */
private fun link(links: MutableList<Link>, ref: String, facilityId: String, kind: String): Res {
    if (Store.facilities.none { it.uuid == facilityId && it.kind == kind }) throw Fail("Fasilitas tidak ditemukan")
    if (links.any { it.a == ref && it.b == facilityId }) throw Fail("Fasilitas sudah ditambahkan")
    links += Link(ref, facilityId)
    return ok("Fasilitas berhasil ditambahkan")
}

/** DELETE of a facility link by its own uuid, when the caller may see what it belongs to. */
private fun unlink(links: MutableList<Link>, uuid: String, visible: (String) -> Boolean): Res {
    val l = links.find { it.uuid == uuid && visible(it.a) } ?: throw Fail("Fasilitas tidak ditemukan")
    links.remove(l)
    return ok("Fasilitas berhasil dihapus")
}

private fun Req.fillUnitType(t: UnitType) {
    t.name = this["name"].trim(); t.description = this["description"].trim()
    t.totalUnits = int("total_units"); t.emptyUnits = int("empty_units")
    t.priceGuarantee = int("price_guarantee"); t.priceDay = int("price_day"); t.priceWeek = int("price_week")
    t.priceMonth = int("price_month"); t.priceYear = int("price_year")
    t.length = this["length"].trim(); t.width = this["width"].trim()
}

/** The image rows of one kost or unit type; is_main stays unique among them. */
private fun setMain(images: List<Image>, img: Image, isMain: Int) {
    if (isMain == 1) images.filter { it.ownerRef == img.ownerRef }.forEach { it.isMain = 0 }
    img.isMain = if (isMain == 1) 1 else 0
}

fun registerKostRoutes() {
    // ---- the owner's kosts
    route("GET kost/kostowner") { r ->
        val u = r.user()
        if (r["uuidKost"].isNotEmpty()) return@route ok("Detail kost", kostJson(r.kost(u, "uuidKost")))
        ok("Daftar kost", obj(
            "kost" to Store.kosts.filter { canSee(u, it) }.map { kostJson(it) },
            "wallet" to Store.wallets.filter { it.ownerId == u.ownerId }.map { walletJson(it) },
            "token" to u.token
        ))
    }
    route("GET kost/kostemployee") { r ->
        val u = r.user()
        ok("Daftar kost", obj(
            "kost" to Store.kosts.filter { canSee(u, it) }.map { kostJson(it) },
            "wallet" to Store.wallets.filter { it.picId == u.uuid }.map { walletJson(it) },
            "token" to u.token
        ))
    }
    route("POST kost/createkost2") { r ->
        val u = r.owner()
        if (r["name"].isBlank()) throw Fail("Nama kost wajib diisi")
        val k = Kost(u.uuid, r["name"].trim(), normDate(r["usage_limit"]))
        Store.kosts += k
        ok("Kost berhasil ditambahkan", kostJson(k))
    }
    route("GET kost/limit_usage") { r -> ok("Batas penggunaan", kostJson(r.kost(r.user(), "uuidKost"))) }
    route("PUT kost/status") { r ->
        r.kost(r.user(), "uuid").isPublish = if (r["is_publish"] == "1") "1" else "0"
        ok(if (r["is_publish"] == "1") "Kost berhasil dipublikasikan" else "Kost tidak lagi dipublikasikan")
    }
    route("PUT kost/name") { r -> r.kost(r.user(), "uuid").name = r["name"].trim(); ok("Nama kost berhasil diubah") }
    route("PUT kost/type") { r ->
        val k = r.kost(r.user(), "uuid")
        k.typeKostId = r.int("type_kost_id")
        k.constructionDate = r["construction_date"].ifBlank { "0000-00-00" }.let { if (it == "0000-00-00") it else normDate(it) }
        k.startVisitingHour = normTime(r["start_visiting_hour"]); k.endVisitingHour = normTime(r["end_visiting_hour"])
        k.keepAnimal = if (r["keep_animal"] == "1") 1 else 0
        ok("Jenis kost berhasil diubah")
    }
    route("PUT kost/location") { r ->
        val k = r.kost(r.user(), "uuid")
        k.provinsiKode = r["provinsi_kode"].ifBlank { "0" }; k.kotaKode = r["kota_kode"].ifBlank { "0" }
        k.kecamatanKode = r["kecamatan_kode"].ifBlank { "0" }; k.kelurahanKode = r["kelurahan_kode"].ifBlank { "0" }
        ok("Lokasi kost berhasil diubah")
    }
    route("PUT kost/address") { r -> r.kost(r.user(), "uuid").address = r["address"].trim(); ok("Alamat kost berhasil diubah") }
    route("PUT kost/description") { r -> r.kost(r.user(), "uuid").description = r["description"].trim(); ok("Deskripsi kost berhasil diubah") }
    route("PUT kost/map") { r ->
        val k = r.kost(r.user(), "uuid")
        k.urlImageMap = r["url_image_map"].trim(); k.urlLocationMap = r["url_location_map"].trim()
        ok("Peta kost berhasil diubah")
    }

    // ---- kost images (the app sends image URLs, not files)
    route("POST kost/image") { r ->
        val k = r.kost(r.user())
        Store.kostImages += Image(k.uuid, r["name"].trim(), r["url_image"].trim(), r["url_video"].trim())
        ok("Gambar berhasil ditambahkan")
    }
    route("PUT kost/image") { r ->
        val k = r.kost(r.user())
        val img = Store.kostImages.find { it.uuid == r["uuid"] && it.ownerRef == k.uuid } ?: throw Fail("Gambar tidak ditemukan")
        img.name = r["name"].trim(); img.urlImage = r["url_image"].trim(); img.urlVideo = r["url_video"].trim()
        setMain(Store.kostImages, img, r.int("is_main"))
        ok("Gambar berhasil diubah")
    }
    route("DELETE kost/image/*") { r ->
        val u = r.user()
        val img = Store.kostImages.find { i -> i.uuid == r.tail && findKost(i.ownerRef)?.let { canSee(u, it) } == true }
            ?: throw Fail("Gambar tidak ditemukan")
        Store.kostImages.remove(img)
        ok("Gambar berhasil dihapus")
    }

    // ---- kost facilities (indoor catalogue) and nearby facilities (outdoor catalogue)
    route("GET facilityin/not_in_kost") { r ->
        val k = r.kost(r.user(), "uuidKost")
        ok("Daftar fasilitas", facilityList("in", Store.kostFacilities, k.uuid))
    }
    route("POST kostfacility") { r -> link(Store.kostFacilities, r.kost(r.user()).uuid, r["facility_in_id"], "in") }
    route("GET kostfacility") { r ->
        val k = r.kost(r.user(), "uuidKost")
        ok("Fasilitas kost", obj("facility" to linkedFacilities(Store.kostFacilities, k.uuid)))
    }
    route("DELETE kostfacility/*") { r ->
        val u = r.user()
        unlink(Store.kostFacilities, r.tail) { id -> findKost(id)?.let { canSee(u, it) } == true }
    }
    route("GET facilityout") { r ->
        val k = r.kost(r.user(), "uuidKost")
        ok("Daftar fasilitas sekitar", facilityList("out", Store.nearbyFacilities, k.uuid))
    }
    route("POST nearbyfacility") { r -> link(Store.nearbyFacilities, r.kost(r.user()).uuid, r["facility_out_id"], "out") }
    route("GET nearbyfacility") { r ->
        val k = r.kost(r.user(), "uuidKost")
        ok("Fasilitas sekitar", obj("facility" to linkedFacilities(Store.nearbyFacilities, k.uuid)))
    }
    route("DELETE nearbyfacility/*") { r ->
        val u = r.user()
        unlink(Store.nearbyFacilities, r.tail) { id -> findKost(id)?.let { canSee(u, it) } == true }
    }

    // ---- regions: id "" gives the provinces, a code gives its children
    route("GET wilayah") { r ->
        val id = r["id"].trim()
        val list = Store.wilayah.filter { (kode, _) ->
            if (id.isEmpty()) !kode.contains('.') else kode.startsWith("$id.") && !kode.substring(id.length + 1).contains('.')
        }.map { obj("kode" to it.key, "nama" to it.value) }
        ok("Daftar wilayah", obj("wilayah" to list))
    }

    // ---- unit types
    route("GET unittype") { r ->
        val u = r.user()
        if (r["uuid"].isNotEmpty()) return@route ok("Detail tipe unit", unitTypeJson(r.unitType(u, "uuid")))
        val k = r.kost(u, "uuid_kost")
        ok("Daftar tipe unit", obj("unit_type" to Store.unitTypes.filter { it.kostId == k.uuid }.map { unitTypeJson(it) }))
    }
    route("POST unittype") { r ->
        val k = r.kost(r.user())
        if (r["name"].isBlank()) throw Fail("Nama tipe unit wajib diisi")
        val t = UnitType(k.uuid).also { r.fillUnitType(it) }
        Store.unitTypes += t
        ok("Tipe unit berhasil ditambahkan", unitTypeJson(t))
    }
    route("PUT unittype") { r ->
        val t = r.unitType(r.user(), "uuid")
        r.fillUnitType(t)
        ok("Tipe unit berhasil diubah", unitTypeJson(t))
    }
    route("POST unittypeimage") { r ->
        val t = r.unitType(r.user(), "unit_type_id")
        Store.unitTypeImages += Image(t.uuid, r["name"].trim(), r["url_image"].trim())
        ok("Gambar berhasil ditambahkan")
    }
    route("PUT unittypeimage") { r ->
        val t = r.unitType(r.user(), "unit_type_id")
        val img = Store.unitTypeImages.find { it.uuid == r["uuid"] && it.ownerRef == t.uuid } ?: throw Fail("Gambar tidak ditemukan")
        img.name = r["name"].trim(); img.urlImage = r["url_image"].trim()
        setMain(Store.unitTypeImages, img, r.int("is_main"))
        ok("Gambar berhasil diubah")
    }
    route("DELETE unittypeimage/*") { r ->
        val u = r.user()
        val img = Store.unitTypeImages.find { i ->
            i.uuid == r.tail && findUnitType(i.ownerRef)?.let { t -> findKost(t.kostId)?.let { canSee(u, it) } } == true
        } ?: throw Fail("Gambar tidak ditemukan")
        Store.unitTypeImages.remove(img)
        ok("Gambar berhasil dihapus")
    }
    route("GET facilityin/not_in_unit_type") { r ->
        val t = r.unitType(r.user(), "uuidUnitType")
        ok("Daftar fasilitas", facilityList("in", Store.unitTypeFacilities, t.uuid))
    }
    route("POST unittypefacility") { r -> link(Store.unitTypeFacilities, r.unitType(r.user(), "unit_type_id").uuid, r["facility_in_id"], "in") }
    route("GET unittypefacility") { r ->
        val t = r.unitType(r.user(), "uuidUnitType")
        ok("Fasilitas tipe unit", obj("facility" to linkedFacilities(Store.unitTypeFacilities, t.uuid)))
    }
    route("DELETE unittypefacility/*") { r ->
        val u = r.user()
        unlink(Store.unitTypeFacilities, r.tail) { id -> findUnitType(id)?.let { t -> findKost(t.kostId)?.let { canSee(u, it) } } == true }
    }

    // ---- public search for tenants (no token): published kosts only
    route("GET kost/kostpenghuni") { r ->
        if (r["uuidKost"].isNotEmpty()) {
            val k = Store.kosts.find { it.uuid == r["uuidKost"] && it.isPublish == "1" } ?: throw Fail("Kost tidak ditemukan")
            k.view++
            return@route ok("Detail kost", kostJson(k))
        }
        val city = r["kota_kode"].trim()
        val province = city.substringBefore('.')
        val published = Store.kosts.filter { it.isPublish == "1" }
        ok("Daftar kost", obj(
            "kost" to published.filter { it.kotaKode == city }.map { kostCardJson(it) },
            "kost_province" to published.filter { it.provinsiKode == province && it.kotaKode != city }.map { kostCardJson(it) }
        ))
    }
    route("PUT kost/click_contact") { r ->
        val k = findKost(r["uuid"]) ?: throw Fail("Kost tidak ditemukan")
        k.clickContact++
        ok("Tercatat")
    }
    route("GET kost/kostpreview") { r ->
        val k = findKost(r["uuidKost"]) ?: throw Fail("Kost tidak ditemukan")
        ok("Pratinjau kost", kostJson(k).with("detail_kost" to kostCardJson(k)))
    }
}
