/*
 * Plays a product video whose URL arrives in the fragment arguments under "video", stretched to
 * the display size and driven by a MediaController. A progress dialog is shown first and dismissed
 * when the player is prepared or reports an error, or at once if no arguments were passed.
 */
package com.altevel.sahana;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

public class VideoViewer extends Fragment {

    VideoView video;
    ProgressDialog pd;
    String video_url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myInflatedView = inflater.inflate(R.layout.fragment_video_viewer, container, false);

        video = (VideoView) myInflatedView.findViewById(R.id.video);
        ((MainActivity)getActivity()).getSupportActionBar().show();
        ((MainActivity)getActivity()).lockDrawer();
        ((MainActivity)getActivity()).fragmentTitle.setText("Product Video");
        pd = new ProgressDialog(getActivity());
        pd.setMessage("Buffering video please wait...");
        // The dialog is shown before the arguments are checked, so every branch below has to
        // dismiss it.
        pd.show();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing "video" entry is not checked here; the bundle only has to be non-null.
            video_url = bundle.getString("video");

            // Play the video from the passed URL
            Uri vidUri = Uri.parse(video_url);
            video.setVideoURI(vidUri);

            MediaController vidControl = new MediaController(getActivity());
            vidControl.setAnchorView(video);
            video.setMediaController(vidControl);

            DisplayMetrics dm = new DisplayMetrics();

            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The cast requires the VideoView to sit directly in a RelativeLayout; its width and
            // height are then set to the display's pixel size.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) video.getLayoutParams();

            params.width = dm.widthPixels;
            params.height = dm.heightPixels;
            params.leftMargin = 0;

            video.setLayoutParams(params);
            // start is requested before the listeners are attached; playback begins once
            // preparation finishes, and that is also when the dialog goes away.
            video.start();

            video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    pd.dismiss();
                }
            });
            // a video that fails to load buffers no longer
            video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    pd.dismiss();
                    // Returning false leaves the error unhandled, so VideoView falls back to its
                    // own error handling after the dialog is dismissed.
                    return false;
                }
            });
        } else {
            pd.dismiss();
        }
        return myInflatedView;
    }
}
