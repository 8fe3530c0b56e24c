/*
 * Keeps three small file-backed histories (records, favorites and bookmarks), each in its own
 * nested class with the same design. Every entry is stored as one line of its toString() text and
 * read back through the type's parse method by a line listener, so the two must round-trip. Each
 * operation reads the whole file into a fresh list, changes it in memory, and rewrites the file by
 * deleting it and writing all lines again. Entries are keyed by item code plus type. The newest
 * entry sits at the end, and the oldest, at index 0, is dropped when a count limit is reached.
 */
package com.lanvezo.ott.util;

import com.lanvezo.ott.util.bean.BookMark;
import com.lanvezo.ott.util.bean.Favorite;
import com.lanvezo.ott.util.bean.Record;

import java.util.ArrayList;
import java.util.List;

public class OttCache {
    public static class RecordCache {
        /**
         * Path to the record history file, built from the service's root directory and the record
         * file name.
         */
        static String fileName = OttServiceConstants.ROOT_FILE_PATH + OttServiceConstants.RECORD_FILE_NAME;

        /**
         * The file is deleted first and then written in full, so the list passed in replaces the
         * old contents; any exception is only printed and never reaches the caller.
         */
        private static void addRecordHistoryAll(List<Record> records) {
            try {
                clearRecordHistory();
                List<String> sList = new ArrayList<String>();
                for (Record r : records) {
                    sList.add(r.toString());
                }
                String[] ss = new String[sList.size()];
                OttFileUtil.writeFile(sList.toArray(ss), fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        public static void addRecordHistory(Record record) {
            // An existing entry with the same item code and type is removed, so re-adding moves it
            // to the end instead of duplicating it. The break matters: removing from an ArrayList
            // inside a for-each and then continuing would throw ConcurrentModificationException.
            List<Record> list = getAllRecordHistory();
            for (Record r : list) {
                if (r.getItemCode().equals(record.getItemCode())
                        && r.getType() == record.getType()) {
                    list.remove(r);
                    break;
                }
            }
            // Trimming to one below the limit leaves room for the new entry. With a limit of 3 and
            // A,B,C stored, adding D removes A and gives B,C,D. Re-adding B first takes B out,
            // which leaves A,C under the limit, and gives A,C,B.
            while (list.size() >= OttServiceConstants.USER_RECORD_COUNT) {
                list.remove(0);
            }
            list.add(record);
            addRecordHistoryAll(list);
        }

        /**
         * Removes only the first matching entry, and rewrites the file even when nothing matched.
         */
        public static void deleteRecordHistory(String ItemCode, int type) {
            List<Record> list = getAllRecordHistory();
            for (Record record : list) {
                if (record.getItemCode().equals(ItemCode) && record.getType() == type) {
                    list.remove(record);
                    break;
                }
            }
            addRecordHistoryAll(list);
        }

        /**
         * Reads the file on every call; returns null when no entry matches.
         */
        public static Record getRecord(String ItemCode, int type) {
            List<Record> list = getAllRecordHistory();
            for (Record record : list) {
                if (record.getItemCode().equals(ItemCode) && record.getType() == type) {
                    return record;
                }
            }
            return null;
        }

        /**
         * Read errors are printed and swallowed, so callers get an empty or partly filled list,
         * never null.
         */
        public static List<Record> getAllRecordHistory() {
            List<Record> list = new ArrayList<Record>();
            try {
                OttFileUtil.readFile(fileName, new OttFileReadByLineListenerRecord(list));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        /**
         * Deleting the file is what empties the history; a later read finds no entries.
         */
        public static void clearRecordHistory() {
            OttFileUtil.deleteFile(fileName);
        }

        /**
         * Collects parsed entries into the caller's list as OttFileUtil hands over each line.
         */
        static class OttFileReadByLineListenerRecord implements OttFileUtil.OttFileReadByLineListener {
            List<Record> list = null;

            public OttFileReadByLineListenerRecord(List<Record> list) {
                this.list = list;
            }

            public void readLine(String lineStr) {
                // Blank lines are skipped. A line that parseRecord cannot turn into a Record (a
                // null result) is dropped rather than stopping the read.
                if (lineStr == null || "".equals(lineStr.trim())) {
                    return;
                }
                Record r = Record.parseRecord(lineStr);
                if (r != null) {
                    list.add(r);
                }

            }
        }
    }

    public static class FavoriteCache {
        /**
         * Favorites use their own file and USER_FAVORITE_COUNT as the limit; otherwise the logic
         * matches RecordCache.
         */
        static String fileName = OttServiceConstants.ROOT_FILE_PATH + OttServiceConstants.FAVORITE_FILE_NAME;

        private static void addFavoriteHistoryAll(List<Favorite> favorites) {
            try {
                clearFavoriteHistory();
                List<String> sList = new ArrayList<String>();
                for (Favorite r : favorites) {
                    sList.add(r.toString());
                }
                String[] ss = new String[sList.size()];
                OttFileUtil.writeFile(sList.toArray(ss), fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Same move-to-end and trim-oldest steps as addRecordHistory, keyed by item code and type.
         */
        public static void addFavoriteHistory(Favorite favorite) {
            List<Favorite> list = getAllFavoriteHistory();
            for (Favorite f : list) {
                if (f.getItemCode().equals(favorite.getItemCode())
                        && f.getType() == favorite.getType()) {
                    list.remove(f);
                    break;
                }
            }
            while (list.size() >= OttServiceConstants.USER_FAVORITE_COUNT) {
                list.remove(0);
            }
            list.add(favorite);
            addFavoriteHistoryAll(list);

        }

        public static void deleteFavoriteHistory(String ItemCode, int type) {
            List<Favorite> list = getAllFavoriteHistory();
            // break stops iteration right after the removal, which avoids
            // ConcurrentModificationException.
            for (Favorite favorite : list) {
                if (favorite.getItemCode().equals(ItemCode) && favorite.getType() == type) {
                    list.remove(favorite);
                    break;
                }
            }
            addFavoriteHistoryAll(list);
        }

        public static Favorite getFavorite(String ItemCode, int type) {
            List<Favorite> list = getAllFavoriteHistory();
            for (Favorite favorite : list) {
                if (favorite.getItemCode().equals(ItemCode) && favorite.getType() == type) {
                    return favorite;
                }
            }
            return null;
        }

        public static List<Favorite> getAllFavoriteHistory() {
            List<Favorite> list = new ArrayList<Favorite>();
            try {
                OttFileUtil.readFile(fileName, new OttFileReadByLineListenerFavorite(list));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        public static void clearFavoriteHistory() {
            OttFileUtil.deleteFile(fileName);
        }

        static class OttFileReadByLineListenerFavorite implements OttFileUtil.OttFileReadByLineListener {
            List<Favorite> list = null;

            public OttFileReadByLineListenerFavorite(List<Favorite> list) {
                this.list = list;
            }

            /**
             * Blank and unparseable lines are skipped, as in the record listener.
             */
            public void readLine(String lineStr) {
                if (lineStr == null || "".equals(lineStr.trim())) {
                    return;
                }
                Favorite r = Favorite.parseFavorite(lineStr);
                if (r != null) {
                    list.add(r);
                }

            }
        }

    }

    public static class BookMarkCache {
        /**
         * Bookmarks use their own file and USER_BOOKMARK_COUNT as the limit.
         */
        static String fileName = OttServiceConstants.ROOT_FILE_PATH + OttServiceConstants.BOOKMARK_FILE_NAME;

        /**
         * Rewrites the bookmark file from scratch; exceptions are only printed.
         */
        private static void addBookMarkHistoryAll(List<BookMark> bookMarks) {
            try {
                clearBookMarkHistory();
                List<String> sList = new ArrayList<String>();
                for (BookMark r : bookMarks) {
                    sList.add(r.toString());
                }
                String[] ss = new String[sList.size()];
                OttFileUtil.writeFile(sList.toArray(ss), fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static void addBookMarkHistory(BookMark bookMark) {
            List<BookMark> list = getAllBookMarkHistory();
            for (BookMark b : list) {
                if (b.getItemCode().equals(bookMark.getItemCode()) && b.getType() == bookMark.getType()) {
                    list.remove(b);
                    break;
                }
            }

            // For a positive limit, trimming before the append means the stored count is at most
            // USER_BOOKMARK_COUNT afterwards.
            while (list.size() >= OttServiceConstants.USER_BOOKMARK_COUNT) {
                list.remove(0);
            }
            list.add(bookMark);
            addBookMarkHistoryAll(list);
        }

        public static void deleteBookMarkHistory(String ItemCode, int type) {
            List<BookMark> list = getAllBookMarkHistory();
            for (BookMark bookMark : list) {
                if (bookMark.getItemCode().equals(ItemCode) && bookMark.getType() == type) {
                    list.remove(bookMark);
                    break;
                }
            }
            addBookMarkHistoryAll(list);
        }

        public static BookMark getBookMark(String ItemCode, int type) {
            List<BookMark> list = getAllBookMarkHistory();
            for (BookMark bookMark : list) {
                if (bookMark.getItemCode().equals(ItemCode) && bookMark.getType() == type) {
                    return bookMark;
                }
            }
            return null;
        }

        /**
         * Each call rebuilds the list from the file, so changes made to a returned list are never
         * written back.
         */
        public static List<BookMark> getAllBookMarkHistory() {
            List<BookMark> list = new ArrayList<BookMark>();
            try {
                OttFileUtil.readFile(fileName, new OttFileReadByLineListenerBookMark(list));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        public static void clearBookMarkHistory() {
            OttFileUtil.deleteFile(fileName);
        }

        static class OttFileReadByLineListenerBookMark implements OttFileUtil.OttFileReadByLineListener {
            List<BookMark> list = null;

            public OttFileReadByLineListenerBookMark(List<BookMark> list) {
                this.list = list;
            }

            public void readLine(String lineStr) {
                if (lineStr == null || "".equals(lineStr.trim())) {
                    return;
                }
                BookMark r = BookMark.parseBookMark(lineStr);
                if (r != null) {
                    list.add(r);
                }

            }
        }
    }
}
