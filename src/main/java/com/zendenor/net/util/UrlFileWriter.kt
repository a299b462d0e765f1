/*
 * Appends a URL's bytes to UrlCache.txt in an "acme" folder under the public Downloads directory.
 * The first call creates the file. On later calls toUniqueFile finds that it exists and returns a
 * numbered sibling such as UrlCache(1).txt. The "rw" open then creates that sibling, so each later
 * call writes to a new file.
 */
package com.zendenor.net.util

import android.os.Environment
import com.blankj.utilcode.util.LogUtils
import com.lanvotor.net.NetModule
import java.io.File
import java.io.RandomAccessFile

// 首先获取Download文件夹的路径
// 然后创建或获取子文件夹
// 创建UrlCache.txt文件
// 检查文件是否存在，如果存在则在文件名后添加序号
// 在文件末尾追加URL字符串
object UrlFileWriter {

    private val TAG = NetModule::class.java.simpleName

    /**
     * 文件不存在时创建并返回该文件；已存在时返回带序号的新文件名（不创建）。
     */
    private fun toUniqueFile(file: File): File {
        if (!file.exists()) {
            if (file.parentFile?.exists() == false) file.parentFile
                ?.mkdirs()
            if (!file.exists()) {
                file.createNewFile()
                return file
            }
        }
        var name = file.name
        val suffix = file.name.substringAfterLast(".", "")
        var i = 1
        while (File(file.parent, name).exists()) {
            // For "UrlCache.txt" the suffix is "txt", so the candidates run "UrlCache(1).txt",
            // "UrlCache(2).txt" and so on until a free name is found.
            name = file.name.replace(".$suffix", "") + "(" + i++ + ")." + suffix
        }
        return File(file.parent, name)
    }

    fun writeUrlToFile(url: String) {
        try {
            // 首先获取Download文件夹的路径
            val downloadPath: File = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS
            )
            // 然后创建或获取子文件夹
            val cachePath = File(downloadPath.path + File.separator + "acme", "UrlCache.txt")

            // 创建UrlCache.txt文件
            val cacheFile = toUniqueFile(cachePath)
            LogUtils.d(TAG, "file.exist = ${cacheFile.exists()}")

            // 在文件末尾追加URL字符串
            RandomAccessFile(cacheFile, "rw").use { raf ->
                raf.seek(cacheFile.length())
                val bytes: ByteArray = url.toByteArray()
                raf.write(bytes)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
