package ch.galbevel.schild.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import ch.galbevel.schild.ui.utility.Branch;
import ch.galbevel.schild.ui.utility.BranchAdapter;

final class FilialItemClickListener implements AdapterView.OnItemClickListener {
    final FilialActivity activity;

    FilialItemClickListener(FilialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parentView, View selectedItemView, int position, long id) {
        Intent intent = new Intent(selectedItemView.getContext(), MapActivity.class);
        // position indexes BranchAdapter's static list, so that list must hold the displayed rows
        // in the same order.
        double latitude = ((Branch) BranchAdapter.getBranches().get(position)).getLatitude();
        double longitude = ((Branch) BranchAdapter.getBranches().get(position)).getLongitude();
        intent.putExtra("filial_latitude", latitude);
        intent.putExtra("filial_longitude", longitude);
        // The branch's place in the full list (the saved order, which the map's markers follow) is
        // sent along with its coordinates: a search shows only some rows.
        intent.putExtra("position", activity.filials.indexOf(BranchAdapter.getBranches().get(position)));
        activity.startActivity(intent);
    }
}
