/* Stand-in for CameraX (androidx.camera), which Maven Central does not serve here. The camera is a device:
 * binding succeeds and the preview stays an empty view; no frames are read. */
package androidx.camera.core;

/**
 * Declares no methods, unlike CameraX's Camera with getCameraControl and getCameraInfo.
 */
public interface Camera {
}
