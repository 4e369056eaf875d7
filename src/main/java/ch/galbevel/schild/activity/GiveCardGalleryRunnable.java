/*
 * Opens the image chooser with the GET_CONTENT action for the activity, as the delayed step after
 * the gallery button closed the dialog.
 */
package ch.galbevel.schild.activity;

final class GiveCardGalleryRunnable implements Runnable {
    final GiveCardGalleryClickListener clickListener;

    GiveCardGalleryRunnable(GiveCardGalleryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void run() {
        GiveCardActivity.startImageChooser(clickListener.dialogListener.activity, "android.intent.action.GET_CONTENT");
    }
}
