/*
 * Copies the device's logcat output into text files under a cache directory, working on a
 * dedicated HandlerThread. startCollectLog starts the thread and posts a start message. Its
 * handler empties the directory, then reads logcat line by line and writes each line through a
 * buffered file stream. Setting the upload switch makes the next written line hand the current
 * slot to the listener and roll over to a new file with the next index. Collection ends when free
 * space falls to 1 GiB or less, mIsRunning is cleared, or the thread is interrupted; quit does the
 * last two and then joins the thread.
 */
package com.baidu.speech.debug;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.baidu.speech.utils.LogUtil;
import com.baidu.speech.utils.Util;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogCacheManager {
    public final static String TAG = "LogCacheManagerCacheTag";
    /**
     * Message codes read by the worker handler: start runs directory cleanup and then collection,
     * and clean-file deletes the File carried in msg.obj.
     */
    public final static int CACHE_MSG_START = 0x00000247;
    public final static int CACHE_MSG_CLEAN_FILE = 0x000001bf;
    public final static int CACHE_MSG_STOP = 0x00000349;

    /**
     * 1024*1024*1024 bytes, so the read loop stops once the cache directory's filesystem reports 1
     * GiB or less free.
     */
    public final static long DISK_SPACE_KEEP = 1024 * 1024 * 1024;

    public final static int ERROR_COLLECT_DONE = -1;
    public final static int ERROR_OK = 0;

    public final static int INTERVAL_SIZE = 5;
    /**
     * Static and shared by all instances; set by both the constructor and startCollectLog, and
     * used as a raw prefix when file names are built.
     */
    public static String sLogCachePath;// Log cache path , internal

    public CacheListener mCacheListener;

    public boolean mIsRunning;
    public LogSlot mLogSlot;
    /**
     * Grows by one for each file created; it appears in both the slot and the file name.
     */
    public int mIndex;

    /**
     * One-shot request that the next writeBuffer call consumes and resets.
     */
    public boolean uploadSwitch;

    public HandlerThread mThread;
    public Handler mHandler;

    public FileOutputStream mOutputStream;
    public BufferedOutputStream mBuffOutStream;
    public File mFile;

    public LogCacheManager() {
        mIndex = 0;
        uploadSwitch = false;
        mIsRunning = false;
        mLogSlot = null;
        mOutputStream = null;
        mBuffOutStream = null;
        // Default location under the app's files directory; a later startCollectLog replaces it
        // with its argument.
        sLogCachePath = Util.getApp().getFilesDir().getPath() + "/baiduASR/all_logs/";
    }

    public interface CacheListener {
        /**
         * @param error 结果码：ERROR_OK 或 ERROR_COLLECT_DONE
         */
        void onCacheResult(int error, LogSlot logSlot);
    }

    /**
     * Calls made while running are ignored. The directory string is concatenated directly with
     * file names, so it needs a trailing separator, as the default has.
     */
    public void startCollectLog(String logCacheDir) {
        LogUtil.d(TAG, "startCollectLog mIsRunning = " + mIsRunning);
        if (mIsRunning)
            return;
        mIsRunning = true;
        setsLogCachePath(logCacheDir);
        mThread = new HandlerThread("BDS_LOG_CACHE");
        mThread.start();
        mHandler = new Handler(mThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CACHE_MSG_START:
                        startCollectLogInternal();
                        break;
                    case CACHE_MSG_CLEAN_FILE:
                        cleanLogFileInternal((File) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        };
        // The whole collection loop runs inside this one message, so clean-file messages queued
        // later wait until collection returns.
        Message message = Message.obtain(mHandler);
        message.what = CACHE_MSG_START;
        mHandler.sendMessageDelayed(message, 0);
    }

    /**
     * Cleaning first leaves the directory holding only files written in this run.
     */
    public void startCollectLogInternal() {
        // 收集之前先清陈旧log
        cleanLogDirInternal();
        // 收集最新log
        collectLog();
    }

    /**
     * 清除旧文件对应的slot
     */
    public String checkSlot() {
        // Rotation happens only when the current slot's file exists on disk. The old name is
        // returned for the caller's use; null means there is no slot or its file was never
        // created.
        if (mLogSlot != null && mLogSlot.getFileName() != null) {
            // 新创建的slot没有文件覆盖，不必清理
            if (new File(mLogSlot.getFileName()).exists()) {
                String fileName = mLogSlot.getFileName();
                // Closing first flushes buffered bytes into the old file before its name is
                // returned.
                cleanFileOutputStream();
                prepareFileOutputStream();
                return fileName;
            }
        }
        return null;
    }

    /**
     * 清除文件内容，对外开放的文件清除方法
     *
     * @param filePath 文件的绝对路径
     */
    public void cleanLogFile(final String filePath) {

        File file = new File(filePath);
        // Missing paths and directories are skipped silently, and the delete result is not
        // checked.
        if (!file.exists() || file.isDirectory()) {
            return;
        }
        LogUtil.d(TAG, "delete file:" + filePath);
        file.delete();
    }

    private void cleanLogDirInternal() {
        LogUtil.d(TAG, "sLogCachePath: " + sLogCachePath);
        File dir = new File(sLogCachePath);
        // On a first run the directory is created and there is nothing to clean.
        if (!dir.exists()) {
            dir.mkdirs();
            return;
        }
        File files[] = dir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                LogUtil.d(TAG, "delete file:" + file.getName());
                file.delete();
            }
        }
    }

    public void cleanLogFileInternal(File file) {
        LogUtil.d(TAG, "delete file:" + file.getName());
        file.delete();
    }

    public void setUploadSwitch(boolean uploadSwitch) {
        this.uploadSwitch = uploadSwitch;
    }

    public static LogCacheManager getInstance() {
        // The holder class is initialized, and the instance built, on the first call here.
        return LogCacheManagerHolder.INSTANCE;
    }

    public void removeCacheListener() {
        mCacheListener = null;
    }

    public void quit() {
        LogUtil.d(TAG, "quit mIsRunning = " + mIsRunning);
        if (!mIsRunning)
            return;

        mIsRunning = false;
        if (mHandler != null) {
            // Drops any still-queued messages, such as pending file deletions.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mThread != null) {
            // Stopping the looper ends the thread after the current message. The interrupt is seen
            // by collectLog's checks, and join blocks the caller until collection returns.
            mThread.getLooper().quit();
            mThread.interrupt();
            try {
                mThread.join();
                mThread = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void setCacheListener(CacheListener cacheListener) {
        mCacheListener = cacheListener;
    }

    /**
     * 单例模式-静态内部类
     */
    public static class LogCacheManagerHolder {
        public static final LogCacheManager INSTANCE = new LogCacheManager();

        private LogCacheManagerHolder() {
        }
    }

    private void collectLog() {
        // 1.取得Runtime对象
        Process process = null;
        BufferedReader reader = null;
        try {
            // 2.调用Runtime的exec方法,执行一个命令，并且根据命令参数启动一个新的进程；创建一个子进程Process对象来执行Android系统命令，封装logcat命令
            process = Runtime.getRuntime()
                    .exec("logcat");
            // 3.通过Process的getInputStream()方法获取Process的输入流
            // 4.用输入流构建BufferedReader
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            File dir = new File(sLogCachePath);
            LogUtil.i(TAG, "collectLog: start ");
            // 5.使用BufferedReader的readLine()方法,获取基于Java的Android中的程序日志
            while ((dir.getFreeSpace() > DISK_SPACE_KEEP) && mIsRunning) {

                if (Thread.currentThread().isInterrupted()) {
                    LogUtil.i(TAG, "collectLog: Interrupted");
                    break;
                }
                line = reader.readLine();

                // Null means logcat's stream ended; the loop sleeps 100 ms and tries again instead
                // of exiting.
                if (line == null) {
                    //sleep 100 ms ,continue read
                    Thread.sleep(100L);
                    continue;
                }

                writeBuffer((line + "\n").getBytes(StandardCharsets.UTF_8));

                if (Thread.currentThread().isInterrupted()) {
                    LogUtil.i(TAG, "collectLog: Interrupted");
                    break;
                }
            }

            // A local copy keeps the callback valid even if removeCacheListener clears the field
            // between the check and the call.
            CacheListener listener = mCacheListener;
            if (listener != null) {
                // Reported only when the loop exits normally; an exception skips this and goes
                // straight to cleanup.
                listener.onCacheResult(ERROR_COLLECT_DONE, new LogSlot(ERROR_COLLECT_DONE));
            }
            LogUtil.i(TAG, "collectLog: end free space is : " + dir.getFreeSpace() / 1024 / 1024 + "MB");
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "collectLog: error : " + e.toString());
        } finally {
            LogUtil.i(TAG, "collectLog: finally send result , free resource ...");
            if (process != null) {
                process.destroy();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Flushes and closes the last file whether collection ended normally or by exception.
            cleanFileOutputStream();
        }
    }

    private void prepareFileOutputStream() {
        // The name is generated before mIndex is increased, so the slot and the file share an
        // index. For example, with mIndex 0 both use 0, and mIndex becomes 1.
        String fileName = genLogFileName();
        mLogSlot = new LogSlot(mIndex);
        mLogSlot.setFileName(fileName);
        mIndex++;
        LogUtil.d(TAG, "prepareFileOutputStream: " + mLogSlot.getFileName());
        mFile = new File(fileName);
        // If a file with this exact name already exists, the streams stay null; writeBuffer then
        // logs an error and tries to prepare a file again on the next line.
        if (!mFile.exists()) {
            boolean created = false;
            try {
                created = mFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!created)
                return;
            try {
                mOutputStream = new FileOutputStream(mFile);
                // Buffers 102400 bytes, so data reaches disk only when the buffer fills or
                // cleanFileOutputStream flushes it.
                mBuffOutStream = new BufferedOutputStream(mOutputStream, 100 * 1024);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void cleanFileOutputStream() {
        // Both streams are nulled after closing, which makes the next writeBuffer open a fresh
        // file.
        if (mOutputStream != null && mBuffOutStream != null) {
            try {
                mBuffOutStream.flush();
                mBuffOutStream.close();
                mBuffOutStream = null;
                mOutputStream.close();
                mOutputStream = null;
                mFile = null;

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void writeBuffer(byte[] data) {
        // Opens the first file lazily, and reopens after any close.
        if (mOutputStream == null || mBuffOutStream == null) {
            prepareFileOutputStream();
        }
        // The listener receives the slot written so far, then a new file is opened. The line being
        // written goes into the new file, not the one handed over.
        if (uploadSwitch) {
            CacheListener listener = mCacheListener;
            if (listener != null) {
                listener.onCacheResult(ERROR_OK, mLogSlot);
            }
            cleanFileOutputStream();
            prepareFileOutputStream();
            uploadSwitch = false;
        }

        if (mOutputStream != null && mBuffOutStream != null) {
            try {
                // 6.把日志记录到指定文件里
                mBuffOutStream.write(data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.e(TAG, "writeBuffer: error");
        }
    }

    private String genLogFileName() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式
        String time = df.format(new Date());// new Date()为获取当前系统时间
        // Gives, for example, the cache path followed by log_index_3_, a 14-digit local timestamp
        // and .txt; two files with the same index in the same second would collide.
        return sLogCachePath + "log_index_" + mIndex + "_" + time + ".txt";
    }

    /**
     * 检查文件大小 MB
     *
     * @return file size MB
     */
    public static long sizeOfFile(File file) {
        // Integer division truncates, so a file of 1.9 MB returns 1 and anything under 1 MB
        // returns 0.
        return file.length() / 1024 / 1024;
    }

    public void setsLogCachePath(String sLogCachePath) {
        // Writes the static field, so the change applies to every instance and every later file
        // name.
        LogCacheManager.sLogCachePath = sLogCachePath;
    }
}
