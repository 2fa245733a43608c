package com.cylara.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** A zip of files, each under its own name. */
public final class ZipUtils {
    /** Writes files into the zip output; false when one could not be read or written. */
    public boolean zip(File[] files, File output) {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(output))) {
            for (File f : files) {
                zip.putNextEntry(new ZipEntry(f.getName()));
                Files.copy(f.toPath(), zip);
                zip.closeEntry();
            }
            return true;
        } catch (IOException e) {
            Log.error("StreamSdkG", e.toString());
            return false;
        }
    }
}
