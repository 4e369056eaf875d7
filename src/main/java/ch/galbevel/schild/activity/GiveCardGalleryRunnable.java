package ch.galbevel.schild.activity;

final class GiveCardGalleryRunnable implements Runnable {
    final GiveCardGalleryClickListener activity;

    GiveCardGalleryRunnable(GiveCardGalleryClickListener activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Starts a GET_CONTENT request through the activity three references up.
        GiveCardActivity.startImageChooser(activity.activity.activity, "android.intent.action.GET_CONTENT");
    }
}
