/*
 * Feeds a ListView with branch rows. Each row shows a distance-band header, the branch name, and a
 * line with the distance and address. The list being shown lives in the static branches field,
 * which BranchFilter overwrites when it publishes a search. The items field keeps the list the
 * adapter was built with, so every new filter searches all branches. Section headers are computed
 * once, in the constructor, from that starting list.
 */
package ch.galbevel.schild.ui.utility;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import ch.galbevel.schild.R;

import java.text.DecimalFormat;
import java.util.List;

public final class BranchAdapter extends BaseAdapter implements Filterable {
    /**
     * This field is static and shared by all adapter instances. BranchFilter writes it directly
     * and getBranches exposes it, so the last adapter built or filter published decides what every
     * reader sees.
     */
    static List branches;
    private final Context context;
    private final List items;
    private final DistanceSections sections;

    public BranchAdapter(Context context, List values) {
        this.context = context;
        branches = values;
        this.items = values;
        this.sections = new DistanceSections(branches);
    }

    public static List getBranches() {
        return branches;
    }

    public final int getCount() {
        return branches.size();
    }

    public final Filter getFilter() {
        return new BranchFilter(this, this.items);
    }

    /**
     * Returns the position itself boxed as an Integer, not the Branch at that position.
     */
    public final Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            // A recycled row is reused with its old views. A new layout is inflated only when
            // convertView is null.
            rowView = LayoutInflater.from(this.context).inflate(R.layout.filial_detail, null);
        }
        TextView sectionView = (TextView) rowView.findViewById(R.id.separator);
        Branch current = (Branch) branches.get(position);
        sectionView.setText(this.sections.getLabel(position, current.getDistance()));
        sectionView.setVisibility(this.sections.getVisibility(position));
        TextView filialName = (TextView) rowView.findViewById(R.id.filialName);
        String name = current.getName();
        filialName.setText(name);
        // Names longer than 35 characters use 14sp. The else branch sets 16sp again, which resets
        // a recycled row that last held a long name.
        if (name.length() > 35) {
            filialName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        } else {
            filialName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        }
        TextView filialDescription = (TextView) rowView.findViewById(R.id.filialDescription);
        DecimalFormat form = new DecimalFormat("#.##");
        // Distance is stored in metres and shown in km. A negative value shows the address only.
        // Example: 1534.6 m becomes 1.5346 km, and the #.## pattern formats it as 1.53, using the
        // default locale's decimal mark, followed by " Km - " and the address.
        String description = current.getDistance() / 1000.0d < 0.0d ? current.getAddress() : String.valueOf(form.format(current.getDistance() / 1000.0d)) + " Km - " + current.getAddress();
        // Descriptions longer than 60 characters are set to 9sp.
        if (description.length() > 60) {
            filialDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0f);
        }
        filialDescription.setText(description);
        return rowView;
    }
}
