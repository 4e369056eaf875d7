/*
 * Reacts to a tap on the third card in the same way as the first two: data cleared, card listeners
 * detached, and the card slid by minus its offset. The ListSlideListener saved as stackAnimation
 * for advanceStatus covers only the third card's holder.
 */
package ch.galbevel.schild.ui;

import android.view.View;

import ch.galbevel.schild.activity.GenericActivity;

final class ThirdCardClickListener implements View.OnClickListener {

    private final ch.galbevel.schild.ui.utility.CardAccount accountData;

    final WalletAdaptableFragment fragment;


    ThirdCardClickListener(WalletAdaptableFragment fragment, ch.galbevel.schild.ui.utility.CardAccount accountData) {
        this.fragment = fragment;
        this.accountData = accountData;
    }

    @Override
    public final void onClick(View view) {
        GenericActivity.onDataCleared();
        fragment.detachCardClickListeners();

        FragmentSlideListener listener = new FragmentSlideListener(accountData, fragment.thirdCardContainer, fragment.thirdCard, - fragment.thirdCardOffset, fragment);
        listener.start();

        fragment.stackAnimation = new ListSlideListener(fragment.thirdStack, fragment.thirdCard, -fragment.thirdCardOffset, fragment);			
    }
}
