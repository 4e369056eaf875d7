/*
 * Click handler that opens the ZXing CaptureActivity in product mode, starting it from the
 * activation fragment with its scan request code. The scanned text then returns to that fragment's
 * onActivityResult.
 */
package ch.galbevel.schild.ui;

import android.content.Intent;
import android.view.View;

import com.laomo.zxing.CaptureActivity;

final class OpenScannerClickListener implements View.OnClickListener {

    OpenScannerClickListener(BonusActivationByNumberFragment fragment) {
            super();
            this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
            Intent intent = new Intent(fragment.getActivity(), CaptureActivity.class);
            // The scanner reads this extra to choose which kind of code to scan.
            intent.putExtra("SCAN_MODE", "PRODUCT_MODE");
            // Starting from the fragment routes the result to its onActivityResult.
            fragment.startActivityForResult(intent, BonusActivationByNumberFragment.REQUEST_CODE_QR_SCAN);
    }

    /**
     * Kept so the scan is started from the fragment, not its activity.
     */
    final BonusActivationByNumberFragment	fragment;
}
