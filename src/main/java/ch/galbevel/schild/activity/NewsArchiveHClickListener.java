/*
 * When clicked, opens the second fixed newsletter archive page in WebActivity, passing its address
 * as the url extra. The new screen slides in with entra_destra/esci_sinistra.
 */
package ch.galbevel.schild.activity;

import android.content.Intent;
import android.view.View;

import ch.galbevel.schild.R;

final class NewsArchiveHClickListener implements android.view.View.OnClickListener {
    
    final NewsActivity activity;
    
    NewsArchiveHClickListener(NewsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        final Intent intent = new Intent(view.getContext(), WebActivity.class);
        // The address is fixed in the code and differs from the other archive listener only in the
        // page it names.
        intent.putExtra("url",
                "http://www.newsletter-host.example/ShopAdmin/mail/NLArchiveH.aspx?Page_Id=40080&Lang=0&WebId=97&preview=true&arrange=False");
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.entra_destra, R.anim.esci_sinistra);
    }
    
}
