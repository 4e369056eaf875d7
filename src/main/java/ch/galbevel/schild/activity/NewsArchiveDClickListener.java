/*
 * When clicked, opens a fixed newsletter archive page in WebActivity, passing its address as the
 * url extra. The new screen slides in with the entra_destra/esci_sinistra transition.
 */
package ch.galbevel.schild.activity;

import android.content.Intent;
import android.view.View;

import ch.galbevel.schild.R;

final class NewsArchiveDClickListener implements android.view.View.OnClickListener {
    
    final NewsActivity activity;
    
    NewsArchiveDClickListener(NewsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        final Intent intent = new Intent(view.getContext(), WebActivity.class);
        // The address is fixed in the code, so pointing to another archive page means editing this
        // string.
        intent.putExtra("url",
                "http://www.newsletter-host.example/ShopAdmin/mail/NLArchiveD.aspx?Page_Id=40075&Lang=0&WebId=97&preview=true&arrange=False");
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.entra_destra, R.anim.esci_sinistra);
    }
    
}
