/* Stand-in for PictureSelector (com.luck.picture.lib), which Maven Central does not serve: the gallery is the
 * system picker (ACTION_GET_CONTENT) and the preview a plain full-screen dialog. */
package com.luck.picture.lib.engine;

/** The stand-in neither compresses nor crops (pass-through), so it calls nothing on this engine. */
public interface CompressFileEngine {
}
