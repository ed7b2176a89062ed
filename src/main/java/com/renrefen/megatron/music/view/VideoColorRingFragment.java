package com.renrefen.megatron.music.view;

import android.net.Uri;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelraria.business.app.base.activity_fragment.BaseFragment;
import com.pelraria.business.app.base.activity_fragment.BaseLoadHintFragment;
import com.pelraria.business.app.base.callback.ResultCallback;
import com.pelraria.business.app.interfaces.Layout;
import com.pelraria.lib.common.utils.EmptyChecks;
import com.renrefen.megatron.R;
import com.renrefen.megatron.common.bean.RingVideoEntity;
import com.renrefen.megatron.common.bean.RingVideoList;
import com.renrefen.megatron.ring.api.RingVideoApi;
import com.renrefen.megatron.ring.view.RingFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The music tab's video colour-ring page: plays the hot video rings one after another while
 * the page is shown. A tap pauses or resumes; the music tab pauses, resumes and stops it around
 * its own playback.
 */
@Layout(R.layout.fragment_video_color_ring)
public class VideoColorRingFragment extends BaseFragment<android.support.v4.app.FragmentActivity, BaseLoadHintFragment> {

    private static final int PAGE_SIZE = 20;

    private VideoView videoView;
    private TextView titleText;
    private final List<RingVideoEntity> videos = new ArrayList<>();
    private int index = -1;

    @Override
    public void initViews() {
        videoView = findView(R.id.video_view);
        titleText = findView(R.id.tv_video_title);
    }

    @Override
    public void initListeners() {
        videoView.setOnCompletionListener(mp -> playAt(index + 1));
        videoView.setOnClickListener(v -> {
            if (!pauseVideo()) {
                resumeVideo();
            }
        });
    }

    @Override
    public void initData() {
        RingVideoApi.loadVideoList(RingFragment.TYPE_HOT, 0, PAGE_SIZE, new ResultCallback<RingVideoList>() {
            @Override
            public void onSuccess(RingVideoList page) {
                if (isViewDestroyed() || page == null || EmptyChecks.isEmpty(page.getVideorings())) {
                    return;
                }
                videos.clear();
                videos.addAll(page.getVideorings());
                playAt(0);
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }

    /** Shows the video at position (wrapping to the first), playing it only while the page is shown. */
    private void playAt(int position) {
        if (videos.isEmpty() || videoView == null) {
            return;
        }
        index = position % videos.size();
        RingVideoEntity video = videos.get(index);
        titleText.setText(video.getTitle());
        videoView.setVideoURI(Uri.parse(video.getVideourl()));
        if (isPageVisible()) {
            videoView.start();
        }
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        if (visible) {
            resumeVideo();
        } else {
            pauseVideo();
        }
    }

    public boolean pauseVideo() {
        if (!isVideoPlaying()) {
            return false;
        }
        videoView.pause();
        return true;
    }

    /** Resumes only while the page is shown and a video is loaded. */
    public boolean resumeVideo() {
        if (videoView == null || index < 0 || !isPageVisible() || videoView.isPlaying()) {
            return false;
        }
        videoView.start();
        return true;
    }

    /** Stops the video and rewinds it, so the next resume starts it over. */
    public boolean stopVideo() {
        if (videoView == null || index < 0) {
            return false;
        }
        videoView.pause();
        videoView.seekTo(0);
        return true;
    }

    public boolean isVideoPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    /** The page has no gestures of its own, so the tab pager keeps its swipes. */
    public boolean shouldAbandonIntercept() {
        return false;
    }

    @Override
    public void onDestroyView() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroyView();
    }
}
