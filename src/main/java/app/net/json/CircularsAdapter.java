/*
 * Binds circular items (title, upload text, thumbnail, delete icon) into a RecyclerView list and
 * handles taps on them. An image item opens the gallery screen, and a PDF item downloads its file
 * with PRDownloader and hands it to an external viewer through openFile; both first check storage
 * permission and otherwise request it. The delete icon gets a DeleteClickListener that carries
 * this adapter and the row position; its confirm path builds the request from schoolId, userType
 * and userId and calls back into deleteCircular. items is the displayed list and allCirculars is
 * the unfiltered copy that filter searches; updateItems fills that copy.
 */
package app.net.json;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.showcase.CircularsViewAct;
import com.pridevio.adminteacher.showcase.Cirular_image_gallery;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class CircularsAdapter extends RecyclerView.Adapter<CircularsAdapter.CircularViewHolder> {
  /**
   * Unfiltered copy that filter rebuilds items from; only updateItems fills it, so filtering
   * before updateItems has run leaves the list empty.
   */
  private ArrayList<ShowcaseItem> allCirculars = new ArrayList<>();
  Context context;
  /**
   * Last PDF URL tapped; the click handler sets it just before the download starts.
   */
  String pdfPath;
  /**
   * Only its size is used, as the Total extra passed to the gallery.
   */
  ArrayList<String> imagePaths;
  /**
   * The displayed rows, held by reference, so filter clears and refills the caller's own list
   * object.
   */
  ArrayList<ShowcaseItem> items ;
  String schoolId;
  String userType;
  String userId;
  /**
   * For user types other than "2", the delete icon shows only when this equals the exact string
   * "true".
   */
  String deletePermission;

  /**
   * The activity is kept as context, and the later casts to Activity for finish() and permission
   * requests depend on it; allCirculars stays empty until updateItems runs.
   */
  public CircularsAdapter(CircularsViewAct context, ArrayList<ShowcaseItem> items, ArrayList<String> imagePaths, String schoolId, String userType, String userId, String deletePermission) {
    this.context = context;
    this.items = items;
    this.imagePaths = imagePaths;
    this.schoolId = schoolId;
    this.userType = userType;
    this.userId = userId;
    this.deletePermission = deletePermission;
  }

  /**
   * Posts the delete request. A null or empty reply shows the network toast. A "success" status
   * reopens the circulars screen. Any other status is shown as the toast text. A reply that cannot
   * be parsed shows a failure toast. context must be an Activity for finish().
   */
  final void deleteCircular(JSONObject requestJSON, String url) {
    // The silent task shows no progress UI; onResponse runs on the UI thread after the POST and
    // receives an empty string on a non-200 status or a network error.
    new JsonRequestSilentTask(context, requestJSON, url, new ResponseListener() {
      @Override
      public void onResponse(String result) {
        Log.e("deleteCircularResult", "" + result);
        // An empty reply is how the request task reports failure, so it is checked before any
        // parsing.
        if (result == null || result.equals("")) {
          Toast.makeText(context, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
        } else {
          try {
            JSONObject deleteResultObject = new JSONObject(result);
            // getString throws when the reply has no status key, which lands in the catch and
            // shows the failure toast.
            String status = deleteResultObject.getString("status");
            if (status.equals("success")) {
              Toast.makeText(context, "Circular Deleted !", Toast.LENGTH_LONG).show();
              Intent I = new Intent(context, CircularsViewAct.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
              // Starting a fresh list screen and then finishing this one reloads the circulars
              // without the deleted row; the no-animation flag hides the swap.
              context.startActivity(I);
              ((Activity) context).finish();
            } else {
              Toast.makeText(context, deleteResultObject.getString("status"), Toast.LENGTH_LONG).show();
            }
          } catch (Exception e) {
            Log.e("exception", e.toString());
            e.printStackTrace();
            Toast.makeText(context, "Unable to delete the circular. Please Try Again", Toast.LENGTH_LONG).show();
          }
        }
      }
    }).execute();
  }

  /**
   * Saves to the external cache under Pridevio/downloads, using the last segment of fileUrl as the
   * file name.
   * The dialog is dismissed in the completion and error callbacks.
   */
  private void downloadPdf(String fileUrl) {
    final ProgressDialog pD = new ProgressDialog(context);
    pD.setMessage("Downloading...");
    pD.show();
    Date currentTime = new Date();
    String timeStamp = new SimpleDateFormat("yyMMddhhmmssMs").format(currentTime);
    PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
            .setDatabaseEnabled(true)
            .build();

    // PRDownloader is re-initialized on every tap, using the config just built with its database
    // enabled.
    PRDownloader.initialize(context, config);
    // Example: a URL ending in /files/notice.pdf is saved as notice.pdf in the external cache's
    // Pridevio/downloads folder; a URL with no '/' uses the whole string, because lastIndexOf
    // returns -1 and substring starts at 0.
    PRDownloader.download(fileUrl, context.getExternalCacheDir() + "/Pridevio/downloads", fileUrl.substring(fileUrl.lastIndexOf('/') + 1))
            .build()
            .setOnStartOrResumeListener(new OnStartOrResumeListener() {
              @Override
              public void onStartOrResume() {
              }
            })

            .setOnPauseListener(new OnPauseListener() {
              @Override
              public void onPause() {
              }
            })

            .setOnCancelListener(new OnCancelListener() {
            })
            .setOnProgressListener(new OnProgressListener() {
              @Override
              public void onProgress(Progress downloadProgress) {
              }
            })
            .start(new OnDownloadListener() {
              @Override
              public void onDownloadComplete() {
                // The path is rebuilt the same way as in the download call, so it points at the
                // file that was just saved.
                File toOpen = new File(context.getExternalCacheDir() + "/Pridevio/downloads", fileUrl.substring(fileUrl.lastIndexOf('/') + 1));
                pD.dismiss();
                openFile(toOpen);
              }

              @Override
              public void onError(Error error) {
                pD.dismiss();
                Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
              }
            });
  }

  private boolean hasStoragePermission() {
    // Compares the shared helper's int result with PERMISSION_GRANTED; any other value counts as
    // missing.
    return BaseActivity2.hasStoragePermission(context) == PackageManager.PERMISSION_GRANTED;
  }

  private void openFile(File file) {
    try {
      Uri uri = null;

      // Below Android N a plain file Uri is used; from N on, the FileProvider authority gives a
      // content Uri, which the viewer reads through the read grant added below.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        uri = Uri.fromFile(file);
      } else {
        uri = FileProvider.getUriForFile(context, "com.pridevio.adminteacher.GenericFileProvider", file);
      }

      Intent intent = new Intent(Intent.ACTION_VIEW);

      String mimeType = "*/*";
      if (file.toString().contains(".doc") || file.toString().contains(".docx")) {
        // Word document
        mimeType = "application/msword";
      } else if (file.toString().contains(".pdf")) {
        // PDF file
        mimeType = "application/pdf";
      } else if (file.toString().contains(".ppt") || file.toString().contains(".pptx")) {
        // Powerpoint file
        mimeType = "application/vnd.ms-powerpoint";
      } else if (file.toString().contains(".xls") || file.toString().contains(".xlsx")) {
        // Excel file
        mimeType = "application/vnd.ms-excel";
      } else if (file.toString().contains(".zip") || file.toString().contains(".rar")) {
        // ZIP or RAR archive
        mimeType = "application/zip";
      } else if (file.toString().contains(".rtf")) {
        // RTF file
        mimeType = "application/rtf";
      } else if (file.toString().contains(".wav") || file.toString().contains(".mp3")) {
        // WAV audio file
        mimeType = "audio/x-wav";
      } else if (file.toString().contains(".gif")) {
        // GIF file
        mimeType = "image/gif";
      } else if (file.toString().contains(".jpg") || file.toString().contains(".jpeg") || file.toString().contains(".png")) {
        // JPG file
        mimeType = "image/jpeg";
      } else if (file.toString().contains(".txt")) {
        // Text file
        mimeType = "text/plain";
      } else if (file.toString().contains(".3gp") || file.toString().contains(".mpg") || file.toString().contains(".mpeg") || file.toString().contains(".mpe") || file.toString().contains(".mp4") || file.toString().contains(".avi")) {
        // Video files
        mimeType = "video/*";
      }
      intent.setDataAndType(uri, mimeType);
      // The read grant lets the receiving app open the content Uri; NEW_TASK starts the viewer in
      // its own task.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      // Raised when no installed app accepts this Uri and type; the user sees a toast instead of a
      // crash.
      Toast.makeText(context, "No application found which can open the file", Toast.LENGTH_SHORT).show();
    }
  }

  private void requestStoragePermission() {
    // Request code 0 marks the image path; the result is delivered to the hosting Activity.
    ActivityCompat.requestPermissions((Activity) context, BaseActivity2.getStoragePermissions(), 0);
  }

  private void requestStorageAccess() {
    // Request code 16 marks the PDF path, distinct from the image path's 0.
    ActivityCompat.requestPermissions((Activity) context, BaseActivity2.getStoragePermissions(), 16);
  }

  @Override
  public int getItemCount() {
    // Counts the displayed, possibly filtered, rows, not allCirculars.
    return items.size();
  }

  public void filter(String searchString) {
    // Lower-casing both the query and each field makes the match case-insensitive; for example,
    // "Exam" becomes "exam" and matches a title "Mid-term EXAM".
    searchString = searchString.toLowerCase(Locale.getDefault());
    items.clear();
    // An empty query restores every row from allCirculars.
    if (searchString.length() == 0) {
      items.addAll(allCirculars);
    } else {
      for (ShowcaseItem listItem : allCirculars) {
        // Uploaded text, title and description are searched; a row is added once even when several
        // fields match, because the tests are joined by ||.
        if (listItem.getUploaded().toLowerCase(Locale.getDefault()).contains(searchString) || listItem.getTitle().toLowerCase(Locale.getDefault()).contains(searchString) || listItem.getDescription().toLowerCase(Locale.getDefault()).contains(searchString)) {
          items.add(listItem);
        }
      }
    }
    notifyDataSetChanged();
  }

  public void updateItems(ArrayList<ShowcaseItem> updatedItems) {
    allCirculars.clear();
    // items now points at the caller's list, while allCirculars holds its own copy of the
    // elements, so a later filter can clear items without losing the source rows.
    items = updatedItems;
    allCirculars.addAll(updatedItems);
    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(CircularViewHolder viewHolder, @SuppressLint("RecyclerView") int i) {
    // The click handlers below capture the bind-time position i, so they act on whatever row sits
    // at that index when tapped.
    viewHolder.titleView.setText(items.get(i).getTitle());
    String updatedBy = items.get(i).getUpdatedBy();
    if (userType.equals("10")) {
      if (!deletePermission.equals("true"))
        viewHolder.deleteButton.setVisibility(View.GONE);
      else viewHolder.deleteButton.setVisibility(View.VISIBLE);
    } else {
      if (updatedBy == null) {
        viewHolder.deleteButton.setVisibility(View.GONE);
      } else {
        if (userType.equals("2")) {
          Log.e("updated_by - user_id", updatedBy + "-" + userId);
          if (!updatedBy.equals(userId)) {
            viewHolder.deleteButton.setVisibility(View.GONE);
          } else
            viewHolder.deleteButton.setVisibility(View.VISIBLE);

        } else viewHolder.deleteButton.setVisibility(View.VISIBLE);
      }
    }
    // This block sets the visibility last: with no uploader the icon is hidden, user type "2" sees
    // it only on rows whose uploader equals userId, and any other type needs deletePermission
    // "true".
    if (updatedBy != null) {
      if(userType.equals("2")) {
        Log.e("updated_by - user_id", updatedBy + "-" + userId);
        if (!updatedBy.equals(userId))
          viewHolder.deleteButton.setVisibility(View.GONE);
        else viewHolder.deleteButton.setVisibility(View.VISIBLE);
      } else {
        if (!deletePermission.equals("true"))
          viewHolder.deleteButton.setVisibility(View.GONE);
        else viewHolder.deleteButton.setVisibility(View.VISIBLE);
      }
    } else {
      viewHolder.deleteButton.setVisibility(View.GONE);
    }
    viewHolder.uploadedView.setText(items.get(i).getUploaded());
    // Type "1" loads the item's image and opens the gallery on tap; type "2" shows a fixed PDF
    // icon and downloads on tap; other types set neither.
    if (items.get(i).getType().equals("1")) {
      Glide.with(context)
              .asBitmap()
              .load(items.get(i).getImageUrl())
              .placeholder(com.pridevio.adminteacher.R.drawable.default_img2)
              .into(new BitmapImageViewTarget(viewHolder.imageView) {
                @Override
                protected void setResource(Bitmap resource) {
                  super.setResource(resource);
                }
              });
      viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Permission is checked at tap time; without it the request is made and nothing else
          // happens, so the user has to tap again.
          if (hasStoragePermission()) {
            Log.e("nv", "" + i);
            Intent Toimgviewer = new Intent(context, Cirular_image_gallery.class);
            // The gallery receives the item's images and a 1-based position; for example, the
            // third row sends position 3, and Total is imagePaths.size().
            Toimgviewer.putExtra("images", items.get(i).getImages());
            Toimgviewer.putExtra("title_head", "CIRCULARS");
            Toimgviewer.putExtra("title", items.get(i).getTitle());
            Toimgviewer.putExtra("Total", imagePaths.size());
            Toimgviewer.putExtra("position", i + 1);
            context.startActivity(Toimgviewer);

          } else
            requestStoragePermission();
        }
      });
    } else if (items.get(i).getType().equals("2")) {
      Glide.with(context)
              .asBitmap()
              .load(com.pridevio.adminteacher.R.drawable.pdf_download)
              .placeholder(com.pridevio.adminteacher.R.drawable.default_img2)
              .into(new BitmapImageViewTarget(viewHolder.imageView) {
                @Override
                protected void setResource(Bitmap resource) {
                  super.setResource(resource);
                }
              });
      viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The path is the download URL; its last segment is the saved file name.
          pdfPath = items.get(i).getPdfPath();
          Log.e("CircularPdf", pdfPath);
          if (hasStoragePermission())
            downloadPdf(pdfPath);
          else
            requestStorageAccess();
        }
      });
    }
    // A new listener on each bind ties the delete action to this holder's current position.
    viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, i));

  }

  @Override
  public CircularViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    // create a new view
    View itemLayoutView = LayoutInflater.from(viewGroup.getContext())
            .inflate(com.pridevio.adminteacher.R.layout.circular_item, viewGroup, false);

    CircularViewHolder vh = new CircularViewHolder(itemLayoutView);
    return vh;
  }

  /**
   * Holds the four views, looked up once from circular_item, so binding needs no findViewById
   * calls.
   */
  public class CircularViewHolder extends RecyclerView.ViewHolder {
    TextView titleView, uploadedView;
    ImageView imageView, deleteButton;

    public CircularViewHolder(View itemLayoutView) {
      super(itemLayoutView);
      titleView = (TextView) itemLayoutView.findViewById(com.pridevio.adminteacher.R.id.showcase_title);
      imageView = (ImageView) itemLayoutView.findViewById(com.pridevio.adminteacher.R.id.showcase_image);
      deleteButton = (ImageView) itemLayoutView.findViewById(com.pridevio.adminteacher.R.id.delete);
      uploadedView = (TextView) itemLayoutView.findViewById(com.pridevio.adminteacher.R.id.Uploaded);
    }
  }

}
