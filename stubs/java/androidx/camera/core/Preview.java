/* Stand-in for CameraX (androidx.camera), which Maven Central does not serve here. The camera is a device:
 * binding succeeds and the preview stays an empty view; no frames are read. */
package androidx.camera.core;

public final class Preview extends UseCase {
    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    /** Where the preview's frames would go; the stand-in sends none. */
    public interface SurfaceProvider {
    }

    /**
     * Only stores the provider; CameraX requests surfaces from it.
     */
    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
