/*
 * Lets the user pick a map app and starts driving navigation to a destination in it. toNav reads
 * the destination from a MapNavBean and shows a single-choice dialog of labels taken from mapList.
 * It then sends the chosen entry's type code to one of three nav methods. Each nav method builds
 * an app-specific URI and starts an activity. Any exception is caught, logged and reported through
 * AliHaAdapter instead of propagating.
 */
package com.zendenor.base.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alibaba.ha.adapter.AliHaAdapter
import com.blankj.utilcode.util.AppUtils
import com.zendenor.base.dialog.DefaultSingleChooseDialog
import com.zendenor.utils.app.logD

class MapUtil {

    /**
     * Type codes stored as the third element of each mapList entry; the when in toNav branches on
     * them.
     */
    companion object {
        const val GAO_DE = 1
        const val TENCENT = 2
        const val BAIDU = 3
    }

    /**
     * Created on the first toNav call and reused after that, so one dialog instance serves this
     * MapUtil.
     */
    private val defaultSingleChooseDialog by lazy {
        DefaultSingleChooseDialog()
    }

    /**
     * Recomputed on every access, so it reflects install state at that moment; each entry is
     * (first, label, type code).
     */
    private val mapList
        get(): List<Triple<String, String, Int>> {
            val list = mutableListOf<Triple<String, String, Int>>()

            // The order of these calls sets the dialog order: Gaode, Baidu, Tencent, for whichever
            // are installed.
            addInstallApp(list, "com.autonavi.minimap", "高德地图", GAO_DE)
            addInstallApp(list, "com.baidu.BaiduMap", "百度地图", BAIDU)
            addInstallApp(list, "com.tencent.map", "腾讯地图", TENCENT)

            // With none of the three installed, the dialog still offers one Gaode entry, and its
            // handler falls back to the web page when no activity resolves.
            if (list.isEmpty()) {
                list.add(Triple("com.autonavi.minimap", "高德地图 (安装)", GAO_DE))
            }
            return list
        }

    /**
     * Sent as the src parameter of the Baidu URI.
     */
    private val packageName: String
        get() = AppUtils.getAppPackageName()

    /**
     * Adds an entry only when pkgName is installed; the entry holds appName in both its first and
     * second positions.
     */
    private fun addInstallApp(
        list: MutableList<Triple<String, String, Int>>,
        pkgName: String,
        appName: String,
        type: Int
    ) {
        if (AppUtils.isAppInstalled(pkgName)) {
            list.add(Triple(appName, appName, type))
        }
    }

    private fun navBaidu(
        context: Context,
        lat: String = "39.9761",
        lon: String = "116.3282",
        name: String = ""
    ) {
        try {
            val baidu = Intent()
            // name, lat and lon are inserted as given; coord_type=gcj02 tells Baidu which
            // coordinate system lat,lon use.
            baidu.data =
                Uri.parse("baidumap://map/direction?destination=name:$name|latlng:$lat,$lon&coord_type=gcj02&mode=driving&src=$packageName")
            context.startActivity(baidu)
        } catch (e: Exception) {
            // Failures such as no activity handling the URI land here. The report carries the
            // message plus the stack of the current thread at this catch point, not the
            // exception's own trace.
            e.printStackTrace()
            val builder = StringBuilder()
            builder.append(e.message)
            builder.append("\n")
            for (element in Thread.currentThread().stackTrace) {
                builder.append(element.toString())
                builder.append("\n")
            }
            logD("ktTry: ${e.message}", "exception--")
            AliHaAdapter.getInstance().reportCustomError(RuntimeException("ktTry-exception: $builder"))
        }
    }

    private fun navGaoDe(
        context: Context,
        lat: String = "22.53208",
        lon: String = "113.954006",
        name: String = ""
    ) {
        try {
            val gaode = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("androidamap://route?sourceApplication=${AppUtils.getAppName()}&slat=&slon=&sname=我的位置&dlat=$lat&dlon=$lon&dname=$name&dev=0&t=2")
            )
            // 验证 intent 是否有效
            if (context.packageManager.resolveActivity(gaode, 0) != null) {
                // Runs only after resolveActivity found a handler, so this start is expected to
                // succeed.
                context.startActivity(gaode)
            } else {
                //未安装高德地图进入地图网页
                val uri =
                    Uri.parse("https://mobile.amap.com/")
                // Opens the Gaode mobile web page in whatever app handles ACTION_VIEW for https.
                val intent = Intent(Intent.ACTION_VIEW, uri)
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            val builder = StringBuilder()
            builder.append(e.message)
            builder.append("\n")
            for (element in Thread.currentThread().stackTrace) {
                builder.append(element.toString())
                builder.append("\n")
            }
            logD("ktTry: ${e.message}", "exception--")
            AliHaAdapter.getInstance().reportCustomError(RuntimeException("ktTry-exception: $builder"))
        }

    }

    private fun navTencentMap(
        context: Context,
        lat: String = "22.53208",
        lon: String = "113.954006",
        name: String = ""
    ) {
        try {
            val tencent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("qqmap://map/routeplan?type=drive&from=&fromcoord=&to=$name&tocoord=$lat,$lon&policy=0&referer=${AppUtils.getAppName()}")
            )
            // Unlike the Gaode path there is no resolve check, so a missing Tencent map app ends
            // in the catch block below.
            context.startActivity(tencent)
        } catch (e: Exception) {
            e.printStackTrace()
            val builder = StringBuilder()
            builder.append(e.message)
            builder.append("\n")
            for (element in Thread.currentThread().stackTrace) {
                builder.append(element.toString())
                builder.append("\n")
            }
            logD("ktTry: ${e.message}", "exception--")
            AliHaAdapter.getInstance().reportCustomError(RuntimeException("ktTry-exception: $builder"))
        }

    }

    fun toNav(
        context: Context,
        mapNavBean: MapNavBean
    ) {
        // End fields win over the plain ones: endLatitude 22.5 gives "22.5", and a null
        // endLatitude falls back to lat.
        val lat =
            (mapNavBean.endLatitude?.toString() ?: mapNavBean.lat)
        val lon =
            (mapNavBean.endLongitude?.toString() ?: mapNavBean.lon)
        val name =
            (mapNavBean.endAddress ?: mapNavBean.name)
        // Labels are the second Triple elements. The callback reads mapList again, and getOrNull
        // turns an out-of-range position into no action.
        defaultSingleChooseDialog.show(context,
            mapList.map { map -> map.second },
            callback = { _, position ->
                when (mapList.getOrNull(position)?.third) {
                    GAO_DE -> {
                        navGaoDe(
                            context,
                            lat = lat,
                            lon = lon,
                            name = name
                        )
                    }

                    TENCENT -> {
                        navTencentMap(
                            context,
                            lat = lat,
                            lon = lon,
                            name = name
                        )
                    }

                    BAIDU -> {
                        navBaidu(
                            context,
                            lat = lat,
                            lon = lon,
                            name = name
                        )
                    }
                }
            }
        )
    }

}
