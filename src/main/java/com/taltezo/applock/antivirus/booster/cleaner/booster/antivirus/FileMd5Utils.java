/*
 * Computes lowercase hexadecimal MD5 digests of files. fileMd5 streams through a 1 KB buffer,
 * formats the digest with bytesToHex and returns null on any exception. fileMd5Large reads through
 * a 1 MiB buffer, formats through BigInteger with zero padding and returns an empty string on
 * failure. For a readable file both give the same 32-character text.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileMd5Utils {
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Each byte becomes two characters, high nibble first. Masking with 0x0f undoes sign
     * extension, so byte -1 gives "ff" and 0x0A gives "0a". Null input yields an empty string.
     */
    public static String bytesToHex(byte[] bytes) {

        if (bytes == null) {
            return "";
        }

        StringBuilder ret = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            ret.append(HEX_DIGITS[(bytes[i] >> 4) & 0x0f]);
            ret.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }
        return ret.toString();
    }

    public static String fileMd5(File file) {
        // Directories and missing paths return an empty string rather than null.
        if (!file.isFile()) {
            return "";
        }
        MessageDigest digest = null;
        FileInputStream in;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return FileMd5Utils.bytesToHex(digest.digest());
    }


    public static String fileMd5Large(File file) {

        RandomAccessFile fis = null;

        StringBuilder fileMD5 = new StringBuilder();

        try {

            MessageDigest digest = MessageDigest.getInstance("MD5");


            // A null or missing file yields an empty string, the same value returned for every
            // caught failure.
            if (file == null) return "";
            if (!file.exists()) return "";

            fis = new RandomAccessFile(file, "r");


            byte[] buffer = new byte[1048576];
            int len;
            while ((len = fis.read(buffer)) != -1) {

                digest.update(buffer, 0, len);

            }
            // BigInteger drops leading zeros, so a digest whose first byte is 0x0a prints as 31
            // characters and the loop pads it back to 32.
            fileMD5 = new StringBuilder(new BigInteger(1, digest.digest()).toString(16));
            //保证是32位的MD5
            while (fileMD5.length() < 32) {
                fileMD5.insert(0, "0");
            }


        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";

        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // Once the file has been opened, it is closed on both the success and the error paths.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();

                }
            }
        }


        return fileMD5.toString();

    }

}
