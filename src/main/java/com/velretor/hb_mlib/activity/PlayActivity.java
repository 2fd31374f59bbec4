/*
 * Plays a video from the intent's "url" extra in a VideoView as soon as the screen is created,
 * with the "name" extra shown as its title.
 */
package com.velretor.hb_mlib.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.hb_mlib_second.R;

/**
 * Plays the "url" extra, with the "name" extra above it.
 */
public class PlayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, since window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.play_activity);
		((TextView) findViewById(R.id.play_name)).setText(getIntent().getStringExtra("name"));
		VideoView video = (VideoView) findViewById(R.id.play_video);
		video.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
		// Called before the video is prepared; VideoView keeps the request and starts playback
		// once preparation finishes.
		video.start();
	}
}
