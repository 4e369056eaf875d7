/*
 * Shows the terms only after a connectivity check: onCreate disables accept and starts
 * InternetCheckThread, RightsHandler starts downloadPdf, which fetches the PDF with
 * FileDownloadTask into getAgbFile, and onDownloadFinished leads to showTerms, which enables
 * accept. Accept and cancel run through their own listeners.
 */
package ch.galbevel.schild.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import ch.galbevel.validation.InternetCheckThread;
import ch.galbevel.schild.R;

import java.io.File;

/**
 * Terms screen, opened for a result. It downloads the terms PDF and shows it; accept returns
 * RESULT_OK with the "slot" extras, cancel returns RESULT_CANCELED.
 */
public class Rights extends GenericActivity {

	private View acceptButton;

	/**
	 * The download target: under "/StoreWallet/" on external storage while it is mounted, else in
	 * the app files directory. clearAllData deletes both places.
	 */
	File getAgbFile() {
		// The storage state is read on every call, so the download and the viewer name the same
		// file only while that state does not change between them.
		File folder = getFilesDir();
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/StoreWallet/");
			// mkdirs leaves an existing folder as it is; its result is not checked.
			folder.mkdirs();
		}
		return new File(folder, "agb.pdf");
	}

	void downloadPdf() {
		new FileDownloadTask(this).execute("https://testgateway.wallet.example/file.php?file=agb.pdf");
	}

	/**
	 * Lets the terms be accepted and opens them in a PDF viewer, if the device has one.
	 */
	private void showTerms() {
		acceptButton.setEnabled(true);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(getAgbFile()), "application/pdf");
		// With no PDF viewer installed nothing opens, but accept has already been enabled, so the
		// terms can still be accepted.
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		}
	}

	/**
	 * Static entry to the private showTerms for code outside this class.
	 */
	static void onDownloadFinished(Rights rights) {
		rights.showTerms();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rights_layout);
		acceptButton = findViewById(R.id.acceptButton);
		// Enabled once the terms have been fetched.
		acceptButton.setEnabled(false);
		acceptButton.setOnClickListener(new AcceptRightsClickListener(this));
		findViewById(R.id.cancelButton).setOnClickListener(new CancelClickListener(this));

		// RightsHandler starts the download when the check succeeds, and closes this screen
		// otherwise.
		new InternetCheckThread(new RightsHandler(this)).start();
	}
}
