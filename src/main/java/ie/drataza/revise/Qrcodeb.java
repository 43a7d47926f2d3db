package ie.drataza.revise;

/**
 * Scan out: the same scan as Qrcode, finished with result code 3.
 */
public class Qrcodeb extends Qrcode {

    @Override
    protected int scanResultCode() {
        return 3;
    }
}
