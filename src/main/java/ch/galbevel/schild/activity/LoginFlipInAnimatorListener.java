package ch.galbevel.schild.activity;

/**
 * The same flip back for the login side, backBlankCardLoginSlot, with loginFrontFlipInAnimator.
 */
final class LoginFlipInAnimatorListener extends FlipInAnimatorListener {

	LoginFlipInAnimatorListener(LoginActivity activity) {
		super(activity, activity.backBlankCardLoginSlot, activity.loginFrontFlipInAnimator);
	}
}
