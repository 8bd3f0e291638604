/*
 * Shrinks a picture before upload. It first reads only the image bounds, then decodes at a
 * power-of-two subsample, then scales exactly so the long side is at most maxSide, and finally
 * writes a JPEG copy into the app cache directory. Any failure returns the original path, so
 * callers get a usable path in every case.
 */
package com.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.application.MyApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片压缩工具
 */
public class BitmapUtils {

    /**
     * 上传图片的最长边（像素）
     */
    private static final int maxSide = 1280;
    /**
     * JPEG压缩质量
     */
    private static final int quality = 80;

    /**
     * 压缩要上传的图片：按比例缩小到最长边不超过 maxSide，存为应用缓存目录下的JPEG副本
     *
     * @param localPath 原图路径
     * @return 压缩副本的路径；失败时返回原图路径
     */
    public static String compressImageUpload(String localPath) {
        try {
            //只读尺寸
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(localPath, options);
            // Bounds of 0 or less mean the file could not be read as an image, so it is uploaded
            // as-is.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return localPath;
            }
            int sampleSize = 1;
            // This doubles the sample size while even the halved long side would stay at or above
            // maxSide. For a 4000-pixel side: 4000/2 = 2000 ≥ 1280, so the size becomes 2; then
            // 4000/4 = 1000 < 1280, so it stops at 2 and decodes about 2000 pixels. A 2400-pixel
            // side keeps a sample size of 1.
            while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= maxSide) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(localPath, options);
            if (bitmap == null) {
                return localPath;
            }

            //缩放到最长边 maxSide
            int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
            // After subsampling, the long side can still exceed maxSide. Continuing the 2000-pixel
            // case, the scale is 1280/2000 = 0.64, giving 1280 by 960 from 2000 by 1500.
            if (longSide > maxSide) {
                float scale = (float) maxSide / longSide;
                Bitmap out = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
                // createScaledBitmap may return the same object when no resize happens; recycling
                // it in that case would destroy the bitmap about to be saved.
                if (out != bitmap) {
                    bitmap.recycle();
                    bitmap = out;
                }
            }

            File dir = MyApplication.context.getCacheDir();
            // The timestamp gives each copy its own file name. These files stay in the cache until
            // the cache is cleaned.
            File file = new File(dir, "upload_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream fos = new FileOutputStream(file);
            boolean ok;
            try {
                ok = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
                fos.flush();
            } finally {
                fos.close();
                bitmap.recycle();
            }
            // A failed encode leaves a partial file, so it is removed and the original is used
            // instead.
            if (!ok) {
                file.delete();
                return localPath;
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return localPath;
        }
    }
}
