/*
 * Plays one video full screen, given as a URI string in the "IMAGE_URL" intent extra, using an
 * ExoPlayer bound to a PlayerView. onCreate builds and prepares the player and starts playback as
 * soon as it is ready. A state listener shows a progress bar while buffering and hides it
 * otherwise. onDestroy releases the player that onCreate created.
 */
package com.syvitia.utlis;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.syvitia.R;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class FullScreenVideo extends AppCompatActivity {

    private PlayerView playerView;
    private SimpleExoPlayer player;
    String video =" ";

    ProgressBar progressBar;
    VideoView iv_video_full_screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xml_full_screen_video);

        // The extra's key says image, but its value is used as the video URI below.
        video= getIntent().getStringExtra("IMAGE_URL");

        playerView = findViewById(R.id.playerView);
        progressBar = findViewById(R.id.progressBar);

        // Create a new SimpleExoPlayer instance
        player = new SimpleExoPlayer.Builder(this).build();
        playerView.setPlayer(player);

        // Create a DataSource factory
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "Olx"));

        // Create a media item
        Uri videoUrl = Uri.parse(video);
        // A progressive media source plays a single regular media file rather than an adaptive
        // stream manifest.
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(videoUrl));

        // Set the media source to the player
        player.prepare(mediaSource);
        // Playback starts as soon as enough data is buffered, with no tap needed.
        player.setPlayWhenReady(true);




        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                switch (playbackState) {
                    // The bar is shown while the player waits for data, both at start and after a
                    // stall mid-playback.
                    case Player.STATE_BUFFERING:
                        progressBar.setVisibility(View.VISIBLE);
                        break;
                    case Player.STATE_READY:
                        progressBar.setVisibility(View.INVISIBLE);
                        // Reasserted whenever the player becomes ready again, for example after
                        // buffering; a pause from the controls changes no state, so it holds.
                        player.setPlayWhenReady(true);
                        break;
                    case Player.STATE_ENDED:
                        // Video has ended
                        progressBar.setVisibility(View.INVISIBLE);
                        break;
                }
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's decoder and network resources; player is non-null here since onCreate
        // assigns it.
        player.release();
    }
}
