// Stand-in for the LanSong video SDK: MediaInfo, the facts of one media file. Read for real from the
// file: MP4/M4A boxes through mp4parser (track size and rotation matrix, duration, handler, sample
// entry), MP3/AAC frames, WAV header. Serializable: it travels inside the app's export bean.
package com.lansosdk.videoeditor;

import org.mp4parser.boxes.iso14496.part1.objectdescriptors.DecoderConfigDescriptor;
import org.mp4parser.boxes.iso14496.part1.objectdescriptors.ESDescriptor;
import org.mp4parser.boxes.iso14496.part14.ESDescriptorBox;
import org.mp4parser.boxes.sampleentry.SampleEntry;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.support.Matrix;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

public class MediaInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public final String filePath;

    /** Picture size as stored (before rotation), rotation in degrees (0, 90, 180, 270). */
    public int vWidth;
    public int vHeight;
    public int vRotateAngle;
    /** Video duration in seconds; 0 without video. */
    public float vDuration;
    /** "h264", "hevc", "mpeg4", ... or the sample entry type; null without video. */
    public String vCodecName;

    /** Audio duration in seconds; 0 without audio. */
    public float aDuration;
    /** "aac", "mp3", "pcm", ... or the sample entry type; null without audio. */
    public String aCodecName;

    private boolean prepared;

    public MediaInfo(String path) {
        this.filePath = path;
    }

    /** Reads the file; false if it is missing or no audio or video can be read from it. */
    public boolean prepare() {
        vWidth = vHeight = vRotateAngle = 0;
        vDuration = aDuration = 0;
        vCodecName = aCodecName = null;
        prepared = false;
        if (filePath == null || !new File(filePath).isFile()) {
            return false;
        }
        List<Closeable> open = new ArrayList<>();
        try {
            MediaFiles.Kind kind = MediaFiles.sniff(filePath);
            switch (kind) {
                case MP4:
                    readMp4(MediaFiles.readMp4(filePath, open));
                    break;
                case MP3:
                case AAC:
                    Track audio = MediaFiles.readAudio(filePath, open);
                    aDuration = (float) MediaFiles.seconds(audio);
                    aCodecName = kind == MediaFiles.Kind.MP3 ? "mp3" : "aac";
                    break;
                case WAV:
                    AudioFileFormat wav = AudioSystem.getAudioFileFormat(new File(filePath));
                    aDuration = wav.getFrameLength() / wav.getFormat().getFrameRate();
                    aCodecName = "pcm";
                    break;
                default:
                    break;
            }
        } catch (IOException | RuntimeException | UnsupportedAudioFileException e) {
            return false;
        } finally {
            MediaFiles.closeAll(open);
        }
        prepared = vCodecName != null || aCodecName != null;
        return prepared;
    }

    private void readMp4(Movie movie) {
        Track video = MediaFiles.first(movie, MediaFiles.VIDEO);
        if (video != null) {
            vWidth = (int) Math.round(video.getTrackMetaData().getWidth());
            vHeight = (int) Math.round(video.getTrackMetaData().getHeight());
            Matrix m = video.getTrackMetaData().getMatrix();
            if (Matrix.ROTATE_90.equals(m)) {
                vRotateAngle = 90;
            } else if (Matrix.ROTATE_180.equals(m)) {
                vRotateAngle = 180;
            } else if (Matrix.ROTATE_270.equals(m)) {
                vRotateAngle = 270;
            }
            vDuration = (float) MediaFiles.seconds(video);
            vCodecName = codecName(video);
        }
        Track audio = MediaFiles.first(movie, MediaFiles.AUDIO);
        if (audio != null) {
            aDuration = (float) MediaFiles.seconds(audio);
            aCodecName = codecName(audio);
        }
    }

    private static String codecName(Track track) {
        List<SampleEntry> entries = track.getSampleEntries();
        String type = entries.isEmpty() ? "" : entries.get(0).getType();
        switch (type) {
            case "avc1":
            case "avc3":
                return "h264";
            case "hvc1":
            case "hev1":
                return "hevc";
            case "mp4v":
                return "mpeg4";
            case "s263":
                return "h263";
            case "mp4a":
                // MPEG audio (object types 0x69, 0x6B) in an MP4 also has an mp4a entry.
                for (ESDescriptorBox esds : entries.get(0).getBoxes(ESDescriptorBox.class)) {
                    ESDescriptor es = esds.getEsDescriptor();
                    DecoderConfigDescriptor config = es == null ? null : es.getDecoderConfigDescriptor();
                    if (config != null && (config.getObjectTypeIndication() == 0x69 || config.getObjectTypeIndication() == 0x6B)) {
                        return "mp3";
                    }
                }
                return "aac";
            case ".mp3":
                return "mp3";
            case "ac-3":
                return "ac3";
            default:
                return type;
        }
    }

    /** Width of the picture as shown (after rotation). */
    public int getWidth() {
        return vRotateAngle == 90 || vRotateAngle == 270 ? vHeight : vWidth;
    }

    /** Height of the picture as shown (after rotation). */
    public int getHeight() {
        return vRotateAngle == 90 || vRotateAngle == 270 ? vWidth : vHeight;
    }

    public boolean isHaveAudio() {
        return prepared && aCodecName != null;
    }

    public boolean isHaveVideo() {
        return prepared && vCodecName != null;
    }

    /** A line of text about the file, for logs; never null. */
    public static String checkFile(String path) {
        if (path == null) {
            return "file path is null";
        }
        File file = new File(path);
        if (!file.exists()) {
            return "file does not exist: " + path;
        }
        MediaInfo info = new MediaInfo(path);
        return info.prepare() ? info.toString() : "no audio or video can be read from " + path + " (" + file.length() + " bytes)";
    }

    @Override
    public String toString() {
        return "MediaInfo{" + filePath
                + (vCodecName != null ? ", video " + vCodecName + " " + vWidth + "x" + vHeight + " rotate " + vRotateAngle + " " + vDuration + "s" : "")
                + (aCodecName != null ? ", audio " + aCodecName + " " + aDuration + "s" : "")
                + "}";
    }
}
