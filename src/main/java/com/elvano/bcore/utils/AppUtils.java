/*
 * Reads a file from the app's assets into a string.
 */
package com.elvano.bcore.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AppUtils {

    /**
     * An asset's whole text, read as UTF-8.
     */
    public static String readFileToString(Context context, String fileName) throws IOException {
        // try-with-resources closes the asset stream even when reading fails; the IOException goes
        // to the caller.
        try (InputStream in = context.getAssets().open(fileName)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
