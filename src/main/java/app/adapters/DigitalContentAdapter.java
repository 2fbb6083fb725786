/*
 * Binds digital-content records to list rows and acts on taps by content type: images open a
 * gallery, documents are rendered from a local cache or downloaded and then opened, videos go to a
 * YouTube, Vimeo or MP4 player, and links open in another app. The adapter keeps two lists: items,
 * which RecyclerView shows and filter rewrites in place, and allItems, a copy taken by setItems
 * that filter restores from. A row's delete button creates a DigitalContentDeleteClickListener,
 * whose confirm listener calls deleteItem, which posts to the server and restarts the content
 * activity on success.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.DigitalContentActivity_new;
import com.pridevio.adminteacher.Mp4VideoPlayer;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.VimeoVideoActivity;
import com.pridevio.adminteacher.YouTube_Video_player;
import com.pridevio.adminteacher.showcase.Showcase_image_gallery;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import config.ApiEndpoints;
import download.DownloadCancelListener;
import download.DownloadCompleteListener;
import download.DownloadConfig;
import download.DownloadError;
import download.DownloadPauseListener;
import download.DownloadProgress;
import download.DownloadProgressListener;
import download.DownloadStartListener;
import download.Downloader;
import model.DigitalContentItem;
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import target.BitmapImageTarget;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class DigitalContentAdapter extends RecyclerView.Adapter<DigitalContentAdapter.ItemViewHolder> {
    Context context;
    /**
     * items is the list RecyclerView shows and the one filter clears and refills in place;
     * allItems is the full copy, filled only by setItems, so filtering before setItems has run
     * leaves the list empty.
     */
    ArrayList<DigitalContentItem> items, allItems = new ArrayList<>();
    ArrayList<String> tags;
    /**
     * Pdfium renderer that onBindViewHolder uses to draw page pageIndex (0, the first page) of a
     * cached document as the row thumbnail.
     */
    PdfiumCore pdfiumCore;
    int pageIndex = 0;
    /**
     * Holds the dialog from the most recent download tap; the download callbacks dismiss whatever
     * dialog this field holds when they run.
     */
    private ProgressDialog progressDialog;
    Drawable previewDrawable;
    /**
     * userId, userType and schoolId go into the delete request; userType "2" limits the delete
     * button to rows the user authored, and deleteEnabled must equal "true" for any row to show
     * it.
     */
    String userId, userType, schoolId, deleteEnabled;

    /**
     * items is kept by reference, so filter later changes the caller's list; allItems stays empty
     * until setItems is called.
     */
    public DigitalContentAdapter(Context context, ArrayList<DigitalContentItem> items, ArrayList<String> tags, String userId, String userType, String schoolId, String deleteEnabled) {
        this.context = context;
        this.items = items;
        this.tags = tags;
        this.pdfiumCore = new PdfiumCore(this.context);
        this.userId = userId;
        this.userType = userType;
        this.schoolId = schoolId;
        this.deleteEnabled = deleteEnabled;
    }

    /**
     * Posts a delete request for one content id, together with the school, user type and user id,
     * through JsonRequestDialogTask. A reply whose status is "success" reopens
     * DigitalContentActivity_new and finishes the current screen, so context must be an Activity.
     * Any other status or a parse error shows a retry message.
     */
    final void deleteItem(int contentId){
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("dg_content_id", String.valueOf(contentId));
            jsonObject.put("school_id",schoolId);
            jsonObject.put("user_type", userType);
            jsonObject.put("user_id", userId);

            final String url = "https://portal.example/app-updated/"+ ApiEndpoints.deleteDigitalContent;
            JsonRequestDialogTask jsonPostTask = new JsonRequestDialogTask(context, jsonObject, url, new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    Log.e("deleteResponse",url+response.toString());
                    // An empty body is treated as a network failure and is checked before any JSON
                    // parsing.
                    if (response.equals("")){
                        Toast.makeText(context,"Low Network/Internet issue",Toast.LENGTH_SHORT).show();
                    }else {
                        try {
                            JSONObject object=new JSONObject(response);
                            // Only the exact string "success" counts; a reply with no status key
                            // throws here and ends in the catch below with the same retry toast.
                            if (object.getString("status").equals("success")){
                                Toast.makeText(context,"Item Deleted Successfully !", Toast.LENGTH_LONG).show();
                                // The list is reloaded by restarting the activity without
                                // animation instead of removing the row from this adapter.
                                Intent intent=new Intent(context,DigitalContentActivity_new.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                context.startActivity(intent);
                                ((Activity)context).finish();
                            }else{
                                Toast.makeText(context,"Unable to delete, please try again",Toast.LENGTH_LONG).show();
                            }
                        }catch (Exception e){
                            Log.e("exception",e.toString());
                            e.printStackTrace();
                            Toast.makeText(context,"Unable to delete, please try again",Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
            // execute starts the request and the result arrives in onResponse above; exceptions
            // thrown while building the JSON are only printed.
            jsonPostTask.execute();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Rebuilds items from allItems, keeping entries whose subject (which "1"), class name (which
     * "2") or chapter (any other value) equals text, ignoring case under the default locale.
     * Example: text "Science" with which "1" becomes "science" and keeps a subject of "SCIENCE"
     * but not "Science 2". Empty text restores every item; a non-empty text with no match shows a
     * toast naming the field.
     */
    public void filter(String text,String which) {
        text= text.toLowerCase(Locale.getDefault());
        items.clear();
        if (text.length() == 0) {
            items.addAll(allItems);
            notifyDataSetChanged();
        }else {
            items.clear();
            for (DigitalContentItem pc : allItems) {

                if (which.equals("1")){
                       if (pc.getSubject().toLowerCase(Locale.getDefault()).equals(text)){

                        items.add(pc);
                        notifyDataSetChanged();
                        if (allItems.size()==0){
                            Toast.makeText(context,"Data Not Available for Selected Subject",Toast.LENGTH_SHORT).show();
                        }
                    }
                }else if(which.equals("2")){
                        if (pc.getClassName().toLowerCase(Locale.getDefault()).equals(text)){

                        items.add(pc);
                        notifyDataSetChanged();
                        if (allItems.size()==0){
                            Toast.makeText(context,"Data Not Available for Selected Class",Toast.LENGTH_SHORT).show();
                        }
                    }
                }else {
                        if (pc.getChapter().toLowerCase(Locale.getDefault()).equals(text)){

                        items.add(pc);
                        notifyDataSetChanged();
                        if (allItems.size()==0){
                            Toast.makeText(context,"Data Not Available for Selected Chapter",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
            if (which.equals("1")){
                if (items.size()==0){
                    Toast.makeText(context,"Data Not Available for Selected Subject",Toast.LENGTH_SHORT).show();
                }
            }else if(which.equals("2")){
                if (items.size()==0){
                    Toast.makeText(context,"Data Not Available for Selected Class",Toast.LENGTH_SHORT).show();
                }
            }else {
                if (items.size()==0){
                    Toast.makeText(context,"Data Not Available for Selected Chapter",Toast.LENGTH_SHORT).show();
                }
            }
            // This final notify covers the no-match case, in which the loop never calls
            // notifyDataSetChanged after items was cleared.
            notifyDataSetChanged();

        }
    }

    /**
     * Opens a local file in another app with a MIME type chosen from its path. Matching uses
     * contains on the whole path, and the first branch that matches wins, so "notes.docx" meets
     * the ".doc" test and gets application/msword. If no installed app handles the intent, a toast
     * is shown.
     */
    private void openFile(File url) {
        try {
            Uri uri = null;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(url);
            } else {
                uri = FileProvider.getUriForFile(context,
                        context.getPackageName() + ".GenericFileProvider", url);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);

            // Pick the MIME type from the file extension
            if (url.toString().contains(".doc") || url.toString().contains(".docx")) {
                intent.setDataAndType(uri, "application/msword");
            } else if (url.toString().contains(".pdf")) {
                intent.setDataAndType(uri, "application/pdf");
            } else if (url.toString().contains(".ppt") || url.toString().contains(".pptx")) {
                intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
            } else if (url.toString().contains(".xls") || url.toString().contains(".xlsx")) {
                intent.setDataAndType(uri, "application/vnd.ms-excel");
            } else if (url.toString().contains(".zip") || url.toString().contains(".rar")) {
                intent.setDataAndType(uri, url.toString().contains(".rar") ? "application/x-rar-compressed" : "application/zip");
            } else if (url.toString().contains(".rtf")) {
                intent.setDataAndType(uri, "application/rtf");
            } else if (url.toString().contains(".wav") || url.toString().contains(".mp3")) {
                intent.setDataAndType(uri, "audio/x-wav");
            } else if (url.toString().contains(".gif")) {
                intent.setDataAndType(uri, "image/gif");
            } else if (url.toString().contains(".jpg") || url.toString().contains(".jpeg") || url.toString().contains(".png")) {
                intent.setDataAndType(uri, "image/jpeg");
            } else if (url.toString().contains(".txt")) {
                intent.setDataAndType(uri, "text/plain");
            } else if (url.toString().contains(".3gp") || url.toString().contains(".mpg") ||
                    url.toString().contains(".mpeg") || url.toString().contains(".mpe") || url.toString().contains(".mp4") || url.toString().contains(".avi")) {
                intent.setDataAndType(uri, "video/*");
            } else {
                intent.setDataAndType(uri, "*/*");
            }
            // NEW_TASK lets startActivity work from a context that is not an Activity, and the
            // read grant lets the receiving app open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No application found which can open the file", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Fills a row and wires its taps according to getContentType: "1" is an image gallery, "2" a
     * cached or downloadable document, "3" a YouTube or Vimeo video, "4" a web link and "5" an MP4
     * video; other values get no content-specific setup. Rows are recycled, so the branches set
     * the visibility of the views they use. The click listeners capture position at bind time and
     * read items again when tapped.
     */
    @Override
    public void onBindViewHolder(ItemViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        holder.titleView.setText(items.get(position).getTitle());
        holder.dateView.setText(items.get(position).getCreatedDate());
        String updated_by= items.get(position).getUpdatedBy();

        // A row with no updatedBy never shows delete. For userType "2" only the author sees it:
        // with userId "17", updatedBy "17" shows it and "18" hides it. Other user types see it on
        // every row that has an author.
        if (updated_by!=null){
            if (userType.equals("2")){
                Log.e("updated_by - user_id",updated_by+"-"+userId);
                if (!updated_by.equals(userId)){
                    holder.deleteButton.setVisibility(View.GONE);
                }else {
                    holder.deleteButton.setVisibility(View.VISIBLE);
                }
            }else{
                holder.deleteButton.setVisibility(View.VISIBLE);
            }

        }else {
            holder.deleteButton.setVisibility(View.GONE);
        }

        // This check runs last, so a deleteEnabled other than "true" hides the button on every bind.
        if (!deleteEnabled.equals("true")){
            holder.deleteButton.setVisibility(View.GONE);
        }

        // The listener stores this bind's position, which the confirm step later uses to look up
        // the content id in items.
        holder.deleteButton.setOnClickListener(new DigitalContentDeleteClickListener(DigitalContentAdapter.this,position));
        // Reset on each bind because the document and Vimeo branches hide it in a row that may be
        // recycled; the branches below hide it again where needed.
        holder.thumbnailView.setVisibility(View.VISIBLE);

        if (items.get(position).getContentType().equals("1")) {


            holder.webView.setVisibility(View.GONE);

            RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                    .asBitmap()
                    .load(items.get(position).getThumbnailUrl());


            // setResource only calls the superclass, so the target behaves as a plain
            // BitmapImageTarget on thumbnailView, with the placeholder shown until the load
            // finishes.
            requestBuilder.placeholder(R.drawable.default_img2).into(new BitmapImageTarget(holder.thumbnailView) {
                @Override
                protected void setResource(Bitmap resource) {
                    super.setResource(resource);
                }
            });

            holder.thumbnailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The gallery opens only when storage permission is granted; otherwise the
                    // permission is requested, and after granting it the user has to tap again.
                    if (hasStoragePermission()){
                        Log.e("imagesPaths",items.get(position).getContent());


                        // The item's content string is passed unchanged under "images", with the
                        // title and a fixed header.
                        Intent intent = new Intent(context, Showcase_image_gallery.class);
                        //Starting intent with extras
                        intent.putExtra("images", items.get(position).getContent());
                        intent.putExtra("title_head", "DIGITAL CONTENT");
                        intent.putExtra("title", items.get(position).getTitle());
                        view.getContext().startActivity(intent);
                    }else {
                        requestStoragePermission();
                    }


                }
            });

            holder.playButton.setVisibility(View.GONE);

        }else if (items.get(position).getContentType().equals("2")) {


            holder.webView.setVisibility(View.GONE);
            holder.thumbnailView.setVisibility(View.GONE);
            final String downloadUrl=items.get(position).getFileUrl();
            final String fileName=items.get(position).getContent();
            // This is the same directory and file name that the download below writes to, so once
            // a download finishes, the next bind of this row finds the file and renders it instead
            // of offering the download.
            File file =new File(context.getExternalCacheDir()+"/AppFiles/DigitalContent/"+fileName);
            if (file.exists()){
                holder.thumbnailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openFile(file);
                    }
                });
                // Render the first page of the cached PDF as the thumbnail
                ParcelFileDescriptor parcelFileDescriptor = null;
                try {
                    // An IOException from opening or parsing skips the preview and closes the
                    // descriptor if it was opened.
                    parcelFileDescriptor = ParcelFileDescriptor.open(file,ParcelFileDescriptor.MODE_READ_WRITE);
                    PdfDocument document = pdfiumCore.newDocument(parcelFileDescriptor);
                    pdfiumCore.openPage(document, pageIndex);
                    // Page size is read in PDF points and used directly as bitmap pixels, and
                    // RGB_565 takes 2 bytes per pixel; a 612 by 792 page gives a 612x792 bitmap of
                    // 969,408 bytes.
                    int width = pdfiumCore.getPageWidthPoint(document, pageIndex);
                    int height = pdfiumCore.getPageHeightPoint(document, pageIndex);
                    final Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    pdfiumCore.renderPageBitmap(document, bmp, pageIndex, 0, 0, width, height);
                    previewDrawable = new BitmapDrawable(context.getResources(), bmp);
                    holder.thumbnailView.setImageDrawable(previewDrawable);
                    holder.thumbnailView.setVisibility(View.VISIBLE);
                    pdfiumCore.closeDocument(document);
                } catch (IOException e) {
                    e.printStackTrace();
                    if (parcelFileDescriptor != null) {
                        try {
                            parcelFileDescriptor.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }else {

                // Without a cached copy the row shows a download image, and a tap downloads the
                // file into the cache directory and then opens it.
                Glide.with(context).asBitmap().load(R.drawable.pdf_download).into(holder.thumbnailView);

                holder.thumbnailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // The dialog is built from the tapped view's context and stored in the
                        // field so that the completion callbacks can dismiss it.
                        progressDialog=new ProgressDialog(view.getContext());
                        progressDialog.setMessage("Downloading...");
                        progressDialog.show();

                        DownloadConfig config = DownloadConfig.builder().setDatabaseEnabled(true).build();
                        // Downloader is initialized again with this config on every tap, before
                        // the request is built.
                        Downloader.initialize(context.getApplicationContext(), config);
                        Downloader.download(downloadUrl, context.getExternalCacheDir()+"/AppFiles/DigitalContent", fileName)
                                .build().setOnStartListener(new DownloadStartListener() {
                            @Override
                            public void onStart() {

                            }
                        }).setOnPauseListener(new DownloadPauseListener() {
                            @Override
                            public void onPause() {

                            }
                        }).setOnCancelListener(new DownloadCancelListener() {
                             }
                        ).setOnProgressListener(new DownloadProgressListener() {
                            @Override
                            public void onProgress(DownloadProgress progress) {

                            }
                        }).start(new DownloadCompleteListener() {
                            @Override
                            public void onDownloadComplete() {
                                // The file path is rebuilt from the same directory and name passed
                                // to download, then opened with the MIME type that openFile picks.
                                // The row is not rebound here, so its thumbnail keeps the download
                                // image until the list binds it again.
                                File file1=new File(context.getExternalCacheDir()+"/AppFiles/DigitalContent",fileName);

                                progressDialog.dismiss();
                                openFile(file1);

                            }

                            @Override
                            public void onError(DownloadError error) {
                                progressDialog.dismiss();
                                Toast.makeText(context,"Unable to download, please try again",Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                });
            }


            holder.playButton.setVisibility(View.GONE);
            // Shown after both paths because the start of this branch hid it.
            holder.thumbnailView.setVisibility(View.VISIBLE);


        }else if (items.get(position).getContentType().equals("3")) {


            // dontAnimate turns off Glide's transition, so a recycled row swaps straight to the
            // new bitmap.
            RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                    .asBitmap()
                    .load(items.get(position).getThumbnailUrl())
                    .dontAnimate();

            requestBuilder.placeholder(R.drawable.default_img2).into(new BitmapImageTarget(holder.thumbnailView) {
                @Override
                protected void setResource(Bitmap resource) {
                    super.setResource(resource);
                }
            });
            // Video type "1" plays through YouTube, "2" through Vimeo
            if (items.get(position).getVideoType().equals("1")) {
                holder.playButton.setVisibility(View.VISIBLE);
                holder.thumbnailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String key= items.get(position).getContent();
                        // The item's content string is passed as the video key under "code".
                        view.getContext().startActivity(new Intent(context, YouTube_Video_player.class).putExtra("code", key));
                    }
                });
                holder.webView.setVisibility(View.GONE);
            }else if (items.get(position).getVideoType().equals("2")) {

                holder.playButton.setVisibility(View.VISIBLE);
                holder.thumbnailView.setVisibility(View.GONE);
                holder.webView.setVisibility(View.VISIBLE);

                String videoId=items.get(position).getContent();
                holder.webView.getSettings().setJavaScriptEnabled(true);

                String vimeoUrl=items.get(position).getBaseUrl();
                // The WebView, with JavaScript on, loads the base URL followed by the content; for
                // example, base "B/" and content "42" load "B/42".
                holder.webView.loadUrl(vimeoUrl+videoId);


                // The web view and the play button both open VimeoVideoActivity with the same
                // base-plus-content URL under "video_id", rebuilt from items at tap time.
                holder.webView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String videoId= items.get(position).getContent();
                        String vimeoBase =items.get(position).getBaseUrl();
                        String vimeoUrl=vimeoBase+videoId;
                        Log.e("vimeo_url1",vimeoUrl);

                        view.getContext().startActivity(new Intent(context, VimeoVideoActivity.class).putExtra("video_id", vimeoUrl));
                    }
                });
                holder.playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String videoId= items.get(position).getContent();
                        String vimeoBase =items.get(position).getBaseUrl();
                        String vimeoUrl=vimeoBase+videoId;
                        Log.e("vimeo_url2",vimeoUrl);
                        view.getContext().startActivity(new Intent(context, VimeoVideoActivity.class).putExtra("video_id", vimeoUrl));
                    }
                });
            }
        }else if (items.get(position).getContentType().equals("4")) {


            holder.webView.setVisibility(View.GONE);

            RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                    .asBitmap()
                    .load(items.get(position).getThumbnailUrl());


            requestBuilder.placeholder(R.drawable.url).into(new BitmapImageTarget(holder.thumbnailView) {
                @Override
                protected void setResource(Bitmap resource) {
                    super.setResource(resource);
                }
            });

            holder.playButton.setVisibility(View.GONE);
            // The content string is parsed as a URI and handed to any app that can view it.
            holder.thumbnailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url= items.get(position).getContent();
                    Intent urlIntent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().startActivity(urlIntent);
                }
            });



        }else if (items.get(position).getContentType().equals("5")) {


            RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                    .asBitmap()
                    .load(items.get(position).getThumbnailUrl())
                    .dontAnimate();

            requestBuilder.placeholder(R.drawable.default_img2).into(new BitmapImageTarget(holder.thumbnailView) {
                @Override
                protected void setResource(Bitmap resource) {
                    super.setResource(resource);
                }
            });
            holder.playButton.setVisibility(View.VISIBLE);
            holder.thumbnailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // videoId holds the base URL and vimeoBase holds the content, joined in that
                    // order; base "B/" and content "c.mp4" give "B/c.mp4", passed under "code".
                    String videoId= items.get(position).getBaseUrl();
                    String vimeoBase =items.get(position).getContent();
                    String vimeoUrl=videoId+vimeoBase;
                    view.getContext().startActivity(new Intent(context,Mp4VideoPlayer.class).putExtra("code", vimeoUrl));
                }
            });
            holder.webView.setVisibility(View.GONE);
        }

    }

    private boolean hasStoragePermission() {
        // True only when BaseActivity2 reports PERMISSION_GRANTED for this context.
        return (BaseActivity2.hasStoragePermission(context)== PackageManager.PERMISSION_GRANTED);


    }

    private void requestStoragePermission() {
        // context must be an Activity; the result goes to that activity's
        // onRequestPermissionsResult with request code 0, and this adapter does not repeat the
        // tap.
        ActivityCompat.requestPermissions((Activity) context, BaseActivity2.getStoragePermissions(), 0);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while inflating against
        // parent still applies its layout params.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.digital_content_item, parent, false));
    }

    /**
     * Replaces the shown list with the given one and refills allItems with a copy of its elements,
     * so filter can restore the full set later. allItems is cleared first so that repeated calls
     * do not pile up entries.
     */
    public void setItems(ArrayList<DigitalContentItem> items) {
        this.allItems.clear();
        this.items = items;
        this.allItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Row views are looked up once, when the row is inflated, and reused for every item bound to
     * it.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView titleView,dateView;
        ImageView thumbnailView,playButton;
        RelativeLayout layout;
        WebView webView;
        ImageView deleteButton;


        public ItemViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tvDigitalContentTitle);
            thumbnailView = (ImageView) itemView.findViewById(R.id.ivDigitalContentImage);
            layout = (RelativeLayout) itemView.findViewById(R.id.layDigital);
            playButton=(ImageView)itemView.findViewById(R.id.ivPlayBtn);
            webView=(WebView)itemView.findViewById(R.id.wvVimeo);
            deleteButton=(ImageView)itemView.findViewById(R.id.delete);
            dateView=(TextView)itemView.findViewById(R.id.created_date);
        }
    }
}
