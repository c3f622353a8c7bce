package engine;

import com.luck.picture.lib.engine.UriToFileTransformEngine;

/**
 * Sandbox copy engine handed to the picture selector; the selector in use reads the picked uris directly.
 */
public class SandboxPathEngine implements UriToFileTransformEngine {
}
