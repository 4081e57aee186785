/*
 * Decodes, decrypts and writes the reader's page images and files. Plain images are decoded in two
 * passes: a bounds-only pass, then a downsampled RGB_565 pass sized by calculateInSampleSize.
 * Encrypted images follow the same two passes but decrypt the file into memory through
 * StsFSCNativeClass on each pass. Other helpers decrypt whole files to a plaintext copy beside the
 * source or in a directory, and reuse that copy once it exists. saveEncryptedBitmap writes a JPEG
 * to a hidden temporary file, encrypts it and renames it over the target. The static synchronized
 * methods share one class lock, so bitmap decoding, blank-image loading and encrypted saves never
 * run at the same time as one another.
 */
package com.bravano.vvportal.navigation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.touchv.aJdjv62.R;

import com.SafetyFile.S_FileInfo;
import com.SafetyFile.StsFSCNativeClass;
import com.android.awsomedemo.DemoTool;
import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.logs.ErrorLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class FileBitmapUtil {

    /**
     * Doubles the sample size while both halved dimensions still reach the request, so the result
     * is a power of two and the decoded image stays at least as large as requested. Example: a
     * 4000x3000 image with a 1000x750 request halves to 2000x1500. At 1 both sides pass, giving 2;
     * 750 and 1000 still pass, giving 4; 375 fails, so 4 is returned. A zero or negative request,
     * or an image already within bounds, returns 1.
     */
    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;

        if (reqWidth > 0 && reqHeight > 0) {
            if (height > reqHeight || width > reqWidth) {
                int halfHeight = height / 2;
                int halfWidth = width / 2;

                while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                    inSampleSize *= 2;
                }
            }
        }

        return inSampleSize;
    }

    public static synchronized Bitmap loadBlankPageBitmap() {
        return BitmapFactory.decodeResource(VVPApplication.instance.getResources(), R.mipmap.viewer_bg_blank_page);
    }

    public static synchronized Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        Bitmap b = null;
        // A missing file yields null instead of an exception.
        if (new File(path).exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The bounds-only pass returns no bitmap but fills in outWidth and outHeight, which
            // the sample size needs.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inJustDecodeBounds = false;
            // RGB_565 uses two bytes per pixel instead of four and has no alpha channel.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = FileBitmapUtil.calculateInSampleSize(options.outWidth, options.outHeight,
                    reqWidth, reqHeight);
            b = BitmapFactory.decodeFile(path, options);
        }
        return b;
    }

    private static synchronized Bitmap decodeEncryptedBitmap(String enKey,
                                                             BitmapFactory.Options options,
                                                             File realFile) {
        // Decrypts the whole file into memory, and only the first fileLen bytes of the returned
        // buffer are decoded. With null options the image is decoded at full size with default
        // settings.
        S_FileInfo fileInfo = StsFSCNativeClass.SimpleDeCrypt(realFile.getAbsolutePath(), enKey,
                100, 0, true, true);
        byte[] dataBuffer = fileInfo.fileInfo;
        int bufferLength = (int) fileInfo.fileLen;

        if (options != null) {
            return BitmapFactory.decodeByteArray(dataBuffer, 0, bufferLength, options);
        } else {
            return BitmapFactory.decodeByteArray(dataBuffer, 0, bufferLength);
        }
    }

    public static synchronized Bitmap decodeEncryptedSampledBitmap(String path, String enKey,
                                                                   int reqWidth, int reqHeight) {
        Bitmap b = null;
        File f = new File(path);
        if (f.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            // Decrypts the file here only to read its dimensions, then again below for the pixels,
            // so each call decrypts the file twice.
            decodeEncryptedBitmap(enKey, options, f);

            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = FileBitmapUtil.calculateInSampleSize(options.outWidth, options.outHeight,
                    reqWidth, reqHeight);

            b = decodeEncryptedBitmap(enKey, options, f);
        }
        return b;
    }

    public static File decryptToFile(File dir, String path, String enKey) {
        if (!TextUtils.isEmpty(path)) {
            // A path with no slash, or with a slash only at position 0, returns null. The
            // substring keeps the leading slash, which File(dir, name) joins under dir, so
            // /books/a.pdf becomes dir/a.pdf.
            int index = path.lastIndexOf("/");
            if (index > 0) {
                String name = path.substring(index);
                File f = new File(dir, name);

                // An existing copy is returned as it is and never decrypted again. When the source
                // is missing, the returned file may not exist either.
                if (!f.exists()) {
                    if (new File(path).exists()) {
                        StsFSCNativeClass.SimpleDeCryptByBigFile(path,
                                f.getAbsolutePath(),
                                enKey, 0, 0, true, true);
                    }
                    return f;
                }
                return f;
            }
        }
        return null;
    }

    public static String decryptToCacheFile(int channelId, String path, String enKey) {
        if (!TextUtils.isEmpty(path)) {
            int index = path.lastIndexOf("/");
            if (index > 0) {
                String name = path.substring(index);
                // Uses the same name derivation as decryptToFile, but places the copy in the
                // channel's cache directory and returns its path.
                File f = new File(FileDirUtil.getCacheDir(channelId), name);

                if (f.exists()) {
                    return f.getAbsolutePath();
                } else if (new File(path).exists()) {
                    StsFSCNativeClass.SimpleDeCryptByBigFile(path,
                            f.getAbsolutePath(),
                            enKey, 0, 0, true, true);
                    return f.getAbsolutePath();
                }
            }
        }
        return null;
    }

    public static String readFileText(File file) throws IOException {
        StringBuilder returnString = new StringBuilder();
        BufferedReader fileReader = null;

        try {
            if (file.exists()) {
                fileReader = new BufferedReader(new FileReader(file));

                String line;
                // readLine strips line endings and nothing is added between lines, so a multi-line
                // file comes back as one joined string. A missing file yields an empty string.
                while ((line = fileReader.readLine()) != null) {
                    returnString.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The stack trace is printed and the exception is still rethrown; the reader is closed
            // in finally either way.
            throw e;
        } finally {
            if (fileReader != null) {
                fileReader.close();
            }
        }

        return returnString.toString();
    }

    // Detects the image MIME type from the first byte of the file
    public static String getImageMimeType(String fileName) {
        FileInputStream is = null;
        // An unrecognised first byte, an empty file or any IO failure, including a missing file,
        // leaves the result as an empty string.
        String type = "";
        try {
            is = new FileInputStream(fileName);
            byte[] bytes = new byte[1];
            if (is.read(bytes) != -1) {
                // Java bytes are signed, so the casts turn 137 and 255 into the negative values
                // that read() stores in the array; 71, 77 and 73 fit without a cast.
                switch (bytes[0]) {
                    case 71:
                        type = "image/gif";
                        break;
                    case 77:
                    case 73:
                        type = "image/tiff";
                        break;
                    case (byte) 137:
                        type = "image/png";
                        break;
                    case (byte) 255:
                        type = "image/jpeg";
                        break;
                }
            }
            // The reference is cleared right after this close, which stops the finally block from
            // closing the stream a second time.
            is.close();
            is = null;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return type;

    }

    /**
     * Copies one byte at a time, relying on the buffered streams for speed. The input stream is
     * left open for the caller. A failed copy leaves no target file.
     */
    public static void copyStreamToFile(BufferedInputStream iS, String targetPath) {
        File targetFile = new File(targetPath);
        FileDirUtil.prepareFile(targetFile);

        BufferedOutputStream oS = null;
        try {
            oS = new BufferedOutputStream(new FileOutputStream(targetFile));
            int c;
            while ((c = iS.read()) != -1) {
                oS.write(c);
            }
            oS.flush();
        } catch (IOException e) {
            ErrorLogger.log(e);
            targetFile.delete();
        } finally {
            closeQuietly(oS);
        }
    }

    /**
     * Close failures are logged rather than thrown, so cleanup cannot hide the outcome of the
     * write before it.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            ErrorLogger.log(ioe);
        }
    }

    public static synchronized void saveEncryptedBitmap(String picPath, Bitmap b, String enKey) {
        // save an decrypted file
        File picFile = new File(picPath);
        // The temporary file is the target's name with a leading dot, in the same directory. For
        // example, /books/p1.jpg gives /books/.p1.jpg, so the final rename stays within one
        // directory.
        String tmpFilePath = new File(picFile.getParent(), "." + picFile.getName()).getPath();
        File tmpFile = new File(tmpFilePath);

        FileOutputStream fos = null;
        ByteArrayOutputStream bs = null;
        try {
            fos = new FileOutputStream(tmpFile);
            bs = new ByteArrayOutputStream();

            // JPEG at quality 70 drops any transparency and some detail. The image is compressed
            // into memory first and then written in one call.
            b.compress(Bitmap.CompressFormat.JPEG, 70, bs);
            fos.write(bs.toByteArray());
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // The picture is left as it was: nothing is encrypted or renamed below.
            return;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bs != null) {
                try {
                    bs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The bitmap is recycled on every path, including failure, so callers must not draw or
            // reuse it after this call.
            b.recycle();
        }

        // Runs only once the JPEG is written; the rename result is ignored.
        StsFSCNativeClass.SimpleEnCrypt(tmpFilePath,
                enKey, 100, 0, true, true);
        tmpFile.renameTo(new File(picPath));
    }

    public static void writeStringToFile(String toWrite, File f) {
        BufferedWriter w = null;
        try {
            // OutputStreamWriter without a charset uses the platform default encoding, and
            // FileOutputStream replaces any existing content. Failures are logged, not thrown.
            w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f)));
            w.write(toWrite);
        } catch (IOException e) {
            ErrorLogger.log(e);
        } finally {
            closeQuietly(w);
        }
    }

    public static synchronized Bitmap loadBlankThumbnailBitmap() {
        return BitmapFactory.decodeResource(VVPApplication.instance.getResources(), R.mipmap.viewer_bg_blank_thumbnail_page);
    }

    public static File decryptFileIfNeeded(String path) {
        if (TextUtils.isEmpty(path)) return null;
        // The plaintext copy sits beside the source with .decode appended, so a.pdf becomes
        // a.pdf.decode. A null or empty path, or a missing source, returns null.
        String filePath = path + ".decode";
        if (!new File(path).exists()) {
            return null;
        } else {
            File f = new File(filePath);
            // An existing copy is reused without decrypting again. The key here comes from
            // DemoTool rather than from the caller.
            if (!f.exists()) {
                String key = DemoTool.socialEIrelia(new int[]{0, 0, 0, 0});
                StsFSCNativeClass.SimpleDeCryptByBigFile(path,
                        f.getAbsolutePath(),
                        key, 0, 0, true, true);
                return f;
            } else {
                return f;
            }
        }
    }

    public static String getFirstLeafPath(File startFile) {
        // Returns the directory reached by following first entries until one whose first entry is
        // a file. If the start is itself a file or an empty directory, the start is returned.
        File f = findLeafFile(startFile);
        return f.getAbsolutePath();
    }

    private static File findLeafFile(File startFile) {
        if (startFile.isDirectory()) {
            // The first entry is whatever listFiles returns first, and that order is not
            // specified, so the branch followed can differ between file systems.
            File[] files = startFile.listFiles();
            if (files.length > 0) {
                File firstFile = files[0];
                if (firstFile.isFile()) {
                    return startFile;
                } else {
                    return findLeafFile(firstFile);
                }
            }
        }
        return startFile;
    }

    public static boolean fileExists(String path) {
        // A null or empty path counts as missing.
        if (TextUtils.isEmpty(path)) return false;
        return new File(path).exists();
    }
}
