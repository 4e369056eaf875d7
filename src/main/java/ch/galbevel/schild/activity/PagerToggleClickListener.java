/*
 * On each click, switches the authorization pager between its first two pages: page 0 goes to 1,
 * and any other page, e.g. 2, goes to 0.
 */
package ch.galbevel.schild.activity;

import android.view.View;

final class PagerToggleClickListener implements android.view.View.OnClickListener {
    
    final AuthorizationCodeActivity activity;
    
    PagerToggleClickListener(AuthorizationCodeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        AuthorizationCodeActivity.onDataCleared();
        if (activity.pager.getCurrentItem() == 0) {
            activity.pager.setCurrentItem(1);
        } else {
            activity.pager.setCurrentItem(0);
        }
    }
    
}
