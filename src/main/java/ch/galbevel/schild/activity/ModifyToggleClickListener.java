package ch.galbevel.schild.activity;

import android.view.View;

import ch.galbevel.schild.ui.utility.CardListAdapter;
import ch.galbevel.schild.ui.utility.CardModifyAdapter;

/**
 * Switches the account list between showing and editing. Editing shows the drag-and-drop list
 * with the visibility switches; leaving it saves order and visibility and shows the plain list
 * again. Built in a field initializer, so it touches no view before the first click.
 */
final class ModifyToggleClickListener implements View.OnClickListener {
    
    final ManageAccountActivity activity;
    
    ModifyToggleClickListener(ManageAccountActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        if (activity.modifiableList.getVisibility() != View.VISIBLE) {
            activity.modifiableAdapter = new CardModifyAdapter(activity, activity.accountList);
            activity.modifiableList.setAdapter(activity.modifiableAdapter);
            activity.modifiableList.setDragListener(activity);
            activity.modifiableList.setDropListener(activity);
            activity.modifiableList.setDragStateListener(activity);
            // While editing, the not-available tab shows nothing, so only active accounts are saved.
            activity.emptyOnUnavailable = true;
            activity.normalList.setVisibility(View.GONE);
            activity.modifiableList.setVisibility(View.VISIBLE);
        } else {
            activity.modifiableAdapter.saveOrder();
            activity.emptyOnUnavailable = false;
            activity.accountList = ManageAccountActivity.getActiveAccounts();
            activity.normalList.setAdapter(new CardListAdapter(activity, activity, activity.accountList));
            activity.modifiableList.setVisibility(View.GONE);
            activity.normalList.setVisibility(View.VISIBLE);
        }
    }
    
}
