/*
 * Turns an Android Uri into a file-system path string where it can. getPathFromUri sorts the Uri
 * by provider authority or scheme. It then either builds a path from the document id or reads a
 * column through getDisplayName or getDataColumn. Both helpers return the first row's value, or
 * null, and close their cursor in finally. A Uri that no branch handles gives null.
 */
package util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;

public class UriPathResolver {
	/**
	 * Queries only the _display_name column of uri and returns the first row's value, or null when
	 * the cursor is null or empty.
	 */
	public static String getDisplayName(final Context context,final Uri uri) {
		Cursor cursor = null;
		final String column = "_display_name";
		final String[] projection = {column};

		try {
			cursor = context.getContentResolver().query(uri, projection, null, null,null);
			if (cursor != null && cursor.moveToFirst()) {
				final int column_index = cursor.getColumnIndexOrThrow(column);
				return cursor.getString(column_index);
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}
	  /**
	   * Same pattern for the MediaStore DATA column, filtered by selection and selectionArgs;
	   * passing null for both reads the first row of the whole result.
	   */
	  public static String getDataColumn(
			  final Context context,
			  final Uri uri,
			  final String selection,
			  final String[] selectionArgs) {

		  Cursor cursor = null;
		  final String column = MediaStore.Files.FileColumns.DATA;
		  final String[] projection = {column};
		  try {
			  cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,null);
			  if (cursor != null && cursor.moveToFirst()) {
				  final int column_index = cursor.getColumnIndexOrThrow(column);
				  return cursor.getString(column_index);
			  }
		  } finally {
			  if (cursor != null)
				  cursor.close();
		  }
		  return null;
	  }
	  public static String getPathFromUri(final Context context, final Uri uri) {
		  // DocumentProvider
		  if (DocumentsContract.isDocumentUri(context, uri)){
			  // ExternalStorageProvider
			  if (isExternalStorageDocument(uri)){
				  final String docId = DocumentsContract.getDocumentId(uri);
				  final String[] split = docId.split(":");
				  final String type = split[0];

				  // An id such as "primary:DCIM/a.jpg" splits into type "primary" and
				  // "DCIM/a.jpg", which is appended to the external storage directory. Other
				  // volume types leave the branch and reach the final return null.
				  if ("primary".equalsIgnoreCase(type))
					  return Environment.getExternalStorageDirectory() + "/" + split[1];
			  }
			  // DownloadsProvider
			  else if (isDownloadsDocument(uri)) {

				  // A display name, when found, is joined to the Download folder. Otherwise the
				  // document id must be numeric, or Long.valueOf throws NumberFormatException.
				  final String fileName = getDisplayName(context, uri);
                  if (null != fileName)
					  return Environment.getExternalStorageDirectory().toString() + "/Download/" + fileName;
				  final String id = DocumentsContract.getDocumentId(uri);
				  final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
				  return getDataColumn(context, contentUri, null, null);
			  }
			  // MediaProvider
			  else if (isMediaDocument(uri)) {
				  // An id such as "image:42" splits into "image", which picks the MediaStore
				  // table, and "42", which becomes the _id selection argument.
				  final String docId = DocumentsContract.getDocumentId(uri);
				  final String[] split = docId.split(":");
				  final String type = split[0];

				  Uri contentUri = null;
				  // Set when the document resolves to a file under the public Documents folder
				  boolean isDocumentsFile = false;
				  if ("image".equals(type))
					  contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				  else if ("video".equals(type)) {
					  contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				  }
				  else if ("audio".equals(type))
					  contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				  else
				  {
					  // From API level Q on, any other media type maps to a file in the public
					  // Documents folder, named by the display name or by the text after the colon
					  // when none is found. Its path is returned without a DATA query.
					  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
						  Cursor mCursor = null;
						  String path = null;
						  try {
							  mCursor = context.getContentResolver().query(uri, null, null, null, null);
							  if (mCursor != null && mCursor.moveToFirst()) {
								  final int id = mCursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
								  path = mCursor.getString(id);
							  }
						  } finally {
							  if (mCursor != null)
								  mCursor.close();
						  }
						  contentUri = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), path != null ? path : split[1]));
						  isDocumentsFile = true;
					  }
				  }

				  final String selection = "_id=?";
				  final String[] selectionArgs = new String[]{
						  split[1]
				  };
				  if (isDocumentsFile){
					  Log.d("contentUri",contentUri.toString());
					  return contentUri.getPath();
				  }
				  return getDataColumn(context, contentUri, selection, selectionArgs);
			  }
		  }
		  // MediaStore (and general)
		  else if ("content".equalsIgnoreCase(uri.getScheme())) {
			  // Return the remote address
			  if (isGooglePhotosUri(uri))
				  return uri.getLastPathSegment();
			  // Other content Uris read the DATA column; Google Photos Uris return their last path
			  // segment before reaching this.
			  return getDataColumn(context, uri, null, null);
		  }
		  // File
		  else if ("file".equalsIgnoreCase(uri.getScheme())) {
			  // A file Uri already holds the path, so it is returned directly.
			  return uri.getPath();
		  }
		  return null;
	  }
	  /**
	   * Each authority check calls equals on the constant, so a Uri with a null authority gives
	   * false instead of throwing.
	   */
	  public static boolean isDownloadsDocument(Uri uri) {
		  return "com.android.providers.downloads.documents".equals(uri.getAuthority());
	  }
	  public static boolean isExternalStorageDocument(Uri uri) {
		  return "com.android.externalstorage.documents".equals(uri.getAuthority());
	  }
	  public static boolean isGooglePhotosUri(Uri uri) {
		  return "com.google.android.apps.photos.content".equals(uri.getAuthority());
	  }
	  public static boolean isMediaDocument(Uri uri) {
		  return "com.android.providers.media.documents".equals(uri.getAuthority());
	  }
	}
