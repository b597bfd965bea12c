package com.facebook.ads.internal.util;

import android.support.annotation.Nullable;

import app.delegate.NativeStrings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File utilities, related with hashing
 *
 */
public class FileHasher {

    /**
     * Compute a file hash
     *
     * @param file The file
     * @return The hash string
     * @throws Exception    if the file cannot be found/read or the digest is unavailable
     */
    @Nullable
    public static String computeFileHash(File file) throws Exception {
        int read_byte_length;
        byte[] buffer = new byte[1024];
        InputStream fis;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e1) {
            throw new Exception(NativeStrings.decode(""));
        }
        try {
            MessageDigest md = MessageDigest.getInstance(NativeStrings.decode(""));
            do {
                read_byte_length = fis.read(buffer);
                if (read_byte_length > 0) {
                    md.update(buffer, 0, read_byte_length);
                }
            } while (read_byte_length != -1);
            return bytesToHexString(md.digest());
        } catch (NoSuchAlgorithmException e) {
            throw new Exception(NativeStrings.decode(""));
        } catch (IOException e) {
            throw new Exception(NativeStrings.decode(""));
        } finally {
            try {
                fis.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Compute a file hash from it's path
     *
     * @param filePath The file path
     * @return The hash string
     * @throws Exception    if the file cannot be found/read or the digest is unavailable
     */
    @Nullable
    public static final String computeFileHashFromPath(String filePath) throws Exception {
        File file = new File(filePath);
        return computeFileHash(file);
    }

    /**
     * Given a byte array, transform it into an hex string
     *
     * @param in The byte array
     * @return The hex string
     */
    public static String bytesToHex(byte[] in) {
        StringBuilder builder = new StringBuilder();
        for (byte b : in) {
            for (int i = 4; ; i -= 4) {
                int halfByte = b >>> i & 0xF;
                builder.append((char) (halfByte < 0 || halfByte > 9 ? halfByte - 10 + 97 : halfByte + 48));
                if (i == 0) {
                    break;
                }
            }
        }
        return builder.toString();
    }

    /**
     * Given a byte array, transform it into an hex string
     *
     * @param bytes The byte array
     * @return The hex string
     */
    private static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(Integer.toString((b & 0xFF) + 0x100, 16).substring(1));
        }
        return sb.toString();
    }
}
