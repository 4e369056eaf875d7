package ch.galbevel.schild.activity;

/**
 * The same flip back for the login side, backBlankCardLoginSlot, with tertiaryAnimator.
 */
final class FlipOutAnimatorListener extends FlipInAnimatorListener {

	FlipOutAnimatorListener(LoginActivity activity) {
		super(activity, activity.backBlankCardLoginSlot, activity.tertiaryAnimator);
	}
}
