/*
 * Turns bitmaps to and from JPEG bytes and Base64 text, shrinks images toward a size limit, crops
 * a region and recycles bitmaps. Each method is static and works only on its arguments, so the
 * methods share no state. They can be called independently and in any order; they are linked only
 * in that a string from compressToBase64 can be read back by decodeBase64ToBitmap.
 */
package com.zendenor.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.util.Base64;

import com.blankj.utilcode.util.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/*
 * 描述:图片处理工具类
 */
public class BitmapUtils {


    /**
     * Decodes with DEFAULT flags, which accepts text with or without line breaks, then lets
     * BitmapFactory build the image; BitmapFactory returns null when the bytes are not a decodable
     * image.
     */
    public static Bitmap decodeBase64ToBitmap(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }


    /**
     * Encodes the bitmap as JPEG at quality 80 and returns it as single-line Base64 (NO_WRAP); a
     * null bitmap skips the try body and returns null, as does an IOException.
     */
    public static String compressToBase64(Bitmap bitmap) {
        String base64Str = null;
        ByteArrayOutputStream byteOutput = null;
        try {
            if (bitmap != null) {
                byteOutput = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteOutput);
                byteOutput.flush();
                // Closing a ByteArrayOutputStream does not discard its buffer, so toByteArray
                // below still returns the full JPEG, and the second close in finally is harmless.
                byteOutput.close();
                byte[] imgBytes = byteOutput.toByteArray();
                LogUtils.d("imgCompress", imgBytes.length);

                base64Str = Base64.encodeToString(imgBytes, Base64.NO_WRAP);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (byteOutput != null) {
                try {
                    byteOutput.flush();
                    byteOutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64Str;
    }

    /**
     * Re-encodes the image as JPEG, lowering quality in steps of 10 until the output is at most
     * 100 KB or quality reaches 10, then decodes those bytes into a new Bitmap.
     */
    public static Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // The size check uses integer division, so 102,400 bytes gives 100 and stops the loop
        // while 103,424 gives 101 and continues. Quality goes 90, 80, and so on; once it reaches
        // 10, the options > 10 test ends the loop even if the result is still large.
        while (baos.toByteArray().length / 1024 > 100 && options > 10) {    //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            //第一个参数：图片格式 ，第二个参数：图片质量，100为最高，0为最差  ，第三个参数：保存压缩后的数据的流
            options -= 10;//每次都减少10
            if (options > 0 && options <= 100) {

                image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中

            }
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片

        // Failures while writing the copy are caught and logged only, so the decoded bitmap is
        // returned either way.
        try {
            String fileName = Environment.DIRECTORY_NOTIFICATIONS + File.separator + "tempImg" + ".jpg";
            FileOutputStream file = new FileOutputStream(fileName);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, file);

            File newFile = new File(fileName);
            long length = newFile.length();
            LogUtils.d("upLoadFile", length);
            file.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                isBm.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    /**
     * Encodes at fixed quality 90 with no size limit and returns the raw JPEG bytes rather than
     * Base64.
     */
    public static byte[] toJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int options = 90; // 质量设置为 90%
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, outputStream);

        byte[] byteArray = outputStream.toByteArray();
        try {
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return byteArray;
    }


    /**
     * Scales a normalized rect to pixels, with horizontal edges scaled by originHeight and
     * vertical edges by originWidth, widens each side by 10 pixels and clamps to the bitmap.
     * Example: left 0.25 with originHeight 400 gives 100 - 10 = 90, and a left of 0.01 gives
     * max(0, -6) = 0.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, int originWidth, int originHeight, RectF rectF) {
        Rect srcRect = new Rect();
        srcRect.left = Math.max(0, (int) (rectF.left * originHeight - 10));
        srcRect.top = Math.max(0, (int) (rectF.top * originWidth - 10));
        srcRect.right = Math.min(bitmap.getWidth(), (int) (rectF.right * originHeight + 10));
        srcRect.bottom = Math.min(bitmap.getHeight(), (int) (rectF.bottom * originWidth + 10));
        return Bitmap.createBitmap(bitmap, srcRect.left, srcRect.top, srcRect.width(), srcRect.height()); // 裁剪后的图像
    }

    /**
     * 回收图片
     */
    public static void recycleBitmap(Bitmap bmp) {
        // The null and isRecycled checks make repeated calls, or calls with null, do nothing.
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }
}
