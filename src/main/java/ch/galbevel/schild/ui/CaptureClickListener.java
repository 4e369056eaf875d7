/*
 * Opens the zxing CaptureActivity in product scan mode for DebitActivationFragment, with request
 * code 100 identifying this scan's result; unlike the camera listener, it never disables the
 * button.
 */
package ch.galbevel.schild.ui;

import android.content.Intent;
import android.view.View;

import com.laomo.zxing.CaptureActivity;

final class CaptureClickListener implements View.OnClickListener {
    final DebitActivationFragment fragment;

    CaptureClickListener(DebitActivationFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        Intent intent = new Intent(this.fragment.getActivity(), CaptureActivity.class);
        intent.putExtra("SCAN_MODE", "PRODUCT_MODE");
        this.fragment.startActivityForResult(intent, 100);
    }
}
