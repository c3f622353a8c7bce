/*
 * Copies the bitmap's ARGB pixels into an int array and feeds them through zxing's luminance
 * source and hybrid binarizer to a MultiFormatReader, which tries every format it supports. It
 * returns the decoded text. The callback overload turns a null result into onAnalyzeFailed and
 * anything else into onAnalyzeSuccess with the same bitmap.
 */
package image;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.EnumMap;
import java.util.Map;

/**
 * Decodes a QR (or other barcode) image with zxing and reports the text to the callback.
 */
public final class QRCodeDecoder {

    private QRCodeDecoder() {
    }

    public static void decode(Bitmap bitmap, CodeUtils.AnalyzeCallback callback) {
        String text = decode(bitmap);
        if (text == null) {
            callback.onAnalyzeFailed();
        } else {
            callback.onAnalyzeSuccess(bitmap, text);
        }
    }

    /** The decoded text, or null when the image holds no readable code. */
    public static String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel: a 200 x 100 bitmap needs 20,000 entries, read row by row with a
        // stride equal to the width.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER spends more time searching the image, and CHARACTER_SET has the payload bytes
        // read as UTF-8.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
