package com.bravano.vvportal.navigation;

import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.logs.ErrorLogger;

import java.io.File;
import java.io.IOException;

/**
 * Where decrypted channel files are cached, and making a file's folders before it is written.
 */
public class FileDirUtil {

    public static File getCacheDir(int channelId) {
        File dir = new File(VVPApplication.instance.getCacheDir(), "channel_" + channelId);
        // Folders that already exist are left as they are, so repeat calls return the same folder.
        dir.mkdirs();
        return dir;
    }

    public static void prepareFile(File targetFile) {
        File parent = targetFile.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try {
            // An existing file is left untouched, and a failure here is only logged.
            targetFile.createNewFile();
        } catch (IOException e) {
            ErrorLogger.log(e);
        }
    }
}
