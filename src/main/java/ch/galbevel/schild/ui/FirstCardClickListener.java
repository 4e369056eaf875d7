/*
 * Handles a tap on the first wallet card. It calls GenericActivity.onDataCleared and detaches
 * every card listener so no other card reacts during the slide. It then slides this card by minus
 * its offset and stores a ListSlideListener over the five views beneath it as the fragment's
 * stackAnimation.
 */
package ch.galbevel.schild.ui;

import android.view.View;

import ch.galbevel.schild.activity.GenericActivity;

final class FirstCardClickListener implements View.OnClickListener {

    private final ch.galbevel.schild.ui.utility.CardAccount accountData;

    final WalletAdaptableFragment fragment;


    FirstCardClickListener(WalletAdaptableFragment fragment, ch.galbevel.schild.ui.utility.CardAccount accountData) {
        this.fragment = fragment;
        this.accountData = accountData;
    }

    @Override
    public final void onClick(View view) {
        GenericActivity.onDataCleared();
        fragment.detachCardClickListeners();

        FragmentSlideListener listener = new FragmentSlideListener(accountData, fragment.firstCardContainer, fragment.firstCard, -fragment.firstCardOffset, fragment);
        listener.start();

        fragment.stackAnimation = new ListSlideListener(fragment.firstStack, fragment.firstCard, -fragment.firstCardOffset, fragment);
    }
}
