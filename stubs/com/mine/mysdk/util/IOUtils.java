// Stand-in for the maker's SDK (com.mine.mysdk), written from its callers in this app.
// File helpers on real files. Folders may end with a separator or not (new File(folder, name)).
package com.mine.mysdk.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {
    /** The public Movies folder's sub folder albumName, created when missing. */
    public static File getAlbumStorageDir(String albumName) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), albumName);
        dir.mkdirs();
        return dir;
    }

    /** Writes the text (UTF-8) to the file, replacing it; parent folders are created. */
    public static void writeExternalFile(String path, String content) throws IOException {
        if (content == null) throw new IOException("No content to write to " + path);
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /** The whole file as UTF-8 text. */
    public static String readExternalFile(Context context, String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            return NetworkUtils.convertInputStreamToString(in);
        } finally {
            in.close();
        }
    }

    /** {folder, file name} of the path, or null when the path names no file. */
    public static String[] getFileInfo(String path) {
        if (path == null || path.isEmpty() || path.endsWith(File.separator)) return null;
        File file = new File(path).getAbsoluteFile();
        String name = file.getName();
        if (name.isEmpty() || file.getParent() == null) return null;
        return new String[]{file.getParent(), name};
    }

    public static boolean renameFile(String folder, String oldName, String newName) {
        return new File(folder, oldName).renameTo(new File(folder, newName));
    }

    public static boolean checkFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /** Copies folder/fileName to targetFolder/fileName (created when missing); false on failure. */
    public static boolean copyFile(String srcFolder, String fileName, String targetFolder) {
        File target = new File(targetFolder, fileName);
        target.getParentFile().mkdirs();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(new File(srcFolder, fileName));
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /** Moves by renaming, or by copying then deleting the source; false on failure. */
    public static boolean moveFile(String srcFolder, String fileName, String targetFolder) {
        File source = new File(srcFolder, fileName);
        File target = new File(targetFolder, fileName);
        target.getParentFile().mkdirs();
        if (source.renameTo(target)) return true;
        return copyFile(srcFolder, fileName, targetFolder) && source.delete();
    }

    public static boolean deleteFile(String folder, String fileName) {
        return new File(folder, fileName).delete();
    }

    private static void close(java.io.Closeable c) {
        try {
            if (c != null) c.close();
        } catch (IOException ignored) {
        }
    }
}
