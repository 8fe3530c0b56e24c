/*
 * Exercises the local utilities under Robolectric: the record, favourite and bookmark caches kept
 * in files under the app's files directory, the file helpers for lines and properties, zip
 * extraction, copying aidl Category trees into bean Category trees, and the install and uninstall
 * intents of OttApkTool. Each test stands alone, and only the cache test needs
 * OttServiceConstants.init first. The zip helper builds a one-entry archive, so decompress can be
 * checked with a nested path and with one that climbs out of the target.
 */
package com.lanvezo.ott.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lanvezo.ott.util.OttCache.BookMarkCache;
import com.lanvezo.ott.util.OttCache.FavoriteCache;
import com.lanvezo.ott.util.OttCache.RecordCache;
import com.lanvezo.ott.util.bean.BookMark;
import com.lanvezo.ott.util.bean.Category;
import com.lanvezo.ott.util.bean.Favorite;
import com.lanvezo.ott.util.bean.Record;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The local helpers: caches in files, file utilities, bean copy, APK install and uninstall. */
@RunWith(RobolectricTestRunner.class)
public class OttLocalHelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void cachesKeepHistoryFavouritesAndBookmarks() {
        // the caches fix their file paths when first used, so the host sets the root first
        OttServiceConstants.init(app);
        // Adds 51 records, item0 to item50, each with a play time equal to its index; the history
        // keeps 50, so the oldest is pushed out.
        for (int i = 0; i <= 50; i++) {
            RecordCache.addRecordHistory(new Record("c", "ct", "item" + i, "t", 1, 0, 90, "s", "b", "u", i, null));
        }
        // Re-adding item1 with play time 77 replaces its earlier entry and moves it to the newest
        // end, so the list runs item2 … item50, then item1.
        RecordCache.addRecordHistory(new Record("c", "ct", "item1", "t", 1, 0, 90, "s", "b", "u", 77, null));
        List<Record> all = RecordCache.getAllRecordHistory();
        assertEquals(50, all.size());
        // Index 0 holds the oldest entry kept and index 49 the newest.
        assertEquals("item2", all.get(0).getItemCode());
        assertEquals("item1", all.get(49).getItemCode());
        assertNull("oldest dropped", RecordCache.getRecord("item0", 1));
        assertEquals(77, RecordCache.getRecord("item1", 1).getPlayTime());
        // Records are looked up by item code together with the number field, so item1 with 2 finds
        // nothing.
        assertNull(RecordCache.getRecord("item1", 2));
        RecordCache.deleteRecordHistory("item1", 1);
        assertNull(RecordCache.getRecord("item1", 1));
        // The history is stored in RECORD_FILE_NAME under the files directory passed to init.
        assertTrue(new File(app.getFilesDir(), OttServiceConstants.RECORD_FILE_NAME).isFile());

        // an empty last field (BigIcon, CreateTime) still reads back from the file
        FavoriteCache.addFavoriteHistory(new Favorite("c", "ct", "fav", "t", 2, 3, 90, "s", "", "u"));
        assertEquals(3, FavoriteCache.getFavorite("fav", 2).getEpisodeIndex());
        BookMarkCache.addBookMarkHistory(new BookMark("c", "ct", "mark", "t", 2, 3, 90, "s", "b", "u", 42, ""));
        assertEquals(42, BookMarkCache.getBookMark("mark", 2).getPlayTime());
        BookMarkCache.clearBookMarkHistory();
        assertTrue(BookMarkCache.getAllBookMarkHistory().isEmpty());
    }

    @Test
    public void filesAreWrittenReadAndUnzippedOnlyInsideTheTarget() throws Exception {
        File dir = app.getFilesDir();
        String file = new File(dir, "a/notes.properties").getPath();
        // The first write replaces the file (append false), even though directory a did not exist
        // yet; the second write appends.
        OttFileUtil.writeFile("k=v\n", file, false);
        OttFileUtil.writeFile("x=y\n", file, true);
        assertEquals("v", OttFileUtil.getFileProperties(file).getProperty("k"));
        final List<String> lines = new ArrayList<String>();
        OttFileUtil.readFile(file, new OttFileUtil.OttFileReadByLineListener() {
            @Override
            public void readLine(String line) {
                lines.add(line);
            }
        });
        // readFile gives the listener each line in file order, without its line ending.
        assertEquals(Arrays.asList("k=v", "x=y"), lines);
        OttFileUtil.deleteFile(file);
        assertFalse(new File(file).exists());

        File out = new File(dir, "out");
        out.mkdirs();
        OttFileUtil.decompress(zip(new File(dir, "ok.zip"), "d/e.txt"), out);
        // Entries are extracted under the target directory, together with their parent
        // directories.
        assertTrue(new File(out, "d/e.txt").isFile());
        try {
            // An entry named ../evil.txt would land outside out; decompress throws IOException
            // instead, and no file appears in dir.
            OttFileUtil.decompress(zip(new File(dir, "bad.zip"), "../evil.txt"), out);
            fail();
        } catch (IOException expected) {
            assertFalse(new File(dir, "evil.txt").exists());
        }
    }

    @Test
    public void beanCopyFollowsFieldNamesAndGetters() throws Exception {
        com.lanvezo.ott.aidl.Category src = new com.lanvezo.ott.aidl.Category();
        src.setCode("c1");
        src.setIcon1("/i.png");
        src.setSequence(4);
        com.lanvezo.ott.aidl.Category child = new com.lanvezo.ott.aidl.Category();
        child.setCode("c2");
        src.getChildList().add(child);
        com.lanvezo.ott.aidl.Category grandchild = new com.lanvezo.ott.aidl.Category();
        grandchild.setCode("c3");
        child.getChildList().add(grandchild);
        child.getItemList().add(new com.lanvezo.ott.aidl.Item());
        src.getItemList().add(new com.lanvezo.ott.aidl.Item());
        Category desc = new Category();
        OttBeanUtil.copyCategory(src, desc);
        assertEquals("c1", desc.getCode());
        // Icon paths gain a /category prefix: /i.png becomes /category/i.png.
        assertEquals("/category/i.png", desc.getIcon1());
        assertEquals(4, desc.getSequence());
        assertEquals(1, desc.getItemList().size());
        Category copied = desc.getChildList().get(0);
        assertEquals("c2", copied.getCode());
        // children's own lists hold copies too, at every level
        assertEquals("c3", copied.getChildList().get(0).getCode());
        // Items are copied into the bean Item type rather than shared from the aidl list.
        assertTrue(copied.getItemList().get(0) instanceof com.lanvezo.ott.util.bean.Item);
    }

    @Test
    public void apkToolStartsTheSystemInstallerAndUninstaller() {
        OttApkTool tool = new OttApkTool(app);
        tool.install("/data/game.apk", "com.game.hours");
        // The shadow records each started activity in order, so the next two reads return the
        // install intent and then the uninstall intent.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("file:///data/game.apk", install.getDataString());
        tool.uninstall("com.game.hours");
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.game.hours", uninstall.getDataString());
    }

    /**
     * Writes a single entry holding the four bytes of "data" and returns the archive, ready for
     * decompress.
     */
    private static File zip(File zip, String entry) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry(entry));
        out.write("data".getBytes("UTF-8"));
        out.close();
        return zip;
    }
}
