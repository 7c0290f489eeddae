/*
 * Hides images by renaming them into a fixed folder under external storage and gives them back by
 * reversing the rename. hideFiles stores each file under a name made by encodePath and deletes its
 * MediaStore row. unhideFiles turns that name back into a path with decodePath, moves the file
 * there and inserts a fresh row through insertMediaEntry. listHiddenFiles reports the folder's
 * files newest first, deleteFiles removes files outright, and findRecentImagePaths lists existing
 * images taken in the past week while deleting rows whose files are gone.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.c;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.Base64;

import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.model.ImageItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class MediaFileUtils
{
  /**
   * Returns <external storage>/<package>/.nomedia and creates it, plus a .nomedia file inside it,
   * when missing. An IOException is logged and the folder is still returned, so callers must check
   * that it exists, as listHiddenFiles does.
   */
  public static File getNoMediaDir(Context context)
  {
    System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");

    File dir = new File(new File(Environment.getExternalStorageDirectory(), context.getPackageName()), ".nomedia");
    dir.mkdirs();
    try
    {
      new File(dir, ".nomedia").createNewFile();
      return dir;
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return dir;
  }

  // Hidden name: "." + Base64 of the gzipped path relative to external storage, with "/" written as "%"
  public static String encodePath(String path)
  {
    String val = null;

    try
    {
      // Every occurrence of the storage root is removed, so <root>/DCIM/a.jpg becomes /DCIM/a.jpg.
      // decodePath then resolves that under the current root.
      path = path.replace(Environment.getExternalStorageDirectory().getAbsolutePath(), "");
      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
      GZIPOutputStream gzipStream = new GZIPOutputStream(byteStream);
      gzipStream.write(path.getBytes());
      gzipStream.close();
      byte[] bytes = byteStream.toByteArray();
      // NO_WRAP keeps line breaks out of the name. "/" is then swapped for "%"
      // because a file name cannot contain "/".
      val = Base64.encodeToString(bytes, Base64.NO_WRAP);
      val = val.replaceAll("/", "%");
      val = "." + val;
      gzipStream.close();
      byteStream.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    // Null when compression throws.
    return val;
  }

  /**
   * Reverses encodePath on a bare file name: drops the leading dot, turns % back into /,
   * Base64-decodes and gunzips, then resolves the result under the storage root. It returns null
   * if reading the gzip stream throws. Text that is not valid Base64 makes Base64.decode throw
   * IllegalArgumentException, which is not caught here.
   */
  public static String decodePath(String encodedName)
  {
    String str = null;
    try
    {
      byte[] bytes = Base64.decode(encodedName.substring(1).replaceAll("%", "/"), Base64.NO_WRAP);
      ByteArrayInputStream byteInput = new ByteArrayInputStream(bytes);
      GZIPInputStream gzipStream = new GZIPInputStream(byteInput);
      ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
      byte[] buff = new byte[256];
      int i=0;
      while ((i = gzipStream.read(buff)) != -1) {
    	  byteOutput.write(buff, 0, i);
        }
      gzipStream.close();
      bytes = byteOutput.toByteArray();
      // Uses the default charset, matching path.getBytes() in encodePath.
      str = new String(bytes);
      return new File(Environment.getExternalStorageDirectory(), str ).getAbsolutePath();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return str;
  }

  /**
   * Returns the absolute paths of the files in the hidden folder, newest modification first. It
   * returns an empty list when the folder or its listing is missing.
   */
  public static List<String> listHiddenFiles(Context context)
  {
    List<String> result;
    File file = getNoMediaDir(context);
    if ((!file.exists()) || (!file.isDirectory()))
    {
    	return Collections.emptyList();
    }

    File[] files = file.listFiles(new FilenameFilter()
    {
      @Override
      public boolean accept(File dir, String name)
      {
        // Leaves out the .nomedia marker file; any other name ending in .nomedia is left out too.
        return !name.endsWith(".nomedia");
      }
    });
    if (files == null)
    {
      return Collections.emptyList();
    }
    ArrayList<ImageItem> items = new ArrayList<>();

    for (int i = 0; i < files.length; i++) {
      file = files[i];
      ImageItem item = new ImageItem();
      // Only title (the absolute path) reaches the result; dateModified drives the sort.
      item.path = file.getName();
      item.title = file.getAbsolutePath();
      item.dateModified = file.lastModified();
      items.add(item);
    }
    Collections.sort(items, new ModifiedTimeComparator());
    if (files != null)
    {

      result = new ArrayList<>(files.length);
      for (ImageItem item : items) {
    	  result.add(item.title);
      }
      return result;

    }
    return Collections.emptyList();
  }
  /**
   * Orders ImageItems by dateModified, newest first. For times 100 and 200, compare(100, 200)
   * returns 1, so the item at 200 comes first; equal times return 0.
   */
  public static class ModifiedTimeComparator implements Comparator
  {
    @Override
    public int compare(Object first, Object second)
    {
      return compareModifiedDesc((ImageItem)first, (ImageItem)second);
    }

    public int compareModifiedDesc(ImageItem first, ImageItem second)
    {
      return first.dateModified < second.dateModified ? 1 : first.dateModified == second.dateModified ? 0 : -1;
    }
  }

  /**
   * Deletes each path that names a regular file. Directories and missing paths are skipped, delete
   * results are ignored, and the same list is returned whatever happened.
   */
  public static List<String> deleteFiles(List<String> paths) {
    Iterator<String> iterator = paths.iterator();
    while (iterator.hasNext())
    {
      String path = iterator.next();
      File file = new File(path);
      if (file.isFile()) {
    	  file.delete();
      }
    }
    return paths;
  }

  /**
   * Moves each existing file into the hidden folder under its encoded name. Only paths whose
   * rename succeeds are returned and have their MediaStore image row deleted. File.renameTo
   * returns false rather than throwing, for example when the source and the folder are on
   * different file systems.
   */
  public static List<String> hideFiles(Context context, List<String> paths)
  {
    ArrayList<String> hidden = new ArrayList<String>();
    for (Iterator<String> iterator = paths.iterator(); iterator.hasNext(); ) {
      String path = iterator.next();
      String encodedName = encodePath(path);
      // The folder is resolved again for each path, so it and its marker are recreated if missing.
      File target = new File(getNoMediaDir(context), encodedName);
      File source = new File(path);
      if ((source.exists()) && (source.renameTo(target))) {
        hidden.add(path);
        context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[] { path });
      }
    }
    return hidden;
  }

  /**
   * Renames each hidden file back to its decoded path and re-inserts a media row. Returns the
   * given paths that were renamed back.
   */
  public static List<String> unhideFiles(Context context, List<String> paths)
  {
    ArrayList<String> restored = new ArrayList<String>();
    for (Iterator<String> iterator = paths.iterator() ; iterator.hasNext(); ) {
    	String path = iterator.next();
    	File hiddenFile = new File(path);
      if ((hiddenFile.exists()) && (hiddenFile.isFile()))
      {
        // Only the name is decoded, since the whole original path is encoded in it; the folder
        // part of path has no say in where the file goes back.
        String originalPath = decodePath(hiddenFile.getName());
        File originalFile = new File(originalPath);
        // The row is inserted only after a successful rename; a failed move leaves the file hidden
        // and adds no row.
        if (hiddenFile.renameTo(originalFile)) {
          insertMediaEntry(context.getContentResolver(), originalFile);
          restored.add(path);
        }
      }
    }
    return restored;
  }

  /**
   * Adds an image row for the file with a MIME type taken from its extension. IMG_1.PNG gives
   * image/png with title IMG_1, and a.jpg gives image/jpeg. A name with no dot inserts nothing and
   * returns null, as does an insert that throws.
   */
  public static Uri insertMediaEntry(ContentResolver resolver, File file)
  {
    String name = file.getName();
    int dotIndex = name.lastIndexOf(".");
    Uri uri = null;
    if (dotIndex > -1)
    {
      String extension = name.substring(dotIndex + 1).toLowerCase();
      if (extension.equals("jpg")) {
        extension = "jpeg";
      }
      String baseName = name.substring(0, dotIndex);
      ContentValues values = new ContentValues();
      values.put("title", baseName);
      values.put("_display_name", baseName);
      values.put("description", baseName);
      values.put("mime_type", "image/" + extension);
      // date_added is in seconds and datetaken in milliseconds. Because date_added is now, the
      // restored image becomes the newest row that GalleryObserver's age check reads.
      values.put("date_added", System.currentTimeMillis() / 1000L);
      values.put("datetaken", System.currentTimeMillis());
      values.put("_data", file.toString());
      try
      {
        uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return uri;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return uri;
  }

  /**
   * Collects the paths of JPEG, PNG, JPG or GIF images whose datetaken falls within the last seven
   * days. Along the way it deletes the MediaStore rows of those whose files are gone.
   */
  public static List<String> findRecentImagePaths(Context context)
  {
    ArrayList<String> paths = new ArrayList<>();
    long now = System.currentTimeMillis();

    long weekAgo = now - DateUtils.WEEK_IN_MILLIS;
    System.out.println("nowTime--->" + now);
    System.out.println("sevenBefore------->" + weekAgo);
    ContentResolver resolver = context.getContentResolver();
    String[] mimeType = new String[6];
    mimeType[0] = "image/jpeg";
    mimeType[1] = "image/png";
    mimeType[2] = "image/jpg";
    mimeType[3] = "image/gif";
    // The last two arguments bind the two DATE_TAKEN bounds, in milliseconds like datetaken
    // itself.
    mimeType[4] = weekAgo + " ";
    mimeType[5] = now + " ";

    Cursor cursor = resolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
            "(" + MediaStore.Images.Media.MIME_TYPE + "=? or "
                    + MediaStore.Images.Media.MIME_TYPE + "=? or "
                    + MediaStore.Images.Media.MIME_TYPE + "=?" + " or "
                    + MediaStore.Images.Media.MIME_TYPE + "=?)" +
                    " and "
                    + MediaStore.Images.Media.DATE_TAKEN
                    + " between ?" + " and ?", mimeType,
            null);

    String path;
    File file;
    if ((cursor != null) && (cursor.getColumnCount() != 0) && (cursor.getCount() > 0))
    {
      // No sort order is given, so rows are walked from last to first in whatever order the
      // provider returns. The loop ends at the first row with a null DATA column, or when moving
      // before the first row fails.
      cursor.moveToLast();
      try
      {
        while (!cursor.isNull(cursor.getColumnIndex(MediaStore.Images.Media.DATA)))
        {
          path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
          if (path != null)
          {
            file = new File(path);
            System.out.println(file.getAbsolutePath());

            // drop media entries whose file no longer exists
            if ((file == null) || (!file.exists()) || (file.getParentFile() == null))
            {
              resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[] { path });
            }
            else
            {
              paths.add(path);
            }
          }
          if (!cursor.moveToPrevious()) {
            break;
          }
        }
      }
      catch (IllegalStateException e)
      {
        e.printStackTrace();
      }
    }
    // Reached after a normal walk and after an IllegalStateException alike, so the cursor is
    // closed either way.
    if ((cursor != null) && (!cursor.isClosed())) {
      cursor.close();
    }
    return paths;
  }
}
