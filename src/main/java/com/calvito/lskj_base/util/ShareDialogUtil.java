/*
 * Encodes a JSON string as a QR code with ZXing and shows it in a dialog's ImageView; the caller
 * still has to show the returned dialog.
 */
package com.calvito.lskj_base.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * The share dialog: the share's JSON as a QR code that another phone scans.
 */
public class ShareDialogUtil {
    public static Dialog create(Activity activity, String json) {
        Dialog dialog = new Dialog(activity);
        ImageView qr = new ImageView(activity);
        qr.setTag(json);
        int size = (int) (240 * activity.getResources().getDisplayMetrics().density);
        try {
            // The matrix is requested at the bitmap's own size (240dp in pixels), so each matrix
            // cell maps to one pixel in the loop below.
            BitMatrix m = new QRCodeWriter().encode(json, BarcodeFormat.QR_CODE, size, size);
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    bitmap.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            qr.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // When encoding fails, the image stays empty and the error text becomes the content
            // description.
            qr.setContentDescription(e.getMessage());
        }
        dialog.setContentView(qr);
        return dialog;
    }
}
