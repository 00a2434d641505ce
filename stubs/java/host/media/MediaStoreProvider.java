/*
 * Stand-in for the system's MediaStore provider (authority "media"), which Robolectric lacks: the
 * host side (tests, the start command) registers it. It indexes the image and video files in
 * external storage, plus the files the scanner is told about, and answers queries on
 * content://media/external/{file,images/media,video/media}[/id] with the MediaStore columns, the
 * caller's selection, arguments and sort order (run by SQLite over the index). Opening a row's uri
 * opens its file; deleting it deletes the file. The thumbnail tables answer as a device's that holds
 * no thumbnails: empty, so image loaders fall back to the file itself.
 */
package host.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MediaStoreProvider extends ContentProvider {
    private static final String[] COLUMNS = {"_id", "_data", "_display_name", "title", "mime_type",
            "media_type", "_size", "date_added", "date_modified", "datetaken", "duration",
            "bucket_id", "bucket_display_name"};
    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        String[] pairs = {"jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif",
                "image/gif", "webp", "image/webp", "bmp", "image/bmp", "heic", "image/heic",
                "mp4", "video/mp4", "3gp", "video/3gpp", "webm", "video/webm", "mkv",
                "video/x-matroska", "mov", "video/quicktime"};
        for (int i = 0; i < pairs.length; i += 2) {
            MIME_TYPES.put(pairs[i], pairs[i + 1]);
        }
    }

    /** Stable ids: a path keeps the id it got when first indexed. */
    private final Map<String, Long> ids = new HashMap<>();
    private final Set<String> scanned = new LinkedHashSet<>();

    /**
     * External storage, read once on start: the host's Environment caches it lazily, so a read from
     * a loader thread outliving its test would pin that test's directory for the next one.
     */
    private File root;

    @Override
    public boolean onCreate() {
        root = Environment.getExternalStorageDirectory();
        return true;
    }

    /** The media scanner's side: indexes these paths (if they exist) and tells the observers. */
    public void scan(String... paths) {
        for (String path : paths) {
            scanned.add(new File(path).getAbsolutePath());
        }
        notifyChanged();
    }

    private void notifyChanged() {
        getContext().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        getContext().getContentResolver().notifyChange(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null);
    }

    private List<File> mediaFiles() {
        Set<File> files = new LinkedHashSet<>();
        collect(root, files);
        for (String path : scanned) {
            File file = new File(path);
            if (file.isFile() && mimeType(file) != null) {
                files.add(file);
            }
        }
        return new ArrayList<>(files);
    }

    private void collect(File dir, Set<File> into) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, into);
            } else if (mimeType(child) != null) {
                into.add(child.getAbsoluteFile());
            }
        }
    }

    private static String mimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? null : MIME_TYPES.get(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    private long idOf(String path) {
        Long id = ids.get(path);
        if (id == null) {
            id = (long) ids.size() + 1;
            ids.put(path, id);
        }
        return id;
    }

    private static long videoDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Loads the index into a fresh in-memory table "files". */
    private SQLiteDatabase index() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                + " title TEXT, mime_type TEXT, media_type INTEGER, _size INTEGER, date_added INTEGER,"
                + " date_modified INTEGER, datetaken INTEGER, duration INTEGER, bucket_id INTEGER,"
                + " bucket_display_name TEXT)");
        for (File file : mediaFiles()) {
            String mime = mimeType(file);
            boolean video = mime.startsWith("video");
            File parent = file.getParentFile();
            String name = file.getName();
            ContentValues values = new ContentValues();
            values.put("_id", idOf(file.getAbsolutePath()));
            values.put("_data", file.getAbsolutePath());
            values.put("_display_name", name);
            values.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
            values.put("mime_type", mime);
            values.put("media_type", video ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                    : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
            values.put("_size", file.length());
            values.put("date_added", file.lastModified() / 1000);
            values.put("date_modified", file.lastModified() / 1000);
            values.put("datetaken", file.lastModified());
            values.put("duration", video ? videoDuration(file) : 0);
            values.put("bucket_id", parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
            values.put("bucket_display_name", parent.getName());
            db.insert("files", null, values);
        }
        return db;
    }

    /** The rows a uri stands for: its media type, and its id when it ends in one. */
    private static String scope(Uri uri, List<String> args) {
        List<String> segments = uri.getPathSegments();
        StringBuilder where = new StringBuilder("1");
        if (segments.contains("images")) {
            where.append(" AND media_type = ").append(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        } else if (segments.contains("video")) {
            where.append(" AND media_type = ").append(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        }
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) {
            where.append(" AND _id = ?");
            args.add(last);
        }
        return where.toString();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        if (uri.getPathSegments().contains("thumbnails")) {
            return new MatrixCursor(projection == null ? new String[0] : projection);
        }
        List<String> args = new ArrayList<>();
        String where = scope(uri, args);
        if (selection != null && !selection.isEmpty()) {
            where += " AND (" + selection + ")";
            if (selectionArgs != null) {
                java.util.Collections.addAll(args, selectionArgs);
            }
        }
        // The index is rebuilt from disk on every query, so a file written under external storage
        // shows up at once, while the platform's provider lists it only once the media scanner has
        // indexed it.
        SQLiteDatabase db = index();
        try (Cursor rows = db.query("files", projection == null ? COLUMNS : projection, where,
                args.toArray(new String[0]), null, null, sortOrder)) {
            MatrixCursor result = new MatrixCursor(rows.getColumnNames());
            while (rows.moveToNext()) {
                Object[] row = new Object[rows.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    int type = rows.getType(i);
                    row[i] = type == Cursor.FIELD_TYPE_INTEGER ? (Object) rows.getLong(i)
                            : type == Cursor.FIELD_TYPE_NULL ? null : rows.getString(i);
                }
                result.addRow(row);
            }
            result.setNotificationUri(getContext().getContentResolver(), uri);
            return result;
        } finally {
            db.close();
        }
    }

    private File fileOf(Uri uri) {
        try (Cursor cursor = query(uri, new String[]{"_data"}, null, null, null)) {
            return cursor.moveToFirst() ? new File(cursor.getString(0)) : null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = fileOf(uri);
        if (file == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        // Deletes every matched file with no check of which app owns it, whereas on Android 10 and
        // later the platform's provider refuses another app's media without the user's consent.
        try (Cursor cursor = query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            while (cursor.moveToNext()) {
                if (new File(cursor.getString(0)).delete()) {
                    count++;
                }
            }
        }
        if (count > 0) {
            notifyChanged();
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // For a collection uri this answers the first row's MIME type, where the platform's
        // provider answers a directory type.
        File file = fileOf(uri);
        return file == null ? null : mimeType(file);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserting always throws here, while the platform's provider creates a row for a new
        // image or video.
        throw new UnsupportedOperationException("insert");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updating always throws, while the platform's provider lets callers change a row's
        // columns.
        throw new UnsupportedOperationException("update");
    }
}
