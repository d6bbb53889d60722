/*
 * Plays a bundled video full screen, then closes when playback finishes or when the user taps it.
 * The video comes from a raw resource named after the "path" extra with ".mp4" removed; the tap
 * also opens a store page before the activity finishes.
 */
package kr.lorlevia.smartstretch;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

public class MoviePlayer extends Activity {

	static Activity context;
	private String path;
	private MediaController mc;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("MoviePlayer","onCreate");
		setContentView(R.layout.movie);

		path = getIntent().getStringExtra("path");
		// Turns a "path" extra such as "intro.mp4" into the raw resource name "intro"; a missing
		// extra makes replace throw NullPointerException.
		String filename = path.replace(".mp4", "");
		Log.d("path",""+path);
		Log.d("filename",""+filename);
		int resourceId = getResources().getIdentifier(filename, "raw", this.getPackageName());
		Uri uri = Uri.parse("android.resource://" + this.getPackageName() + "/" + resourceId);

		VideoView vd = findViewById(R.id.VideoView);
		mc = new MediaController(this);
		// The view gets no controller, so no playback controls show even though one is created.
		vd.setMediaController(null);
		vd.requestFocus();
		vd.setVideoURI(uri);
		vd.start();

		// A tap, on its release, opens a store page through smartstretch.Jni_openURL and closes the player.
		// Returning true consumes every event.
		vd.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {
					String market_url = "http://play.google.com/store/apps/details?id=kr.lorlevia.gakting";
					smartstretch.Jni_openURL(market_url);
					finish();
				}
				return true;
			}
		});

		vd.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause(){
		super.onPause();
	}

	/**
	 * Empty body: the back key does nothing, leaving a tap or the end of playback as the only ways
	 * out.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onDestroy() {
		if (mc != null)
			mc = null;
		super.onDestroy();
	}
}
