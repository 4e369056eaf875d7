/*
 * Opens the zxing CaptureActivity in product scan mode for a result with request code 95. It
 * blocks repeat taps by disabling the button for 500 ms, after which CameraEnableRunnable turns it
 * back on.
 */
package ch.galbevel.schild.ui;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.laomo.zxing.CaptureActivity;

final class CameraClickListener implements View.OnClickListener {
    final CreditCardNumberFragment fragment;

    CameraClickListener(CreditCardNumberFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
    	
        v.setEnabled(false);
        
        Intent zxingIntent = new Intent(this.fragment.getActivity(), CaptureActivity.class);
        zxingIntent.putExtra("SCAN_MODE", "PRODUCT_MODE");
        fragment.startActivityForResult(zxingIntent, 95);
        
        /*
         * Disable the button for 500ms
         */
        new Handler().postDelayed(new CameraEnableRunnable(this, v), 500);
    }
}
