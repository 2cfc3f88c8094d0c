/*
 * Bitmap helpers that shrink an image toward a size in kilobytes and return it as JPEG bytes, a
 * cached file or a Bitmap. The three compress methods first measure a quality-100 JPEG encoding.
 * If that exceeds the target, they divide both sides by the square root of the size ratio, then
 * multiply both by 0.9 until width times height is at most size*1024, and rescale through
 * zoomImage. Only pixel dimensions change, never JPEG quality. bitmapToByteArr instead encodes
 * once at quality 85 without resizing.
 */
package com.sysaro.msdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ImageUtils {
    public final static String TAG = "ImageUtils";

    /**
     * 按尺寸压缩 返回 byte[]
     * @param size 压缩尺寸
     */
    public static byte[] bitmapCompressAndConversionByteArray(Bitmap bitmap, int size, boolean needRecycle) {
        byte[] result;
        Bitmap bitmapRet = bitmap;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // 质量压缩方法，这里 100 表示不压缩，把压缩后的数据存放到 baos 中
        bitmap.compress(Bitmap.CompressFormat.JPEG,100,baos);


        double dataSize = baos.toByteArray().length/1024.0;
        if(dataSize > size){
            // Example: a 2000x1000 bitmap that encodes to 800 KB, with size 200, gives a ratio of
            // 4 and a first estimate of 1000x500. Five 0.9 steps then bring it to about 590x295,
            // whose area of 174,339 is below 204,800.
            double dataBi = dataSize/size;
            double expectSize = size*1024;

            double tWidth = bitmap.getWidth()/Math.sqrt(dataBi) ;
            double tHeight = bitmap.getHeight()/Math.sqrt(dataBi);
            Log.i(TAG,"tWidth: "+tWidth);
            Log.i(TAG,"tHeight: "+tHeight);
            // 每次缩小到 0.9 倍，直到像素面积不超过目标值
            while(tWidth*tHeight > expectSize){
                tWidth = 0.9*tWidth;
                tHeight = 0.9*tHeight;
                Log.i(TAG,"tWidth: "+tWidth);
                Log.i(TAG,"tHeight: "+tHeight);
            }
            // zoomImage returns a new bitmap, so bitmapRet differs from the input only when
            // scaling happened.
            bitmapRet = zoomImage(bitmap,tWidth,tHeight);
        }
        // Clears the measurement bytes so the result holds only the final encoding.
        baos.reset();//重置baos即清空baos
        bitmapRet.compress(Bitmap.CompressFormat.JPEG,100,baos);
        result= baos.toByteArray();
        Log.i(TAG, "bitmapCompressAndConversionByteArray: "+result.length);

        try {
            // Recycling also frees the caller's bitmap. When no scaling happened, both references
            // are the same object, so recycle is called on it twice.
            if(needRecycle){
                bitmap.recycle();
                bitmapRet.recycle();
            }
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 获取 文件  质量压缩法
     * @param pathName 文件路径
     * @param size 最后的大小 KB单位
     */
    public static File bitmapCompressAndSaveNativeFile(Context context,String pathName,int size,boolean needRecycle){
        // Same scaling as bitmapCompressAndConversionByteArray, but written to funtoy_share.jpg in
        // the cache dir, overwriting it on each call. Any exception, including an undecodable
        // path, returns null.
        //创建分享图片用的文件
        File file = new File(context.getCacheDir(),"/funtoy_share.jpg");
        //创建相关的文件流
        try (FileOutputStream rs = new FileOutputStream(file)) {
            Bitmap bit = BitmapFactory.decodeFile(pathName);
            Bitmap bitmapRet = bit;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // 质量压缩方法，这里 100 表示不压缩，把压缩后的数据存放到 baos 中
            bit.compress(Bitmap.CompressFormat.JPEG,100,baos);


            double dataSize = baos.toByteArray().length/1024.0;
            if(dataSize > size){
                double dataBi = dataSize/size;
                double expectSize = size*1024;

                double tWidth = bit.getWidth()/Math.sqrt(dataBi) ;
                double tHeight = bit.getHeight()/Math.sqrt(dataBi);
                Log.i(TAG,"tWidth: "+tWidth);
                Log.i(TAG,"tHeight: "+tHeight);
                // 每次缩小到 0.9 倍，直到像素面积不超过目标值
                while(tWidth*tHeight > expectSize){
                    tWidth = 0.9*tWidth;
                    tHeight = 0.9*tHeight;
                    Log.i(TAG,"tWidth: "+tWidth);
                    Log.i(TAG,"tHeight: "+tHeight);
                }
                bitmapRet = zoomImage(bit,tWidth,tHeight);
            }

            // The scaled bitmap is written straight to the file, and baos served only to measure
            // the size. The file stream is closed by the try-with-resources.
            bitmapRet.compress(Bitmap.CompressFormat.JPEG,100,rs);

            if(needRecycle){
                bit.recycle();
                bitmapRet.recycle();
            }
            baos.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 质量压缩法
     * @param bmpPath  bmp原始文件路径
     * @param size     指定大小 （单位 KB）
     */
    public static Bitmap bitmapCompress( String bmpPath ,int size){
        // decodeFile returns null for a missing or undecodable file. The compress call below then
        // throws NullPointerException to the caller, since this method catches nothing there.
        Bitmap bit = BitmapFactory.decodeFile(bmpPath);
        Bitmap bitmapRet = bit;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // 质量压缩方法，这里 100 表示不压缩，把压缩后的数据存放到 baos 中
        bit.compress(Bitmap.CompressFormat.JPEG,100,baos);


        // Integer division truncates before the conversion to double, so 1,500 bytes count as 1 KB
        // and an image just over a 1 KB target is left unscaled.
        double dataSize = baos.toByteArray().length / 1024;
        if(dataSize > size){
            double dataBi = dataSize/size;
            double expectSize = size*1024;

            double tWidth = bit.getWidth()/Math.sqrt(dataBi) ;
            double tHeight = bit.getHeight()/Math.sqrt(dataBi);
            Log.i(TAG,"tWidth: "+tWidth);
            Log.i(TAG,"tHeight: "+tHeight);
            // 每次缩小到 0.9 倍，直到像素面积不超过目标值
            while(tWidth*tHeight > expectSize){
                tWidth = 0.9*tWidth;
                tHeight = 0.9*tHeight;
                Log.i(TAG,"tWidth: "+tWidth);
                Log.i(TAG,"tHeight: "+tHeight);
            }
            bitmapRet = zoomImage(bit,tWidth,tHeight);
        }

        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The decoded bitmap is not recycled; when no scaling happened, it is itself the return
        // value.
        return bitmapRet;//压缩好之后的图片
    }


    /**
     * 将Bitmap转换为byte[]
     */
    public static byte[] bitmapToByteArr(Bitmap bitmap){
        // Returns null if encoding throws, as for a null bitmap; baos is created before the
        // compress call, so the finally block has a stream to close.
        byte[] imgData = null;
        ByteArrayOutputStream baos=null;

        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG,85,baos);
            imgData = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return imgData;

    }

    /**
     * Scales each axis separately so the output is about newWidth by newHeight, with filtering on;
     * the source bitmap is left unchanged.
     */
    private static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        Log.i(TAG,"newHeight: "+width);
        Log.i(TAG,"newHeight: "+height);
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
    }

}
