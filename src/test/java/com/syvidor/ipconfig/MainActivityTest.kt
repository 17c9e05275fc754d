/*
 * Robolectric tests that start MainActivity on a device from setDevice and check what it shows,
 * shares and stores. start sets the device before setup, so the device is in place when the
 * activity is created. It then idles the main looper, so callbacks posted meanwhile, such as the
 * ad failure and the consent answer, have run before any assertion. Waits on other threads use run
 * rather than idle alone.
 */
package com.syvidor.ipconfig

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import com.github.mikephil.charting.data.LineDataSet
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.net.NetworkInterface
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit makes a new instance per test, so each test has its own activity; get() returns it
     * before setup creates its views.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java)
    private val activity: MainActivity = controller.get()
    private val looper = shadowOf(Looper.getMainLooper())

    private fun start(network: String, location: Boolean = false) {
        setDevice(network, location = location)
        controller.setup()
        looper.idle()
    }

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        looper.idle()
    }

    /**
     * Null when nothing was started since the last read. Robolectric removes the intent as it
     * returns it, so each share is read once.
     */
    private fun shared() = shadowOf(activity).nextStartedActivity?.getStringExtra(Intent.EXTRA_TEXT)

    @Test
    fun startShowsTheNetworkAndTheWifiCard() {
        start("wifi")
        assertEquals("Network details", activity.supportActionBar!!.title)
        // Matched by pattern, since setDevice sets no IP address.
        assertTrue(activity.ipTv.text.matches(Regex("[0-9.]+(\r\n[0-9.]+)*")))
        assertEquals("192.168.1.1", activity.dnsTv.text)
        assertEquals(View.VISIBLE, activity.wifiCard.visibility)
        // The SSID reads Permission required because start granted no location permission. The
        // other three are setDevice defaults, and the gateway falls back to the dhcp value.
        assertEquals("-55 192.168.1.1 192.168.1.1 Permission required",
            listOf(activity.rssiTv, activity.dhcpTv, activity.gatewayTv, activity.ssidTv).joinToString(" ") { it.text })
        assertEquals(View.VISIBLE, activity.grantBtn.visibility)
        // Follows whether the machine running the test has wlan0, so the assertion holds either
        // way.
        assertEquals(NetworkInterface.getByName("wlan0") != null, activity.macRow.visibility == View.VISIBLE)
    }

    @Test
    fun wanAddressArrivesFromTheService() {
        start("cellular")
        activity.refreshBtn.performClick()
        assertEquals("Receiving…", activity.wanTv.text)
        // At most 50 rounds of 100 ms, about five seconds.
        for (i in 1..50) if (activity.wanTv.text == "Receiving…") run(100)
        // CheckIpServer answers with the caller's address, which on loopback is 127.0.0.1.
        assertEquals("127.0.0.1", activity.wanTv.text)
        assertEquals(View.GONE, activity.wifiCard.visibility)
        click(R.id.shareBtn)
        assertTrue(shared()!!.endsWith("\r\nWAN address: 127.0.0.1"))
    }

    @Test
    fun grantShowsTheSsid() {
        start("wifi")
        click(R.id.grantBtn)
        val request = shadowOf(activity).lastRequestedPermission
        val permissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        assertEquals(permissions.toList(), request.requestedPermissions.toList())
        // Robolectric records the request without answering it, so the test grants the permissions
        // and delivers the result by hand.
        shadowOf(activity.application).grantPermissions(*permissions)
        activity.onRequestPermissionsResult(request.requestCode, permissions, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        assertEquals("HomeNet", activity.ssidTv.text)
        assertEquals(View.GONE, activity.grantBtn.visibility)
    }

    @Test
    fun offlineHidesTheCardsUntilARefreshOnline() {
        start("none")
        assertEquals(listOf(View.GONE, View.GONE, View.GONE, View.VISIBLE),
            listOf(activity.commonCard, activity.wifiCard, activity.adView, activity.noNetworkCard).map { it.visibility })
        click(R.id.shareBtn)
        assertNull(shared())
        setDevice("wifi")
        click(R.id.refreshBtn)
        assertEquals(View.VISIBLE, activity.commonCard.visibility)
        assertEquals(View.GONE, activity.noNetworkCard.visibility)
        // AdView always fails to load, so the test expects two failures: one at start and one at
        // the refresh online.
        assertEquals(2, ShadowLog.getLogsForTag("MainActivity").count { it.msg.startsWith("Ad failed to load") })
    }

    @Test
    fun focusRefreshesButNotTheFirstTimeAfterStartOrPause() {
        start("cellular")
        setDevice("wifi")
        // Returns the wifi card's visibility after the focus, so a pair of calls shows whether the
        // first one was skipped.
        val focus = { activity.onWindowFocusChanged(true); activity.wifiCard.visibility }
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(focus(), focus()))
        // After pause the first focus is skipped again, so the card still shows wifi until the
        // second focus.
        controller.pause()
        setDevice("cellular")
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(focus(), focus()))
    }

    @Test
    fun chartFollowsTheRssi() {
        start("wifi")
        run(500)
        assertEquals("-55", activity.rssiTv.text)
        val set = activity.rssiChart.data.dataSets[0] as LineDataSet
        // A copy; set.values is the live list that the chart keeps adding to.
        val values = set.values.toList()
        assertEquals(values.indices.map { it.toFloat() to -55f }, values.map { it.x to it.y })
        // With n points so far, x runs from 0 to n-1, and 200 more points reach n+199. A view 150
        // wide ends there: for example, n = 5 shows 54 to 204.
        repeat(200) { activity.addValueToChart(-60) }
        assertEquals(150f, activity.rssiChart.highestVisibleX - activity.rssiChart.lowestVisibleX)
        assertEquals(values.size + 199f, activity.rssiChart.highestVisibleX)
        // The count at 200 ms must equal the count 300 ms later, so nothing is added once the
        // activity is destroyed.
        controller.pause().stop().destroy()
        run(200)
        val points = set.values.size
        run(300)
        assertEquals(points, set.values.size)
    }

    @Test
    fun shareSendsTheLinesOfTheLastRefresh() {
        start("wifi", location = true)
        click(R.id.shareBtn)
        val text = shared()!!
        assertTrue(text.startsWith("IP address: ${activity.ipTv.text}\r\nDNS: 192.168.1.1\r\nRSSI: -55\r\nDHCP server: 192.168.1.1\r\n"))
        assertTrue(text.contains("\r\nSSID: HomeNet"))
    }

    @Test
    fun gdprDialogStoresConsentOnAgree() {
        start("wifi")
        val dialog = ShadowDialog.getLatestDialog() as GdprDialog
        assertFalse(shadowOf(dialog).isCancelable)
        dialog.findViewById<View>(R.id.privacy_btn).performClick()
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
        dialog.findViewById<View>(R.id.agree_btn).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(activity).consentStatus)
    }

    @Test
    fun failedAdIsHiddenAndReviewComesAfter30Seconds() {
        start("wifi")
        assertEquals(View.GONE, activity.adView.visibility)
        // Looper time, not real time: there is no review log at 29 s and exactly one at 30 s.
        looper.idleFor(Duration.ofSeconds(29))
        assertTrue(ShadowLog.getLogsForTag("ReviewManager").isEmpty())
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(1, ShadowLog.getLogsForTag("ReviewManager").size)
    }
}
