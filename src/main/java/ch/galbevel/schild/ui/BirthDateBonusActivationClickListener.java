/*
 * Handles a tap on the birth-date button of the second bonus activation screen by showing a
 * BirthDatePickerFragment. The picker is seeded from the fragment's birthDatePicker and given the
 * fragment's birthDateButton. It disables the tapped view itself, not a fragment field, and
 * EnableViewRunnable receives that view.
 */
package ch.galbevel.schild.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

/**
 * Opens the birth date dialog, seeded with birthDatePicker's ISO date under "title".
 */
final class BirthDateBonusActivationClickListener implements View.OnClickListener {
    final BonusActivationSecondFragment fragment;

    BirthDateBonusActivationClickListener(BonusActivationSecondFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Disabled so quick taps don't open several dialogs. It is re-enabled after 500 ms.
        view.setEnabled(false);
        BirthDatePickerFragment datePicker = new BirthDatePickerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", this.fragment.birthDatePicker.toIsoString());
        datePicker.setArguments(bundle);
        // The picker keeps a reference to the same button the fragment shows the date on.
        datePicker.setDateButton(this.fragment.birthDateButton);
        datePicker.show(this.fragment.getFragmentManager(), "data");
        new Handler().postDelayed(new EnableViewRunnable(this, view), 500);
    }
}
