/*
 * Shows the device's network details on one screen: local IP, DNS servers, public IP and, on
 * Wi-Fi, signal strength, DHCP address, gateway, MAC and SSID. refresh() reads the connection
 * state, fills the views and rebuilds shareList, which the share button in the menu turns into
 * plain text. In parallel, a 100 ms timer samples the Wi-Fi RSSI into a scrolling line chart.
 * initChart must run before that timer starts, and the timer is cancelled in onDestroy. Ad
 * loading, the consent dialog and an in-app review prompt are wired up alongside from onCreate.
 */
package com.syvidor.ipconfig

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Menu
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.material.button.MaterialButton
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task

import java.net.NetworkInterface
import java.net.URL
import java.util.Collections
import java.util.Locale
import java.util.Timer

import kotlin.concurrent.timer

import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class MainActivity : AppCompatActivity() {
    /**
     * Selectors for isOnline: any connection, Wi-Fi only, or cellular only; any other value makes
     * isOnline return false.
     */
    private val PARAM_ALL = 1
    private val PARAM_WIFI = 2
    private val PARAM_CELLULAR = 3
    /**
     * Passed to requestPermissions and checked again in onRequestPermissionsResult to recognise
     * the answer to the location request.
     */
    private val PERMISSION_REQUEST_CODE = 100
    /**
     * refresh compares getMacAddr's result with this value and hides the MAC row when they match;
     * getMacAddr returns it when no wlan0 interface is found or enumeration throws.
     */
    private val MAC_ERROR = "02:00:00:00:00:00"
    /**
     * Set only by showMainCards and hideMainCards; the share button sends nothing while it is
     * false, and refresh reloads the ad when it goes from false to connected.
     */
    private var isConnected = false
    /**
     * Lets onWindowFocusChanged skip the first focus change after creation or after a pause and
     * refresh on later focus gains.
     */
    private var needRefresh = false
    /**
     * X coordinate of the next chart sample; it grows by one per sample, so at 100 ms per tick x =
     * 150 is reached after about 15 seconds.
     */
    private var chartCounter = 0f
    /**
     * Bounds applied to the chart's visible x range on every sample; with at most 150 units
     * visible the chart shows roughly the last 15 seconds.
     */
    private val MIN_VISIBLE_X = 1f
    private val MAX_VISIBLE_X = 150f

    /**
     * Lines of the form "label: value" collected by refresh and, asynchronously, by the public-IP
     * lookup; joined for sharing.
     */
    private val shareList: MutableList<String> = mutableListOf()
    /**
     * Backing list of chartDataSet; samples are appended and never removed.
     */
    private val chartValues: MutableList<Entry> = mutableListOf()
    private lateinit var chartDataSet: LineDataSet
    private lateinit var typeface: Typeface
    /**
     * Started at the end of onCreate; its task runs off the main thread, so view updates are
     * posted with runOnUiThread.
     */
    private lateinit var rssiTimer: Timer

    /**
     * Order matters: the font is loaded before initChart uses it, and initChart runs before the
     * timer, because addValueToChart needs chartDataSet and the chart's data to exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Non-null assertion: a missing font resource crashes here rather than later in initChart.
        typeface = ResourcesCompat.getFont(this, R.font.mf)!!

        setSupportActionBar(toolbar)
        // The transparent expanded title hides the title while the toolbar is expanded; it shows
        // in white only once collapsed.
        collapsingToolbar.setExpandedTitleColor(ContextCompat.getColor(this, android.R.color.transparent))
        collapsingToolbar.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.white))
        supportActionBar?.title = getString(R.string.app_name)
        refresh()
        // On an ad load failure the banner is hidden; a later showMainCards makes it visible
        // again.
        adView.adListener = object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                Log.e("MainActivity", "Ad failed to load:" + errorCode)
                adView.visibility = View.GONE
            }
        }
        checkGDPR()
        loadAd()
        initChart()

        refreshBtn.setOnClickListener { refresh() }
        // Each tick reads the RSSI on the UI thread, shows it and appends it to the chart; toInt
        // parses the number that getRssi formatted.
        rssiTimer = timer(initialDelay = 0, period = 100) {
            runOnUiThread {
                val rssi = getRssi()
                rssiTv.text = rssi
                addValueToChart(rssi.toInt())
            }
        }

        Handler().postDelayed(object : Runnable {
            override fun run() {
                askReview()
            }
        }, 30000) // Ask for review after 30 sec
    }

    private fun loadAd() {
        adView.loadAd(AdRequest.Builder().build())
    }

    /**
     * Consent is requested only when the consent SDK places the user in the EEA or cannot tell;
     * otherwise nothing happens.
     */
    private fun checkGDPR() {
        val consentInformation = ConsentInformation.getInstance(this)
        if (!consentInformation.isRequestLocationInEeaOrUnknown) return

        consentInformation.requestConsentInfoUpdate(arrayOf("pub-0000000000000000"), object : ConsentInfoUpdateListener {
            // The dialog is shown after any successful update, whatever status is reported.
            override fun onConsentInfoUpdated(consentStatus: ConsentStatus?) {
                showGdprDialog()
            }

            override fun onFailedToUpdateConsentInfo(errorDescription: String) {
                Log.e("MainActivity", "Error on request consent info update: $errorDescription")
            }
        })
    }

    private fun showGdprDialog() {
        val consentDialog = GdprDialog(this).also {
            // Agreeing closes the dialog and records PERSONALIZED consent for the app.
            it.setAgreeListener(DialogInterface.OnClickListener { dialog, _ ->
                dialog.cancel()
                ConsentInformation.getInstance(this@MainActivity).consentStatus =
                    ConsentStatus.PERSONALIZED
            })
        }
        consentDialog.show()
    }

    /**
     * Returns true when either location permission is granted; below Android M permissions are
     * install-time, so it returns true.
     */
    private fun checkPermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        } else true
    }

    /**
     * Rebuilds shareList from scratch, so the shared text reflects only this refresh, in the order
     * the values are added here. The public IP is appended later, when its request finishes.
     */
    private fun refresh() {
        shareList.clear()
        if (!isOnline(PARAM_ALL, this)) {
            hideMainCards()
        } else {
            // Reloads the ad only on the change from disconnected to connected, not on every
            // refresh.
            if (!isConnected) {
                loadAd()
            }
            showMainCards()
            val ip = getIPAddress(true)
            // No non-loopback IPv4 address (or enumeration failed) is treated like having no
            // network.
            if (ip == "") {
                hideMainCards()
                return
            }

            val dns = getDns()
            ipTv.text = ip
            dnsTv.text = dns
            addValueToShare(R.string.ipaddress, ip)
            addValueToShare(R.string.dns, dns)

            getExternalIpAddress(wanTv)

            // The Wi-Fi card is filled only when the active network has Wi-Fi transport; on
            // cellular it stays hidden.
            if (!isOnline(PARAM_WIFI, this)) {
                wifiCard.visibility = View.GONE
            } else {
                val rssi = getRssi()
                val dhcp = getDhcp()
                val gw = getGateway()

                addValueToShare(R.string.rssi, rssi)
                addValueToShare(R.string.dhcp, dhcp)
                addValueToShare(R.string.gateway, gw)

                this.rssiTv.text = rssi
                this.dhcpTv.text = dhcp
                this.gatewayTv.text = gw
                // showMainCards has already made the card visible, so this check normally finds it
                // visible.
                if (wifiCard.visibility != View.VISIBLE) {
                    wifiCard.visibility = View.VISIBLE
                }
                val mac = getMacAddr()
                if (mac != MAC_ERROR) {
                    macRow.visibility = View.VISIBLE
                    macTv.text = mac
                    addValueToShare(R.string.mac, mac)
                } else {
                    macRow.visibility = View.GONE
                }

                // Both location permissions must be granted before the SSID is shown; otherwise a
                // grant button is offered instead.
                if (checkPermissionsRequired(
                        this,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                ) {
                    ssidTv.setText(R.string.permission_required)
                    grantBtn.visibility = View.VISIBLE
                    grantBtn.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // The answer arrives in onRequestPermissionsResult, which refreshes on
                            // success.
                            ActivityCompat.requestPermissions(
                                this@MainActivity, arrayOf(
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION
                                ), PERMISSION_REQUEST_CODE
                            )
                        }
                    })
                } else {
                    grantBtn.visibility = View.GONE
                    val ssid = getSsid()
                    addValueToShare(R.string.ssid, ssid)
                    ssidTv.text = ssid
                }
            }
        }
    }

    /**
     * Returns true as soon as any listed permission is not granted; below Android M it always
     * returns false.
     */
    private fun checkPermissionsRequired(context: Activity, vararg permissions: String): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (permission in permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Configures a non-interactive chart with only the left axis, drawn inside the plot, and no
     * grid, legend or description, then attaches one smoothed, filled data set backed by
     * chartValues.
     */
    private fun initChart() {
        rssiChart.setViewPortOffsets(0f, 0f, 0f, 0f)
        rssiChart.description.isEnabled = false
        rssiChart.setTouchEnabled(false)
        rssiChart.isDragEnabled = false
        rssiChart.setScaleEnabled(false)
        rssiChart.setPinchZoom(false)
        rssiChart.setDrawGridBackground(false)

        val xAxis = rssiChart.xAxis
        xAxis.isEnabled = false

        val leftAxis = rssiChart.axisLeft
        leftAxis.typeface = typeface
        leftAxis.setLabelCount(4, false)
        leftAxis.textColor = Color.BLACK
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
        leftAxis.setDrawGridLines(false)
        leftAxis.axisLineColor = ContextCompat.getColor(this, R.color.colorPrimary)

        val rightAxis = rssiChart.axisRight
        rightAxis.isEnabled = false

        val legend = rssiChart.legend
        legend.isEnabled = false

        rssiChart.invalidate()

        chartDataSet = LineDataSet(chartValues, "RSSI DS")
        chartDataSet.mode = LineDataSet.Mode.CUBIC_BEZIER
        chartDataSet.cubicIntensity = 0.2f
        chartDataSet.setDrawFilled(true)
        chartDataSet.setDrawCircles(false)
        chartDataSet.lineWidth = 1.8f
        chartDataSet.color = ContextCompat.getColor(this, R.color.colorPrimary)
        chartDataSet.fillColor = ContextCompat.getColor(this, R.color.colorPrimary)
        chartDataSet.fillAlpha = 100
        chartDataSet.setDrawHorizontalHighlightIndicator(false)
        // Fills down to the left axis minimum rather than to y = 0; RSSI values are negative dBm,
        // so a zero baseline would fill upward.
        chartDataSet.fillFormatter =
            IFillFormatter { dataSet, dataProvider ->
                findViewById<LineChart>(R.id.rssiChart).axisLeft.axisMinimum
            }
        val dataSets: MutableList<ILineDataSet> = ArrayList()
        dataSets.add(chartDataSet)
        val data = LineData(dataSets)
        data.setValueTypeface(typeface)
        data.setValueTextSize(9f)
        data.setDrawValues(false)
        rssiChart.data = data
    }

    /**
     * Appends one sample at x = chartCounter, tells the data, chart and data set that their
     * contents changed, then reapplies the visible range.
     */
    fun addValueToChart(value: Int) {
        chartValues.add(Entry(chartCounter, value.toFloat()))

        rssiChart.data.notifyDataChanged()
        rssiChart.notifyDataSetChanged()
        chartDataSet.notifyDataSetChanged()
        rssiChart.setVisibleXRangeMaximum(MAX_VISIBLE_X)
        rssiChart.setVisibleXRangeMinimum(MIN_VISIBLE_X)

        // Once the counter reaches 150 the view follows the newest sample; for example, the sample
        // at x = 150 moves the view so that 150 is at its left edge. Before that, all samples fit.
        if (chartCounter >= MAX_VISIBLE_X) {
            rssiChart.moveViewToX(chartCounter)
        }
        rssiChart.invalidate()
        chartCounter += 1.0f
    }

    // Ask for app review
    private fun askReview() {
        // Requests review info from the review manager; only a successful request launches the
        // review flow, and its completion is ignored.
        val manager: ReviewManager = ReviewManagerFactory.create(this)
        var request = manager.requestReviewFlow();
        request.addOnCompleteListener(object : OnCompleteListener<ReviewInfo> {
            override fun onComplete(task: Task<ReviewInfo>) {
                if (task.isSuccessful) {
                    val reviewInfo: ReviewInfo = task.result
                    val flow = manager.launchReviewFlow(this@MainActivity, reviewInfo)
                    flow.addOnCompleteListener(object : OnCompleteListener<Void> {
                        override fun onComplete(task: Task<Void>) {}
                    })
                }
            }
        })
    }

    /**
     * Also clears isConnected, which disables sharing and makes the next connected refresh reload
     * the ad.
     */
    private fun hideMainCards() {
        commonCard.visibility = View.GONE
        wifiCard.visibility = View.GONE
        adView.visibility = View.GONE
        noNetworkCard.visibility = View.VISIBLE
        isConnected = false
    }

    private fun showMainCards() {
        commonCard.visibility = View.VISIBLE
        wifiCard.visibility = View.VISIBLE
        adView.visibility = View.VISIBLE
        noNetworkCard.visibility = View.GONE
        isConnected = true
    }

    fun addValueToShare(resId: Int, value: String) {
        shareList.add(getString(resId) + ": " + value)
    }

    /**
     * Lines are joined with CRLF, so the shared text has one "label: value" pair per line.
     */
    private fun prepareShareInfo(): String {
        return shareList.joinToString("\r\n")
    }

    /**
     * The local isConnected shadows the field and is returned. Below Android M the active
     * NetworkInfo type decides; from M on, the active network's transports decide, and PARAM_ALL
     * counts only Wi-Fi or cellular transports.
     */
    private fun isOnline(param: Int, context: Context): Boolean {
        var isConnected = false
        val cm = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            val networkInfo = cm.activeNetworkInfo
            if (param == PARAM_ALL) isConnected =
                networkInfo != null && networkInfo.isConnectedOrConnecting else if (param == PARAM_WIFI) isConnected =
                (networkInfo != null && networkInfo.isConnectedOrConnecting && networkInfo.type == ConnectivityManager.TYPE_WIFI) else if (param == PARAM_CELLULAR) isConnected =
                (networkInfo != null && networkInfo.isConnectedOrConnecting && networkInfo.type == ConnectivityManager.TYPE_MOBILE)
        } else {
            val network = cm.activeNetwork
            if (network != null) {
                val nc = cm.getNetworkCapabilities(network)
                if (param == PARAM_ALL) isConnected = nc!!.hasTransport(
                    NetworkCapabilities.TRANSPORT_CELLULAR
                ) || nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) else if (param == PARAM_WIFI) isConnected =
                    nc!!.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) else if (param == PARAM_CELLULAR) isConnected =
                    nc!!.hasTransport(
                        NetworkCapabilities.TRANSPORT_CELLULAR
                    )
            }
        }
        return isConnected
    }

    /**
     * Collects every non-loopback address of every interface, keeping IPv4 or IPv6 as asked and
     * joining them with CRLF. IPv6 addresses lose their zone suffix and are uppercased, so
     * fe80::1%wlan0 becomes FE80::1. Any exception is swallowed, which leaves only the addresses
     * gathered before it.
     */
    private fun getIPAddress(useIPv4: Boolean): String {
        var result = mutableListOf<String>()
        try {
            val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (intf in interfaces) {
                val addrs = Collections.list(intf.inetAddresses)
                for (addr in addrs) {
                    if (!addr.isLoopbackAddress) {
                        val sAddr = addr.hostAddress
                        // A colon appears only in the textual form of IPv6 addresses, so its
                        // absence marks IPv4.
                        val isIPv4 = sAddr.indexOf(':') < 0
                        if (useIPv4) {
                            if (isIPv4) result.add(sAddr)
                        } else {
                            if (!isIPv4) {
                                val delim = sAddr.indexOf('%') // drop ip6 zone suffix
                                result.add(if (delim < 0) sAddr.toUpperCase(Locale.ROOT) else sAddr.substring(
                                    0,
                                    delim
                                ).toUpperCase(Locale.ROOT))
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
        return result.joinToString("\r\n")
    }

    /**
     * Shows a placeholder, then reads the public IP from a remote endpoint off the main thread.
     * Success updates shareList and the view on the UI thread; any failure replaces the
     * placeholder with the exception's text.
     */
    private fun getExternalIpAddress(target: TextView) {
        target.setText(R.string.receiving)
        GlobalScope.async {
            val url = URL("http://checkip.amazonaws.com")
            val text = url.readText()
            // Drops the last two characters of the response body. A failed request, or a body
            // shorter than two characters, shows the error in the view instead.
            val ip = text.substring(0, text.length - 2)
            runOnUiThread {
                addValueToShare(R.string.wan, ip)
                target.text = ip
            }
        }.invokeOnCompletion { e -> if (e != null) runOnUiThread { target.text = e.toString() } }
    }

    /**
     * Lists the DNS servers of every connected network, not only the active one, one per
     * CRLF-separated line; a server shared by two networks appears twice.
     */
    private fun getDns() : String {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val dnsList = mutableListOf<String>()
        for (network in connectivityManager.allNetworks) {
            val networkInfo = connectivityManager.getNetworkInfo(network)
            if (networkInfo.isConnected) {
                val lp = connectivityManager.getLinkProperties(network)
                for (dnsServer in lp.dnsServers) {
                    dnsList.add(dnsServer.hostAddress);
                }
            }
        }
        return dnsList.joinToString("\r\n")
    }

    /**
     * Signal strength in dBm of the current Wi-Fi connection, as text so it can be shown and
     * parsed back by the timer.
     */
    fun getRssi(): String {
        return getWifiInfo().rssi.toString()
    }

    /**
     * Despite the name, this returns the device's own address from the DHCP lease, formatted by
     * integerToStringIP.
     */
    private fun getDhcp(): String {
        val wm = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
        val ip = wm.dhcpInfo.ipAddress
        return integerToStringIP(ip)
    }

    private fun getGateway(): String {
        val wm = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
        val ip = wm.dhcpInfo.gateway
        return integerToStringIP(ip)
    }

    private fun getWifiInfo(): WifiInfo {
        val wm = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
        return wm.connectionInfo
    }

    /**
     * Formats the hardware address of the interface named wlan0 as uppercase hex pairs, each
     * followed by a colon, then drops the final colon; bytes 0A 1B 2C become 0A:1B:2C. The
     * interface reporting no hardware address returns an empty string.
     */
    private fun getMacAddr(): String {
        try {
            val all = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (nif in all) {
                if (!nif.name.equals("wlan0", ignoreCase = true)) continue
                val macBytes = nif.hardwareAddress ?: return ""
                val mac = StringBuilder()
                for (b in macBytes) {
                    mac.append(String.format("%02X:", b))
                }
                if (mac.length > 0) {
                    mac.deleteCharAt(mac.length - 1)
                }
                return mac.toString()
            }
        } catch (ex: Exception) {
        }
        return MAC_ERROR
    }

    /**
     * Removes every double quote, so a quoted SSID such as "Home" is shown as Home.
     */
    private fun getSsid(): String {
        val wm = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
        val wi = wm.connectionInfo
        val ssid = wi.ssid
        return ssid.replace("\"", "")
    }

    private fun integerToStringIP(ip: Int) : String {
        // Android keeps the first byte of the address in the lowest byte of the int.
        return ("" + (ip and 0xFF) + "." + (ip shr 8 and 0xFF) + "."
                + (ip shr 16 and 0xFF) + "." + (ip shr 24 and 0xFF))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.main_activity_menu, menu)
        // The share button lives in the menu item's action view, so its click listener is set here
        // rather than in onOptionsItemSelected.
        menu?.findItem(R.id.share)?.actionView?.findViewById<MaterialButton>(R.id.shareBtn)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (isConnected) {
                        var sendIntent = Intent()
                        sendIntent.action = Intent.ACTION_SEND
                        sendIntent.putExtra(Intent.EXTRA_TEXT, prepareShareInfo())
                        sendIntent.type = "text/plain"
                        startActivity(sendIntent)
                    }
                }
            })
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // Stops the RSSI sampler, which would otherwise keep posting updates to a destroyed
        // activity.
        rssiTimer.cancel()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        needRefresh = false
    }

    /**
     * After onPause clears the flag, the next focus change only re-arms it; a focus gain after
     * that calls refresh.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && needRefresh) refresh()
        if (!needRefresh) needRefresh = true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked, which is the coarse location permission in the request
        // made from refresh.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            refresh()
        }
    }
}
