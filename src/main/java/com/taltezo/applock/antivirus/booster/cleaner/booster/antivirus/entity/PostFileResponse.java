/*
 * Holds the upload reply's code, message and MD5. It has no setters or constructor arguments, so
 * its fields are filled by whatever builds it from the reply.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.entity;

/**
 * The upload reply: the MD5 the server computed for the file, under which its report is asked.
 */
public class PostFileResponse {
    private int response_code;
    private String verbose_msg;
    private String md5;

    public int getResponse_code() {
        return response_code;
    }

    public String getVerbose_msg() {
        return verbose_msg;
    }

    public String getMd5() {
        return md5;
    }
}
