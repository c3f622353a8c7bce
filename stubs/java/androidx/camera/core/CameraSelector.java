/* Stand-in for CameraX (androidx.camera), which Maven Central does not serve here. The camera is a device:
 * binding succeeds and the preview stays an empty view; no frames are read. */
package androidx.camera.core;

/**
 * Only the back default exists; CameraX adds a front one and a Builder.
 */
public final class CameraSelector {
    public static final int LENS_FACING_BACK = 1;

    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector(LENS_FACING_BACK);

    private final int lensFacing;

    private CameraSelector(int lensFacing) {
        this.lensFacing = lensFacing;
    }
}
