/*
 * Static wrappers that run one edit at a time through the given VideoEditor, or through an
 * AudioEditor for sound replacement, passing BaseApplication.FILE_NAME_TAG with most calls. Most
 * of them first probe the source with MediaInfo.prepare() and skip the edit when probing fails,
 * returning null, or -1 from the frame dump. The rest hand their arguments straight to the editor.
 * Each result is whatever the editor call returns, normally an output path.
 */
package com.obvivo.vedit.videoutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PathUtils;
import com.lansosdk.videoeditor.AudioEditor;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.VideoEditor;
import com.obvivo.vedit.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoEditMethod {
    public static final String TAG = "VideoEditMethod";

    public static String addLogo(VideoEditor videoEditor, String videoPath, String logoPath, int x, int y, int width, int height) {
        try {
            // Opening a missing logo throws FileNotFoundException. The outer catch turns that into
            // a null result before any overlay runs.
            Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(logoPath));
            bitmap = ImageUtils.scale(bitmap, width, height, true);
            // The scaled logo always goes to the same logo.png in the app cache. Any earlier copy
            // is deleted first, and overlapping calls would share this one file.
            File file = new File(PathUtils.getInternalAppCachePath(), "logo.png");
            if (file.exists()) {
                file.delete();
            }
            try {
                // Errors while writing the PNG are printed and not rethrown, so execution
                // continues to the overlay call.
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
                out.close();
                Log.i(TAG, "已经保存");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            //把缩放后的logo叠加到视频的(x,y)位置
            return videoEditor.executeOverLayVideoFrame(BaseApplication.FILE_NAME_TAG, videoPath, file.getAbsolutePath(), x, y);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The rectangle x, y, width, height marks the area to remove. Null is returned when the source
     * cannot be probed.
     */
    public static String deleteLogo(VideoEditor videoEditor, String videoPath, int x, int y, int width, int height) {
        String outputPath = null;
        MediaInfo mInfo = new MediaInfo(videoPath);
        if (mInfo.prepare()) {
            outputPath = videoEditor.executeDeleteLogo(BaseApplication.FILE_NAME_TAG, videoPath, x, y, width, height);
        }
        return outputPath;
    }
    public static String addBGM(VideoEditor videoEditor,String path,String audioPath){
        String outputPath = null;
        MediaInfo mInfo = new MediaInfo(path);
        boolean ret = mInfo.prepare();
        if (ret) {
            // With an existing sound track, only the video track is extracted first, into an
            // intermediate file, and the new audio is attached to that. The intermediate file is
            // deleted once the replacement has run. A source without sound is passed to the
            // replacement directly.
            if (mInfo.isHaveAudio()) {
                String videoTrackPath = videoEditor.executeGetVideoTrack(BaseApplication.FILE_NAME_TAG, path);
                outputPath = new AudioEditor().executeVideoReplaceAudio(BaseApplication.FILE_NAME_TAG, videoTrackPath, audioPath);
                LanSongFileUtil.deleteFile(videoTrackPath);//删除中间文件
                MediaInfo.checkFile(outputPath);
            } else {
                outputPath = new AudioEditor().executeVideoReplaceAudio(BaseApplication.FILE_NAME_TAG, path, audioPath);
            }
        }
        return outputPath;

    }

    /**
     * The start and last values are passed through unconverted, unlike in videoCutByStartAndEnd,
     * which takes milliseconds.
     */
    public static String videoCutByDuration(VideoEditor videoEditor, String videoPath, float start, float last) {
        String outputFilePath = null;
        MediaInfo mInfo = new MediaInfo(videoPath);
        boolean ret = mInfo.prepare();
        if (ret) {
            //裁剪视频
            outputFilePath = videoEditor.executeCutVideo(BaseApplication.FILE_NAME_TAG, videoPath, start, last);
        }
        return outputFilePath;
    }

    /**
     * 从开始到结束 2个毫秒值
     *
     * @param videoEditor
     * @param videoPath
     * @param start       开始的毫秒数
     * @param end         结束的毫秒数
     * @return
     */
    public static String videoCutByStartAndEnd(VideoEditor videoEditor, String videoPath, float start, float end) {
        // Converts the milliseconds to a start and a length in seconds: start=1500 and end=4000
        // give a cut starting at 1.5 s and lasting 2.5 s.
        String outputFilePath = null;
        MediaInfo mInfo = new MediaInfo(videoPath);
        boolean ret = mInfo.prepare();
        if (ret) {
            //裁剪视频
            outputFilePath = videoEditor.executeCutVideoExact(BaseApplication.FILE_NAME_TAG, videoPath, start / 1000, (end - start) / 1000);
        }
        return outputFilePath;
    }

    /**
     * Like mergeVideos and compressVideo, this skips the MediaInfo probe, so an unreadable source
     * shows up only in what the editor returns.
     */
    public static String exportBGM(VideoEditor videoEditor, String videoPath) {
        return videoEditor.executeGetAudioTrack(BaseApplication.FILE_NAME_TAG, videoPath);
    }

    public static String mergeVideos(VideoEditor videoEditor, String[] pathList) {
        return videoEditor.executeConcatMP4(BaseApplication.FILE_NAME_TAG, pathList);
    }

    public static String compressVideo(VideoEditor videoEditor, String videoPath, float percent) {
        return videoEditor.executeVideoCompress(BaseApplication.FILE_NAME_TAG, videoPath, percent);
    }

    /*
     * x,y是裁剪的左上角坐标,
     * width,height是裁剪的图像宽度高度.
     * */
    public static String cutByCrop(VideoEditor videoEditor, String videoPath, int width, int height, int x, int y) {
        // The parameters come as width, height, then x, y, which differs from addLogo and
        // deleteLogo, where the corner comes first.
        String outputFilePath = null;
        MediaInfo mInfo = new MediaInfo(videoPath);
        boolean ret = mInfo.prepare();
        if (ret) {
            //裁剪视频图像
            outputFilePath = videoEditor.executeCropVideoFrame(BaseApplication.FILE_NAME_TAG, videoPath, width, height, x, y);
        }
        return outputFilePath;
    }

    public static String scale(VideoEditor videoEditor, String videoPath, int width, int height) {
        String outputFilePath = null;
        MediaInfo mInfo = new MediaInfo(videoPath);
        boolean ret = mInfo.prepare();
        if (ret) {
            //宽度/高度 调整为最接近的16的倍数
            int w = VideoEditor.make16Closest(width);
            // Width and height are adjusted independently of each other, so the output size can
            // differ slightly from the requested size and ratio.
            int h = VideoEditor.make16Closest(height);
            //生成视频.
            outputFilePath = videoEditor.executeScaleVideoFrame(BaseApplication.FILE_NAME_TAG, videoPath, w, h);
        }
        return outputFilePath;
    }

    /*
     * 提取一个视频中的所有帧为图片.
     * */
    public static int demoGetAllFrames(VideoEditor videoEditor, String videoPath) {
        MediaInfo mInfo = new MediaInfo(videoPath);
        boolean ret = mInfo.prepare();
        if (ret) {
            // Frames go under LanSongFileUtil.getPath() with the prefix img, using the probed
            // video codec name. The editor's int result is returned as it is, and -1 marks a
            // failed probe.
            return videoEditor.executeGetAllFrames(videoPath, mInfo.vCodecName, LanSongFileUtil.getPath(), "img");
        } else
            return -1;
    }

    /*
     * 对视频填充处理.<br>
     * */
    public static String demoPaddingVideo(VideoEditor videoEditor, String videoPath) {
        MediaInfo mInfo = new MediaInfo(videoPath);
        boolean ret = mInfo.prepare();
        if (ret) {

            int newWidth = VideoEditor.make16Next(mInfo.getWidth());
            int newHeight = VideoEditor.make16Next(mInfo.getHeight());

            // Input that is already aligned still gets a border. If make16Next leaves 640x480
            // unchanged, the output is 656x496 with the picture placed 8 pixels in on each side.
            if (newWidth == mInfo.getWidth() && newHeight == mInfo.getHeight()) {
                return videoEditor.executePadVideo(BaseApplication.FILE_NAME_TAG, videoPath, newWidth + 16, newHeight + 16, 8, 8);

            } else {
                // Otherwise each gap to the aligned size is halved to give the offset, and integer
                // division drops an odd pixel: gaps of 14 and 15 both give an offset of 7. A
                // negative gap is clamped to 0, so an axis that is already aligned gets no offset.
                int w_padding = newWidth - mInfo.getWidth();
                int h_padding = newHeight - mInfo.getHeight();
                if (w_padding < 0) {
                    w_padding = 0;
                }
                if (h_padding < 0) {
                    h_padding = 0;
                }

                return videoEditor.executePadVideo(BaseApplication.FILE_NAME_TAG, videoPath, newWidth, newHeight, w_padding / 2, h_padding / 2);
            }
        }
        return null;
    }

    /*
     * 获取视频中间位置的一帧
     * */
    public static String demoGetOneFrame(VideoEditor videoEditor, String videoPath) {
        MediaInfo mInfo = new MediaInfo(videoPath);
        boolean ret = mInfo.prepare();
        if (ret) {
            // Takes the frame at half of vDuration, for example 5 for a clip whose vDuration is
            // 10, in whatever unit MediaInfo reports.
            return videoEditor.executeGetOneFrame(BaseApplication.FILE_NAME_TAG, videoPath, mInfo.vDuration / 2);
        }
        return null;
    }

}
