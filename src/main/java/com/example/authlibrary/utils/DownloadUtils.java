/*
 * Downloads an APK into the app's external Downloads directory through the system DownloadManager,
 * then opens the package installer when the download finishes. downloadApk validates the file
 * name, enqueues the request, and stores the returned id and the name in fields. It then registers
 * a receiver for completion broadcasts. checkStatus queries that id and unregisters the receiver
 * on success, on failure, or when no row is found. Paused, pending and running states leave the
 * receiver registered.
 */
package com.example.authlibrary.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

public class DownloadUtils {
    private Context mContext;
    /**
     * Holds the id returned by enqueue, which checkStatus filters on. A later downloadApk call
     * replaces the download being tracked.
     */
    private long downloadId;
    private DownloadManager downloadManager;
    /**
     * The name is kept for installAPK, which rebuilds the file path from it.
     */
    private String name;

    public DownloadUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 下载apk
     */
    public void downloadApk(String down_url, String name) {
        // The file is resolved first, so a name such as "../x.apk" throws before the name field
        // changes or any request is queued.
        File apkFile = resolveApkFile(name);
        this.name = name;
        //创建请求
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(down_url));
        //漫游时不下载
        request.setAllowedOverRoaming(false);
        //允许移动网络和wifi下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        //设置在通知栏显示下载进度，完成后仍保留通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //设置通知栏标题
        request.setTitle(name);
        request.setDescription("新版下载中···");
        request.setVisibleInDownloadsUi(true);
        //设置应用内部文件夹
        request.setDestinationUri(Uri.fromFile(apkFile));
        //获取DownloadManager
        if (downloadManager == null) {
            // The manager is fetched lazily once, then reused by later downloads and by
            // checkStatus.
            downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        }
        //将下载请求加入下载队列,加入下载队列后会给该任务返回一个long型的id，
        //通过该id可以取消任务，重启任务、获取下载的文件等等
        if (downloadManager != null) {
            downloadId = downloadManager.enqueue(request);
        }
        //注册广播接收者，监听下载状态
        mContext.registerReceiver(receiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    //广播监听下载的各个状态
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every completion broadcast delivered here is narrowed to downloadId by the query in
            // checkStatus.
            checkStatus();
        }
    };

    /**
     * 查看下载状态
     */
    private void checkStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        //通过下载的id查找
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                //下载暂停
                case DownloadManager.STATUS_PAUSED:
                    break;
                //下载延迟
                case DownloadManager.STATUS_PENDING:
                    break;
                //正在下载
                case DownloadManager.STATUS_RUNNING:
                    break;
                //下载完成
                case DownloadManager.STATUS_SUCCESSFUL:
                    //下载完成安装APK
                    installAPK();
                    // The receiver is unregistered only after installAPK returns. If that call
                    // throws, the receiver stays registered.
                    mContext.unregisterReceiver(receiver);
                    break;
                //下载失败
                case DownloadManager.STATUS_FAILED:
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    mContext.unregisterReceiver(receiver);
                    break;
            }
        } else {
            mContext.unregisterReceiver(receiver);
        }
        cursor.close();
    }

    /**
     * 下载到本地后执行安装
     */
    private void installAPK() {
        File apkFile = resolveApkFile(name);
        Intent intent = new Intent();
        //执行的数据类型
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // This needs a FileProvider registered under packageName + ".provider" whose paths
            // cover this directory. Otherwise getUriForFile throws IllegalArgumentException.
            Uri uriDownloaded = FileProvider.getUriForFile(mContext,
                    mContext.getPackageName() + ".provider",
                    apkFile);
            intent.setDataAndType(uriDownloaded, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile),
                    "application/vnd.android.package-archive");
        }
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);
        mContext.startActivity(intent);
    }

    /**
     * 解析下载目录中的文件，文件必须位于下载目录内
     */
    private File resolveApkFile(String fileName) {
        File baseDir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(baseDir, fileName);
        try {
            // If getExternalFilesDir returns null, both the file and the base fall back to the
            // current working directory.
            String basePath = (baseDir != null ? baseDir : new File("")).getCanonicalPath();
            // The trailing separator stops a sibling such as ".../DownloadsX" from passing as
            // inside ".../Downloads".
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            // Canonical paths resolve ".." and symlinks, so "../app.apk" ends up outside the base
            // and is rejected.
            if (!file.getCanonicalPath().startsWith(prefix)) {
                throw new IllegalArgumentException("Invalid file name: " + fileName);
            }
        } catch (IOException e) {
            // Canonicalisation failures are reported the same way, with the cause kept.
            throw new IllegalArgumentException("Invalid file name: " + fileName, e);
        }
        return file;
    }
}
