/*
 * Drives the classroom scan flow from start to end. A QR code is drawn into a bitmap and returned
 * as the camera's photo to the scanner screen, and the scanner's result is then passed back to the
 * classroom screen. Each test checks the toast, whether the classroom screen finished, and the
 * query sent to the school engine. The scan helper needs its steps in order: the click, the
 * scanner start, the camera request, the camera result and the scanner result, because each step
 * reads the intent left by the one before it.
 */
package ie.drataza.revise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.Spinner;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import ie.drataza.revise.GridActivities.Classroom;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ClassroomTest extends AppHost {

    /** A photo of the code, as the camera app would return it. */
    private static Bitmap photoOf(String code) throws WriterException {
        // The writer scales the code to fill 200 by 200 cells, so each matrix cell maps to exactly
        // one bitmap pixel.
        int size = 200;
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size, size);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Pixels are stored row by row, as createBitmap reads them. For example, cell
                // (x=5, y=2) lands at index 2*200+5 = 405.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }

    private static Classroom classroom(MainActivity home) {
        Classroom room = open(home, 7);
        // The register button stays disabled until something is chosen in the studyb spinner.
        // Selecting position 1 and then letting the looper run enables it.
        assertFalse(room.findViewById(R.id.buttonreg).isEnabled());
        ((Spinner) room.findViewById(R.id.studyb)).setSelection(1);
        idle();
        assertTrue(room.findViewById(R.id.buttonreg).isEnabled());
        return room;
    }

    /** Presses the scan button; the scanner asks the camera, which returns the photo. */
    private static void scan(Classroom room, int button, Bitmap photo) {
        room.findViewById(button).performClick();
        Intent scan = shadowOf(room).getNextStartedActivityForResult().intent;
        // The register button uses Qrcode and any other button uses Qrcodeb, which the declared
        // type shows is a subclass of Qrcode.
        Class<? extends Qrcode> type = button == R.id.buttonreg ? Qrcode.class : Qrcodeb.class;
        Qrcode scanner = Robolectric.buildActivity(type, scan).setup().get();
        Intent camera = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo arrives in the data extra, which is where ACTION_IMAGE_CAPTURE puts its
        // thumbnail when no output file is given.
        shadowOf(scanner).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertTrue(scanner.isFinishing());
        // The scanner's own result code and intent are passed to the classroom, as the framework
        // would do when the scanner returns.
        shadowOf(room).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        idle();
    }

    @Test
    public void scanningInWithARoomCodeOfTheClub() throws WriterException {
        Classroom room = classroom(home());
        scan(room, R.id.buttonreg, photoOf("KEVINS-ROOM-12"));

        assertEquals("You have scanned in successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(room.isFinishing());
        assertTrue(queries("schoolengineV2.php").get(0).contains("&schoolevent=0&qrcode=KEVINS-ROOM-12&"));
    }

    @Test
    public void scanningOutClosesTheSession() throws WriterException {
        // A reopened screen keeps the scan-in from 08:30 on, so the day is at noon here.
        TimeZone zone = TimeZone.getDefault();
        // The offset is 12 minus the current UTC hour, so local time reads noon. At 09:xx UTC, for
        // example, the zone becomes UTC+3. The value always stays between -11 and +12, inside the
        // range that ofHours accepts.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - OffsetDateTime.now(ZoneOffset.UTC).getHour())));
        try {
            MainActivity home = home();
            // The first screen scans in. A second classroom screen then offers the stop button for
            // the session that is now open.
            scan(classroom(home), R.id.buttonreg, photoOf("KEVINS-LIBRARY"));
            Classroom room = classroom(home);
            scan(room, R.id.startstudystop, photoOf("KEVINS-LIBRARY"));

            assertEquals("Your Study Session is now closed", ShadowToast.getTextOfLatestToast());
            assertTrue(room.isFinishing());
            // The location goes out as zero coordinates, and the request ends with the session id.
            assertTrue(queries("schoolengine.php").get(0).contains("&LAT=0.00&LON=0.00&v="));
            assertTrue(queries("schoolengine.php").get(0).endsWith("&studyid=1001"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aCodeThatIsNotTheClubsIsIncorrect() throws WriterException {
        Classroom room = classroom(home());
        scan(room, R.id.buttonreg, photoOf("GALWAY-HALL"));

        assertEquals("The QRcode you are using is incorrect", ShadowToast.getTextOfLatestToast());
        assertFalse(room.isFinishing());
    }

    @Test
    public void aPictureWithNoCodeIsNotRead() {
        Classroom room = classroom(home());
        int[] white = new int[100 * 100];
        java.util.Arrays.fill(white, Color.WHITE);
        // An all-white 100 by 100 image holds no code, so decoding fails before any request is
        // sent.
        scan(room, R.id.buttonreg, Bitmap.createBitmap(white, 100, 100, Bitmap.Config.ARGB_8888));

        assertEquals("Qrcode not read correctly", ShadowToast.getTextOfLatestToast());
        assertTrue(queries("schoolengineV2.php").isEmpty());
    }
}
