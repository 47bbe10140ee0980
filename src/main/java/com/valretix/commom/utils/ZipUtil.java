/*
 * Unpacks every entry of a ZIP archive under a target folder and reports whether everything
 * succeeded. upZipFile walks the entries in archive order. It skips any entry whose canonical path
 * falls outside the folder, creates directories for directory entries, and copies file entries to
 * paths that getRealFileName prepares, making missing parent folders. A rejected entry, a failed
 * directory or a failed copy sets the result to false, but extraction continues. Failing to open
 * an entry's input stream or its output file stops the loop.
 */
package com.valretix.commom.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * decompression zip file Tool
 */
public class ZipUtil {

    private static final String TAG = "ValretixAds_ZipUtil";

    /**
     * Size of the shared copy buffer; the copy loop reads at most 1024 bytes into it per call.
     */
    private static final int BUFF_SIZE = 4096;

    public static boolean upZipFile(File zipFile, String folderPath) {
        boolean isOk = true;
        ZipFile mZipFile = null;
        try {
            // A file that cannot be opened as a ZIP ends the method at once with false, before
            // anything is created.
            mZipFile = new ZipFile(zipFile);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "Create the ZipFile error: " + e);
            return false;
        }
        byte[] bBuffer = new byte[BUFF_SIZE];

        // zipFile.entries()：Returns an enumeration of the entries of this ZIP file
        Enumeration<? extends ZipEntry> zipEntryList = mZipFile.entries();
        while (zipEntryList.hasMoreElements()) {
            ZipEntry zipEntry = zipEntryList.nextElement();
            // Entries whose names climb out of folderPath, for example through "..", are skipped
            // and make the result false, but later entries are still extracted.
            if (!isInsideFolder(folderPath, zipEntry.getName())) {
                isOk = false;
                LogUtil.e(TAG, "Zip entry \"" + zipEntry.getName() + "\" is outside the target folder.");
                continue;
            }
            // if it is a folder
            if (zipEntry.isDirectory()) {
                //if it is a folder,needs to create and skip
                String dirName = folderPath + File.separator + zipEntry.getName();
                try {
                    // Only directory names are re-encoded, by taking their ISO-8859-1 bytes and
                    // reading them as GB2312; file names reach getRealFileName unchanged.
                    dirName = new String(dirName.getBytes("8859_1"), "GB2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                File tempFile = new File(dirName);
                if (!tempFile.exists()) {
                    // mkdirs can fail if the directory appears at the same moment, so existence is
                    // checked again and creation is retried once before failure is reported.
                    if (!tempFile.mkdirs()) {
                        if (!tempFile.exists()) {
                            if (!tempFile.mkdirs()) {
                                isOk = false;
                                LogUtil.e(TAG, "Failed to create zip folder \""
                                        + tempFile.getAbsolutePath() + "\".");
                            }
                        }
                    }
                }
            } else {
                InputStream bufferedInputStream;
                try {
                    bufferedInputStream = new BufferedInputStream(mZipFile.getInputStream(zipEntry));
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, "Failed to create input stream for zip entry.");
                    isOk = false;
                    // break rather than continue: the remaining entries are left unextracted,
                    // though the archive is still closed after the loop.
                    break;
                }

                //Create the real file.
                OutputStream bufferedOutputStream;
                try {
                    File tempFile = getRealFileName(folderPath, zipEntry.getName());
                    FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                    bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, "Failed to create output stream, close input stream.");
                    try {
                        bufferedInputStream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        LogUtil.e(TAG, "Failed to create output stream, and failed to close input stream.");
                    }
                    isOk = false;
                    break;
                }

                try {
                    int readLen;
                    while ((readLen = bufferedInputStream.read(bBuffer, 0, 1024)) != -1) {
                        bufferedOutputStream.write(bBuffer, 0, readLen);
                    }
                } catch (IOException e) {
                    isOk = false;
                    e.printStackTrace();
                    LogUtil.e(TAG, "Read from zip entry or write to file failed.");
                } finally {
                    try {
                        bufferedInputStream.close();
                        bufferedOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        try {
            mZipFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isOk;
    }

    /**
     * Resolves both paths canonically, which removes ".." and follows links, then compares the
     * target with the base plus a separator. Example: base /out with entry ../x resolves to /x,
     * which is outside; entry a/b resolves to /out/a/b, which is inside. The trailing separator
     * keeps /outer from matching /out. An IOException counts as outside.
     */
    private static boolean isInsideFolder(String folderPath, String entryName) {
        String base = folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator;
        try {
            String basePath = new File(base).getCanonicalPath();
            String targetPath = new File(base + entryName).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.equals(basePath) || targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Maps an entry name to a file under baseDir and creates each missing parent folder on the
     * way. Example: baseDir /out and a/b/c.txt create /out/a/ and /out/a/b/, then return
     * /out/a/b/c.txt. A name without separators maps straight into baseDir. split treats
     * File.separator as a regular expression. A failed mkdirs only surfaces later, when the caller
     * opens the file.
     */
    public static File getRealFileName(String baseDir, String absFileName){
        if(!baseDir.endsWith(File.separator)){
            baseDir = baseDir + File.separator;
        }
        String[] dirs = absFileName.split(File.separator);
        String lastDir = baseDir;
        if (dirs.length > 1){
            for(int i = 0;i < dirs.length-1; i++){
                lastDir = lastDir + dirs[i] + File.separator;
                File dir = new File(lastDir);
                if(!dir.exists()){
                    dir.mkdirs();
                }
            }
            return new File(lastDir, dirs[dirs.length-1]);
        }else{
            return new File(baseDir, absFileName);
        }
    }
}
