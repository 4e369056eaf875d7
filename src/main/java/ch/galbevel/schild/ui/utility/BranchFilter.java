/*
 * Filters branches by a case-insensitive substring match on address or name. It then hands the
 * matches to BranchAdapter by replacing the adapter's static list. As android.widget.Filter
 * arranges, performFiltering runs on a worker thread and publishResults runs on the UI thread.
 */
package ch.galbevel.schild.ui.utility;

import android.annotation.SuppressLint;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public final class BranchFilter extends Filter {
    final BranchAdapter myAdapter;
    /**
     * The full list that every search runs over. Nothing here changes it.
     */
    public List filials;

    public BranchFilter(BranchAdapter adapter, List data) {
        this.myAdapter = adapter;
        this.filials = data;
    }

    @SuppressLint({"DefaultLocale"})
    protected final FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // toLowerCase uses the default locale. An empty constraint matches every branch, because
        // every string contains the empty string.
        String filterString = constraint.toString().toLowerCase();
        List filteredItems = new ArrayList();
        for (Branch f : (List<Branch>) this.filials) {
            if (f.getAddress().toLowerCase().contains(filterString) || f.getName().toLowerCase().contains(filterString)) {
                filteredItems.add(f);
            }
        }
        results.count = filteredItems.size();
        results.values = filteredItems;
        return results;
    }

    protected final void publishResults(CharSequence constraint, FilterResults results) {
        // Replacing the static list changes what getCount and getView read on the next redraw.
        BranchAdapter.branches = (List) results.values;
        if (results.count < 0 && !constraint.equals("")) {
            this.myAdapter.notifyDataSetInvalidated();
        } else {
            this.myAdapter.notifyDataSetChanged();
        }
    }
}
