/*
 * Stand-in for the PAG animation SDK's view (org.libpag). It draws nothing: play() runs the composition's
 * frames over one second with a ValueAnimator and reports start, update and end to the listeners.
 */
package org.libpag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

public class PAGImageView extends View {

    public interface PAGImageViewListener {
        void onAnimationStart(PAGImageView view);

        void onAnimationEnd(PAGImageView view);

        void onAnimationCancel(PAGImageView view);

        void onAnimationRepeat(PAGImageView view);

        void onAnimationUpdate(PAGImageView view);
    }

    private final CopyOnWriteArrayList<PAGImageViewListener> listeners = new CopyOnWriteArrayList<>();
    private PAGFile composition;
    private int currentFrame;
    private int repeatCount = 1;
    private ValueAnimator animator;

    public PAGImageView(Context context) {
        super(context);
    }

    public PAGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PAGFile getComposition() {
        return composition;
    }

    public void setComposition(PAGFile composition) {
        this.composition = composition;
        this.currentFrame = 0;
    }

    public void setPath(String path) {
        setComposition(PAGFile.Load(path));
    }

    public int numFrames() {
        return composition == null ? 0 : composition.numFrames();
    }

    public int getCurrentFrame() {
        return currentFrame;
    }

    public void setCurrentFrame(int frame) {
        currentFrame = Math.max(0, Math.min(frame, Math.max(0, numFrames() - 1)));
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void addListener(PAGImageViewListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(PAGImageViewListener listener) {
        listeners.remove(listener);
    }

    public boolean isPlaying() {
        return animator != null && animator.isRunning();
    }

    public void play() {
        if (isPlaying()) {
            return;
        }
        int frames = Math.max(1, numFrames());
        animator = ValueAnimator.ofInt(currentFrame, frames - 1);
        animator.setDuration(1000L);
        // repeatCount 0 repeats forever, as in the SDK
        animator.setRepeatCount(repeatCount <= 0 ? ValueAnimator.INFINITE : repeatCount - 1);
        animator.addUpdateListener(animation -> {
            currentFrame = (Integer) animation.getAnimatedValue();
            for (PAGImageViewListener l : listeners) {
                l.onAnimationUpdate(this);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                for (PAGImageViewListener l : listeners) {
                    l.onAnimationStart(PAGImageView.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                for (PAGImageViewListener l : listeners) {
                    l.onAnimationRepeat(PAGImageView.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
                for (PAGImageViewListener l : listeners) {
                    l.onAnimationCancel(PAGImageView.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                currentFrame = 0;
                for (PAGImageViewListener l : listeners) {
                    l.onAnimationEnd(PAGImageView.this);
                }
            }
        });
        animator.start();
    }

    public void pause() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
