/*
 * Refresh action that does nothing, for callers that need a Refreshable.
 */
package ch.galbevel.schild.ui.utility;

import ch.galbevel.schild.ui.Refreshable;

public final class NoOpAction implements Refreshable {
    public final void refresh() {
    }
}
