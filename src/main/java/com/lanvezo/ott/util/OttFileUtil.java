/*
 * Static file helpers for UTF-8 text, zip extraction and properties loading, sharing a 1024 * 64
 * buffer size and the UTF-8 charset held in package-visible static fields. Both writeFile
 * overloads call makeDirAndFile first so parent directories exist before a stream opens; readFile
 * pushes lines to a caller's listener; decompress checks each entry path with isInsideDir before
 * writing it. Arguments rejected by CommonTool.isNull make the write and read methods log a
 * warning and return, while I/O errors in decompress, writeFile and readFile propagate after their
 * streams are closed in finally blocks.
 */
package com.lanvezo.ott.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class OttFileUtil {

    public interface OttFileReadByLineListener {
        void readLine(String line);
    }

    static int BYTE_BUFFER_SIZE = 1024 * 64;
    static String FILE_SEPARATOR = File.separator;
    static String CHARSET = "UTF-8";

    /**
     * Extracts each entry under desDir, keeping its relative path and overwriting existing files.
     * A null or non-file srcZip returns with no effect, and a null or non-directory desDir falls
     * back to the zip's parent directory. An entry resolving outside desDir stops extraction with
     * an IOException, and entries written before it stay on disk.
     */
    public static void decompress(File srcZip, File desDir) throws Exception {

        if (srcZip == null || !srcZip.isFile()) {
            return;
        }

        if (desDir == null || !desDir.isDirectory()) {
            desDir = srcZip.getParentFile();
        }

        ZipInputStream zipIn = null;
        BufferedOutputStream bos = null;
        try {
            zipIn = new ZipInputStream(new FileInputStream(srcZip));
            ZipEntry ze = null;
            int count = 0;
            byte data[] = new byte[BYTE_BUFFER_SIZE];
            String desDirPath = desDir.getCanonicalPath();
            while ((ze = zipIn.getNextEntry()) != null) {
                // Names are joined without normalisation, so an entry like '../x' is caught only
                // by the canonical check below.
                File desFile = new File(desDir.getAbsolutePath() + FILE_SEPARATOR + ze.getName());
                if (!isInsideDir(desFile, desDirPath)) {
                    throw new IOException("zip entry outside target directory: " + ze.getName());
                }
                if (ze.isDirectory()) {
                    desFile.mkdirs();
                } else {
                    if (!desFile.getParentFile().isDirectory()) {
                        desFile.getParentFile().mkdirs();
                    }
                    bos = new BufferedOutputStream(new FileOutputStream(desFile));
                    // ZipInputStream.read returns -1 at the end of the current entry, so this loop
                    // copies exactly one entry.
                    while ((count = zipIn.read(data)) != -1) {
                        bos.write(data, 0, count);
                    }
                    // Nulling after close stops the finally block from closing it again; the
                    // finally block then closes only a stream left open by a failure mid-entry.
                    bos.close();
                    bos = null;
                }
            }

        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    OttLog.w(e);
                }
            }
            if (zipIn != null) {
                try {
                    zipIn.close();
                } catch (IOException e) {
                    OttLog.w(e);
                }
            }
        }

    }



    /**
     * Compares canonical paths, so '..' and symlinks are resolved first. The separator is appended
     * so that a sibling sharing the prefix fails: with dirPath /data/out, /data/outer/a is
     * rejected while /data/out/a passes. The root '/' already ends with the separator, so no
     * second one is added.
     */
    private static boolean isInsideDir(File file, String dirPath) throws IOException {
        String path = file.getCanonicalPath();
        String prefix = dirPath.endsWith(FILE_SEPARATOR) ? dirPath : dirPath + FILE_SEPARATOR;
        return path.equals(dirPath) || path.startsWith(prefix);
    }

    /**
     * 功能：向文件中写入内容.
     *
     * @param strings 需要向文件中写入的内容
     * @param descFile 目标文件，包含路径
     * @param append 是否以追加的方式向文件中写入该内容。true：以追加方式向已经存在的文件后面追加内容；false：以覆盖方式向你文件中写入内容
     * @throws Exception
     */
    public static void writeFile(String strings, String descFile, boolean append) throws Exception {

        if (CommonTool.isNull(strings) || CommonTool.isNull(descFile)) {
            OttLog.w("error param strings=" + strings + "  descFile=" + descFile);
            return;
        }

        makeDirAndFile(descFile);

        BufferedOutputStream bos = null;
        try {
            // With append true the bytes go after the existing content; otherwise the file is
            // truncated first.
            byte[] bfsSrc = strings.getBytes(CHARSET);
            bos = new BufferedOutputStream(new FileOutputStream(descFile, append));
            bos.write(bfsSrc);

        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    OttLog.w(e);
                }
            }
        }

    }

    /**
     * write each string into descFile, each followed by a new line
     *
     * @param strings
     * @param descFile
     * @throws Exception
     */
    public static void writeFile(String[] strings, String descFile) throws Exception {

        // Always truncates descFile and writes each element followed by newLine, the platform line
        // separator, so an empty array leaves an empty file. Only descFile is checked, so strings
        // must be non-null.
        if (CommonTool.isNull(descFile)) {
            OttLog.w("error param strings=" + strings + "  descFile=" + descFile);
            return;
        }

        makeDirAndFile(descFile);

        OutputStreamWriter writer = null;
        BufferedWriter bfw = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(descFile), CHARSET);
            bfw = new BufferedWriter(writer, BYTE_BUFFER_SIZE);

            for (String temp : strings) {
                bfw.write(temp);
                bfw.newLine();
            }
        } finally {

            if (bfw != null) {
                bfw.close();
            }

            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    OttLog.w(e);
                }
            }
        }

    }

    /**
     * read txt file line by line
     *
     * @param file
     * @param callBack
     */
    public static void readFile(String file, OttFileReadByLineListener callBack) throws Exception {

        // Lines reach callBack on the caller's thread, in order and without terminators. A missing
        // file returns with no callbacks, and an exception from callBack stops reading and
        // propagates after the reader closes.
        if (CommonTool.isNull(file)) {
            OttLog.w("error param file=" + file);
            return;
        }
        File temp = new File(file);
        if (!temp.exists()) {
            return;
        }

        InputStreamReader isr = null;
        BufferedReader br = null;

        try {
            isr = new InputStreamReader(new FileInputStream(file), CHARSET);
            br = new BufferedReader(isr, BYTE_BUFFER_SIZE);

            String line;
            while ((line = br.readLine()) != null) {
                callBack.readLine(line);
            }

        } finally {
            if (br != null) {
                br.close();
            }

            if (isr != null) {
                isr.close();
            }
        }

    }

    /**
     * 功能：如果文件存在，则删除.
     *
     * @param fileName
     */
    public static void deleteFile(String fileName) {
        // Only an existing regular file is deleted; directories are left alone, and a failed
        // delete is not reported.
        File file = new File(fileName);
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }

    /**
     * 功能：如果文件不存在，则创建文件，连同上级目录.
     *
     * @param fileName
     */
    private static void makeDirAndFile(String fileName) {
        // An existing file is left untouched, so writeFile's choice to append or truncate still
        // applies. Exceptions are swallowed, which leaves the following FileOutputStream to report
        // any failure.
        try {
            File temp = new File(fileName);
            if (!temp.exists()) {
                temp.getParentFile().mkdirs();
                temp.createNewFile();
            }
        } catch (Exception e) {
        }
    }

    /**
     * get properties from the given file

     * @param innerFile
     * @return the loaded properties, empty if the file can't be read
     */
    public static Properties getFileProperties(String innerFile) {
        // Never returns null: any failure, including a missing file, is logged at error level and
        // leaves the properties empty or partly loaded. load(InputStream) reads ISO 8859-1, not
        // CHARSET.
        Properties properties = new Properties();

        InputStream in = null;

        try {
            in = new BufferedInputStream(new FileInputStream(innerFile), BYTE_BUFFER_SIZE);
            properties.load(in);
        } catch (Exception e) {
            OttLog.e(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    OttLog.w(e);
                }
            }
        }

        return properties;
    }

}
