/*
 * Turns JSON strings into VirusResponse or PostFileResponse objects with Gson, returning null when
 * the text cannot be parsed. While parsing a VirusResponse, it also prints every key and value of
 * its scans map to standard output before returning it.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.parse;

import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.entity.PostFileResponse;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.entity.Scans;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.entity.VirusResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Set;

public class ResponseParser {

    /**
     * Returns null when the JSON is malformed or empty. Any other failure is not caught here.
     */
    public static VirusResponse parseVirusResponse(String response) {
        Gson gson = new Gson();
        VirusResponse virusResponse;
        try {
            virusResponse = gson.fromJson(response, VirusResponse.class);

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
        // For null or empty input Gson returns null. A response without scans is returned
        // unchanged, and the printing loop is skipped.
        if (virusResponse == null || virusResponse.getScans() == null) {
            return virusResponse;
        }
        HashMap<String, Scans> map = virusResponse.getScans();
        Set<String> keys = map.keySet();
        for (String key : keys) {
            System.out.println("key:" + key);
            System.out.println(map.get(key).toString());
        }
        return virusResponse;
    }

    public static PostFileResponse parsePostFileResponse(String response) {
        Gson gson = new Gson();
        PostFileResponse postFileResponse = null;
        try {
            // Unlike parseVirusResponse, this catches every exception, so any failure while
            // parsing yields null.
            postFileResponse = gson.fromJson(response, PostFileResponse.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return postFileResponse;

    }

}
