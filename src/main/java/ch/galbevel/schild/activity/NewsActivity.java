/*
 * Shows the News tab layout, hands this activity to the listeners of its two archive buttons, and
 * marks tab 0 every time the screen starts.
 */
package ch.galbevel.schild.activity;

import android.content.Intent;
import android.os.Bundle;

import ch.galbevel.schild.R;

/**
 * News tab: two buttons that open the newsletter archives in WebActivity.
 */
public class NewsActivity extends GenericActivity {

	@Override
	public void onBackPressed() {
		// The tab root sends the home screen to the front instead of finishing.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// The launcher's home activity runs in its own task, so the intent asks for a new task
		// rather than joining this one.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_layout);
		findViewById(R.id.newsArchiveD).setOnClickListener(new NewsArchiveDClickListener(this));
		findViewById(R.id.newsArchiveH).setOnClickListener(new NewsArchiveHClickListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// WebActivity passes the same index, so the News tab stays marked on the archive pages
		// too.
		setupTabs(0);
	}
}
