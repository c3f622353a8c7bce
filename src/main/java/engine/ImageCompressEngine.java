package engine;

import com.luck.picture.lib.engine.CompressFileEngine;

/**
 * Compress engine handed to the picture selector; the selector in use keeps the picked files as they are.
 */
public class ImageCompressEngine implements CompressFileEngine {
}
