package amat.juragankost.online.ui.manage.bill

import amat.juragankost.online.utils.OwnerPreference

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import java.util.UUID

/**
 * What BillActivity and InvoiceActivity share: the receipt as an image (saved to the gallery or
 * shared), and printing its text on the Bluetooth receipt printer chosen in the owner's settings.
 */
object BillHelper {

    private const val TAG = "bill"
    /** The serial-port profile that Bluetooth receipt printers speak. */
    private val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    private val PAPER_SIZES = arrayOf("58 mm", "80 mm")

    /** Draws the view (the receipt area) on a white bitmap of its own size. */
    fun bitmapOf(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        return bitmap
    }

    /** Saves the receipt image in the gallery; null when it could not be stored. */
    fun saveImage(activity: Activity, view: View, title: String): Uri? {
        // Before Android 10 the gallery is written through the shared storage permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
            ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 2)
            return null
        }
        return try {
            MediaStore.Images.Media.insertImage(activity.contentResolver, bitmapOf(view), title, title)?.let { Uri.parse(it) }
        } catch (e: Exception) {
            Log.e(TAG, e.message.toString())
            null
        }
    }

    fun download(activity: Activity, view: View, title: String) {
        val uri = saveImage(activity, view, title)
        Toast.makeText(activity, if (uri != null) "Nota tersimpan di galeri" else "Nota gagal disimpan", Toast.LENGTH_SHORT).show()
    }

    fun share(activity: Activity, view: View, title: String) {
        val uri = saveImage(activity, view, title)
        if (uri == null) {
            Toast.makeText(activity, "Nota gagal dibagikan", Toast.LENGTH_SHORT).show()
            return
        }
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/png"
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, title))
    }

    /** On Android 12 and later the app must be allowed to connect to Bluetooth devices first. */
    private fun bluetoothAllowed(activity: Activity): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return true
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) return true
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.BLUETOOTH_CONNECT), 1)
        return false
    }

    /** Lists the paired Bluetooth devices; the one picked is stored as the owner's printer. */
    @SuppressLint("MissingPermission")
    fun selectPrinter(activity: Activity, ownerPreference: OwnerPreference, textViewPrinter: TextView) {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        if (adapter == null || !adapter.isEnabled) {
            Toast.makeText(activity, "Aktifkan Bluetooth terlebih dahulu", Toast.LENGTH_SHORT).show()
            return
        }
        if (!bluetoothAllowed(activity)) return
        val devices = adapter.bondedDevices.toList()
        if (devices.isEmpty()) {
            Toast.makeText(activity, "Belum ada printer yang terhubung (pairing)", Toast.LENGTH_SHORT).show()
            return
        }
        AlertDialog.Builder(activity)
            .setTitle("Pilih printer")
            .setItems(devices.map { it.name ?: it.address }.toTypedArray()) { _, which ->
                val device = devices[which]
                ownerPreference.setPrinter(device.name ?: device.address, device.address)
                textViewPrinter.text = device.name ?: device.address
            }.show()
    }

    fun selectPaperSize(activity: Activity, ownerPreference: OwnerPreference, textViewPaperSize: TextView) {
        AlertDialog.Builder(activity)
            .setTitle("Ukuran kertas")
            .setItems(PAPER_SIZES) { _, which ->
                ownerPreference.setPaperSize(PAPER_SIZES[which])
                textViewPaperSize.text = PAPER_SIZES[which]
            }.show()
    }

    /** Breaks the text into lines of at most width characters, keeping its own line breaks. */
    private fun wrap(text: String, width: Int): List<String> =
        text.split("\n").flatMap { line -> if (line.isEmpty()) listOf("") else line.chunked(width) }

    /**
     * Prints the receipt's lines as plain text on the owner's printer: 32 characters a line on
     * 58 mm paper, 48 on 80 mm. The first line is centred. The connection runs off the main thread.
     */
    @SuppressLint("MissingPermission")
    fun print(activity: Activity, ownerPreference: OwnerPreference, lines: List<String>) {
        val owner = ownerPreference.owner
        val adapter = BluetoothAdapter.getDefaultAdapter()
        if (owner.printerAddress.isEmpty()) {
            Toast.makeText(activity, "Pilih printer terlebih dahulu", Toast.LENGTH_SHORT).show()
            return
        }
        if (adapter == null || !adapter.isEnabled) {
            Toast.makeText(activity, "Aktifkan Bluetooth terlebih dahulu", Toast.LENGTH_SHORT).show()
            return
        }
        if (!bluetoothAllowed(activity)) return
        val width = if (owner.paperSize == PAPER_SIZES[1]) 48 else 32
        val text = StringBuilder()
        lines.forEachIndexed { index, line ->
            wrap(line, width).forEach {
                text.append(if (index == 0) it.padStart((width + it.length) / 2) else it).append("\n")
            }
        }
        text.append("\n\n\n")
        Thread {
            val result = try {
                adapter.getRemoteDevice(owner.printerAddress).createRfcommSocketToServiceRecord(SPP_UUID).use { socket ->
                    socket.connect()
                    // ESC @ resets the printer before the text.
                    socket.outputStream.write(byteArrayOf(0x1B, 0x40))
                    socket.outputStream.write(text.toString().toByteArray(Charsets.ISO_8859_1))
                    socket.outputStream.flush()
                }
                "Nota dicetak"
            } catch (e: Exception) {
                Log.e(TAG, e.message.toString())
                "Gagal mencetak, periksa printer ${owner.printerName}"
            }
            activity.runOnUiThread { Toast.makeText(activity, result, Toast.LENGTH_SHORT).show() }
        }.start()
    }
}
