/*
 * Turns a picked content URI into a file in the app's files folder and reports the outcome through
 * the selector's key-value callback, keyed by the source path.
 */
package engine;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.blankj.utilcode.util.FileIOUtils;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileNotFoundException;

import util.Md5Utils;

/**
 * Sandbox copy engine handed to the picture selector: a picked picture that is no file (a content:// uri) is
 * copied into the app's own files, and the copy's path is answered.
 */
public class SandboxPathEngine implements UriToFileTransformEngine {

    @Override
    public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mineType);
        // Named by the MD5 of the source text plus the type's extension, so picking the same URI
        // again overwrites the same file; e.g. type image/jpeg gives a .jpg ending, an unknown
        // type no ending.
        File target = new File(context.getFilesDir(), Md5Utils.md5(srcPath) + (extension == null ? "" : "." + extension));
        String resultPath = null;
        try {
            if (FileIOUtils.writeFileFromIS(target, context.getContentResolver().openInputStream(Uri.parse(srcPath)))) {
                resultPath = target.getAbsolutePath();
            }
        } catch (FileNotFoundException e) {
            Logger.e(e, "沙盒复制失败: %s", srcPath);
        }
        // Called also when the source is missing or the write fails, then with a null path, so the
        // selector gets an answer in those cases.
        call.onCallback(srcPath, resultPath);
    }
}
