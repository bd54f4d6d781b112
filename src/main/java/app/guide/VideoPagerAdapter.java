/*
 * Pages of the drawing screen's first-run video guide: one full-size VideoView per URI (the guide
 * passes android.resource URIs of raw videos). A page's video starts when the page becomes the
 * primary item and the page it replaces is paused, so pages built ahead of time stay idle.
 * getVideoView gives the page on screen to the activity, which pauses and resumes it with its own
 * lifecycle; stop ends that page's playback, and release ends every page's once the guide is
 * closed.
 */
package app.guide;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.kc.intelpaint.customerview.view.FullScreenVideoView;

import java.util.List;

public class VideoPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<String> videoUris;
    /**
     * The pages that currently exist, by position.
     */
    private final SparseArray<VideoView> videoViews = new SparseArray<>();
    /**
     * The page on screen; null before the first page is shown and after release.
     */
    private VideoView currentVideo;

    public VideoPagerAdapter(Context context, List<String> videoUris) {
        this.context = context;
        this.videoUris = videoUris;
    }

    @Override
    public int getCount() {
        return videoUris == null ? 0 : videoUris.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        VideoView videoView = new FullScreenVideoView(context);
        videoView.setVideoURI(Uri.parse(videoUris.get(position)));
        container.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        videoViews.put(position, videoView);
        return videoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        VideoView videoView = (VideoView) object;
        videoView.stopPlayback();
        container.removeView(videoView);
        videoViews.remove(position);
        if (videoView == currentVideo) {
            currentVideo = null;
        }
    }

    /**
     * Called on every layout pass; only a change of page pauses the old video and plays the new
     * one from its start.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (object == currentVideo) {
            return;
        }
        if (currentVideo != null) {
            currentVideo.pause();
        }
        currentVideo = (VideoView) object;
        if (currentVideo != null) {
            currentVideo.seekTo(0);
            currentVideo.start();
        }
    }

    /**
     * The video of the page on screen, or null when none is shown.
     */
    public VideoView getVideoView() {
        return currentVideo;
    }

    /**
     * Ends the playback of the page on screen; VideoView.resume opens it again.
     */
    public void stop() {
        if (currentVideo != null) {
            currentVideo.stopPlayback();
        }
    }

    /**
     * Ends the playback of every page and forgets the page on screen.
     */
    public void release() {
        for (int i = 0; i < videoViews.size(); i++) {
            videoViews.valueAt(i).stopPlayback();
        }
        currentVideo = null;
    }
}
