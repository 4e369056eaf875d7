/*
 * Flips a container view like a card to swap in a new child fragment of the host. onAction rotates
 * the container from 0 to 90 degrees over 200 ms. When that ends, onAnimationEnd replaces the
 * fragment while the container is edge-on, jumps the rotation to 270, and turns it to 360 over 200
 * ms, after which ShowFragmentOnEnd takes over. Before flipping, onAction sets the host's status
 * to -1 and installs a fresh flipper as the host's card sequence.
 */
package ch.galbevel.schild.ui.utility;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.ui.ActionListener;
import ch.galbevel.schild.ui.CardToActivateFragment;
import ch.galbevel.schild.ui.ShowFragmentOnEnd;
import ch.galbevel.schild.ui.WalletAdaptableFragment;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public final class FragmentFlipper extends AnimatorListenerAdapter implements ActionListener {
    /**
     * Passed on to ShowFragmentOnEnd. The fragment transaction uses the container view's own id
     * instead of this value.
     */
    private int containerId;
    private ViewGroup container;
    private Fragment fragment;
    private WalletAdaptableFragment host;

    public FragmentFlipper(WalletAdaptableFragment host, ViewGroup pane, Fragment newFragment, int id) {
        this.host = host;
        this.container = pane;
        this.fragment = newFragment;
        this.containerId = id;
    }

    public final void onAction() {
        this.host.setCurrentStatus(-1);
        // The next flipper always targets a new CardToActivateFragment with id 1, whatever
        // fragment this one shows.
        this.host.setCardSequence(new FragmentFlipper(this.host, this.container, new CardToActivateFragment(), 1));
        AnimatorSet s = new AnimatorSet();
        // Registering this object makes onAnimationEnd run once the first quarter turn finishes.
        s.addListener(this);
        s.playSequentially(ObjectAnimator.ofFloat(this.container, "rotationY", new float[]{0.0f, 90.0f}).setDuration(200L));
        s.start();
    }

    public final void onAnimationStart(Animator animation) {
    }

    public final void onAnimationEnd(Animator animation) {
        String fragmentMessage = "DEMO --> replace del fragment, _fragmentToReplace: " + this.fragment;
        GenericActivity.onDataCleared();
        String viewMessage = "DEMO --> replace del fragment, _viewToAnimate: " + this.container;
        GenericActivity.onDataCleared();
        FragmentTransaction ft = this.host.getChildFragmentManager().beginTransaction();
        // Runs while the container is at 90 degrees and edge-on, so the swap cannot be seen.
        // commit schedules the replacement instead of running it at once.
        ft.replace(this.container.getId(), this.fragment);
        ft.commit();
        AnimatorSet s = new AnimatorSet();
        // The 0 ms step from 90 to 270 skips the mirrored half, so the new content faces forward
        // as it turns the last 90 degrees.
        s.playSequentially(ObjectAnimator.ofFloat(this.container, "rotationY", new float[]{90.0f, 270.0f}).setDuration(0L), ObjectAnimator.ofFloat(this.container, "rotationY", new float[]{270.0f, 360.0f}).setDuration(200L));
        s.removeListener(this);
        // ShowFragmentOnEnd, not this object, handles the end of the second animation, so
        // onAnimationEnd is not triggered again.
        s.addListener(new ShowFragmentOnEnd(this.containerId, this.host, false));
        s.start();
    }
}
