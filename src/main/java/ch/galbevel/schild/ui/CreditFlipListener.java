package ch.galbevel.schild.ui;

import android.content.Intent;

/**
 * Starts AccountActivity with request code 91, then attaches CreditFlipEndListener to flipTwo, the
 * only place isFlipping is cleared.
 */
final class CreditFlipListener extends com.a.a.c {

	private final Intent intent;
	
	final ActiveCreditFragment fragment;


	CreditFlipListener(ActiveCreditFragment fragment, Intent intent) {
		this.fragment = fragment;
		this.intent = intent;
	}

	@Override
	public final void a(com.a.a.a in) {
		fragment.startActivityForResult(intent, 91);
		
		com.a.a.q flipTwo = com.a.a.q.a(fragment.cardContainer, "rotationY", new float[] { 0F, 0F }).a(1000L);
		flipTwo.a(new CreditFlipEndListener(this));
		flipTwo.a();
	}
}
