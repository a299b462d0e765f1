/*
 * Downloads an APK over HTTP on an IO coroutine into the file from getApkSaveFile, then accepts it
 * only when the byte count equals the server length and the file MD5 matches the expected hash.
 * Intents from start() or from notification buttons pass through onStartCommand, which picks
 * download, install or stop. Progress goes out as notification id 1 and the final result as id 2;
 * each path cancels the other id, and both post through startForeground. A weakly held listener
 * gets the same progress and result on the main thread. The companion flag downing keeps a second
 * download from starting while one runs.
 */
package com.zendenor.upgrade.self.service

import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.NotificationUtils
import com.zendenor.upgrade.self.R
import com.zendenor.upgrade.self.config.getApkSaveFile
import com.zendenor.upgrade.self.utils.ApkDownloadBinder
import com.zendenor.upgrade.self.utils.ApkDownloadInf
import com.zendenor.utils.app.logD
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ApkDownloadService:Service() {
    companion object{
        private val TAG = ApkDownloadService::class.java.simpleName
        private const val INSTALL_KEY = "install_key"
        private const val RETRY_KEY = "retry_key"
        private const val CANCEL_KEY = "cancel_key"
        private const val TO_DOWNING_KEY = "to_downing_key"
        private const val DOWNLOAD_URL_KEY = "download_url_key"
        private const val MD5_KEY = "md5_key"

        /**
         * Lives in the companion, so it is shared by every instance; set when a download begins
         * and cleared in notifyComplete and onDestroy.
         */
        internal var downing = false
        fun getIntent(context: Context): Intent{ return Intent(context,ApkDownloadService::class.java) }
        /**
         * On O and above startForegroundService requires a later startForeground call; the first
         * notifyProcess(0) in download makes it through sendNotification.
         */
        fun start(context: Context,url:String,md5:String){
            val intent = Intent(context, ApkDownloadService::class.java)
            intent.putExtra(TO_DOWNING_KEY,true)
            intent.putExtra(DOWNLOAD_URL_KEY,url)
            intent.putExtra(MD5_KEY,md5)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                context.startForegroundService(intent)
            }else{
                context.startService(intent)
            }
        }
        /**
         * Stopping the service runs onDestroy, which cancels every coroutine of this service.
         */
        fun stop(context: Context){
            val intent = Intent(context, ApkDownloadService::class.java)
            context.stopService(intent)
        }

    }
    /**
     * Parent of every coroutine launched here, so job.cancel() in onDestroy stops downloads and
     * pending notification posts together.
     */
    private val job = Job()
    /**
     * Only a Job is given, so launches without an explicit dispatcher run on Dispatchers.Default.
     */
    private val scope by lazy { CoroutineScope(job) }

    /**
     * Last percentage shown; download resets it to -1 so that the first notifyProcess(0) is not
     * skipped as a duplicate.
     */
    private var curProcess = 0

    /**
     * Held weakly so the service does not keep the listener alive; once it is cleared or null,
     * callbacks are skipped.
     */
    var downloadInf: WeakReference<ApkDownloadInf>? = null
    private fun getInf() = downloadInf?.get()

    private val binder = ApkDownloadBinder(this)
    private var downloadUrl = ""
    private var targetMd5 = ""
    private var downloadResult = false

    /**
     * FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same request
     * code, so a retry button carries the newest URL and MD5.
     */
    private fun getPendFlag(): Int {
        return when{
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            else -> PendingIntent.FLAG_UPDATE_CURRENT
        }
    }

    private fun download() = scope.launch(Dispatchers.IO){
        logD("download downing=$downing",TAG)
        // Returns at once if a download is already running, so a repeated start or retry does not
        // open a second connection.
        if (downing) return@launch
        downing = true
        curProcess = -1
        notifyProcess(0)
        downloadResult = false
        var apkLength = 0
        var httpConnection: HttpURLConnection? = null
        try {
            val url = URL(downloadUrl)
            val connection = url.openConnection()
            if (connection is HttpURLConnection){
                httpConnection = connection
                // Asks for the body without compression, so contentLength is the raw byte count
                // that count is compared with later.
                connection.setRequestProperty("Accept-Encoding", "identity")
                connection.connectTimeout = 5000
                connection.readTimeout = 5000
                connection.connect()
                apkLength = connection.contentLength
                logD("onCreate apkLength:$apkLength",TAG)
                // contentLength is -1 when the server sends no length, and the download then fails
                // before any file is touched.
                if (apkLength <= 0) {
                    notifyComplete(false)
                    return@launch
                }
                logD("onCreate apkFile=${getApkSaveFile().absolutePath}",TAG)
                val startTime = SystemClock.elapsedRealtime()
                // Removes any previous APK so the new bytes are not appended to old data.
                FileUtils.createFileByDeleteOldFile(getApkSaveFile())
                connection.getInputStream().use { input ->
                    FileOutputStream(getApkSaveFile()).use { fos ->
                        val buffer = ByteArray(1024 * 4)
                        var len: Int
                        var count = 0
                        while (input.read(buffer).also { len = it } > 0) {
                            count += len
                            // Example: count 2048 of apkLength 8192 gives 25; every 4 KB read
                            // calls this, but notifyProcess drops repeated values.
                            val process = (count.toFloat() / apkLength * 100).toInt()
                            notifyProcess(process)
                            fos.write(buffer, 0, len)
                        }
                        val endTime = SystemClock.elapsedRealtime()
                        val downloadMd5 = FileUtils.getFileMD5ToString(getApkSaveFile())
                        logD("下载完成 耗时:${(endTime - startTime) / 1000}s count=$count apkLength=$apkLength " +
                                "downloadMd5=$downloadMd5 apkMd5=$targetMd5",TAG)
                        // Both checks must pass; the hashes are upper-cased first, so the
                        // comparison ignores case.
                        val result = count == apkLength && downloadMd5.uppercase() == targetMd5.uppercase()
                        notifyComplete(result)
                    }
                }
            }else{
                notifyComplete(false)
            }
        }catch (ex: Throwable){
            notifyComplete(false)
        }finally {
            // Runs on every path, including the early return for a missing length.
            httpConnection?.disconnect()
        }
    }

    private fun notifyComplete(success: Boolean) {
        downing = false
        downloadResult = success
        logD("notifyComplete success=$success",TAG)
        // Removes the progress notification before the result notification (id 2) is posted.
        NotificationUtils.cancel(1)
        sendNotification(2) {
            setContentTitle(getString(R.string.upgrade_self_apk_download_complete))
            setContentText(getString(if (success) R.string.upgrade_self_download_success else R.string.upgrade_self_download_failed))
            if (!success){
                //取消action
                val cancelIntent = Intent(this@ApkDownloadService, ApkDownloadService::class.java)
                cancelIntent.putExtra(CANCEL_KEY, true)
                cancelIntent.action = "cy_lou4"
                // Request codes 1, 2 and 3 are distinct, so cancel, retry and install each keep
                // their own PendingIntent.
                val cancelPendingIntent = PendingIntent.getService(this@ApkDownloadService, 1, cancelIntent, getPendFlag())
                addAction(R.drawable.upgrade_self_ic_transparent, getString(R.string.cancel), cancelPendingIntent)
                //重试action
                val retryIntent = Intent(this@ApkDownloadService, ApkDownloadService::class.java)
                retryIntent.putExtra(RETRY_KEY, true)
                // onStartCommand reads the URL and MD5 from every intent and uses an empty string
                // when they are absent, so the retry intent must carry both again.
                retryIntent.putExtra(DOWNLOAD_URL_KEY,downloadUrl)
                retryIntent.putExtra(MD5_KEY,targetMd5)
                retryIntent.action = "cy_lou3"
                val retryPendingIntent = PendingIntent.getService(this@ApkDownloadService, 2, retryIntent, getPendFlag())
                addAction(R.drawable.upgrade_self_ic_transparent, getString(R.string.upgrade_self_retry), retryPendingIntent)
            }else{
                //安装Action
                val installIntent = Intent(this@ApkDownloadService, ApkDownloadService::class.java)
                installIntent.putExtra(INSTALL_KEY, true)
                installIntent.action = "cy_lou"
                val installPendingIntent = PendingIntent.getService(this@ApkDownloadService, 3, installIntent, getPendFlag())
                addAction(R.drawable.upgrade_self_ic_transparent, getString(R.string.upgrade_self_install), installPendingIntent)
            }
            // The listener is called on the main thread, apart from the IO download coroutine.
            scope.launch(Dispatchers.Main) {
                getInf()?.downResult(success)
            }
        }
    }

    private fun notifyProcess(process: Int) {
        // Same percentage as the last post, so no notification update and no listener call.
        if (curProcess == process) return
        curProcess = process
        logD("notifyProcess process=$process",TAG)
        // Removes any earlier result notification when a new download shows progress.
        NotificationUtils.cancel(2)
        sendNotification(1) {
            setProgress(100, process, false)
            setContentTitle(getString(R.string.upgrade_self_apk_downing))
            setContentText("$process%")
            scope.launch(Dispatchers.Main) {
                getInf()?.downing(process)
            }
        }
    }

    /**
     * Builds the notification on the scope and calls startForeground with the given id, so
     * progress and result each keep the service in the foreground; tapping either one opens the
     * app's launch activity.
     */
    private fun sendNotification(id:Int,block: NotificationCompat.Builder.() -> Unit){
        scope.launch {
            val channelConfig = NotificationUtils.ChannelConfig("down_apk_channel_id", "apk download", NotificationUtils.IMPORTANCE_LOW)
            // Requires the package to have a launch intent; the non-null assertion throws
            // otherwise.
            val intent = packageManager.getLaunchIntentForPackage(applicationContext.packageName)!!
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.action = "CY_LOU"
            val pendingIntent =
                PendingIntent.getActivity(this@ApkDownloadService,0, intent, getPendFlag())
            NotificationUtils.getNotification(channelConfig) { param ->
                param.setSmallIcon(R.mipmap.ic_lzm_icon_applogo_y256)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setContentIntent(pendingIntent)
                block(param)
            }.apply {
                // startForeground with a new id also shows this notification, which is why the
                // other id is cancelled by the callers.
                startForeground(id,this)
            }
        }
    }

    /**
     * Clients that bind get the ApkDownloadBinder built around this service.
     */
    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        logD("onCreate",TAG)
    }

    override fun onDestroy() {
        logD("onDestroy",TAG)
        // Clears the shared flag so a later start of the service can download again.
        downing = false
        job.cancel()
        NotificationUtils.cancel(1)
        NotificationUtils.cancel(2)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val install = intent?.getBooleanExtra(INSTALL_KEY, false) ?: false
        val retry = intent?.getBooleanExtra(RETRY_KEY, false) ?: false
        val cancel = intent?.getBooleanExtra(CANCEL_KEY, false) ?: false
        val toDowning = intent?.getBooleanExtra(TO_DOWNING_KEY, false) ?: false
        downloadUrl = intent?.getStringExtra(DOWNLOAD_URL_KEY) ?: ""
        targetMd5 = intent?.getStringExtra(MD5_KEY) ?: ""

        logD("onStartCommand install=$install retry=$retry cancel=$cancel toDowning=$toDowning " +
                "targetMd5=$targetMd5 downloadUrl=$downloadUrl",TAG)

        when{
            install ->{
                // Starts installing the last saved APK, then leaves the foreground and stops the
                // service.
                AppUtils.installApp(getApkSaveFile())
                stopForeground(true)
                stopSelf()
            }
            retry ->{
                download()
            }
            cancel ->{
                // Cancel stops the service without starting a download; onDestroy then clears both
                // notifications.
                stopForeground(true)
                stopSelf()
            }
            toDowning ->{
                download()
            }
        }

        return super.onStartCommand(intent, flags, startId)
    }
}
