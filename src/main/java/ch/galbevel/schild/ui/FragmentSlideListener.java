package ch.galbevel.schild.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import ch.galbevel.schild.ui.utility.CardAccount;

/**
 * Slides the front card out, swaps in the account fragment, then slides it back.
 */
public final class FragmentSlideListener implements com.a.a.b {
	public FragmentSlideListener(CardAccount accountReference,
								 View backView, View frontView, long moveDistance, WalletAdaptableFragment fragment) {
		this.accountReference = accountReference;
		this.backView = backView;
		this.frontView = frontView;
		this.distance = moveDistance;
		this.owner = fragment;
	}

	@Override
	public final void a(com.a.a.a animation) {
		backView.setVisibility(View.GONE);
		backView.bringToFront();
		backView.setVisibility(View.VISIBLE);
		Fragment cardFragment = new AccountFragmentFactory(
				accountReference).createFragment();
		FragmentTransaction fragmentTransaction = owner.getChildFragmentManager()
				.beginTransaction();
		// commit() only schedules the replace; the return slide may begin before the new fragment
		// is attached.
		fragmentTransaction.replace(frontView.getId(), cardFragment);
		fragmentTransaction.commit();
		com.a.a.d set = new com.a.a.d();
		set.a(com.a.a.q.a(frontView,
						"translationY", new float[]{distance, 0.0F}).a(200L));
		set.b(this);
		// Card click listeners are not reattached on this path (false).
		set.a(new ShowFragmentOnEnd(1, owner,false));
		set.a();

	}

	@Override
	public final void b(com.a.a.a animation) {
	}


    public final void start()
    {
        // Status -1 marks the transition; ShowFragmentOnEnd sets it to 1 when the return slide has
        // run.
        owner.setCurrentStatus(-1);
        com.a.a.d set = new com.a.a.d();
        set.a( com.a.a.q.a(frontView,
                "translationY", new float[]{0.0F, distance}).a(200L));
        set.a(this);
        set.a();
    }

    private View frontView;
	private long distance;
	private CardAccount accountReference;
	private WalletAdaptableFragment owner;
	private View backView;

}
