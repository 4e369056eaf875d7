package ch.galbevel.schild.ui;

/**
 * Run at the end of an animation: optionally reattaches card listeners, then sets the status.
 */
public final class ShowFragmentOnEnd implements com.a.a.b {
	public ShowFragmentOnEnd(int status, WalletAdaptableFragment fragment, boolean attach) {
		this.stepIndex = status;
		this.owner = fragment;
		this.clearFirst = attach;
	}

	@Override
	public final void a(com.a.a.a animation) {
		if (clearFirst) {
			// Listeners are attached before the status changes.
			owner.attachCardClickListeners();
		}
		owner.setCurrentStatus(this.stepIndex);
	}

	@Override
	public final void b(com.a.a.a animation) {
	}

	private boolean clearFirst;
	private int stepIndex;
	private WalletAdaptableFragment owner;

}
