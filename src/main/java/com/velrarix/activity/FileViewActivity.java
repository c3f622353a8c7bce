/*
 * Shows a file named by the "url" extra: a value not starting with "http" is opened as a local
 * path, otherwise a copy cached in the app's external Documents directory is reused or fetched
 * there with DownloadManager. resolveTitle runs before either branch because it sets fileName,
 * which names both the cache file and the download destination. After a download, DownloadReceiver
 * matches the completion broadcast against downloadId and hands the file to previewFile.
 * previewFile sends .jpg/.jpeg/.png/.gif files to PictureSelector and everything else to an app
 * chooser through a FileProvider URI. Most failures show a toast and finish the activity.
 */
package com.velrarix.activity;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.velrarix.R;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;
import com.velrarix.AppContext;
import com.velrarix.base.BaseActivity;

import annotations.ContentLayout;
import image.ImageEngineFactory;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/** 文件查看Activity。 */
@ContentLayout(R.layout.activity_file_view)
public class FileViewActivity extends BaseActivity {

  @BindView(R.id.container)
  public FrameLayout container;

  /**
   * Set only in startDownload; queryDownloadStatus reports STATUS_FAILED while it is null.
   */
  public DownloadManager downloadManager;
  /**
   * Id returned by enqueue; completion broadcasts carrying any other id are ignored.
   */
  public long downloadId;
  public String url; // 文件URL或本地路径
  /**
   * Set to the cache file path before startDownload runs, so handleDownloadComplete checks the
   * same file DownloadManager writes.
   */
  public String localPath; // 下载后的本地路径
  /**
   * Comes from resolveTitle and is URL-decoded; it is both the title and the file name inside the
   * Documents directory.
   */
  public String fileName;
  public ProgressDialog progressDialog;
  /**
   * Registered only by startDownload, so it stays null for local and cached files, which onDestroy
   * checks for.
   */
  public DownloadReceiver receiver;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent = getIntent();
    url = intent.getStringExtra("url");

    if (TextUtils.isEmpty(url)) {
      toast("文件路径为空，无法查看.");
      finish();
      return;
    }

    resolveTitle();

    if (!url.startsWith("http")) {
      openLocalFile();
    } else {
      openCachedOrDownload();
    }
  }

  @Override
  public void onDestroy() {
    if (receiver != null) {
      try {
        unregisterReceiver(receiver);
      } catch (IllegalArgumentException e) {
        Logger.w(tag, "广播接收器未注册或已注销", e);
      }
      receiver = null;
    }

    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
      progressDialog = null;
    }
    super.onDestroy();
  }

  /**
   * 检查本地缓存，如果存在则直接预览，否则开始下载。
   */
  public final void openCachedOrDownload() {
    // getExternalFilesDir returns null when shared storage is not available.
    File storageDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
    if (storageDir == null) {
      toast("无法获取存储目录");
      finish();
      return;
    }

    File cachedFile = new File(storageDir, fileName);
    // fileName may come from the "title" extra or a decoded "%2F", so it can hold "../" segments;
    // a name such as "../x.pdf" resolves outside storageDir and is rejected.
    if (!isInsideDir(storageDir, cachedFile)) {
      toast("文件名无效，无法查看.");
      finish();
      return;
    }
    localPath = cachedFile.getPath();

    // An empty file counts as not cached and is downloaded again.
    if (cachedFile.exists() && cachedFile.length() > 0) {
      Logger.d(tag, "文件已缓存，直接预览: " + localPath);
      previewFile(cachedFile);
    } else {
      Logger.d(tag, "文件未缓存，开始下载: " + url);
      startDownload(url);
    }
  }

  /** 判断文件是否位于指定目录之内。 */
  private boolean isInsideDir(File dir, File file) {
    try {
      // The trailing separator stops a sibling such as ".../Documents2/x" from matching
      // ".../Documents", and an empty name, which resolves to the directory itself, fails the
      // check.
      String base = dir.getCanonicalPath() + File.separator;
      return file.getCanonicalPath().startsWith(base);
    } catch (IOException e) {
      Logger.e(tag, "路径解析失败", e);
      return false;
    }
  }

  /**
   * 使用DownloadManager下载文件。
   *
   * @param downloadUrl 文件的下载链接
   */
  public final void startDownload(String downloadUrl) {
    // The dialog cannot be cancelled by the user; handleDownloadComplete or onDestroy dismisses
    // it.
    progressDialog = new ProgressDialog(this);
    progressDialog.setIndeterminate(true);
    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    progressDialog.setMessage("正在加载...");
    progressDialog.setCancelable(false);
    progressDialog.show();

    downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
    DownloadManager.Request request =
        new DownloadManager.Request(Uri.parse(downloadUrl));

    // 将文件下载到应用专属外部存储的文档目录，路径为 /sdcard/Android/data/包名/files/Documents/
    request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOCUMENTS, fileName);
    request.allowScanningByMediaScanner();
    request.setNotificationVisibility(
        DownloadManager.Request.VISIBILITY_HIDDEN);
    downloadId = downloadManager.enqueue(request);
    Logger.d(tag, "下载任务已启动，ID: " + downloadId);

    // The receiver is registered after the request is enqueued, and downloadId is already set when
    // any broadcast arrives.
    IntentFilter filter = new IntentFilter();
    filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
    filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
    receiver = new DownloadReceiver();
    registerReceiver(receiver, filter);
  }

  // 下载完成广播接收器
  public class DownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction() == null) return;

      if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
        // The id is compared with downloadId, so broadcasts for other downloads are ignored.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (downloadId == id) {
          handleDownloadComplete(id);
        }
      }
    }

    public final void handleDownloadComplete(long id) {
      // The status is read back from DownloadManager rather than from the broadcast, and a toast
      // shows its description whatever it is.
      int status = queryDownloadStatus(id);
      String statusStr = describeDownloadStatus(status);
      Logger.d(tag, "下载状态: " + statusStr + " (" + status + ")");
      AppContext.showToast(statusStr);

      if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();

      if (status == DownloadManager.STATUS_SUCCESSFUL) {
        File file = new File(localPath);
        // A successful status alone is not enough; the file at localPath must also exist and be
        // non-empty.
        if (file.exists() && file.length() > 0) {
          previewFile(file);
        } else {
          toast("文件下载失败，文件不存在");
          finish();
        }
      } else {
        toast("文件下载失败");
        finish();
      }
    }
  }

  /**
   * 查询下载任务的状态。
   *
   * @param downloadId 下载任务ID
   * @return 下载状态码
   */
  public final int queryDownloadStatus(long downloadId) {
    // STATUS_FAILED is returned when there is no manager, no row for the id, or the query throws,
    // so callers treat all three as a failed download.
    if (downloadManager == null) return DownloadManager.STATUS_FAILED;
    DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
    Cursor cursor = null;
    int status = DownloadManager.STATUS_FAILED;
    try {
      cursor = downloadManager.query(query);
      if (cursor != null && cursor.moveToFirst()) {
        int statusIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
        status = cursor.getInt(statusIndex);
      }
    } catch (Exception e) {
      Logger.e(tag, "查询下载状态失败", e);
    } finally {
      if (cursor != null) cursor.close();
    }
    return status;
  }

  /** 根据文件名获取其MIME类型。 */
  public final String getMimeType(String fileName) {
    String suffix = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
    String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
    return TextUtils.isEmpty(mime) ? "*/*" : mime;
  }

  /** 处理本地文件路径的打开逻辑。 */
  public final void openLocalFile() {
    File file = new File(url);
    if (file.exists() && file.length() > 0) {
      previewFile(file);
    } else {
      toast("文件不存在，无法查看.");
      finish();
    }
  }

  /** 解析并设置Activity标题。 */
  public final void resolveTitle() {
    String intentTitle = getIntent().getStringExtra("title");
    fileName = TextUtils.isEmpty(intentTitle) ? new File(url).getName() : intentTitle;
    if (TextUtils.isEmpty(intentTitle) && !fileName.contains(".")) {
      fileName = "文件查看";
    }
    try {
      // Decoding turns, for example, "a%20b.pdf" into "a b.pdf". "+" also becomes a space. A "%"
      // not followed by two hex digits leaves the name as it is.
      fileName = URLDecoder.decode(fileName, "UTF-8");
    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
      Log.e(tag, "文件名解码失败", e);
    }
    setTitle(fileName);
  }

  /**
   * 判断给定的扩展名是否为受支持的图片格式。
   *
   * @param ext 文件扩展名（小写）
   * @return 如果是 JPG/JPEG/PNG/GIF 中的任一格式返回 {@code true}，否则返回 {@code false}
   */
  public final boolean isImageExtension(String ext) {
    // ext includes the leading dot, as built by previewFile.
    return ".jpg".equals(ext) || ".jpeg".equals(ext)
        || ".png".equals(ext) || ".gif".equals(ext);
  }

  /** 根据文件扩展名决定预览方式。 */
  public final void previewFile(File file) {
    if (file == null || !file.exists()) {
      toast("文件不存在");
      return;
    }
    String path = file.getAbsolutePath();
    // 路径中没有"."时按非图片处理
    int dotIndex = path.lastIndexOf(".");
    // The extension is taken from the last "." in the absolute path, dot included; "/x/Photo.JPG"
    // gives ".jpg".
    String ext = dotIndex < 0 ? "" : path.substring(dotIndex).toLowerCase();
    if (isImageExtension(ext)) {
      previewImage(path);
    } else {
      openWithExternalApp(path);
    }
  }

  /** 使用PictureSelector预览图片。 */
  public final void previewImage(String path) {
    ArrayList<LocalMedia> localMedia = new ArrayList<>();
    LocalMedia tempLocalMedia = new LocalMedia();
    tempLocalMedia.setPath(path);
    localMedia.add(tempLocalMedia);
    PictureSelector.create(this)
        .openPreview()
        .setImageEngine(ImageEngineFactory.getImageEngine())
        .startActivityPreview(0, false, localMedia);
  }

  /** 使用外部应用打开文件。 */
  public final void openWithExternalApp(String path) {
    File file = new File(path);
    // previewFile checks only existence, so the empty-file case is caught here.
    if (!file.exists() || file.length() == 0) {
      toast("文件不存在，无法查看.");
      finish();
      return;
    }
    // FileProvider throws IllegalArgumentException if no provider with this authority covers the
    // file.
    Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(uri, getMimeType(path));
    // The receiving app can read the content URI only through this granted permission.
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    try {
      startActivity(Intent.createChooser(intent, "选择应用打开文件"));
    } catch (ActivityNotFoundException e) {
      Logger.e(tag, "未找到可打开该文件的应用", e);
      toast("未找到可打开该文件的应用");
      finish();
    }
  }

  /**
   * 将DownloadManager的状态码转换为可读字符串
   *
   * @param status 状态码
   * @return 状态描述
   */
  public final String describeDownloadStatus(int status) {
    switch (status) {
      case DownloadManager.STATUS_PENDING:
        return "下载挂起";
      case DownloadManager.STATUS_RUNNING:
        return "下载中...";
      case DownloadManager.STATUS_PAUSED:
        return "暂停下载";
      case DownloadManager.STATUS_SUCCESSFUL:
        return "下载完成";
      case DownloadManager.STATUS_FAILED:
        return "下载失败";
      // Any code other than the five DownloadManager status constants maps to the unknown-status
      // text.
      default:
        return "未知状态";
    }
  }

}
