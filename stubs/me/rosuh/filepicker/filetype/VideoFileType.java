// Stand-in for AndroidFilePicker (me.rosuh.filepicker): VideoFileType, which tells a video file by
// its name's extension.
package me.rosuh.filepicker.filetype;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class VideoFileType {
    private static final Set<String> EXTENSIONS = new HashSet<>(Arrays.asList(
            "mp4", "m4v", "3gp", "3g2", "mkv", "webm", "mov", "avi", "wmv", "asf", "flv", "f4v",
            "mpg", "mpeg", "ts", "m2ts", "vob", "rm", "rmvb"));

    public boolean verify(String fileName) {
        if (fileName == null) return false;
        int dot = fileName.lastIndexOf('.');
        return dot >= 0 && EXTENSIONS.contains(fileName.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
