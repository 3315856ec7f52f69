/*
 * Runs acoustic echo cancellation through a native library on packets of 32 ms of 16 kHz mono
 * audio. For each packet, process reads a matching reference packet from PlayCache, resamples it
 * to 16 kHz when needed, and writes the model output back into the caller's buffers. The selection
 * methods pick one channel out of two-channel input and ask the native selector for a decision on
 * every fifth packet. init must run before process, and initSelect before selectProcess; free and
 * freeSelect release the native handles. When a debug path is configured, copies of each audio
 * stage and text statistics are appended to files in a timestamped folder by one background
 * thread.
 */
package com.baidu.speech.spil.sdk.aec;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.speech.aec.AECJni;
import com.baidu.speech.ota.framework.OtaEngine;
import com.baidu.speech.utils.ArrayUtil;
import com.baidu.speech.utils.AudioUtil;
import com.baidu.speech.utils.ConfigUtil;
import com.baidu.speech.utils.LogUtil;
import com.baidu.speech.utils.Util;
import com.baidu.speech.utils.Utility;
import com.baidu.speech.utils.audioproc.SigCommManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Shared as a singleton. Init and free, the selection calls and most native calls lock on this
 * instance, so they do not interleave.
 */
public class AecManager extends BaseAecManager {
    public static final String TAG = AecManager.class.getSimpleName();

    public static final int SAMPLE_RATE_16K = 16000; /** 16k采样率*/
    public static final int BYTE_PER_SAMPLE = 2;

    public static final int PACKAGE_LEN_MS = 32;  /**每包音频数据长度，单位ms*/
    /**
     * 16000 / 1000 gives 16 samples per ms; times 2 bytes times 32 ms gives 1024 bytes, or 512
     * samples. That matches the 512-short output arrays, and process always reads and writes
     * exactly this many bytes.
     */
    public static final int ONE_PKG_LEN_16K = SAMPLE_RATE_16K / 1000 * BYTE_PER_SAMPLE * PACKAGE_LEN_MS;  /**16k每包音频数据长度*/

    /**
     * Also used as the deepCopy flag by the four-argument saveDebugAudioData and by process, so
     * debug dumps take a private copy before the caller's buffer is overwritten.
     */
    public static final boolean DEFAULT_IS_ENABLE_AEC = true; /** 是否使用默认的 AEC生效*/
    /**
     * Set by init once the model file exists and the native init returns without throwing, even
     * when the handle is 0. Cleared by free, and it gates writes to aec_info.txt.
     */
    public boolean hasInit = false;
    /**
     * Makes initSelect create the selector only once; freeSelect clears it only after freeing a
     * nonzero handle.
     */
    public boolean hasSelectInit = false;
    /**
     * Debug base path in force when the current dump folder was made; a different path seen by a
     * debug task triggers a new folder.
     */
    public String mBaseDebugDir = "";
    /**
     * Absolute path of the current dump folder; while it is empty, every debug save returns at
     * once.
     */
    public String mDebugDir = "";
    /**
     * Created on first need; a single thread writes the files off the audio thread, in the order
     * the tasks were submitted.
     */
    public Executor mDebugExecutor;
    /**
     * Each holds one 1024-byte packet as shorts and is zeroed before every native call; only the
     * model output is copied back to callers.
     */
    public short[] mLinearAecOut = new short[512]; //线性aec输出
    public short[] mModelAecOut = new short[512];  //模型aec输出
    /**
     * Filled by the native process and reset calls. getAecEnergyInfo returns this same array, so
     * holders of it see later updates.
     */
    public float[] mAecEnergyInfo = new float[6];
    /**
     * Incremented once per packet that reaches the native call; paired with mCurrentWm as the key
     * of statistic.txt lines.
     */
    public int mStatisticCount = 0;         // 统计数据，存取AEC 帧信息
    public int mCurrentWm = 0;            // 记录当前打标的值
    /**
     * Native AEC handle, where 0 means none. It makes process and resetEnergyInfo return -1 and
     * the log-level calls return -12.
     */
    public long mAecHandle = 0;

    /**
     * Native selector handle from initSelect. A 0 makes selectProcess fall back to the left
     * channel and makes getTtsData return silence.
     */
    public long mSelectHandle = 0;
    /**
     * A negative value selects the right channel, and zero or positive selects the left; init and
     * freeSelect reset it to 0.
     */
    public int mCurrMicInfo = 0;   //当前使用的 mic 信息
    /**
     * True when the last process call read any reference bytes from PlayCache.
     */
    public boolean mHaveRef = false;

    public String mAecModelPath = "";
    /**
     * Post-incremented by selectProcess; the selector runs when the value before the increment is
     * a multiple of 5.
     */
    public long mSelectPkgIndex = 0;    //选单通道频率的数据包，每帧index 用于控制开销

    /**
     * Reads the tag embedded in a PCM buffer through SigCommManager only while debug dumping is
     * on, else returns -1.
     */
    private int getDebugAecRefWm(byte[] buffer) {
        if (!TextUtils.isEmpty(mDebugDir)) {
            return SigCommManager.getInstance().getTagFromPCM(buffer);
        }

        return -1;
    }

    /**
     * Appends text to aec_info.txt on the caller's thread, not on the executor. It is skipped
     * without a dump folder, for empty text, and while hasInit is false.
     */
    private void saveDebugStringToAecInfo(String debugString) {
        if (TextUtils.isEmpty(mDebugDir) || TextUtils.isEmpty(debugString) || !hasInit) {
            return;
        }

        try {
            saveOutfile(debugString.getBytes(), 0, debugString.length(), mDebugDir + "/aec_info.txt");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            LogUtil.printVoiceLog(TAG, e);
        }
    }

    /**
     * Dumps the exact mic and reference packets handed to the native AEC, and only when copying is
     * requested, so the saved bytes cannot change afterwards.
     */
    private void saveDebugAecInData(byte[] bufMicIn, int bufMicInOffset, int inSize, byte[] bufPlayIn,
                                  int bufPlayInOffset, int playSize, boolean deepCopy) {
        if ((!deepCopy) || TextUtils.isEmpty(mDebugDir)) return;

        saveDebugAudioData(bufMicIn, bufMicInOffset, inSize, SAVE_TYPE.AEC_IN_MIC_AUDIO, true);
        saveDebugAudioData(bufPlayIn, bufPlayInOffset, playSize, SAVE_TYPE.AEC_IN_REF_AUDIO, true);
    }

    private void saveDebugAudioData(byte[] buffer, int offset, int size, SAVE_TYPE type) {
        // Always deep-copies, because DEFAULT_IS_ENABLE_AEC is true.
        saveDebugAudioData(buffer, offset, size, type, DEFAULT_IS_ENABLE_AEC);
    }

    /**
     * With deepCopy, size bytes from offset go into a new array starting at 0, so the write queued
     * for later is unaffected when process overwrites originfo. Without it, the caller's array
     * itself is queued.
     */
    private void saveDebugAudioData(final byte[] buffer, final int offset, final int size, final SAVE_TYPE type,
                                    boolean deepCopy) {
        if (TextUtils.isEmpty(mDebugDir) || (buffer == null) || (buffer.length <= 0) || (size <= 0)) return;

        int offsetCopy = offset;
        byte[] bufferCopy = buffer;

        if (deepCopy) {
            bufferCopy = new byte[size];
            ArrayUtil.memCopy(buffer, offset, bufferCopy, 0, size);
            offsetCopy = 0;
        }

        if (mDebugExecutor == null) {
            mDebugExecutor = Executors.newSingleThreadExecutor();
        }

        final byte[] finalBufferCopy = bufferCopy;
        final int finalOffsetCopy = offsetCopy;
        mDebugExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName("sdk_debug_aec");
                String baseDir = ConfigUtil.getDebugPath();

                // The base path is read again for each task. If it differs from the one behind the
                // current folder, resetDebug switches to a new timestamped folder before this
                // write.
                if (!baseDir.equals(mBaseDebugDir)) {
                    mBaseDebugDir = ConfigUtil.getDebugPath();
                    resetDebug();
                }
                try {
                    String path;
                    // Each type appends to its own file. The ref_origin and ref_pure names carry
                    // the playback rate, for example ref_pure_48000.pcm at 48 kHz, and types
                    // without a case are dropped.
                    switch (type) {
                        case MIC_ORIGIN_AUDIO:
                            path = mDebugDir + "/mic_origin.pcm";
                            saveOutfile(finalBufferCopy, finalOffsetCopy, size, path);
                            break;
                        case REF_ORIGIN_AUDIO:
                            path = mDebugDir + "/ref_origin_"+ PlayCache.getInstance().getSampleRate() + ".pcm";
                            saveOutfile(finalBufferCopy, finalOffsetCopy, size, path);
                            break;
                        case REF_AUDIO_PURE:
                            path = mDebugDir + "/ref_pure_"+ PlayCache.getInstance().getSampleRate() + ".pcm";
                            saveOutfile(finalBufferCopy, finalOffsetCopy, size, path);
                            break;
                        case REF_AUDIO_RESAMPLE:
                            path = mDebugDir + "/refResample.pcm";
                            saveOutfile(finalBufferCopy, finalOffsetCopy, size, path);
                            break;
                        case AEC_IN_MIC_AUDIO:
                            path = mDebugDir + "/aec_in_mic.pcm";
                            saveOutfile(finalBufferCopy, finalOffsetCopy, size, path);
                            break;
                        case AEC_IN_REF_AUDIO:
                            path = mDebugDir + "/aec_in_ref.pcm";
                            saveOutfile(finalBufferCopy, finalOffsetCopy, size, path);
                            break;
                        case AEC_AUDIO:
                            path = mDebugDir + "/aec_out.pcm";
                            saveOutfile(finalBufferCopy, finalOffsetCopy, size, path);
                            break;
                        case AEC_OUT_AUDIO_MODEL:
                            path = mDebugDir + "/aec_out_model.pcm";
                            saveOutfile(finalBufferCopy, finalOffsetCopy, size, path);
                            break;
                        case AEC_OUT_AUDIO_LINEAR:
                            path = mDebugDir + "/aec_out_linear.pcm";
                            saveOutfile(finalBufferCopy, finalOffsetCopy, size, path);
                            break;
                        case MIC_SKIP:
                            path = mDebugDir + "/mic_skipped.pcm";
                            saveOutfile(finalBufferCopy, finalOffsetCopy, size, path);
                            // The line has the form count_wm,TYPE,size. mStatisticCount and
                            // mCurrentWm are read when the task runs, so they may already belong
                            // to a later packet.
                            String manifest = String.format(Locale.CHINA, "%s,%s,%d\n", mStatisticCount + "_" + mCurrentWm,
                                    SAVE_TYPE.MIC_SKIP.name(), size);
                            saveOutfile(manifest.getBytes(), 0, manifest.length(), mDebugDir + "/statistic.txt");
                            break;
                        case REF_INSERT:
                            // REF_INSERT writes only the statistic line and no audio.
                            String manifest1 = String.format(Locale.CHINA, "%s,%s,%d\n", mStatisticCount + "_" + mCurrentWm,
                                    SAVE_TYPE.REF_INSERT.name(), size);
                            saveOutfile(manifest1.getBytes(), 0, manifest1.length(), mDebugDir + "/statistic.txt");
                            break;
                        case REF_SKIP:
                            path = mDebugDir + "/ref_skipped.pcm";
                            saveOutfile(finalBufferCopy, finalOffsetCopy, size, path);
                            String manifest2 = String.format(Locale.CHINA, "%s,%s,%d\n", mStatisticCount + "_" + mCurrentWm,
                                    SAVE_TYPE.REF_SKIP.name(), size);
                            saveOutfile(manifest2.getBytes(), 0, manifest2.length(), mDebugDir + "/statistic.txt");
                            break;
                        case AEC_KWS_AUDIO:
                            path = mDebugDir + "/aec_kwd_out.pcm";
                            saveOutfile(finalBufferCopy, finalOffsetCopy, size, path);
                            break;
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    LogUtil.printVoiceLog(TAG, e);
                }
            }
        });
    }

    @Override
    public void resetDebug() {
        // Makes aec_MMdd_HHmmss under the debug path the dump target; an empty path returns and
        // keeps the old mDebugDir. Calls within the same second reuse one folder, because mkdirs
        // is skipped when it already exists.
        String baseDir = ConfigUtil.getDebugPath();
        if (TextUtils.isEmpty(baseDir)) {
            return;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("MMdd_HHmmss", Locale.CHINA);
        String date = sdf.format(new Date());
        File file = new File(baseDir, "aec" + "_" + date);
        if (!file.exists()) {
            file.mkdirs();
        }

        mDebugDir = file.getAbsolutePath();
        LogUtil.d(TAG, "resetDebug mDebugDir: " + mDebugDir + ", isExist: " + file.exists());

        if (mDebugExecutor == null) {
            mDebugExecutor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * The nested class is initialized on the first getInstance call, which builds the one instance
     * thread-safely without explicit locking.
     */
    private static class AECManagerHolder {
        public static final AecManager INSTANCE = new AecManager();
    }

    public static AecManager getInstance() {
        return AECManagerHolder.INSTANCE;
    }

    /**
     * Package-private, so outside this package the only instance is the one returned by
     * getInstance.
     */
    AecManager() {

    }

    /**
     * Each call opens the file in append mode, writes size bytes from offset and closes it, so
     * repeated calls grow one file. A null buffer, a size of 0 or an empty path write nothing, and
     * IO errors, including a missing folder, are logged rather than thrown.
     */
    public void saveOutfile(byte[] buffer, int offset, int size, String filePath) throws FileNotFoundException {
        if (buffer == null || size == 0 || TextUtils.isEmpty(filePath)) {
            return;
        }

        OutputStream os = null;
        try {
            os = new FileOutputStream(filePath, true);
            os.write(buffer, offset, size);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.printVoiceLog(TAG, e);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtil.printVoiceLog(TAG, e);
                }
            }
        }
    }

    @Override
    public float[] getAecEnergyInfo() {
        return mAecEnergyInfo;
    }

    @Override
    public int getCurrentMicInfo() {
        return mCurrMicInfo;
    }

    @Override
    public boolean getHaveRef() {
        return mHaveRef;
    }

    @Override
    public byte[] getTtsData() {
        // Sized for one 32 ms packet at the playback rate, for example 48000 / 1000 * 2 * 32 =
        // 3072 bytes at 48 kHz.
        byte[] bufferTts = new byte[PlayCache.getInstance().getSampleRate() / 1000 * BYTE_PER_SAMPLE * PACKAGE_LEN_MS];

        // Checks the selector handle, not the AEC handle; without it the zero-filled buffer is
        // returned and PlayCache is not read.
        if (mSelectHandle == 0) {
            LogUtil.f(TAG, "getTtsData audio or handle error! handle: " + mSelectHandle);
            return bufferTts;
        }

        PlayCache.readerCall.getData(bufferTts, 0, bufferTts.length);
        return bufferTts;

    }

    @Override
    public void initSelect() {
        // hasSelectInit becomes true whatever handle comes back, so repeated calls never retry the
        // native init.
        synchronized (this) {
            LogUtil.d(TAG, "[initSelect]  hasSelectInit = " + hasSelectInit);

            if (!hasSelectInit) {
                mSelectHandle = AECJni.selectInit();
                hasSelectInit = true;
            }
            LogUtil.d(TAG, "[initSelect] hasSelectInit = " + hasSelectInit + ", mSelectHandle = " + mSelectHandle);
        }
    }

    @Override
    public void freeSelect() {
        synchronized (this) {
            // Frees only a live handle and also resets the mic choice to the left channel.
            if (hasSelectInit) {
                if (0 != mSelectHandle) {
                    AECJni.selectFree(mSelectHandle);
                    mSelectHandle = 0;
                    mCurrMicInfo = 0;
                    hasSelectInit = false;
                }
            }
        }
    }

    @Override
    public int resetEnergyInfo() {
        // The message is appended to aec_info.txt only while the debug folder is set and hasInit
        // is true.
        if (0 == mAecHandle) {
            saveDebugStringToAecInfo("process return aec handle == -1,");
            return -1;
        }

        int nRet = 0;
        synchronized (this) {
            // Zeroed first, so the first log shows cleared values; the native call then refills
            // the array and its status is returned.
            Arrays.fill(mAecEnergyInfo, (float)0.0);
            LogUtil.d(TAG, "AEC reset before mAecEnergyInfo: " + Util.arrayToString(mAecEnergyInfo));

            nRet = AECJni.resetEnergyInfo(mAecHandle, mAecEnergyInfo);

            LogUtil.d(TAG, "AEC reset after mAecEnergyInfo: " + Util.arrayToString(mAecEnergyInfo) + ", ret: " + nRet);
        }

        return nRet;
    }

    @Override
    public int getLogLevel() {
        if (0 == mAecHandle) return -12;
        return AECJni.getLogLevel(mAecHandle);
    }

    @Override
    public int setLogLevel(int level) {
        if (0 == mAecHandle) return -12;
        // Negative levels are rejected with -13 before reaching native code; with no handle, -12
        // wins.
        if (level > -1) {
            return AECJni.setLogLevel(mAecHandle, level);
        } else {
            return -13;
        }

    }

    /**
     *
     * @param wm 当前打标
     */
    @Override
    public int process(byte[] originfo, byte[] refByte, int byteOffset, int byteCount, int wm, long outsystime) {
        // Handles exactly one 1024-byte packet at byteOffset. It returns -1 without an AEC handle,
        // -3 without a PlayCache reader, 0 on any exception and byteCount otherwise. A smaller
        // byteCount is only logged, so originfo must still hold 1024 bytes from byteOffset.
        LogUtil.v(TAG, "process byteCount: " + byteCount);
        if (byteCount < ONE_PKG_LEN_16K) {
            LogUtil.e(TAG, "process len not enough byteCount: " + byteCount);
        }

        // Dumped as a copy and before the handle check, so the raw mic is saved even with AEC off
        // and before originfo is overwritten below.
        saveDebugAudioData(originfo, byteOffset, ONE_PKG_LEN_16K, SAVE_TYPE.MIC_ORIGIN_AUDIO);

        if (0 == mAecHandle) {
            saveDebugStringToAecInfo("process return aec handle == -1\n");
            return -1;
        }

        if (null == PlayCache.readerCall) {
            saveDebugStringToAecInfo("process return PlayCache == null\n");
            return -3;
        }

        try {
            int srcSampleRate = PlayCache.getInstance().getSampleRate();

            // One 32 ms reference packet at the playback rate: at 48 kHz that is 3072 bytes, which
            // resampling turns into 1024 bytes.
            byte[] bufferRef = new byte[srcSampleRate / 1000 * BYTE_PER_SAMPLE * PACKAGE_LEN_MS];
            int refRemainingLen = PlayCache.readerCall.available();
            int refReadSize = PlayCache.readerCall.read(bufferRef, 0, bufferRef.length);

            saveDebugAudioData(bufferRef, 0, bufferRef.length, SAVE_TYPE.REF_ORIGIN_AUDIO);
            // The origin dump keeps the whole buffer, including unread zeros, while the pure dump
            // keeps only the bytes read; a read of 0 or less dumps nothing.
            saveDebugAudioData(bufferRef, 0, refReadSize, SAVE_TYPE.REF_AUDIO_PURE);

            byte[] bufferOut = new byte[ONE_PKG_LEN_16K];
            // With no reference read, bufferOut stays all zeros, so the AEC gets a silent
            // reference and mHaveRef becomes false.
            if(refReadSize > 0) {
                if (srcSampleRate != SAMPLE_RATE_16K) {
                    PlayCache.getInstance().resample(srcSampleRate, bufferRef, bufferOut);
                } else {
                    // At 16 kHz bufferRef is already 1024 bytes, the same length as bufferOut.
                    System.arraycopy(bufferRef, 0, bufferOut, 0, bufferRef.length);
                }
            }

            saveDebugAecInData(originfo, byteOffset, ONE_PKG_LEN_16K, bufferOut, 0, ONE_PKG_LEN_16K, DEFAULT_IS_ENABLE_AEC);
            boolean currHasRef = (refReadSize > 0) ? true : false;
            if (currHasRef != mHaveRef) mHaveRef = currHasRef;

            LogUtil.v(TAG, "process refRemainingLen:" + refRemainingLen + ", refReadSize: " + refReadSize + ", refSize:" + bufferRef.length
                    + ", byteOffset:" + byteOffset + ", byteCount:" + byteCount
                    + ", PlayCache pos: " + PlayCache.getCurrentPosition());

            int ret = 0;
            // Recorded for the statistic lines written by debug tasks.
            mCurrentWm = wm;
            mStatisticCount++;
            synchronized (this) {
                // Clearing and the native call happen under the lock, so they cannot interleave
                // with init, free or resetEnergyInfo, which hold the same lock.
                Arrays.fill(mLinearAecOut, (short)0);
                Arrays.fill(mModelAecOut, (short)0);
                ret = AECJni.process(mAecHandle, Utility.byteToShortArray(originfo, byteOffset, ONE_PKG_LEN_16K),
                        Utility.byteToShortArray(bufferOut, 0, ONE_PKG_LEN_16K), mLinearAecOut,  mModelAecOut,
                        4, mAecEnergyInfo, PlayCache.getInstance().getCurTtsIndex(), PlayCache.getInstance().getAudioFeature());
            }

            LogUtil.v(TAG, "AEC mAecEnergyInfo: " + Util.arrayToString(mAecEnergyInfo));

            // A nonzero status is only logged; the model output is still copied out.
            if (0 != ret) LogUtil.e(TAG, "AEC Status error: " + ret);

            byte[] aecBuffer = Utility.shortToByteArray(mModelAecOut);

            // The model output overwrites the same 1024-byte range in both refByte and originfo,
            // so callers get the echo-cancelled packet in place of their input.
            ArrayUtil.memCopy(aecBuffer, 0, refByte, byteOffset, ONE_PKG_LEN_16K);
            ArrayUtil.memCopy(aecBuffer, 0, originfo, byteOffset, ONE_PKG_LEN_16K);

            saveDebugAudioData(aecBuffer, 0, ONE_PKG_LEN_16K, SAVE_TYPE.AEC_OUT_AUDIO_MODEL);

            return byteCount;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.printVoiceLog(TAG, e);
        }

        return 0;
    }

    @Override
    public int selectProcessByMicInfo(byte[] originData, byte[] resultData, int channel) {

        // Uses the last decision in mCurrMicInfo without calling the selector. It returns -1 for
        // null buffers, 1 for mono and 0 for multichannel input.
        synchronized (this) {
            if (null == originData || null == resultData) {
                LogUtil.e(TAG, "selectProcessByMicInfo audio error!");
                return -1;
            }

            int len = originData.length;
            // For example, 2048 interleaved bytes with channel 2 give 1024 bytes per channel;
            // channel must be at least 1, or the division throws ArithmeticException.
            int lenSingle = len / channel;

            if (1 == channel) {
                LogUtil.v(TAG, "selectProcess channel: " + channel + ", len: " + len);
                // Mono input is copied through unchanged.
                ArrayUtil.memCopy(originData, 0, resultData, 0, lenSingle);
                return 1;
            } else {
                byte[] dataLeft = new byte[lenSingle];
                byte[] dataRight = new byte[lenSingle];
                AudioUtil.splitAudio(originData, dataLeft, dataRight, channel);

                byte[] bufferCopy;

                // A negative mic value takes the right channel, and anything else takes the left.
                if (mCurrMicInfo < 0) {
                    bufferCopy = dataRight;
                } else {
                    bufferCopy = dataLeft;
                }
                ArrayUtil.memCopy(bufferCopy, 0, resultData, 0, lenSingle);

                return 0;
            }
        }
    }

    @Override
    public int selectProcess(byte[] originData, byte[] refData, byte[] resultData, int channel, int[] mActiveMic) {
        // Returns -1 for null buffers, 1 for mono, -2 without a selector handle, 101 on packets
        // where the selector is skipped, and otherwise the selector's status.
        synchronized (this) {
            if (null == originData || null == refData|| null == resultData) {
                LogUtil.e(TAG, "selectProcess audio error!");
                return -1;
            }

            int len = originData.length;
            int lenSingle = len / channel;

            if (1 == channel) {
                LogUtil.v(TAG, "selectProcess channel: " + channel + ", len: " + len);
                ArrayUtil.memCopy(originData, 0, resultData, 0, lenSingle);
                return 1;
            } else {
                byte[] dataLeft = new byte[lenSingle];
                byte[] dataRight = new byte[lenSingle];
                short[] bufferOutShort = new short[lenSingle / 2];
                AudioUtil.splitAudio(originData, dataLeft, dataRight, channel);

                // Without a selector the left channel is output, so audio keeps flowing.
                if (0 == mSelectHandle) {
                    LogUtil.f(TAG, "selectProcess select handle error: " + mSelectHandle);
                    ArrayUtil.memCopy(dataLeft, 0, resultData, 0, lenSingle);
                    return -2;
                }

                int mSelectRet = 101;
                //自主控制运行频率
                if (mSelectPkgIndex++ % 5 == 0) {
                    int[] currSelectMic = new int[1];

                    LogUtil.v(TAG, "selectProcess mSelectHandle: " + mSelectHandle + ", lenSingle: " + lenSingle
                            + ", mCurrMicInfo: " + mCurrMicInfo + ", bufferRef.length: " + refData.length + ", bufferOutShort: " + lenSingle / 2);

                    mSelectRet = AECJni.selectProcess(mSelectHandle, Utility.byteToShortArray(dataLeft,0,lenSingle),
                            Utility.byteToShortArray(dataRight,0,lenSingle), Utility.byteToShortArray(refData, 0, refData.length),
                            currSelectMic, mCurrMicInfo, lenSingle, refData.length, bufferOutShort);

                    if (currSelectMic[0] != mCurrMicInfo) {
                        mCurrMicInfo = currSelectMic[0];
                    }

                    LogUtil.v(TAG, "selectProcess selectMic: " + currSelectMic[0] + " channel: " + channel + " len: "
                            + len + " ret: " + mSelectRet + ", mSelectHandle: " + mSelectHandle);
                }

                byte[] bufferCopy;
                // Reported to the caller on every packet, whether or not the selector ran this
                // time.
                mActiveMic[0] = mCurrMicInfo;
                if (mCurrMicInfo < 0) {
                    bufferCopy = dataRight;
                } else {
                    bufferCopy = dataLeft;
                }
                ArrayUtil.memCopy(bufferCopy, 0, resultData, 0, lenSingle);

                return mSelectRet;
            }
        }
    }

    @Override
    public void free() {
        // Acts only after init; a second call does nothing.
        synchronized (this) {
            if (hasInit) {
                LogUtil.i(TAG, "[free]hasInit = " + hasInit);
                // Resets the PlayCache playback flags, so the next reference data is treated as a
                // fresh start.
                PlayCache.isPlay = false;
                PlayCache.isFirstData = true;

                // Logged before hasInit is cleared, because saveDebugStringToAecInfo ignores calls
                // once hasInit is false.
                saveDebugStringToAecInfo("free:" + System.currentTimeMillis() + "\n");
                Arrays.fill(mAecEnergyInfo, (float)0.0);

                try {
                    if (0 != mAecHandle) {
                        AECJni.free(mAecHandle);
                        mAecHandle = 0;
                    }
                    hasInit = false;
                } catch (Exception e) {
                    LogUtil.e(TAG, "[free] Exception: " + e.toString());
                }
            }
        }
    }

    @Override
    public boolean init(String aecModelFile, boolean ignoreDuration, int sdkInitTime) {
        // Does its work only while hasInit is false; a later call returns false without touching
        // state. It returns false for an empty or missing model path and otherwise returns
        // hasInit.
        synchronized (this) {
            //init只能被第一个调用者调用一次，切记，切记
            Log.i(TAG, "[init] begin hasInit = " + hasInit + ", model input path = " + aecModelFile);

            if (!hasInit) {
                String realPath;
                // The OTA model replaces the given path only when OTA is enabled, the update path
                // is non-empty and an OTA model file is set.
                if (ConfigUtil.isEnableAlgOta() && ConfigUtil.getOtaUpdatePath().length() > 0
                        && !TextUtils.isEmpty(ConfigUtil.getAecOtaModelFile())) {
                    realPath = ConfigUtil.getAecOtaModelFile();
                } else {
                    realPath = new File(aecModelFile).getAbsolutePath();
                }

                LogUtil.d(TAG, "[init] real aecModelPath: " + realPath
                        + ", ota switch: " + ConfigUtil.isEnableAlgOta()
                        + ", ota update path: " + ConfigUtil.getOtaUpdatePath());
                aecModelFile = realPath;
                mAecModelPath = aecModelFile;

                if (TextUtils.isEmpty(aecModelFile)) {
                    return false;
                } else {
                    File modelFile = new File(aecModelFile);
                    if (!modelFile.exists()) {
                        LogUtil.e(TAG, "[init] aecModelFile is not exist! " + modelFile);
                        return false;
                    }

                    try {
                        // The debug folder and counter are prepared before native init, so
                        // everything after init logs into the new folder.
                        mBaseDebugDir = ConfigUtil.getDebugPath();
                        resetDebug();
                        mStatisticCount = 0;
                        mAecHandle = AECJni.init(modelFile.getAbsolutePath(), 1, 1, true, true);

                        // A 0 handle is reported to OtaEngine, yet hasInit is still set below, so
                        // process returns -1 until free and a new init.
                        if (0 == mAecHandle) {
                            OtaEngine.getInstance().otaSetAecError();
                        } else {
                            LogUtil.i(TAG, "aec init success");
                        }

                        restAudioArray();
                        // Restarts the playback cache with the current time when the AEC starts.
                        PlayCache.getInstance().reset(System.currentTimeMillis());
                        mCurrMicInfo = 0;
                        hasInit = true;
                    } catch (Exception e) {
                        LogUtil.e(TAG, "[init]hasInit = " + e.toString());
                        LogUtil.printVoiceLog(TAG, e);
                    }
                }
                // Runs even when native init threw; setLogLevel then returns -12 if no handle
                // exists.
                Arrays.fill(mAecEnergyInfo, 0);
                int statusSetLevel = -1;
                statusSetLevel = setLogLevel(sLogLevel);
                LogUtil.i(TAG, "[init] end hasInit = " + hasInit
                        + ", aecModelPath = " + aecModelFile
                        + ", mAecHandle: " + mAecHandle
                        + ", aecLogLevel = " + sLogLevel
                        + ", statusSetLevel: " + statusSetLevel);

                // Written after hasInit is set, so it reaches aec_info.txt as
                // init:16000:sdkInitTime:timestamp.
                saveDebugStringToAecInfo("init:" + SAMPLE_RATE_16K + ":" + sdkInitTime + ":"
                        + System.currentTimeMillis() + "\n");

                return hasInit;
            }
        }

        return false;
    }
}
