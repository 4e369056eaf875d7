package ch.galbevel.schild.ui;

import android.view.View;

final class NoCardClickListener implements View.OnClickListener {
    final CreditCardNumberFragment fragment;

    NoCardClickListener(CreditCardNumberFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        // Stays disabled until CreditCardNumberFragment.a re-enables it, so repeated taps cannot
        // start a second flip.
        this.fragment.noCardButton.setEnabled(false);
        fragment.parentFragment.setCurrentStatus(-1);

        com.a.a.d creditCardNumberSet = new com.a.a.d();
        creditCardNumberSet.a(fragment);
        creditCardNumberSet.a(com.a.a.q.a(fragment.container, "rotationY", new float[] {0f,90f}).a(200L));
        creditCardNumberSet.a();
    }
}
