/*
 * Stand-in for the account SDK's face-liveness progress ring (com.baidu.pass): keeps its progress
 * (0..100) and draws nothing.
 */
package com.baidu.pass.biometrics.face.liveness.view.face;

import android.content.Context;
import android.view.View;

public class CircleProgressView extends View {
    private int progress;

    public CircleProgressView(Context context) {
        super(context);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
