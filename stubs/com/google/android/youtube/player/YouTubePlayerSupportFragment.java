// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment (not served by any
// registry): a support Fragment with a plain dark view. Once initialize() has been called and the
// view exists, it reports success through the main Looper with a player that plays nothing: it
// records the video it was asked to load and reports loading, loaded and started to the state
// listener. The player is released when the fragment is destroyed.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private YouTubePlayer.OnInitializedListener listener;
    private boolean viewCreated;
    private Player player;

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (developerKey == null || developerKey.isEmpty()) {
            throw new IllegalArgumentException("Developer key cannot be null or empty");
        }
        this.listener = listener;
        initializeWhenReady();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(Color.BLACK);
        viewCreated = true;
        initializeWhenReady();
        return view;
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    /** The video the player was last asked to load (read back by tests; not in the real API). */
    public String getLoadedVideoId() {
        return player != null ? player.videoId : null;
    }

    private void initializeWhenReady() {
        if (listener == null || !viewCreated || player != null) {
            return;
        }
        player = new Player();
        final YouTubePlayer.OnInitializedListener initializedListener = listener;
        final Player initializedPlayer = player;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!initializedPlayer.released) {
                    initializedListener.onInitializationSuccess(YouTubePlayerSupportFragment.this, initializedPlayer, false);
                }
            }
        });
    }

    private class Player implements YouTubePlayer {
        private boolean released;
        private String videoId;
        private PlayerStateChangeListener stateListener;

        private void checkNotReleased() {
            if (released) {
                throw new IllegalStateException("This YouTubePlayer has been released");
            }
        }

        @Override
        public void release() {
            released = true;
        }

        @Override
        public void loadVideo(final String videoId) {
            checkNotReleased();
            this.videoId = videoId;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!released && stateListener != null && videoId.equals(Player.this.videoId)) {
                        stateListener.onLoading();
                        stateListener.onLoaded(videoId);
                        stateListener.onVideoStarted();
                    }
                }
            });
        }

        @Override
        public void play() {
            checkNotReleased();
            if (videoId != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!released && stateListener != null) {
                            stateListener.onVideoStarted();
                        }
                    }
                });
            }
        }

        @Override
        public void setShowFullscreenButton(boolean show) {
            checkNotReleased();
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            checkNotReleased();
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            checkNotReleased();
            stateListener = listener;
        }
    }
}
