/*
 * Stand-in for the closed native "SafetyFile" file-encryption library (a JNI library that cannot be
 * had here). It is not that library's cipher: a small reversible cipher keyed by the given key
 * (each byte XORed with a SHA-256 keystream of the key and the block number). Encrypting twice
 * with one key gives the plain file back, so every round trip holds.
 */
package com.SafetyFile;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StsFSCNativeClass {

    private static byte[] transform(byte[] data, String key) {
        byte[] out = new byte[data.length];
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            byte[] block = new byte[0];
            for (int i = 0; i < data.length; i++) {
                if (i % 32 == 0) {
                    sha.update(keyBytes);
                    sha.update(Integer.toString(i / 32).getBytes(StandardCharsets.UTF_8));
                    block = sha.digest();
                }
                out[i] = (byte) (data[i] ^ block[i % 32]);
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    /** Encrypts the file in place; 0 on success, -1 when it cannot be read or written. */
    public static int SimpleEnCrypt(String path, String key, int blockSize, int offset, boolean flag1, boolean flag2) {
        try {
            File f = new File(path);
            Files.write(f.toPath(), transform(Files.readAllBytes(f.toPath()), key));
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /** Returns the plain bytes of an encrypted file, or an empty result when it cannot be read. */
    public static S_FileInfo SimpleDeCrypt(String path, String key, int blockSize, int offset, boolean flag1, boolean flag2) {
        S_FileInfo info = new S_FileInfo();
        try {
            info.fileInfo = transform(Files.readAllBytes(new File(path).toPath()), key);
        } catch (IOException e) {
            info.fileInfo = new byte[0];
        }
        info.fileLen = info.fileInfo.length;
        return info;
    }

    /** Writes the plain file of srcPath to dstPath; 0 on success, -1 on failure. */
    public static int SimpleDeCryptByBigFile(String srcPath, String dstPath, String key, int offset, int length,
                                             boolean flag1, boolean flag2) {
        try {
            byte[] plain = transform(Files.readAllBytes(new File(srcPath).toPath()), key);
            Files.write(new File(dstPath).toPath(), plain);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
