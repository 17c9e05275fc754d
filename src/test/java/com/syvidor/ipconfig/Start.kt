/*
 * Helpers for the tests, plus a runnable start. setDevice fills Robolectric's connectivity and
 * wifi services with one network, or none, and with its wifi and DHCP details. It clears the
 * networks first, so a test may call it again to switch devices before a refresh. run moves the
 * main looper along with real sleeps. Start runs MainActivity on the device that the system
 * properties choose, prints its shown texts and chart size, and saves a picture of the window.
 */
package com.syvidor.ipconfig

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.LinkProperties
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import checkip.CheckIpServer
import com.github.mikephil.charting.data.LineDataSet
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.*
import java.io.File
import java.net.InetAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

/** Sets the device from the arguments, the system properties or defaults; the external-IP stand-in is the HTTP proxy. */
fun setDevice(network: String, location: Boolean = false) {
    // Only the first call starts a server: CheckIpServer sets http.proxyPort, so later calls in
    // the same JVM reuse it, and a port set from outside starts none.
    if (System.getProperty("http.proxyPort") == null) CheckIpServer.start()
    // Each default can be overridden; for example, -Drssi=-70 gives an rssi of -70.
    fun prop(name: String, default: String) = System.getProperty(name, default)
    val dhcp = prop("dhcp", "192.168.1.1")
    val app = RuntimeEnvironment.getApplication()
    val cm = shadowOf(app.getSystemService(ConnectivityManager::class.java))
    // Clearing first means that a switch from wifi to cellular or none leaves no old network
    // active.
    cm.clearAllNetworks()
    cm.setActiveNetworkInfo(null)
    if (network != "none") {
        val wifi = network == "wifi"
        val type = if (wifi) ConnectivityManager.TYPE_WIFI else ConnectivityManager.TYPE_MOBILE
        val net = ShadowNetwork.newInstance(type)
        val info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED)
        cm.addNetwork(net, info)
        cm.setActiveNetworkInfo(info)
        val nc = ShadowNetworkCapabilities.newInstance()
        shadowOf(nc).addTransportType(if (wifi) NetworkCapabilities.TRANSPORT_WIFI else NetworkCapabilities.TRANSPORT_CELLULAR)
        cm.setNetworkCapabilities(net, nc)
        // dns may list several comma-separated servers; by default it is the single DHCP address.
        cm.setLinkProperties(net, LinkProperties().apply { prop("dns", dhcp).split(",").forEach { addDnsServer(InetAddress.getByName(it)) } })
    }
    // Set for every network type, so WifiManager reports an SSID and rssi even with no network.
    val wm = shadowOf(app.getSystemService(WifiManager::class.java))
    val wi = ShadowWifiInfo.newInstance()
    shadowOf(wi).setSSID(prop("ssid", "HomeNet"))
    shadowOf(wi).setRssi(prop("rssi", "-55").toInt())
    wm.setConnectionInfo(wi)
    // As Android reports them: the first byte of the address in the lowest byte of the int.
    fun int(ip: String) = ByteBuffer.wrap(InetAddress.getByName(ip).address).order(ByteOrder.LITTLE_ENDIAN).int
    // gateway defaults to the dhcp value, so without properties both fields hold the same int.
    wm.setDhcpInfo(DhcpInfo().also { it.ipAddress = int(dhcp); it.gateway = int(prop("gateway", dhcp)) })
    if (location) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
}

/** Runs the main looper along with the real clock, so the timer and network threads keep up. */
fun run(millis: Long) {
    // Whole 100 ms steps only: 250 runs two steps, and anything under 100 runs none.
    repeat((millis / 100).toInt()) {
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
}

/** The start: Robolectric hosts the app on the device that the system properties describe (see README). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        ShadowLog.stream = System.out
        // location is false unless it is set to true, because toBoolean gives false for null.
        setDevice(System.getProperty("network", "wifi"), System.getProperty("location").toBoolean())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        run(System.getProperty("seconds", "5").toLong() * 1000)
        // Walks the tree depth first; each shown TextView prints as its id's entry name and its
        // text, with an empty name when it has no id.
        fun show(view: View) {
            if (view is ViewGroup) (0 until view.childCount).forEach { show(view.getChildAt(it)) }
            if (view is TextView && view.isShown)
                println((if (view.id == View.NO_ID) "" else view.resources.getResourceEntryName(view.id)) + ": " + view.text)
        }
        show(activity.window.decorView)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { show(it.window!!.decorView) }
        println("rssiChart points: " + (activity.rssiChart.data.dataSets[0] as LineDataSet).values.size)
        val view = activity.window.decorView
        // NATIVE graphics mode draws real pixels; createBitmap throws if the layout left a zero
        // width or height.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory, and writing fails if the target folder is
        // missing.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
