/*
 * Loads the system build property file once into a Properties object and answers lookups from that
 * copy. Construction fails with IOException when the file cannot be read.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.helper;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * System build properties, read from /system/build.prop.
 */
public class BuildProperties {

    private final Properties properties = new Properties();

    private BuildProperties() throws IOException {
        // The file is resolved under the system root directory rather than through a fixed path.
        InputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
        try {
            properties.load(in);
        } finally {
            // The stream is closed even when loading throws; that exception still reaches
            // newInstance's caller.
            in.close();
        }
    }

    public static BuildProperties newInstance() throws IOException {
        return new BuildProperties();
    }

    public String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}
