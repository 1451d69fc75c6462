package com.BririVik.videocompression;

import android.net.Uri;

import com.BririVik.utils.Const;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prepares a picked video for upload: convertVideo writes the file to upload into cachedFile,
 * under the app folder's Config.VIDEO_COMPRESSOR_TEMP_DIR.
 *
 * Shrinking the video would mean decoding and re-encoding it through a codec pipeline, which is not
 * available here. So convertVideo copies the video unchanged into the cache file and reports
 * success; the upload then sends the original quality.
 */
public class MediaController {

    /**
     * The file written by the last successful convertVideo. Callers read it right after each call.
     */
    public static File cachedFile;

    private static MediaController instance;

    public static synchronized MediaController getInstance() {
        if (instance == null) {
            instance = new MediaController();
        }
        return instance;
    }

    /**
     * Takes a file path (a "file:" URI is accepted too). Returns false, leaving cachedFile as it
     * was, when the video cannot be read or the copy cannot be written.
     */
    public boolean convertVideo(String path) {
        if (path == null) {
            return false;
        }
        if (path.startsWith("file:")) {
            path = Uri.parse(path).getPath();
        }
        File source = new File(path);
        if (!source.isFile()) {
            return false;
        }
        File dir = new File(Const.APP_FOLDER_PATH, Config.VIDEO_COMPRESSOR_TEMP_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File target = new File(dir, "VIDEO_" + System.currentTimeMillis() + ".mp4");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            target.delete();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        cachedFile = target;
        return true;
    }
}
