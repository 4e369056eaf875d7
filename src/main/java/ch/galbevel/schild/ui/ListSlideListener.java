package ch.galbevel.schild.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import java.util.List;

/**
 * List version of the slide: every back view is raised and the front becomes an empty card.
 */
public final class ListSlideListener implements ActionListener, com.a.a.b {
	/**
	 * views must contain only View instances; each one is cast.
	 */
	public ListSlideListener(List views, View frontView, int distance, WalletAdaptableFragment fragment) {
		this.views = views;
		this.frontView = frontView;
		this.distance = distance;
		this.owner = fragment;
	}

	@Override
	public final void onAction() {
		// Status -1 while sliding; ShowFragmentOnEnd sets 0 at the end.
		owner.setCurrentStatus(-1);
		com.a.a.d set = new com.a.a.d();
		set.a( com.a.a.q.a(frontView,
						"translationY", new float[]{0.0F, distance}).a(200L));
		set.a(this);
		set.a();
	}

	@Override
	public final void a(com.a.a.a animation) {
		for (Object backView : views) {
			((View) backView).setVisibility(View.GONE);
			((View) backView).bringToFront();
			((View) backView).setVisibility(View.VISIBLE);
		}
		Fragment cardFragment = new EmptyCardFragment();
		FragmentTransaction fragmentTransaction = owner.getChildFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(frontView.getId(), cardFragment);
		fragmentTransaction.commit();
		com.a.a.d set = new com.a.a.d();
		set.a(
				com.a.a.q.a(frontView,
						"translationY", new float[]{distance, 0.0F}).a(200L));
		set.b(this);
		// true makes ShowFragmentOnEnd reattach the card click listeners before setting status 0.
		set.a(new ShowFragmentOnEnd(0,owner, true));
		set.a();
	}

	@Override
	public final void b(com.a.a.a animation) {
	}

    private int distance;
    private View frontView;
	private List views;
	private WalletAdaptableFragment owner;
}
