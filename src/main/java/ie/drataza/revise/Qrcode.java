package ie.drataza.revise;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Scan in: asks the camera app for a picture, reads the QR code in it and finishes with result
 * code 2 and the code's text in the extra "Tag", empty when no code could be read.
 */
public class Qrcode extends AppCompatActivity {

    private static final int CAMERA_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asked once; a recreated screen is still waiting for the same picture.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CAMERA_REQUEST) {
            return;
        }
        String tag = "";
        // Without an output file the camera app returns a thumbnail in the "data" extra.
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null
                && data.getExtras().get("data") instanceof Bitmap) {
            tag = decode((Bitmap) data.getExtras().get("data"));
        }
        Intent result = new Intent();
        result.putExtra("Tag", tag);
        setResult(scanResultCode(), result);
        finish();
    }

    /**
     * Classroom tells scan in (2) from scan out (3) by this code.
     */
    protected int scanResultCode() {
        return 2;
    }

    private String decode(Bitmap photo) {
        int width = photo.getWidth();
        int height = photo.getHeight();
        int[] pixels = new int[width * height];
        photo.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return new QRCodeReader().decode(bitmap).getText();
        } catch (ReaderException e) {
            return "";
        }
    }
}
