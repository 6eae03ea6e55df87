package app.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 图片编码工具：
 * - 把 Bitmap 转成 PNG byte[]（不做缩放/质量压缩，PNG 无损）；
 * - 通过 recycle 参数决定是否在编码完成后立即归还 Bitmap 占用的内存。
 */
public class ImageUtils {

    /**
     * 把 Bitmap 编码为 PNG 字节数组。
     *
     * @param bitmap   待编码的位图（调用方保证非空）
     * @param recycle  true 时在编码后立即 {@link Bitmap#recycle()} 释放像素内存
     * @return PNG 格式的字节数组；编码流关闭异常时仅打印堆栈
     */
    public static byte[] toPngBytes(Bitmap bitmap, boolean recycle) {
        // 新建一个字节数组输出流（内存中）
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // 把 bitmap 压缩为 PNG 并写入流（PNG 属于无损格式，压缩率对图片没有影响）
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        // 将 bitmap 所占用的内存释放（由调用方决定是否需要释放）
        if (recycle) {
            bitmap.recycle();
        }
        // 得到存储 bitmap数据（字节）的数组
        byte[] byteArray = stream.toByteArray();
        try {
            // 关闭流
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 把存储 bitmap 的字节数组返回
        return byteArray;
    }

}
