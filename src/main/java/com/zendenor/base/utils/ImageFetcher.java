/*
 * Downloads an image over HTTP with OkHttp and saves it to the app cache directory. The
 * constructor stores the context and creates one client that every call reuses. downloadImage adds
 * the current token and a client header, runs the request synchronously and streams the body to a
 * uniquely named file. It returns that file's URI as a string; a non-success status throws
 * IOException before any file is written.
 */
package com.zendenor.base.utils;

import android.content.Context;
import android.net.Uri;

import com.blankj.utilcode.util.LogUtils;
import com.zendenor.net.config.ITokenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageFetcher {
    private OkHttpClient client;
    private Context context;

    public ImageFetcher(Context context) {
        client = new OkHttpClient();
        this.context = context;
    }

    /**
     * Reads the token at call time, so each download uses whatever token is current when it
     * starts.
     */
    private String getToken() {
        return ITokenHelper.TokenSource.currentToken();
    }

    public String downloadImage(String urlPath) throws IOException {
        String token = getToken();

        Request request = new Request.Builder()
                .url(urlPath)
                .addHeader("token", token)
                .addHeader("ws-client", "app")
                .build();
        LogUtils.e("Request URL: " + urlPath);
        // 只记录请求头名称，不输出 token 的值
        LogUtils.e("Request Headers: " + request.headers().names().toString());
        // execute blocks the calling thread until the response arrives.
        Response response = client.newCall(request).execute();
        // A non-2xx status closes the response and throws, so the caller receives either a saved
        // file or an exception.
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("Unexpected code " + response);
        }

        InputStream inputStream = response.body().byteStream();

        // 使用 UUID 创建唯一资源名称
        String resourceName = "fetched_image_" + UUID.randomUUID().toString() + ".png";

        File saveFile = new File(context.getCacheDir(), resourceName);
        FileOutputStream outputStream = new FileOutputStream(saveFile);

        try {
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        } finally {
            // The nested finally makes sure the network stream is closed even when closing the
            // file stream throws.
            try {
                outputStream.close();
            } finally {
                inputStream.close();
            }
        }

        Uri uri = Uri.fromFile(saveFile);
        LogUtils.e("Fetched Image URI: " + uri.toString());

        return uri.toString(); // 返回生成的URI
    }
}
