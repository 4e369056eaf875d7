/*
 * For each row of a branch list sorted by distance, decides whether the row starts a new distance
 * band and which band label to show. labels and rangeSeen are parallel lists indexed by band 0 to
 * 8. Band 0 is an unknown, negative distance and has an empty label. The constructor fills both
 * lists, then buildSections walks the branches once and records one flag per position. The getters
 * only read those flags.
 */
package ch.galbevel.schild.ui.utility;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class DistanceSections {
    private List branches = new ArrayList();
    /**
     * One entry per branch position. True means an earlier row already used this band, so this
     * row's header is hidden.
     */
    private List headerFlags = new ArrayList();
    private List labels = new ArrayList();
    /**
     * Working state for buildSections that records whether any earlier row fell in each band.
     */
    private List rangeSeen = new ArrayList();

    public DistanceSections(List data) {
        this.branches = data;
        // The order of these adds must match the indices that rangeIndex returns.
        this.labels.add("");
        this.rangeSeen.add(Boolean.valueOf(false));
        this.labels.add("< 1 Km");
        this.rangeSeen.add(Boolean.valueOf(false));
        this.labels.add("1 - 5 Km");
        this.rangeSeen.add(Boolean.valueOf(false));
        this.labels.add("5 - 10 Km");
        this.rangeSeen.add(Boolean.valueOf(false));
        this.labels.add("10 - 20 Km");
        this.rangeSeen.add(Boolean.valueOf(false));
        this.labels.add("20 - 50 Km");
        this.rangeSeen.add(Boolean.valueOf(false));
        this.labels.add("50 - 100 Km");
        this.rangeSeen.add(Boolean.valueOf(false));
        this.labels.add("100 - 200 Km");
        this.rangeSeen.add(Boolean.valueOf(false));
        this.labels.add("> 200 Km");
        this.rangeSeen.add(Boolean.valueOf(false));
        buildSections();
    }

    /**
     * Maps metres to a band, with each lower bound inclusive. Example: 999.9 gives 1 ("< 1 Km"),
     * 1000 gives 2, and 200000 or more gives 8. NaN fails every test and also lands in 8.
     */
    private static int rangeIndex(double metres) {
        if (metres < 0.0d) {
            return 0;
        }
        if (metres >= 0.0d && metres < 1000.0d) {
            return 1;
        }
        if (metres >= 1000.0d && metres < 5000.0d) {
            return 2;
        }
        if (metres >= 5000.0d && metres < 10000.0d) {
            return 3;
        }
        if (metres >= 10000.0d && metres < 20000.0d) {
            return 4;
        }
        if (metres >= 20000.0d && metres < 50000.0d) {
            return 5;
        }
        if (metres >= 50000.0d && metres < 100000.0d) {
            return 6;
        }
        if (metres >= 100000.0d && metres < 200000.0d) {
            return 7;
        }
        return 8;
    }

    // Only the first row of each distance range shows its section header
    private void buildSections() {
        for (int i = 0; i < this.branches.size(); i++) {
            int idx = rangeIndex(((Branch) this.branches.get(i)).getDistance());
            // Reads the flag before setting it, so the first branch in a band gets false and shows
            // the header, while later branches get true. Example: distances 300, 800 and 2500 give
            // false, true, false.
            this.headerFlags.add(Boolean.valueOf(((Boolean) this.rangeSeen.get(idx)).booleanValue()));
            this.rangeSeen.set(idx, Boolean.valueOf(true));
        }
    }

    public final int getVisibility(int position) {
        // position must be below the size of the list given to the constructor. GONE, unlike
        // INVISIBLE, makes a hidden header take no space.
        return ((Boolean) this.headerFlags.get(position)).booleanValue() ? View.GONE : View.VISIBLE;
    }

    public final String getLabel(int position, double metres) {
        // The band comes from the metres argument, not from the stored branch, so the caller must
        // pass the distance of the branch at this position.
        return ((Boolean) this.headerFlags.get(position)).booleanValue() ? "" : (String) this.labels.get(rangeIndex(metres));
    }
}
