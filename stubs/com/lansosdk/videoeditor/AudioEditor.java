// Stand-in for the LanSong video SDK: AudioEditor, the sound jobs (this SDK variant takes a leading
// file-name tag). Done for real through mp4parser, without re-encoding: new sound under a video,
// and cutting a piece out of an audio file. Each call runs on the calling thread and returns the
// absolute path of a new file in LanSongFileUtil.TMP_DIR, or null (never an exception).
package com.lansosdk.videoeditor;

import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AudioEditor {

    private final VideoEditor jobs = new VideoEditor();

    /**
     * The picture of {@code video} with the sound of {@code audio} (an MP4/M4A file's sound track,
     * raw AAC or MP3), repeated or cut to the video's length; the video's own sound is dropped.
     * Null for PCM WAV sound (it cannot go into MP4 without an encoder) or unreadable files.
     */
    public String executeVideoReplaceAudio(String tag, String video, String audio) {
        return replaceAudio(jobs, tag, video, audio);
    }

    static String replaceAudio(VideoEditor jobs, String tag, final String video, final String audio) {
        if (!VideoEditor.isFile(video) || !VideoEditor.isFile(audio)) {
            return null;
        }
        return jobs.run(tag, "mp4", new VideoEditor.Job() {
            @Override
            public boolean write(File out, VideoEditor.Step step, List<Closeable> open) throws IOException {
                Movie movie = MediaFiles.readMp4(video, open);
                List<Track> tracks = new ArrayList<>(MediaFiles.tracks(movie, MediaFiles.VIDEO));
                if (tracks.isEmpty()) {
                    return false;
                }
                Track sound = MediaFiles.readAudio(audio, open);
                if (sound == null) {
                    return false;
                }
                step.at(40);
                Track fitted = MediaFiles.fitAudio(sound, MediaFiles.seconds(tracks.get(0)));
                if (fitted == null) {
                    return false;
                }
                tracks.add(fitted);
                step.at(60);
                MediaFiles.write(tracks, out);
                return true;
            }
        });
    }

    /**
     * The sound of [startS, startS + durationS) of an audio file: MP3 stays MP3 (.mp3), PCM WAV stays
     * WAV (.wav), AAC (M4A/MP4 sound track or raw ADTS) becomes .m4a. Null for other files.
     */
    public String executeCutAudio(String tag, final String audio, final float startS, final float durationS) {
        if (!VideoEditor.isFile(audio) || !(startS >= 0) || !(durationS > 0)) {
            return null;
        }
        switch (MediaFiles.sniff(audio)) {
            case MP3:
                return jobs.run(tag, "mp3", new VideoEditor.Job() {
                    @Override
                    public boolean write(File out, VideoEditor.Step step, List<Closeable> open) throws IOException {
                        return MediaFiles.cutMp3(audio, startS, durationS, out);
                    }
                });
            case WAV:
                return jobs.run(tag, "wav", new VideoEditor.Job() {
                    @Override
                    public boolean write(File out, VideoEditor.Step step, List<Closeable> open) throws IOException {
                        return MediaFiles.cutWav(audio, startS, durationS, out);
                    }
                });
            case MP4:
            case AAC:
                return jobs.run(tag, "m4a", new VideoEditor.Job() {
                    @Override
                    public boolean write(File out, VideoEditor.Step step, List<Closeable> open) throws IOException {
                        Track sound = MediaFiles.readAudio(audio, open);
                        if (sound == null) {
                            return false;
                        }
                        Track piece = MediaFiles.clip(sound, startS, startS + durationS);
                        if (piece == null) {
                            return false;
                        }
                        MediaFiles.write(Collections.singletonList(piece), out);
                        return true;
                    }
                });
            default:
                return null;
        }
    }
}
