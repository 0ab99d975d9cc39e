// Stand-in for the LanSong video SDK: VideoEditor, the one-call video jobs (this SDK variant takes a
// leading file-name tag). Cut, concat and track extraction are real, through mp4parser (no
// re-encoding, so cuts start on a key frame). The picture jobs (crop, delete logo, overlay, scale,
// pad, compress, speed, reverse, rotate, flip) cannot be done without a codec: they check the input
// and write it unchanged as the new output file. Frame grabs write plain placeholder PNGs.
//
// Every execute* runs on the calling thread and returns the absolute path of a new file in
// LanSongFileUtil.TMP_DIR, or null (never an exception) for a bad input, a failure or cancel().
// Progress goes to the listener on the Looper of the thread that made the editor.
package com.lansosdk.videoeditor;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class VideoEditor {

    private static final String TAG = "VideoEditor";

    private final Handler handler;
    private volatile onVideoEditorProgressListener progressListener;
    private volatile boolean canceled;

    public VideoEditor() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /** (Name as in the SDK.) */
    public void setOnProgessListener(onVideoEditorProgressListener listener) {
        progressListener = listener;
    }

    /** Stops the running job and every later one of this editor: they return null. */
    public void cancel() {
        canceled = true;
    }

    /** The multiple of 16 nearest to v (v itself below 16). */
    public static int make16Closest(int v) {
        return v < 16 ? v : ((v + 8) / 16) * 16;
    }

    /** The smallest multiple of 16 not below v. */
    public static int make16Next(int v) {
        return v % 16 == 0 ? v : (v / 16 + 1) * 16;
    }

    // ------------------------------------------------------------------ real container work

    /** The part [startS, startS + durationS) of the video; it starts on the key frame at or before startS. */
    public String executeCutVideo(String tag, String video, float startS, float durationS) {
        return cut(tag, video, startS, durationS);
    }

    /** As {@link #executeCutVideo}: without re-encoding the start moves back to a key frame. */
    public String executeCutVideoExact(String tag, String video, float startS, float durationS) {
        return cut(tag, video, startS, durationS);
    }

    private String cut(String tag, final String video, final float startS, final float durationS) {
        if (!(durationS > 0) || !(startS >= 0) || !isFile(video)) {
            return null;
        }
        return run(tag, "mp4", new Job() {
            @Override
            public boolean write(File out, Step step, List<Closeable> open) throws IOException {
                Movie movie = MediaFiles.readMp4(video, open);
                step.at(30);
                List<Track> parts = MediaFiles.cut(movie, startS, durationS);
                if (parts.isEmpty() || (MediaFiles.first(movie, MediaFiles.VIDEO) != null && !hasHandler(parts, MediaFiles.VIDEO))) {
                    return false;
                }
                step.at(60);
                MediaFiles.write(parts, out);
                return true;
            }
        });
    }

    /** The sound of the video as an .m4a file; null if it has none. */
    public String executeGetAudioTrack(String tag, String video) {
        return oneTrack(tag, video, MediaFiles.AUDIO, "m4a");
    }

    /** The picture of the video without sound, as an .mp4 file. */
    public String executeGetVideoTrack(String tag, String video) {
        return oneTrack(tag, video, MediaFiles.VIDEO, "mp4");
    }

    private String oneTrack(String tag, final String video, final String handlerType, String ext) {
        if (!isFile(video)) {
            return null;
        }
        return run(tag, ext, new Job() {
            @Override
            public boolean write(File out, Step step, List<Closeable> open) throws IOException {
                Track track = MediaFiles.first(MediaFiles.readMp4(video, open), handlerType);
                if (track == null) {
                    return false;
                }
                step.at(40);
                MediaFiles.write(Collections.singletonList(track), out);
                return true;
            }
        });
    }

    /**
     * The videos one after the other, in array order. Their codec settings must match (same codec,
     * picture size and decoder configuration; same audio format): the streams are appended as they
     * are. Sound is kept only if every video has it. Null for fewer than one readable video or a
     * mismatch.
     */
    public String executeConcatMP4(String tag, final String[] videos) {
        if (videos == null || videos.length == 0) {
            return null;
        }
        for (String v : videos) {
            if (!isFile(v)) {
                return null;
            }
        }
        return run(tag, "mp4", new Job() {
            @Override
            public boolean write(File out, Step step, List<Closeable> open) throws IOException {
                List<Track> pictures = new ArrayList<>();
                List<Track> sounds = new ArrayList<>();
                for (int i = 0; i < videos.length; i++) {
                    Movie movie = MediaFiles.readMp4(videos[i], open);
                    Track picture = MediaFiles.first(movie, MediaFiles.VIDEO);
                    if (picture == null) {
                        return false;
                    }
                    pictures.add(picture);
                    Track sound = MediaFiles.first(movie, MediaFiles.AUDIO);
                    if (sound != null) {
                        // Each file's sound no longer than its picture, so they stay in step.
                        Track clipped = MediaFiles.clip(sound, 0, MediaFiles.seconds(picture));
                        sounds.add(clipped != null ? clipped : sound);
                    }
                    if (!step.at(5 + 45 * (i + 1) / videos.length)) {
                        return false;
                    }
                }
                List<Track> result = new ArrayList<>();
                result.add(MediaFiles.append(pictures));
                if (sounds.size() == videos.length) {
                    result.add(MediaFiles.append(sounds));       // else not in every file: left out
                }
                if (result.contains(null)) {
                    return false;
                }
                step.at(60);
                MediaFiles.write(result, out);
                return true;
            }
        });
    }

    // ------------------------------------------------------------------ picture jobs: copies

    /** Crops the picture to cropW x cropH at (x, y). Stand-in: a copy. */
    public String executeCropVideoFrame(String tag, String video, int cropW, int cropH, int x, int y) {
        return copyIf(tag, video, cropW > 0 && cropH > 0 && x >= 0 && y >= 0);
    }

    /** Blurs the box (x, y, w, h) over a logo. Stand-in: a copy. */
    public String executeDeleteLogo(String tag, String video, int x, int y, int w, int h) {
        return copyIf(tag, video, w > 0 && h > 0);
    }

    /** Draws the picture file at (x, y) on every frame. Stand-in: a copy (the picture must exist). */
    public String executeOverLayVideoFrame(String tag, String video, String picture, int x, int y) {
        return copyIf(tag, video, isFile(picture));
    }

    /** Scales the picture to w x h. Stand-in: a copy. */
    public String executeScaleVideoFrame(String tag, String video, int w, int h) {
        return copyIf(tag, video, w > 0 && h > 0);
    }

    /** Places the picture at (x, y) in a padW x padH frame. Stand-in: a copy. */
    public String executePadVideo(String tag, String video, int padW, int padH, int x, int y) {
        return copyIf(tag, video, padW > 0 && padH > 0 && x >= 0 && y >= 0);
    }

    /** Re-encodes at percent of the bit rate. Stand-in: a copy. */
    public String executeVideoCompress(String tag, String video, float percent) {
        return copyIf(tag, video, percent > 0);
    }

    /** Plays speed times as fast. Stand-in: a copy. */
    public String executeAdjustVideoSpeed(String tag, String video, float speed) {
        return copyIf(tag, video, speed > 0);
    }

    /** Frames in reverse order. Stand-in: a copy. */
    public String executeVideoReverse(String tag, String video) {
        return copyIf(tag, video, true);
    }

    /** Stand-in: a copy. */
    public String executeVideoRotate90Clockwise(String tag, String video) {
        return copyIf(tag, video, true);
    }

    /** Stand-in: a copy. */
    public String executeVideoRotate90CounterClockwise(String tag, String video) {
        return copyIf(tag, video, true);
    }

    /** Mirror left-right. Stand-in: a copy. */
    public String executeVideoRotateHorizontally(String tag, String video) {
        return copyIf(tag, video, true);
    }

    /** Mirror top-bottom. Stand-in: a copy. */
    public String executeVideoRotateVertically(String tag, String video) {
        return copyIf(tag, video, true);
    }

    /** The video written unchanged as a new file. */
    String copy(String tag, String video) {
        return copyIf(tag, video, true);
    }

    private String copyIf(String tag, String video, boolean argumentsOk) {
        if (!argumentsOk || !isVideo(video)) {
            return null;
        }
        final File in = new File(video);
        return run(tag, "mp4", new Job() {
            @Override
            public boolean write(File out, final Step step, List<Closeable> open) throws IOException {
                return MediaFiles.copy(in, out, new MediaFiles.Progress() {
                    @Override
                    public boolean onCopied(double fraction) {
                        return step.at(5 + (int) (90 * fraction));
                    }
                });
            }
        });
    }

    // ------------------------------------------------------------------ frames: placeholders

    /** The frame at posS as a PNG file. Stand-in: a plain grey picture of the video's size. */
    public String executeGetOneFrame(String tag, String video, float posS) {
        final MediaInfo info = new MediaInfo(video);
        if (!(posS >= 0) || !info.prepare() || !info.isHaveVideo()) {
            return null;
        }
        return run(tag, "png", new Job() {
            @Override
            public boolean write(File out, Step step, List<Closeable> open) throws IOException {
                MediaFiles.writePlaceholderPng(out, info.getWidth(), info.getHeight());
                return true;
            }
        });
    }

    /**
     * Every frame as dstDir/prefixNNNN.png (NNNN from 0001). Stand-in: one plain grey picture per
     * frame. 0 when done, -1 on failure or cancel.
     */
    public int executeGetAllFrames(String video, String decoder, String dstDir, String prefix) {
        MediaInfo info = new MediaInfo(video);
        if (dstDir == null || canceled || !info.prepare() || !info.isHaveVideo()) {
            return -1;
        }
        List<Closeable> open = new ArrayList<>();
        Step step = new Step();
        try {
            Track track = MediaFiles.first(MediaFiles.readMp4(video, open), MediaFiles.VIDEO);
            int frames = track == null ? 0 : track.getSamples().size();
            File dir = new File(dstDir);
            if (frames == 0 || (!dir.isDirectory() && !dir.mkdirs())) {
                return -1;
            }
            File first = new File(dir, frameName(prefix, 1));
            MediaFiles.writePlaceholderPng(first, info.getWidth(), info.getHeight());
            for (int i = 2; i <= frames; i++) {
                if (!step.at(100 * i / frames - 1)
                        || !MediaFiles.copy(first, new File(dir, frameName(prefix, i)), null)) {
                    return -1;
                }
            }
            step.at(100);
            return 0;
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "executeGetAllFrames: " + e);
            return -1;
        } finally {
            MediaFiles.closeAll(open);
        }
    }

    private static String frameName(String prefix, int n) {
        return (prefix == null ? "" : prefix) + String.format(Locale.US, "%04d", n) + ".png";
    }

    // ------------------------------------------------------------------ running a job

    interface Job {
        /** Writes out; false for a failure. */
        boolean write(File out, Step step, List<Closeable> open) throws IOException;
    }

    /** Progress of one job: increasing percentages posted to the listener. */
    final class Step {
        private int last = -1;

        /** Reports percent (if higher than before); false once the editor is canceled. */
        boolean at(int percent) {
            final int p = Math.max(0, Math.min(100, percent));
            final onVideoEditorProgressListener l = progressListener;
            if (p > last && l != null) {
                last = p;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        l.onProgress(VideoEditor.this, p);
                    }
                });
            }
            return !canceled;
        }
    }

    /** Runs the job into a new file in TMP_DIR; the file is removed if the job fails or is canceled. */
    String run(String tag, String ext, Job job) {
        if (canceled) {
            return null;
        }
        String path = LanSongFileUtil.newFilePath(tag, ext);
        if (path == null) {
            return null;
        }
        File out = new File(path);
        Step step = new Step();
        List<Closeable> open = new ArrayList<>();
        boolean ok = false;
        try {
            ok = step.at(5) && job.write(out, step, open) && !canceled && out.length() > 0;
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "job failed: " + e);
        } finally {
            MediaFiles.closeAll(open);
            if (!ok) {
                out.delete();
            }
        }
        if (!ok) {
            return null;
        }
        step.at(100);
        return path;
    }

    static boolean hasHandler(List<Track> tracks, String handlerType) {
        for (Track t : tracks) {
            if (handlerType.equals(t.getHandler())) {
                return true;
            }
        }
        return false;
    }

    static boolean isFile(String path) {
        return path != null && new File(path).isFile();
    }

    private static boolean isVideo(String path) {
        MediaInfo info = new MediaInfo(path);
        return info.prepare() && info.isHaveVideo();
    }
}
