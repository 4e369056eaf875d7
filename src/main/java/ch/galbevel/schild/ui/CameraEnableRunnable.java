/*
 * Re-enables the view it holds; CameraClickListener posts it through a Handler 500 ms after
 * disabling the camera button.
 */
package ch.galbevel.schild.ui;

import android.view.View;

final class CameraEnableRunnable implements Runnable {
    final CameraClickListener listener;
    private final View view;

    CameraEnableRunnable(CameraClickListener cameraClickListener, View view) {
        this.listener = cameraClickListener;
        this.view = view;
    }

    public final void run() {
        this.view.setEnabled(true);
    }
}
