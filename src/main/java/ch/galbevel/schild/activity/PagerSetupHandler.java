/*
 * Wires up the authorization screen once a message arrives. It builds a CardPagerAdapter from the
 * activity's barcode, encrypted message and card info, and attaches it to the pager. It then
 * chains a ShortCodeSequence into an UpdateShortCodeSequence, starts them, and binds the page
 * indicator to the pager. It reads barcode and encryptedMessage, which the authorization thread
 * fills before it signals the activity's handler.
 */
package ch.galbevel.schild.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

import ch.galbevel.schild.R;
import ch.galbevel.schild.action.ShortCodeSequence;
import ch.galbevel.schild.action.UpdateShortCodeSequence;
import ch.galbevel.schild.ui.utility.CardPagerAdapter;
import ch.galbevel.schild.ui.utility.CirclePageIndicator;

final class PagerSetupHandler extends Handler {
    
    final AuthorizationCodeActivity activity;
    
    PagerSetupHandler(AuthorizationCodeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(final Message msg) {
        try {
            activity.pagerAdapter = new CardPagerAdapter(activity.getSupportFragmentManager(),
                    activity.barcode, activity.encryptedMessage, activity.cardInfo, null);
            activity.pager = (ViewPager) activity.findViewById(R.id.pager);
            // The adapter is attached before the sequences are built, because both sequences are
            // given this pager.
            activity.pager.setAdapter(activity.pagerAdapter);
            activity.updateSequence = new UpdateShortCodeSequence(AuthorizationCodeActivity.currentActivity,
                    AuthorizationCodeActivity.appContext, activity.getSupportFragmentManager(), activity.pager,
                    activity.barcode, activity.encryptedMessage, activity.cardInfo);
            activity.shortCodeSequence = new ShortCodeSequence(AuthorizationCodeActivity.currentActivity,
                    AuthorizationCodeActivity.appContext, activity.encryptedMessage,
                    activity.getSupportFragmentManager(), activity.pager, activity.barcode,
                    activity.encryptedMessage, activity.cardInfo);
            // setNext must come before execute so that the update step follows the short-code
            // step.
            activity.shortCodeSequence.setNext(activity.updateSequence);
            activity.shortCodeSequence.execute();
            final CirclePageIndicator indicator = (CirclePageIndicator) activity.findViewById(R.id.indicator);
            // The indicator is bound after setAdapter; if any earlier step throws, it is skipped,
            // since all steps share one try.
            indicator.setViewPager(activity.pager);
        } catch (Exception e) {
            // Failures are only printed, which can leave the pager partly set up.
            e.printStackTrace();
        }
    }
    
}
