/*
 * Downloads a file over HTTP on a background thread and reports the outcome through Handlers on
 * the calling thread. download shows a dialog that cannot be cancelled, and keeps its SeekBar and
 * percent label in static fields. Its worker posts SET_MAX and per-chunk UPDATE_DOWNLOAD_INFO
 * messages to the shared BarHandler. It then sends one RESULT or DOWNLOAD_FAIL message to a
 * per-call handler, which notifies the listener, clears the static state and dismisses the dialog.
 * downLoadVideo follows the same request-and-stream path without a dialog or progress, and
 * downloadMulti fetches one byte range into a shared file, reporting completion once three ranges
 * have finished.
 */
package com.fenlatia.ojk_app_android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.application.MyHostnameVerifier;
import com.fenlatia.ojk_app_android.dialog.CustomDialog;
import com.fenlatia.ojk_app_android.imp.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class MyDownloadManager {

    /**
     * What codes for BarHandler: SET_MAX carries the total byte count as msg.obj,
     * UPDATE_DOWNLOAD_INFO the byte count of one chunk just written.
     */
    public static final int SET_MAX=2;
    public static final int UPDATE_DOWNLOAD_INFO=3;
    /**
     * What codes for the per-call result handlers: RESULT carries the downloaded File as msg.obj,
     * DOWNLOAD_FAIL an error string.
     */
    protected static final int RESULT = 0;
    protected static final int DOWNLOAD_FAIL = 1;

    /**
     * Set by download from its dialog and nulled when the result arrives, so only one progress
     * dialog is tracked at a time; BarHandler and calculatePercent read these.
     */
    private static SeekBar seekBar;
    private static TextView tv_d_percent;
    private static BarHandler barHandler;
    /**
     * Counts finished byte ranges in downloadMulti; reaching 3 triggers RESULT.
     */
    private static int threadCount=0;

    /**
     * Applies progress messages to the static SeekBar, so it must run on the thread that owns the
     * dialog's views, which is the thread where download created it.
     */
    static class BarHandler extends Handler{

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case SET_MAX:
                    // msg.obj is an autoboxed Integer; getContentLength gives -1 when the server
                    // sends no length, and calculatePercent shows 0% whenever the max is not
                    // positive.
                    int length=(int)msg.obj;
                    seekBar.setMax(length);
                    break;
                case UPDATE_DOWNLOAD_INFO:
                    // 当前线程下载的进度
                    int part = (int) msg.obj;
                    calculatePercent(part);
                    break;
            }

        }
    }

    /**
     * Must be called on a thread with a Looper, usually the main thread, because both handlers
     * created here bind to the calling thread's Looper and the dialog is shown from it.
     */
    public static void download(final Activity activity, final String serverUrl, final UpdateChecker.MyDownloadListener loadListener) {

        // Created only if absent; the result handler nulls it after each download, so each call
        // normally creates a fresh one.
        if (barHandler==null){
            barHandler=new BarHandler();
        }

        // The dialog's views are stored in the static fields that BarHandler updates; cancel and
        // outside-touch are disabled so the dialog stays until a result message dismisses it.
        final Dialog d=CustomDialog.createDialog(activity, R.layout.dialog_downloading);
        tv_d_percent=d.findViewById(R.id.tv_d_percent);
        seekBar=d.findViewById(R.id.seekbar_dl);
        // 初始化控件
        seekBar.setEnabled(false);

        d.setCancelable(false);
        d.setCanceledOnTouchOutside(false);
        d.show();

        // android操作UI的handler
        final Handler lisHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case RESULT:
                        File file = (File) msg.obj;
                        if (loadListener != null) {
                            loadListener.onDownloadSuccess(activity, file);
                        }
                        // Progress messages still queued are dropped before the statics are
                        // nulled, so none can reach calculatePercent with a null SeekBar.
                        barHandler.removeCallbacksAndMessages(null);
                        barHandler=null;
                        seekBar=null;
                        tv_d_percent=null;
                        d.dismiss();
                        break;

                    case DOWNLOAD_FAIL:
                        String error = (String) msg.obj;
                        if (loadListener != null) {
                            loadListener.onDownloadFail(activity, error);
                        }
                        barHandler.removeCallbacksAndMessages(null);
                        barHandler=null;
                        seekBar=null;
                        tv_d_percent=null;
                        d.dismiss();
                        break;
                }
            }
        };
        // The connection and both streams are fields of the thread so the finally block can close
        // whichever ones were actually opened.
        new Thread() {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;

            public void run() {
                try {
                    // Sets the default verifier for every HTTPS connection created after this
                    // point in the process, not only this one.
                    HttpsURLConnection.setDefaultHostnameVerifier(new MyHostnameVerifier());
                    URL url = new URL(serverUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    // Only the connect timeout is set; reads have no timeout here.
                    conn.setConnectTimeout(5000);
                    int code = conn.getResponseCode();
                    if (code == 200) {
                        int contentLength = conn.getContentLength();
                        // The max is posted before streaming starts so each percentage is computed
                        // against the full length.
                        Message message=barHandler.obtainMessage(SET_MAX,contentLength);
                        barHandler.sendMessage(message);

                        is = conn.getInputStream();
                        // Target is the app's external files directory plus the last URL path
                        // segment, and an existing file of that name is overwritten; if the
                        // directory is unavailable, the resulting exception is reported as
                        // DOWNLOAD_FAIL.
                        String storageFolder = getStorageFolder(activity);
                        String apkName = getApkName(serverUrl);
                        File file = new File(storageFolder, apkName);
                        fos = new FileOutputStream(file);
                        byte[] buffer = new byte[16*1024];
                        int len = -1;
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                            // 下载中,对外发布进度
                            Message dmes=barHandler.obtainMessage(UPDATE_DOWNLOAD_INFO,len);
                            // Each chunk's byte count is posted after it is written; for example,
                            // a 40,000-byte body read as 16,384 + 16,384 + 7,232 gives three
                            // updates summing to 40,000.
                            barHandler.sendMessage(dmes);
                        }
                        // Streams are closed before RESULT is sent so the listener gets a fully
                        // written file; the finally block repeats the close for paths that exit
                        // early.
                        is.close();
                        fos.close();
                        Message msg = lisHandler.obtainMessage(RESULT, file);
                        lisHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = DOWNLOAD_FAIL;
                        // The error text is the HTTP reason phrase joined with the status, for
                        // example "Not Found-code-404".
                        msg.obj = conn.getResponseMessage() + "-code-" + conn.getResponseCode();
                        lisHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = DOWNLOAD_FAIL;
                    // The exception message can be null, in which case the listener receives a
                    // null error.
                    msg.obj = e.getMessage();
                    lisHandler.sendMessage(msg);
                } finally {
                    // 释放资源
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                        if (conn != null) {
                            conn.disconnect();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Saves into the directory given by FileUtil.getVideoDir11, with no dialog or progress
     * messages; like download, it must be called on a thread with a Looper because of its result
     * handler.
     */
    public static void  downLoadVideo(final Activity activity, final String url, final OnDownloadListener loadListener){
        // android操作UI的handler
        final Handler lisHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case RESULT:
                        File file = (File) msg.obj;
                        if (loadListener != null) {
                            loadListener.onDownloadSuccess(activity, file);
                           // Runs only when a listener was supplied, since it sits inside the null
                           // check.
                           FileUtil. getpathVideo(activity,file.getName());
                        }

                        break;
                    case DOWNLOAD_FAIL:
                        String error = (String) msg.obj;
                        if (loadListener != null) {
                            loadListener.onDownloadFail(activity, error);
                        }

                        break;
                }
            }
        };
        new Thread() {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;

            public void run() {
                try {
                    HttpsURLConnection.setDefaultHostnameVerifier(new MyHostnameVerifier());
                    URL videoUrl = new URL(url);
                    conn = (HttpURLConnection) videoUrl.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(5000);
                    int code = conn.getResponseCode();
                    if (code == 200) {
                        conn.getContentLength();

                        is = conn.getInputStream();
                        String[] split = url.split("/");
                        // The name is VID_ plus the text after the last slash, for example
                        // .../media/clip.mp4 becomes VID_clip.mp4.
                        String videoName="VID_"+split[split.length-1];
                        File parent = new File(FileUtil.getVideoDir11(activity));
                        File file = new File(parent,videoName);
                        fos = new FileOutputStream(file);
                        byte[] buffer = new byte[16*1024];
                        int len = -1;
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        is.close();
                        fos.close();
                        Message msg = lisHandler.obtainMessage(RESULT, file);
                        lisHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = DOWNLOAD_FAIL;
                        msg.obj = conn.getResponseMessage() + "-code-" + conn.getResponseCode();
                        lisHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = DOWNLOAD_FAIL;
                    msg.obj = e.getMessage();
                    lisHandler.sendMessage(msg);
                } finally {
                    // 释放资源
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                        if (conn != null) {
                            conn.disconnect();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }
    /**
     * Writes the block starting at index*threadDownloadSize into outFile at that same offset, so
     * calls with different indexes fill one file; progress goes to the shared BarHandler, so
     * download's dialog fields must be set.
     */
    private static void downloadMulti(String serverUrl, int threadDownloadSize, int index, File outFile, Handler lisHandler) {
        // For example, threadDownloadSize 1000 and index 2 give start 2000 and end 2999, an
        // inclusive range of 1000 bytes.
        int start = index * threadDownloadSize;
        int end = (index+1)*threadDownloadSize-1;
        try {
            URL url = new URL(serverUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestProperty("Connection", "Keep-Alive");
            // 多线程下载时，http协议header中提及range属性
            conn.setRequestProperty("Range", "bytes=" + start+"-"+end);
            int code = conn.getResponseCode();
            // Only 206 Partial Content is accepted; a full 200 response is reported as a failure.
            if (code == 206) {
                InputStream is = conn.getInputStream();
                // 分段保存文件,使用RandomAccessFile做到文件指针的随意变动
                RandomAccessFile raf = new RandomAccessFile(outFile, "rwd");
                // Mode rwd writes content through to storage on each write, and seeking to start
                // places this block at its own offset whichever call finishes first.
                raf.seek(start);
                byte[] buffer = new byte[2048];
                int len = -1;
                while ((len = is.read(buffer)) != -1) {
                    raf.write(buffer, 0, len);
                    Message message=barHandler.obtainMessage(UPDATE_DOWNLOAD_INFO,len);
                    barHandler.sendMessage(message);
                }
                is.close();
                raf.close();
                // 考察哪些线程完成分段下载
                threadCount++;
                // RESULT is sent when the counter equals exactly 3, so three range calls are
                // expected per file.
                if (threadCount==3){
                    Message msg=lisHandler.obtainMessage(RESULT, outFile);
                    lisHandler.sendMessage(msg);
                }
            } else {
                // Sent without an obj, so the handler receives no error text.
                lisHandler.sendEmptyMessage(DOWNLOAD_FAIL);
            }
        } catch (Exception e) {
            // Exceptions are only logged here; no failure message is sent for them.
            e.printStackTrace();
        }
    }
    /**
     * Adds the chunk to the current progress and computes the percent in long arithmetic, so the
     * multiply cannot overflow int; progress 400,000 plus 16,384 against max 1,000,000 gives 41%.
     */
    private static void calculatePercent(int part) {
        long current=(long)seekBar.getProgress()+part;
        seekBar.setProgress((int)current);
        long total=seekBar.getMax();
        long percent=total>0?current*100/total:0;
        tv_d_percent.setText("下载中:"+percent+"%");
    }
    private static String getStorageFolder(Activity activity) {
        // 返回程序私有目录
        File externalFilesDir = activity.getExternalFilesDir("");
        return externalFilesDir.getAbsolutePath();
    }
    private static String getApkName(String serverUrl) {
        // Returns the text after the last slash; with no slash, lastIndexOf gives -1 and the whole
        // string is returned, and any query string stays in the name.
        return serverUrl.substring(serverUrl.lastIndexOf("/") + 1);
    }


}
