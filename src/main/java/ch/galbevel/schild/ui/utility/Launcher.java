package ch.galbevel.schild.ui.utility;

import ch.galbevel.schild.action.Sequence;

/**
 * Runs the given sequence at once when constructed, and keeps it in action.
 */
public final class Launcher {
    public Sequence action;

    public Launcher(Sequence action) {

        this.action = action;
        this.action.execute();
    }
}
