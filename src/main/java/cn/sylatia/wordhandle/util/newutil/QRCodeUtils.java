/*
 * Encodes a string as a square QR bitmap with error correction level H and UTF-8 text. Dark
 * modules are painted in the given colour. Light modules take the logo's pixel at the same
 * position, or semi-transparent white if there is no logo. It returns null when encoding fails.
 */
package cn.sylatia.wordhandle.util.newutil;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;

import java.util.Hashtable;

public class QRCodeUtils {

    /**
     * This is shared static state, rewritten to size/10 on every call, which is 48 for a size of
     * 480.
     */
    private static int IMAGE_HALFWIDTH = 50;

    /**
     * 对要传递的字符串数据进行编码，生成二维码图片
     */
    public static Bitmap createColorQrCodeWithLogo(String content, int size, int color, Bitmap logo) {
        try {
            //配置参数
            IMAGE_HALFWIDTH = size/10;
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //容错级别
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // The matrix is size by size and includes the quiet-zone margin, so each bitmap pixel
            // maps to one matrix cell.
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; ++y) {
                for (int x = 0; x < size; ++x) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * size + x] = color;
                    } else if (logo != null) {
                        // The logo must be at least size by size. Otherwise getPixel throws an
                        // IllegalArgumentException, which the WriterException catch does not
                        // handle.
                        pixels[y * size + x] = logo.getPixel(x, y);
                    } else {
                        /*没有logo时使用半透明白色作为二维码背景色*/
                        pixels[y * size + x] = 102 << 24 | 0xffffff;
                    }

                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            // The stride equals size because the array holds rows back to back, with row y
            // starting at y * size.
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;

        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 始终返回null
     */
    public ByteMatrix getMatrix() {
        return null;
    }
}
