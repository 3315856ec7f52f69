/*
 * Plays a talking avatar from streamed speech audio, with every model, recognizer and state step
 * run in order on one worker HandlerThread. Synthesized PCM chunks go into an unbounded queue.
 * Once more than two are queued while NORMAL, a SPEECH_ON message makes the worker drain the queue
 * into fixed-size overlapping windows and feed each one to the recognizer with a running frame
 * clock. A self-posting MSG_READ_DATA_START tick paces frames while playing is true, with a delay
 * that grows with the native frame queue size. setBuilder must run before audio arrives, onResume
 * starts the tick chain, and finish tears everything down.
 */
package com.baidu.vis.core.client;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.baidu.var.core.virtual.VKVirtualInterfaceJNI;
import com.baidu.var.core.virtual.VKVirtualRecognizer;
import com.baidu.vis.core.bean.ModelBean;

import app.render2.CalveNoGLWidget;

import java.util.concurrent.LinkedBlockingQueue;

public class CalveNoPlayer implements Handler.Callback {

    /**
     * SPEECH_OFF only ever arrives as a message and is handled by returning to NORMAL.
     * SPEECH_INTERRUPT is also written straight into state by interrupt() so that the drain loop
     * stops.
     */
    public enum PlayState {
        NORMAL,
        SPEECH_ON,
        SPEECH_OFF,
        SPEECH_INTERRUPT
    }

    public interface Callback {
        void onCalveNoStart();
        void onCalveNoStartRender();
        void onCalveNoData(byte[] data);
        void onCalveNoFinish();
    }

    public Context context;
    public CalveNoGLWidget renderer;
    public HandlerThread workerThread;
    public Handler handler;
    /**
     * Volatile because interrupt() writes it from the caller's thread while the SPEECH_ON loop on
     * the worker polls it.
     */
    public volatile PlayState state = PlayState.NORMAL;
    public volatile ModelBean model; // avatar config params
    public VKVirtualRecognizer recognizer;  //transmitWaveForm avatar

    /**
     * Frame clock passed to recognizer.run. It advances by predictBatch for each fed window and
     * resets to 0 on every NORMAL, SPEECH_OFF or SPEECH_INTERRUPT message.
     */
    public volatile int frameCount = 0;
    /**
     * While true, set by pausePlay, the SPEECH_ON loop keeps looping but takes no chunks, so
     * queued audio waits instead of being lost.
     */
    public boolean readThreadRun = false;
    public volatile boolean playing = false;

    /**
     * Unbounded, so put() from the synthesis callbacks does not block.
     */
    public volatile LinkedBlockingQueue<AudioChunk> audioQueue = new LinkedBlockingQueue<>();
    /**
     * A single shared marker. AudioChunk does not override equals, so contains and remove match
     * this exact object.
     */
    public AudioChunk endMarker = new AudioChunk(null, 1);

    /**
     * Every message posted to this handler runs in handleMessage on the started worker, one at a
     * time.
     */
    public CalveNoPlayer(Context context) {
        this.context = context;
        this.renderer = new CalveNoGLWidget(context);
        workerThread = new HandlerThread("VHP");
        workerThread.start();
        handler = new Handler(workerThread.getLooper(), this);
    }

    public void addCallback(Callback callback) {
        if (renderer != null && callback != null) {
            renderer.bitmapFrame.callback = callback;
        }
    }

    public void clearFrames() {
        VKVirtualInterfaceJNI.clearFrameQueue();
    }

    /**
     * Undoes pausePlay: clearing readThreadRun lets the drain loop take chunks again, and the tick
     * restarts through the worker.
     */
    public void continuePlay() {
        VKVirtualInterfaceJNI.pause(false);
        readThreadRun = false;
        if (renderer != null) {
            renderer.renderThread.onResume();
        }
        handler.removeMessages(MSG_FEED_DATA);
        handler.sendEmptyMessage(MSG_START_RENDER);
    }

    /**
     * Order matters: interrupt stops a running drain loop, onPause ends the tick chain, and
     * release quits the worker last.
     */
    public void finish() {
        interrupt();
        onPause();
        clearFrames();
        release();
    }


    private static final int MSG_READ_DATA_START = 5;
    private static final int MSG_START_RENDER = 6;
    private static final int MSG_PAUSE_RENDER = 7;
    private static final int MSG_FEED_DATA = 8;
    private static final int MSG_CONFIG_AVATAR = 9;
    private static final int MSG_STATE = 16;
    private static final int MSG_RELEASE = 17;


    /**
     * Only posts the first tick; scheduleNextFrame keeps re-posting it while playing is true.
     */
    public final void startRendering() {
        handler.sendEmptyMessage(MSG_READ_DATA_START);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // One frame tick: in NORMAL state, with a recognizer and silence enabled, it runs the
            // recognizer on silence, then schedules the next tick.
            case MSG_READ_DATA_START:
                if (recognizer != null && state == PlayState.NORMAL &&
                        model != null && model.getBuider() != null &&
                        !model.getBuider().isCloseSilent()) {
                    recognizer.runSilent(null);
                }
                scheduleNextFrame();
                break;
            case MSG_START_RENDER:
                startRendering();
                break;
            // Runs on the worker, so it also removes a tick re-posted by a tick that was running
            // when pausePlay cleared the queue.
            case MSG_PAUSE_RENDER:
                handler.removeMessages(MSG_READ_DATA_START);
                break;
            case MSG_FEED_DATA:
                VKVirtualInterfaceJNI.onStop();
                scheduleNextFrame();
                break;
            // Ticks stop and native frames are cleared before the old model is deleted, then ticks
            // restart with the new model; the recognizer is kept as is.
            case MSG_CONFIG_AVATAR: {
                ModelBean.Builder builder = (ModelBean.Builder) msg.obj;
                if (builder != null) {
                    handler.removeMessages(MSG_READ_DATA_START);
                    clearFrames();
                    if (model != null) {
                        model.delete();
                        model = null;
                    }
                    model = builder.build();
                    startRendering(); //start rendering frame on a surface,only the frame display
                }
            }
            break;
            // Queued on the worker, so the model and recognizer are freed only after the messages
            // posted before it.
            case MSG_RELEASE:
                if (model != null) {
                    model.delete();
                    model = null;
                }
                if (recognizer != null) {
                    recognizer.release();
                    recognizer = null;
                }
                break;
            case MSG_STATE: {
                //separate state machine
                PlayState s = (PlayState) msg.obj;
                if (s == PlayState.NORMAL) {
                    frameCount = 0;
                    this.state = s; // start state
                } else if (s == PlayState.SPEECH_ON) {
                    // Acts only from NORMAL, so the repeated SPEECH_ON messages posted while
                    // chunks keep arriving are ignored once speech has started.
                    if (this.state == PlayState.NORMAL) {

                        this.state = s; // enter speaking state
                        int sample_rate = 24000;
                        int predictBatch = 1;
                        if (model != null && model.getBuider() != null) {
                            sample_rate = model.getBuider().getSampleRate().getValue();
                            predictBatch = model.getBuider().getPredictBatch();
                        }
                        int time = 100;  // 10 ms of audio
                        // Bytes in 10 ms of 16-bit mono PCM: 24000*16*1/8/100 = 480.
                        int pcm_take_size = sample_rate * 16 *1 / 8 / time;
                        // At 24000 Hz this is (int)(480*2.2) = 1056 bytes; each window after the
                        // first starts with the last 1056 bytes of the previous one.
                        int offset = (int) (pcm_take_size * 2.2);  // overlap carried between batches
                        // New bytes per window; for batch 1 that is 1920, giving a 2976-byte
                        // window with the overlap.
                        int arraySize = pcm_take_size * 4 * predictBatch;
                        byte[] pcm_take_data = new byte[offset + arraySize];
                        byte[] pcm_offset_data = new byte[offset];
                        // fill in the array
                        int pcmTakeArrayIndex = 0;
                        // Blocks the worker until the end marker or an interrupt, so later
                        // messages wait behind it. Bytes left in a partly filled window on exit
                        // are not fed.
                        k2: for (;;) {
                            if (state == PlayState.SPEECH_INTERRUPT) {
                                break;
                            }
                            // Nothing is taken while paused or while the queue is empty, so take()
                            // never waits here.
                            if (!readThreadRun && audioQueue.size() > 0) {
                                try {
                                    AudioChunk audioChunk = audioQueue.take();
                                    if (audioChunk == null) {
                                        continue;
                                    }
                                    // After the end marker, state stays SPEECH_ON until the
                                    // SPEECH_OFF message queued with it is handled.
                                    if (audioChunk.endFlag != 0 || state == PlayState.SPEECH_INTERRUPT) {
                                        break;
                                    }
                                    byte[] pcm = audioChunk.pcm;
                                    // The chunk still fits, so it is only appended; a chunk that
                                    // fills the window exactly is fed only when the next chunk
                                    // arrives.
                                    if (pcm.length + pcmTakeArrayIndex <= arraySize + offset) {
                                        System.arraycopy(pcm, 0, pcm_take_data, pcmTakeArrayIndex, pcm.length);
                                        pcmTakeArrayIndex += pcm.length;
                                        continue;
                                    }
                                    // Windows this chunk completes. With index 2000 and a
                                    // 3000-byte chunk: (5000-1056)/1920 = 2. It is at least 1
                                    // because the sum exceeds 2976.
                                    int takeCount = (pcm.length + pcmTakeArrayIndex - offset) / (arraySize);
                                    // Bytes needed to finish the current window, 976 in the
                                    // example. Each window is fed as a clone because the buffer is
                                    // reused.
                                    int remaining = arraySize + offset - pcmTakeArrayIndex;
                                    System.arraycopy(pcm, 0, pcm_take_data, pcmTakeArrayIndex, remaining);
                                    feedWaveform(pcm_take_data.clone());
                                    int k = remaining;
                                    // Each further window takes the next arraySize chunk bytes
                                    // after the carried overlap; in the example, i=1 copies chunk
                                    // bytes 976..2895 and sets k to 2896.
                                    for (int i = 1; i < takeCount; i++) {
                                        if (state == PlayState.SPEECH_INTERRUPT) {
                                            break k2;
                                        }
                                        // Moves the fed window's last offset bytes to its front as
                                        // the next window's overlap.
                                        System.arraycopy(pcm_take_data, arraySize, pcm_offset_data, 0, offset);
                                        System.arraycopy(pcm_offset_data, 0, pcm_take_data, 0, offset);

                                        System.arraycopy(pcm, (i - 1) * arraySize + remaining, pcm_take_data, offset, arraySize);
                                        feedWaveform(pcm_take_data.clone());
                                        k = i * arraySize + remaining;
                                    }
                                    System.arraycopy(pcm_take_data, arraySize, pcm_offset_data, 0, offset);
                                    System.arraycopy(pcm_offset_data, 0, pcm_take_data, 0, offset);
                                    // The tail from k follows the overlap. In the example, 104
                                    // bytes land at 1056, so the index becomes 1160; the tail is
                                    // always shorter than arraySize.
                                    System.arraycopy(pcm, k, pcm_take_data, offset, pcm.length - k);
                                    pcmTakeArrayIndex = pcm.length - k + offset;

                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        Log.v("CalveNoPlayer", "pcmTakeArrayIndex " + "blockingQueue.size():" + "pcm_take_size " + arraySize);
                    }
                } else if (s == PlayState.SPEECH_OFF) {
                    // Returns to idle and restarts ticks, which continue only while playing.
                    this.state = PlayState.NORMAL; //normal receive state
                    frameCount = 0;
                    handler.obtainMessage(MSG_READ_DATA_START).sendToTarget(); // timer
                } else if (s == PlayState.SPEECH_INTERRUPT) {
                    this.state = PlayState.NORMAL;
                    frameCount = 0;
                    // Drops unplayed audio along with any end marker.
                    audioQueue.clear();
                    if (playing) startRendering(); //restart in real-time
                }
            }
            break;
        }
        return true;
    }

    //feed data to mouth
    public final void feedWaveform(byte[] pcm) {
        // feedWaveform uses the recognizer without a null check, so setBuilder must run first.
        // With batch 2, run receives frames 0, 2, 4, and so on.
        if (null != pcm && pcm.length > 0 && model != null && model.getBuider() != null) {
            int predictBatch = model.getBuider().getPredictBatch();
            recognizer.acceptWaveform(pcm);
            recognizer.run(frameCount);
            frameCount += predictBatch; //clock
        }
    }

    /**
     * 40 ms per native queued frame: 3 frames delay the next tick by 120 ms, and an empty queue
     * re-posts it at once. When playing is false nothing is posted, which ends the chain.
     */
    public final void scheduleNextFrame() {
        if (playing) {
            // wait 40 ms per queued frame
            handler.sendEmptyMessageDelayed(MSG_READ_DATA_START, 40 * VKVirtualInterfaceJNI.getFrameQueueSize());
        }
    }

    /**
     * Unpauses first so the loop and renderer are not left paused. state is written directly so a
     * running loop exits at its next check, and pending state messages are dropped before the
     * interrupt is queued.
     */
    public void interrupt() {
        if (readThreadRun) {
            continuePlay();
        }
        if (recognizer != null) {
            this.state = PlayState.SPEECH_INTERRUPT;
            handler.removeMessages(MSG_STATE);
            handler.obtainMessage(MSG_STATE, PlayState.SPEECH_INTERRUPT).sendToTarget();
            VKVirtualInterfaceJNI.onStop();
        }
    }

    /**
     * Clearing playing stops re-posting, and removing queued ticks ends the chain now.
     */
    public void onPause() {
        playing = false;
        VKVirtualInterfaceJNI.onPause();
        if (renderer != null) {
            renderer.renderThread.onPause();
        }
        handler.removeMessages(MSG_READ_DATA_START);
    }

    /**
     * Pending ticks are removed before a new start, so an earlier chain does not run beside the
     * new one.
     */
    public void onResume() {
        playing = true;
        VKVirtualInterfaceJNI.onResume();
        if (renderer != null) {
            renderer.renderThread.onResume();
        }
        handler.removeMessages(MSG_READ_DATA_START);
        handler.sendEmptyMessage(MSG_START_RENDER);
    }

    public void onSynthesizeDataArrived(String s, byte[] data, int i, int i1) {
        try {
            // Every chunk is queued for the mouth, even when isCloseAudio turns off forwarding to
            // the native side.
            audioQueue.put(new AudioChunk(data, 0)); //all data ,input queue
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // forward pcm to the native side
        if (model != null && model.getBuider() != null && !model.getBuider().isCloseAudio()) {
            VKVirtualInterfaceJNI.setPcmfromData(data, data.length);
        }

        //accumulate chunk + change the state
        if (this.state == PlayState.NORMAL && audioQueue.size() > 2) {
            handler.obtainMessage(MSG_STATE, PlayState.SPEECH_ON).sendToTarget();
        }

    }

    public void onSynthesizeFinish(String s) {
        // Removing an earlier marker keeps at most one in the queue; the new one sits after all
        // data chunks.
        if (audioQueue.contains(endMarker)) {
            audioQueue.remove(endMarker);
        }
        try {
            audioQueue.put(endMarker); // finish flag
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        handler.obtainMessage(MSG_STATE, PlayState.SPEECH_OFF).sendToTarget();
    }

    /**
     * Resets to NORMAL with the clock at 0 before the new utterance's data arrives.
     */
    public void onSynthesizeStart(String s) {
        handler.removeMessages(MSG_READ_DATA_START);
        handler.obtainMessage(MSG_STATE, PlayState.NORMAL).sendToTarget(); // reset to normal state
    }

    /**
     * MSG_PAUSE_RENDER removes, on the worker, any tick re-posted after the removal here.
     */
    public void pausePlay() {
        VKVirtualInterfaceJNI.pause(true);
        readThreadRun = true;
        if (renderer != null) {
            renderer.renderThread.onPause();
        }
        handler.removeMessages(MSG_READ_DATA_START);
        handler.sendEmptyMessage(MSG_PAUSE_RENDER);
    }

    /**
     * Nulling renderer turns later renderer-guarded calls into no-ops. MSG_RELEASE is sent before
     * quitSafely, which still delivers messages already due.
     */
    public void release() {
        if (renderer != null) {
            SurfaceHolder holder = renderer.surfaceHolder;
            if (holder != null) {
                holder.removeCallback(renderer);
            }
            renderer.renderThread.destroy();
            renderer.renderThread.surfaceCreated = false;
            VKVirtualInterfaceJNI.releaseContext();
            renderer.renderThread.glThread.getLooper().quitSafely();
            renderer.renderThread.glThread.quitSafely();
            renderer = null;
        }
        handler.sendEmptyMessage(MSG_RELEASE);
        workerThread.getLooper().quitSafely();
        workerThread.quitSafely();
    }

    /**
     * The model swap itself happens on the worker in MSG_CONFIG_AVATAR.
     */
    public void replaceBuilder(ModelBean.Builder builder) {
        handler.removeMessages(MSG_READ_DATA_START);
        handler.obtainMessage(MSG_CONFIG_AVATAR, builder).sendToTarget();
    }

    /**
     * Resets before setting so the new action replaces the old one; does nothing before
     * setBuilder.
     */
    public void setAction(int[][] action) {
        if (recognizer != null) {
            recognizer.resetWaveAction();
            recognizer.setWaveAction(action); // start action
        }
    }

    public void setBackground(Bitmap bitmap) {
        if (renderer != null && bitmap != null) {
            renderer.uploadBitmap(bitmap); // draw background
        }
    }

    /**
     * Runs on the calling thread, not the worker. The recognizer is created only when the built
     * model has a builder.
     */
    public void setBuilder(ModelBean.Builder builder) {
        model = builder.build();
        if(model != null && model.getBuider() != null) {
            recognizer = new VKVirtualRecognizer(model.getBuider()); //avatar config
        }
    }

    public void setDisplay(Surface surface, int width, int height) {
        if (renderer != null && surface != null) {
            renderer.updateSurface(surface, width, height); //config surface
        }
    }

    public void setDisplay(SurfaceHolder holder) {
        if (renderer != null && holder != null) {
            renderer.attachHolder(holder);
        }
    }

    /**
     * A data entry has endFlag 0; the end marker has null pcm and endFlag 1.
     */
    public class AudioChunk {
        public byte[] pcm;
        public int endFlag;

        public AudioChunk(byte[] pcm, int endFlag) {
            this.pcm = pcm;
            this.endFlag = endFlag;
        }
    }
}
