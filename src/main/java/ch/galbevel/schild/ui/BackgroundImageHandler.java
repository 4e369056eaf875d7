package ch.galbevel.schild.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * The no-argument Handler binds to the creating thread's looper; create it on the UI thread so
 * handleMessage may touch target.
 */
public final class BackgroundImageHandler extends Handler {
	private Context context;
	private View target;

	/**
	 * Initializes the Handler
	 * @param context The context used to load resources
	 * @param view The view on which set the background drawable
	 */
	public BackgroundImageHandler(Context context, View view) { super();
    	this.context = context;
        this.target = view;
    }
	
	public final void handleMessage(Message message) {
		Bundle bundle = message.getData();
		// The message's data Bundle must carry the Bitmap under "image".
		Bitmap backgroundImage = (Bitmap) bundle.getParcelable("image");
		BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), backgroundImage);
		target.setBackgroundDrawable(bitmapDrawable);
	}
	
}
