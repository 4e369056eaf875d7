/*
 * On a tap on the second card, calls GenericActivity.onDataCleared and turns off every card's
 * listener. It starts the slide of the second card by minus its offset and keeps a
 * ListSlideListener over the three views below it, which the fragment's advanceStatus runs in
 * status 1.
 */
package ch.galbevel.schild.ui;

import android.view.View;

import ch.galbevel.schild.activity.GenericActivity;

final class SecondCardClickListener implements View.OnClickListener {

    private final ch.galbevel.schild.ui.utility.CardAccount accountData;

    final WalletAdaptableFragment fragment;


    SecondCardClickListener(WalletAdaptableFragment fragment, ch.galbevel.schild.ui.utility.CardAccount accountData) {
        this.fragment = fragment;
        this.accountData = accountData;
    }

    @Override
    public final void onClick(View view) {
        GenericActivity.onDataCleared();
        fragment.detachCardClickListeners();

        FragmentSlideListener listener = new FragmentSlideListener(accountData, fragment.secondCardContainer, fragment.secondCard, -fragment.secondCardOffset, fragment);
        listener.start();

        fragment.stackAnimation = new ListSlideListener(fragment.secondStack, fragment.secondCard, -fragment.secondCardOffset, fragment);
    }
}
