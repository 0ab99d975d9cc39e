// Stand-in for the LanSong video SDK: the media work behind VideoEditor, AudioEditor and MediaInfo.
// mp4parser (org.mp4parser isoparser + muxer) does the container work for real: reading tracks,
// cutting on sync samples, appending, muxing the tracks of two files. Nothing is decoded or encoded.
package com.lansosdk.videoeditor;

import android.graphics.Bitmap;
import android.util.Log;

import org.mp4parser.Box;
import org.mp4parser.Container;
import org.mp4parser.IsoFile;
import org.mp4parser.PropertyBoxParserImpl;
import org.mp4parser.boxes.iso14496.part12.CompositionTimeToSample;
import org.mp4parser.boxes.iso14496.part12.MovieBox;
import org.mp4parser.boxes.iso14496.part12.TrackBox;
import org.mp4parser.boxes.iso14496.part14.ESDescriptorBox;
import org.mp4parser.boxes.sampleentry.AudioSampleEntry;
import org.mp4parser.boxes.sampleentry.SampleEntry;
import org.mp4parser.boxes.sampleentry.VisualSampleEntry;
import org.mp4parser.muxer.DataSource;
import org.mp4parser.muxer.FileDataSourceImpl;
import org.mp4parser.muxer.FileRandomAccessSourceImpl;
import org.mp4parser.muxer.MemoryDataSourceImpl;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Mp4TrackImpl;
import org.mp4parser.muxer.RandomAccessSource;
import org.mp4parser.muxer.Sample;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.TrackMetaData;
import org.mp4parser.muxer.WrappingTrack;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.tracks.AACTrackImpl;
import org.mp4parser.muxer.tracks.AppendTrack;
import org.mp4parser.muxer.tracks.ClippedTrack;
import org.mp4parser.muxer.tracks.MP3TrackImpl;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.WritableByteChannel;
import java.nio.file.Files;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

final class MediaFiles {

    static final String VIDEO = "vide";
    static final String AUDIO = "soun";

    enum Kind { MP4, MP3, AAC, WAV, UNKNOWN }

    private MediaFiles() {
    }

    /** Container kind from the first bytes of the file (not from its name). */
    static Kind sniff(String path) {
        byte[] b = new byte[12];
        int n;
        try (InputStream in = new FileInputStream(path)) {
            n = in.read(b);
        } catch (IOException e) {
            return Kind.UNKNOWN;
        }
        if (n < 4) {
            return Kind.UNKNOWN;
        }
        if (n >= 12 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F' && b[8] == 'W' && b[9] == 'A') {
            return Kind.WAV;
        }
        if (b[0] == 'I' && b[1] == 'D' && b[2] == '3') {
            return Kind.MP3;
        }
        if ((b[0] & 0xFF) == 0xFF && (b[1] & 0xE0) == 0xE0) {
            // Layer bits 00 is ADTS (AAC); any other layer is MPEG audio.
            return (b[1] & 0x06) == 0 ? Kind.AAC : Kind.MP3;
        }
        if (n >= 8) {
            String type = new String(b, 4, 4);
            if (type.equals("ftyp") || type.equals("moov") || type.equals("mdat") || type.equals("free")
                    || type.equals("wide") || type.equals("skip")) {
                return Kind.MP4;
            }
        }
        return Kind.UNKNOWN;
    }

    /**
     * The tracks of an MP4/M4A/MOV file (mp4parser's MovieCreator, but the media data is skipped
     * instead of being copied to a temporary file); IOException if it has none. The opened file is
     * added to {@code open}, which the caller closes.
     */
    static Movie readMp4(String path, List<Closeable> open) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(path, "r");
        open.add(raf);
        Movie movie = new Movie();
        try (FileInputStream in = new FileInputStream(path)) {
            IsoFile iso = new IsoFile(in.getChannel(), new PropertyBoxParserImpl().skippingBoxes("mdat"));
            MovieBox moov = iso.getMovieBox();
            if (moov == null) {
                throw new IOException("no moov in " + path);
            }
            RandomAccessSource source = new FileRandomAccessSourceImpl(raf);
            for (TrackBox trackBox : moov.getBoxes(TrackBox.class)) {
                long id = trackBox.getTrackHeaderBox().getTrackId();
                movie.addTrack(new Mp4TrackImpl(id, iso, source, path + "[" + id + "]"));
            }
        } catch (RuntimeException e) {
            throw new IOException("unreadable " + path, e);
        }
        if (movie.getTracks().isEmpty()) {
            throw new IOException("no tracks in " + path);
        }
        return movie;
    }

    static void closeAll(List<Closeable> open) {
        for (Closeable c : open) {
            close(c);
        }
        open.clear();
    }

    static List<Track> tracks(Movie movie, String handler) {
        List<Track> list = new ArrayList<>();
        for (Track t : movie.getTracks()) {
            if (handler.equals(t.getHandler())) {
                list.add(t);
            }
        }
        return list;
    }

    static Track first(Movie movie, String handler) {
        List<Track> list = tracks(movie, handler);
        return list.isEmpty() ? null : list.get(0);
    }

    static double seconds(Track t) {
        return t.getDuration() / (double) t.getTrackMetaData().getTimescale();
    }

    /** Writes the tracks as one MP4 file. */
    static void write(List<Track> tracks, File out) throws IOException {
        final DefaultMp4Builder builder = new DefaultMp4Builder();
        Movie movie = new Movie() {
            // Movie's own timescale (a gcd) differs from the one the builder writes into mvhd (an
            // lcm); edit lists are scaled with this one, so both must agree.
            @Override
            public long getTimescale() {
                return builder.getTimescale(this);
            }
        };
        for (Track t : tracks) {
            movie.addTrack(t);
        }
        Container container = builder.build(movie);
        try (FileOutputStream fos = new FileOutputStream(out)) {
            container.writeContainer(fos.getChannel());
        }
    }

    static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }

    // ---------------------------------------------------------------- cutting

    /** Start time (s) of the last sync sample at or before {@code time}; {@code time} if every sample is one. */
    static double syncTimeAtOrBefore(Track track, double time) {
        long[] sync = track.getSyncSamples();
        if (sync == null || sync.length == 0) {
            return time;
        }
        long[] durations = track.getSampleDurations();
        double scale = track.getTrackMetaData().getTimescale();
        double result = 0;
        double t = 0;
        int next = 0;
        for (int i = 0; i < durations.length && next < sync.length; i++) {
            if (sync[next] == i + 1) {           // sync sample numbers start at 1
                if (t > time + 1e-9) {
                    break;
                }
                result = t;
                next++;
            }
            t += durations[i] / scale;
        }
        return result;
    }

    /** The samples of {@code track} that start in [startS, endS); the whole rest when endS is past the end. */
    static Track clip(Track track, double startS, double endS) {
        long[] durations = track.getSampleDurations();
        double scale = track.getTrackMetaData().getTimescale();
        long from = durations.length;
        long to = durations.length;
        double t = 0;
        for (int i = 0; i < durations.length; i++) {
            if (from == durations.length && t >= startS - 1e-9) {
                from = i;
            }
            if (t >= endS - 1e-9) {
                to = i;
                break;
            }
            t += durations[i] / scale;
        }
        if (from >= to) {
            return null;
        }
        return new ClippedTrack(track, from, to);
    }

    /**
     * Cuts every track of the movie to [startS, startS + durationS). The start moves back to the sync
     * sample at or before it in the first video track (no re-encoding), and all tracks use that start.
     */
    static List<Track> cut(Movie movie, double startS, double durationS) {
        double start = Math.max(0, startS);
        double end = start + Math.max(0, durationS);
        Track video = first(movie, VIDEO);
        if (video != null) {
            start = syncTimeAtOrBefore(video, start);
        }
        List<Track> out = new ArrayList<>();
        for (Track t : movie.getTracks()) {
            Track c = clip(t, start, end);
            if (c != null) {
                out.add(c);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- audio

    /** An audio track from an MP4/M4A (first sound track), raw AAC (ADTS) or MP3 file; null otherwise. */
    static Track readAudio(String path, List<Closeable> open) throws IOException {
        switch (sniff(path)) {
            case MP4:
                return first(readMp4(path, open), AUDIO);
            case AAC:
                DataSource aac = new FileDataSourceImpl(path);
                open.add(aac);
                return oneEntry(new AACTrackImpl(aac));
            case MP3:
                DataSource mp3 = mp3Source(path);
                open.add(mp3);
                // Its samples name no sample description (stsc would get index 0): oneEntry sets it.
                return oneEntry(withoutInfoFrame(rewindEsds(new MP3TrackImpl(mp3))));
            default:
                return null;
        }
    }

    /**
     * MP3TrackImpl hands its esds box a descriptor buffer positioned at its end, so the box would be
     * written empty (players then take the MP3 for AAC); rewinding the buffer writes it whole.
     */
    private static Track rewindEsds(Track track) {
        for (SampleEntry entry : track.getSampleEntries()) {
            for (ESDescriptorBox esds : entry.getBoxes(ESDescriptorBox.class)) {
                if (esds.getData() != null) {
                    esds.getData().rewind();
                }
            }
        }
        return track;
    }

    /**
     * The MP3 track without its first frame if that is a Xing/Info frame (no sound; it holds the
     * frame count of the whole file, which would be wrong for a piece).
     */
    private static Track withoutInfoFrame(Track mp3) {
        List<Sample> samples = mp3.getSamples();
        if (samples.size() < 2) {
            return mp3;
        }
        ByteBuffer first = samples.get(0).asByteBuffer();
        byte[] head = new byte[(int) Math.min(64, first.remaining())];
        first.duplicate().get(head);
        String text = new String(head, java.nio.charset.StandardCharsets.ISO_8859_1);
        return text.contains("Xing") || text.contains("Info") ? new ClippedTrack(mp3, 1, samples.size()) : mp3;
    }

    /** The audio repeated until it covers {@code seconds}, then cut to it. */
    static Track fitAudio(Track audio, double seconds) throws IOException {
        double length = seconds(audio);
        if (length <= 0) {
            return null;
        }
        Track track = audio;
        if (length < seconds - 0.01) {
            int times = (int) Math.ceil(seconds / length);
            Track[] parts = new Track[times];
            Arrays.fill(parts, audio);
            track = oneEntry(new AppendTrack(parts));
        }
        Track clipped = clip(track, 0, seconds);
        return clipped == null ? track : clipped;
    }

    /** An MP3 file without its ID3v2 tag at the start and ID3v1 tag at the end (MP3TrackImpl reads frames only). */
    static DataSource mp3Source(String path) throws IOException {
        byte[] b = Files.readAllBytes(new File(path).toPath());
        int start = 0;
        int end = b.length;
        if (end >= 10 && b[0] == 'I' && b[1] == 'D' && b[2] == '3') {
            int size = ((b[6] & 0x7F) << 21) | ((b[7] & 0x7F) << 14) | ((b[8] & 0x7F) << 7) | (b[9] & 0x7F);
            start = Math.min(end, 10 + size + ((b[5] & 0x10) != 0 ? 10 : 0));
        }
        if (end - start > 128 && b[end - 128] == 'T' && b[end - 127] == 'A' && b[end - 126] == 'G') {
            end -= 128;
        }
        // MP3TrackImpl copies every frame to the heap anyway; the copy starts at array offset 0 as
        // MemoryDataSourceImpl.read needs.
        return new MemoryDataSourceImpl(Arrays.copyOfRange(b, start, end));
    }

    /** Writes the MP3 frames of [startS, startS + durationS) as a plain MP3 file. */
    static boolean cutMp3(String path, double startS, double durationS, File out) throws IOException {
        DataSource source = mp3Source(path);
        try {
            Track track = withoutInfoFrame(new MP3TrackImpl(source));
            Track clipped = clip(track, startS, startS + durationS);   // every MP3 frame stands alone
            if (clipped == null) {
                return false;
            }
            try (FileOutputStream fos = new FileOutputStream(out)) {
                WritableByteChannel ch = fos.getChannel();
                for (Sample s : clipped.getSamples()) {
                    s.writeTo(ch);
                }
            }
            return true;
        } finally {
            close(source);
        }
    }

    /** Writes [startS, startS + durationS) of a PCM WAV file as a new WAV file (javax.sound reads and writes it). */
    static boolean cutWav(String path, double startS, double durationS, File out) throws IOException {
        try (AudioInputStream in = AudioSystem.getAudioInputStream(new File(path))) {
            AudioFormat format = in.getFormat();
            long from = Math.min(in.getFrameLength(), (long) (startS * format.getFrameRate()));
            long frames = Math.min(in.getFrameLength() - from, (long) (durationS * format.getFrameRate()));
            if (frames <= 0 || in.skip(from * format.getFrameSize()) != from * format.getFrameSize()) {
                return false;
            }
            AudioSystem.write(new AudioInputStream(in, format, frames), AudioFileFormat.Type.WAVE, out);
            return true;
        } catch (UnsupportedAudioFileException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- appending

    /**
     * What must be equal for two tracks to be appended without re-encoding: handler and sample entry
     * type; picture size and decoder configuration (avcC/hvcC) for video; sample rate and channel
     * count for audio.
     */
    private static String codecKey(Track t) throws IOException {
        SampleEntry e = t.getSampleEntries().get(0);
        StringBuilder sb = new StringBuilder(t.getHandler()).append('/').append(e.getType());
        if (e instanceof VisualSampleEntry) {
            VisualSampleEntry v = (VisualSampleEntry) e;
            sb.append('/').append(v.getWidth()).append('x').append(v.getHeight());
            for (Box b : v.getBoxes()) {
                if (b.getType().equals("avcC") || b.getType().equals("hvcC")) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    b.getBox(Channels.newChannel(bytes));
                    sb.append('/').append(Arrays.hashCode(bytes.toByteArray())).append(':').append(bytes.size());
                }
            }
        } else if (e instanceof AudioSampleEntry) {
            AudioSampleEntry a = (AudioSampleEntry) e;
            sb.append('/').append(a.getSampleRate()).append('/').append(a.getChannelCount());
        }
        return sb.toString();
    }

    /**
     * The tracks one after the other (mp4parser AppendTrack), in the timescale of the first, with the
     * first track's sample description for every sample (Android reads one description per track);
     * null (and a log line) if their codecKeys differ.
     */
    static Track append(List<Track> parts) throws IOException {
        String key = codecKey(parts.get(0));
        long timescale = parts.get(0).getTrackMetaData().getTimescale();
        Track[] scaled = new Track[parts.size()];
        for (int i = 0; i < scaled.length; i++) {
            Track p = parts.get(i);
            if (!key.equals(codecKey(p))) {
                Log.w("MediaFiles", "append: formats differ: " + key + " / " + codecKey(p));
                return null;
            }
            scaled[i] = p.getTrackMetaData().getTimescale() == timescale ? p : new RescaledTrack(p, timescale);
        }
        return oneEntry(new AppendTrack(scaled));
    }

    /** The track with only its first sample description. */
    static Track oneEntry(final Track track) {
        final SampleEntry entry = track.getSampleEntries().get(0);
        return new WrappingTrack(track) {
            @Override
            public List<SampleEntry> getSampleEntries() {
                return Collections.singletonList(entry);
            }

            @Override
            public List<Sample> getSamples() {
                final List<Sample> samples = track.getSamples();
                return new AbstractList<Sample>() {
                    @Override
                    public Sample get(int index) {
                        return new SameEntrySample(samples.get(index), entry);
                    }

                    @Override
                    public int size() {
                        return samples.size();
                    }
                };
            }
        };
    }

    private static final class SameEntrySample implements Sample {
        private final Sample sample;
        private final SampleEntry entry;

        SameEntrySample(Sample sample, SampleEntry entry) {
            this.sample = sample;
            this.entry = entry;
        }

        @Override
        public void writeTo(WritableByteChannel channel) throws IOException {
            sample.writeTo(channel);
        }

        @Override
        public long getSize() {
            return sample.getSize();
        }

        @Override
        public ByteBuffer asByteBuffer() {
            return sample.asByteBuffer();
        }

        @Override
        public SampleEntry getSampleEntry() {
            return entry;
        }
    }

    /** A track with its sample durations and composition offsets moved to another timescale. */
    private static final class RescaledTrack extends WrappingTrack {
        private final Track track;
        private final long timescale;
        private final TrackMetaData meta;

        RescaledTrack(Track track, long timescale) {
            super(track);
            this.track = track;
            this.timescale = timescale;
            this.meta = (TrackMetaData) track.getTrackMetaData().clone();
            this.meta.setTimescale(timescale);
        }

        private long scale(long value) {
            return Math.round(value * (double) timescale / track.getTrackMetaData().getTimescale());
        }

        @Override
        public long[] getSampleDurations() {
            long[] in = track.getSampleDurations();
            long[] out = new long[in.length];
            long sourceTime = 0;
            long done = 0;
            for (int i = 0; i < in.length; i++) {
                sourceTime += in[i];
                long end = scale(sourceTime);      // rounding does not add up over many samples
                out[i] = end - done;
                done = end;
            }
            return out;
        }

        @Override
        public long getDuration() {
            return scale(track.getDuration());       // the sum of getSampleDurations()
        }

        @Override
        public List<CompositionTimeToSample.Entry> getCompositionTimeEntries() {
            List<CompositionTimeToSample.Entry> in = track.getCompositionTimeEntries();
            if (in == null) {
                return null;
            }
            List<CompositionTimeToSample.Entry> out = new ArrayList<>();
            for (CompositionTimeToSample.Entry e : in) {
                out.add(new CompositionTimeToSample.Entry(e.getCount(), (int) scale(e.getOffset())));
            }
            return out;
        }

        @Override
        public TrackMetaData getTrackMetaData() {
            return meta;
        }
    }

    // ---------------------------------------------------------------- plain files

    interface Progress {
        /** Fraction done 0..1; false stops the copy. */
        boolean onCopied(double fraction);
    }

    /** Byte copy of a file; false if stopped through {@code progress}. */
    static boolean copy(File in, File out, Progress progress) throws IOException {
        long total = Math.max(1, in.length());
        long done = 0;
        byte[] buffer = new byte[64 * 1024];
        try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(out)) {
            int n;
            while ((n = is.read(buffer)) > 0) {
                os.write(buffer, 0, n);
                done += n;
                if (progress != null && !progress.onCopied(done / (double) total)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** A plain mid-grey PNG of w x h (stands for a decoded picture). */
    static void writePlaceholderPng(File out, int w, int h) throws IOException {
        Bitmap picture = Bitmap.createBitmap(Math.max(1, w), Math.max(1, h), Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF808080);
        try (OutputStream os = new FileOutputStream(out)) {
            if (!picture.compress(Bitmap.CompressFormat.PNG, 100, os)) {
                throw new IOException("PNG not written: " + out);
            }
        }
    }
}
