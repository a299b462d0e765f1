/*
 * Runs the receiver string as a command in a fresh /system/bin/sh process by writing it to the
 * shell's stdin, followed by an exit line. Stdout is collected on the calling thread while stderr
 * is drained on a helper thread, and both are joined before the exit code is read. The result is
 * (exit code was 0, stdout lines, stderr lines), and any exception is printed rather than thrown.
 */
package com.zendenor.utils.app

import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader

/**
 * 执行 shell 命令
 */
fun String.execCommand(): Triple<Boolean, List<String>, List<String>> {
    var process: Process? = null
    var outputStream: DataOutputStream? = null
    var inputStream: BufferedReader? = null
    var errorStream: BufferedReader? = null
    // Starting at -1 means an exception before waitFor makes the first Triple element false, while
    // the lists keep whatever lines were already read.
    var retCode = -1
    val result = mutableListOf<String>()
    val errorResult = mutableListOf<String>()

    try {
        // 启动 shell 进程
        process = Runtime.getRuntime().exec("/system/bin/sh")

        // 执行命令
        outputStream = DataOutputStream(process.outputStream)
        errorStream = BufferedReader(InputStreamReader(process.errorStream))
        inputStream = BufferedReader(InputStreamReader(process.inputStream))
        outputStream.write(toByteArray())
        outputStream.writeBytes("\n")
        outputStream.flush()
        // Without this exit line the shell would keep waiting on stdin, stdout would never reach
        // end of stream, and the read loop below would block forever; a bare exit also passes on
        // the last command's status as the shell's exit code.
        outputStream.writeBytes("exit\n")
        outputStream.flush()

        // 读取标准输出和错误输出
        val errReader: BufferedReader = errorStream
        // Reading stderr at the same time as stdout keeps a filled stderr pipe from stalling the
        // shell while this thread is still waiting for stdout.
        val errorThread = Thread {
            try {
                var line = errReader.readLine()
                while (line != null) {
                    errorResult += line
                    line = errReader.readLine()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        errorThread.start()
        var outputLine = inputStream.readLine()
        // Stdout is read here while stderr is drained on a separate thread.
        while (outputLine != null) {
            result += outputLine
            outputLine = inputStream.readLine()
        }

        // The join guarantees errorResult is complete before it is returned, and makes the helper
        // thread's additions visible to this thread.
        errorThread.join()

        retCode = process.waitFor()
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        // 关闭流
        try {
            outputStream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        try {
            errorStream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        try {
            inputStream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // 销毁进程
        try {
            process?.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    return Triple(retCode == 0, result, errorResult)
}
