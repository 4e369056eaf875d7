package ch.galbevel.schild.ui.utility;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.ui.ActionListener;
import ch.galbevel.schild.ui.CardToActivateFragment;
import ch.galbevel.schild.ui.ShowFragmentOnEnd;
import ch.galbevel.schild.ui.WalletAdaptableFragment;

public final class FragmentFlipper implements ActionListener, com.a.a.b {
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
        this.host.setCardSequence(new FragmentFlipper(this.host, this.container, new CardToActivateFragment(), 1));
        com.a.a.d s = new com.a.a.d();
        s.a(this);
        s.a(com.a.a.q.a(this.container, "rotationY", new float[]{0.0f, 90.0f}).a(200L));
        s.a();
    }

    public final void b(com.a.a.a animation) {
    }

    public final void a(com.a.a.a animation) {
        String fragmentMessage = "DEMO --> replace del fragment, _fragmentToReplace: " + this.fragment;
        GenericActivity.onDataCleared();
        String viewMessage = "DEMO --> replace del fragment, _viewToAnimate: " + this.container;
        GenericActivity.onDataCleared();
        FragmentTransaction ft = this.host.getChildFragmentManager().beginTransaction();
        ft.replace(this.container.getId(), this.fragment);
        ft.commit();
        com.a.a.d s = new com.a.a.d();
        s.a(com.a.a.q.a(this.container, "rotationY", new float[]{90.0f, 270.0f}).a(0L), com.a.a.q.a(this.container, "rotationY", new float[]{270.0f, 360.0f}).a(200L));
        s.b(this);
        s.a(new ShowFragmentOnEnd(this.containerId, this.host, false));
        s.a();
    }
}
