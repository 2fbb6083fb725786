/*
 * Lets the user edit a picture with shapes, text, an eraser, filters, emoji and stickers, then
 * save or share it. onCreate binds the views, loads a starting image from the launching Intent and
 * then from its "image" extra through Glide, and builds the PhotoEditor that every tool callback
 * drives. A tool picked from the tools list arrives in onToolSelected. That method opens a
 * bottom-sheet panel, slides the filter list in, or opens the text dialog, and the panels report
 * back through the listener methods, which pass changes to the editor. Saving runs from saveImage
 * through FileSaveHelper.createFile and onSaveResult to a SaveCallback, which records
 * savedImageUri so shareImage can send the file.
 */
package com.pridevio.adminteacher.photoediting;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.R;

import base.BaseActivity;

import ja.burhanrashid52.photoeditor.shape.ShapeBuilder;
import ja.burhanrashid52.photoeditor.shape.ShapeType;

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.PhotoFilter;
import ja.burhanrashid52.photoeditor.SaveSettings;
import ja.burhanrashid52.photoeditor.TextStyleBuilder;
import ja.burhanrashid52.photoeditor.ViewType;

import filters.FilterListener;
import filters.FilterAdapter;
import tools.ToolAdapter;
import tools.ToolType;

import java.io.File;
import java.io.IOException;

import androidx.transition.Transition;
import androidx.transition.ChangeBounds;
import androidx.transition.TransitionManager;

/**
 * Activity offering the image editing tools:
 * shape, text, eraser, filter, emoji and sticker.
 */

public class EditImageActivity extends BaseActivity implements OnPhotoEditorListener, View.OnClickListener, ToolsPanel.ColorSelectListener, FilterPanel.ShapeSelectListener, EmojiPanel.EmojiSelectListener, StickerPanel.StickerSelectListener, ToolAdapter.OnToolSelectedListener, FilterListener {

    private static final String TAG = EditImageActivity.class.getSimpleName();
    /**
     * Built in onCreate after bindViews, and used by every tool, undo, redo and save action.
     */
    PhotoEditor editor;
    /**
     * SaveCallback reads this view and fileSaver directly to reload the saved image.
     */
    PhotoEditorView photoEditorView;
    /**
     * The four panels are created once in onCreate and reused, so showSheet can tell whether one
     * is already on screen.
     */
    private ToolsPanel drawSheet;
    private FilterPanel eraserSheet;
    private ShapeBuilder shapeBuilder;
    private EmojiPanel emojiSheet;
    private StickerPanel stickerSheet;

    private TextView currentToolLabel;
    private RecyclerView toolsRecycler;
    private RecyclerView filterRecycler;
    private ConstraintLayout rootLayout;
    /**
     * True while the filter list is slid into view. onBackPressed checks it so that Back closes
     * the list before anything else.
     */
    private boolean filtersVisible;


    /**
     * Both adapters report clicks back to this activity, through onToolSelected and
     * onFilterSelected.
     */
    private final ToolAdapter toolsListAdapter = new ToolAdapter(this);
    private final FilterAdapter filtersListAdapter = new FilterAdapter(this);
    /**
     * Reused by toggleFilters, which clones the current layout into it on every call.
     */
    private final ConstraintSet constraintSet = new ConstraintSet();

    
    /**
     * Uri of the last saved image
     */
    Uri savedImageUri;
    /**
     * Handle file save operation and path
     */
    FileSaveHelper fileSaver;


    /**
     * Show an alert dialog to the user about image saving option.
     * Call respective callback method as needed.
     */
    private void showSaveDialog() {
        /*Below dialog for warning for image saving alert
         **/
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Save runs saveImage, Cancel only closes the dialog, and Discard finishes the activity
        // without saving.
        builder.setMessage(getString(R.string.msg_save_image));
        builder.setPositiveButton("Save", this::onSaveConfirmed);
        builder.setNegativeButton("Cancel", EditImageActivity::onSaveCancelled);
        builder.setNeutralButton("Discard", this::onDiscard);
        builder.create().show();
    }

    /**
     * Builds a content Uri through the FileProvider for the file behind the given Uri
     *
     * @param uri Uri of the file to share
     * @return content Uri of the file
     */
    private Uri getShareUri(Uri uri) {
        // Treats uri.getPath() as a file path and wraps it in a content Uri under the fixed
        // authority. getUriForFile throws IllegalArgumentException unless a FileProvider with that
        // authority covers the file.
        return FileProvider.getUriForFile(this, "com.example.photoeditor.fileprovider", new File(uri.getPath()));
    }

    /**
     * Loads the source image provided to be edited
     *
     * @param photoEditorDefaultImage image to be edited
     */
    private void loadSourceImage(ImageView photoEditorDefaultImage) {
        final Intent intent = getIntent();
        if (intent != null) {
            // Both edit actions read the data Uri as a full bitmap through the content resolver.
            // Any other action loads the image only when the MIME type starts with "image/" and a
            // data Uri is present.
            if ("android.intent.action.EDIT".equals(intent.getAction()) || "action_nextgen_edit".equals(intent.getAction())) {
                try {
                    final Uri imageUri = intent.getData();
                    photoEditorDefaultImage.setImageBitmap(MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri));
                } catch (IOException e) {
                    // A read failure is only logged, and the source view keeps whatever it already
                    // showed.
                    e.printStackTrace();
                }
            } else {
                final String intentType = intent.getType();
                if (intentType != null && intentType.startsWith("image/")) {
                    final Uri imageUri = intent.getData();
                    if (imageUri != null) {
                        photoEditorDefaultImage.setImageURI(imageUri);
                    }
                }
            }
        }
    }

    /**
     * Must run before any other code touches the view fields. All seven toolbar buttons share this
     * activity's onClick.
     */
    private void bindViews() {
        photoEditorView = findViewById(R.id.photoEditorView);
        currentToolLabel = findViewById(R.id.txtCurrentTool);
        toolsRecycler = findViewById(R.id.rvConstraintTools);
        filterRecycler = findViewById(R.id.rvFilterView);
        rootLayout = findViewById(R.id.rootView);


        ImageView imgUndo;
        ImageView imgRedo;
        ImageView imgCamera;
        ImageView imgGallery;
        ImageView imgSave;
        ImageView imgClose;
        ImageView imgShare;
        imgUndo = findViewById(R.id.imgUndo);
        imgUndo.setOnClickListener(this);
        imgRedo = findViewById(R.id.imgRedo);
        imgRedo.setOnClickListener(this);
        imgCamera = findViewById(R.id.imgCamera);
        imgCamera.setOnClickListener(this);
        imgGallery = findViewById(R.id.imgGallery);
        imgGallery.setOnClickListener(this);
        imgSave = findViewById(R.id.imgSave);
        imgSave.setOnClickListener(this);
        imgClose = findViewById(R.id.imgClose);
        imgClose.setOnClickListener(this);
        imgShare = findViewById(R.id.imgShare);
        imgShare.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is made full screen and the action bar is hidden, so the editor layout takes
        // the whole screen.
        makeFullScreen();
        setContentView(R.layout.activity_edit_image);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        final String image = getIntent().getStringExtra("image");
        bindViews();
        // Runs after bindViews because it fills photoEditorView's source image.
        loadSourceImage(photoEditorView.getSource());

        // The panels call back into this activity through the four listener setters below.
        drawSheet = new ToolsPanel();
        emojiSheet = new EmojiPanel();
        stickerSheet = new StickerPanel();
        eraserSheet = new FilterPanel();

        stickerSheet.setStickerListener(this);
        emojiSheet.setEmojiListener(this);
        drawSheet.setColorSelectListener(this);
        eraserSheet.setShapeSelectListener(this);

        final LinearLayoutManager llmTools = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        toolsRecycler.setLayoutManager(llmTools);
        toolsRecycler.setAdapter(toolsListAdapter);

        final LinearLayoutManager llmFilters = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        filterRecycler.setLayoutManager(llmFilters);
        filterRecycler.setAdapter(filtersListAdapter);

        // Defaults to true when the launching Intent has no PINCH_TEXT_SCALABLE extra.
        final boolean pinchTextScalable = getIntent().getBooleanExtra("PINCH_TEXT_SCALABLE", true);

        // Built only after bindViews, since it wraps photoEditorView.
        editor = new PhotoEditor.Builder(this, photoEditorView).setPinchTextScalable(pinchTextScalable).build();
        editor.setOnPhotoEditorListener(this);

        // Glide loads in the background, so the "image" extra replaces whatever loadSourceImage
        // put into the source view once the load completes.
        Glide.with(this).asBitmap().load(image).into(photoEditorView.getSource());

        fileSaver = new FileSaveHelper(this);
    }

    @Override
    public void onToolSelected(ToolType toolType) {
        switch (toolType) {
            // A new ShapeBuilder is made each time SHAPE is chosen, so earlier shape settings are dropped.
            // shapeBuilder stays null until this runs, and the shape, color, opacity and size
            // callbacks below all use it.
            case SHAPE:
                // Brush drawing mode is switched on so that touches draw the chosen shape.
                editor.setBrushDrawingMode(true);
                shapeBuilder = new ShapeBuilder();
                editor.setShape(shapeBuilder);
                currentToolLabel.setText(R.string.label_shape);
                showSheet(eraserSheet);
                break;
            case ERASER:
                // Switches the editor to erasing. No panel opens, and only the label changes.
                editor.brushEraser();
                currentToolLabel.setText(R.string.label_eraser_mode);
                break;
            case FILTER:
                currentToolLabel.setText(R.string.label_filter);
                // Slides the filter list in, and the next Back press slides it out again.
                toggleFilters(true);
                break;
            case EMOJI:
                // Emoji and sticker panels open only if they are not already added.
                showSheet(emojiSheet);
                break;
            case STICKER:
                showSheet(stickerSheet);
                break;
            case TEXT:
                // The dialog's result goes to addTextItem, which places a new text item on the
                // image.
                final TextEditorDialogFragment textEditorDialogFragment = TextEditorDialogFragment.show(this);
                textEditorDialogFragment.setOnTextEditorListener((inputText, colorCode) -> EditImageActivity.this.addTextItem(inputText, colorCode));
                break;
        }
    }

    @Override
    public void onStickerClick(Bitmap bitmap) {
        editor.addImage(bitmap);
        currentToolLabel.setText(R.string.label_sticker);
    }

    @Override
    public void onFilterSelected(PhotoFilter type) {
        // Applies the chosen filter effect to the photo at once.
        editor.setFilterEffect(type);
    }

    @Override
    public void onEmojiClick(String emojiUnicode) {
        editor.addEmoji(emojiUnicode);
        currentToolLabel.setText(R.string.label_emoji);
    }

    @Override
    public void onShapePicked(ShapeType shapeType) {
        // Each change goes through the shared shapeBuilder and is passed back to editor.setShape.
        editor.setShape(shapeBuilder.withShapeType(shapeType));
    }

    @Override
    public void onEditTextChangeListener(final View rootView, String text, int colorCode) {
        // Reopens the text dialog filled with the tapped text and its color. The result goes to
        // addTextViewItem, which edits that same view instead of adding another.
        final TextEditorDialogFragment textEditorDialogFragment = TextEditorDialogFragment.showWithText(this, text, colorCode);
        textEditorDialogFragment.setOnTextEditorListener((inputText, newColorCode) -> EditImageActivity.this.addTextViewItem(rootView, inputText, newColorCode));
    }

    @Override
    public void onColorChanged(int progress) {
        // Color, opacity and size changes each update the shared shapeBuilder and set the label to
        // the brush text.
        editor.setShape(shapeBuilder.withShapeColor(progress));
        currentToolLabel.setText(R.string.label_brush);
    }

    @Override
    public void onOpacityChanged(int progress) {
        editor.setShape(shapeBuilder.withShapeOpacity(progress));
        currentToolLabel.setText(R.string.label_brush);
    }

    @Override
    public void onShapeSizeChanged(int shapeSize) {
        editor.setShape(shapeBuilder.withShapeSize(shapeSize));
        currentToolLabel.setText(R.string.label_brush);
    }

    /**
     * These editor callbacks only write to the debug log.
     */
    @Override
    public void onTouchSourceImage(MotionEvent event) {
        Log.d(TAG, "onTouchView() called with: event = [" + event + "]");
    }

    @Override
    public void onStartViewChangeListener(ViewType viewType) {
        Log.d(TAG, "onStartViewChangeListener() called with: viewType = [" + viewType + "]");
    }

    @Override
    public void onStopViewChangeListener(ViewType viewType) {
        Log.d(TAG, "onStopViewChangeListener() called with: viewType = [" + viewType + "]");
    }

    @Override
    public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {
        Log.d(TAG, "onAddViewListener() called with: viewType = [" + viewType + "], numberOfAddedViews = [" + numberOfAddedViews + "]");

    }

    @Override
    public void onRemoveViewListener(ViewType viewType, int numberOfAddedViews) {
        Log.d(TAG, "onRemoveViewListener() called with: viewType = [" + viewType + "], numberOfAddedViews = [" + numberOfAddedViews + "]");
    }

    /**
     * Called back by FileSaveHelper.createFile. With permission, it saves the edited image as
     * imageName and hands uri to SaveCallback, which closes the progress dialog. Without
     * permission, it closes the dialog here and shows filePath as the message.
     */
    private void onSaveResult(boolean hasPermission, String imageName, String filePath, Uri uri) {
        if (hasPermission) {
            SaveSettings saveSettings = new SaveSettings.Builder()
                    .setClearViewsEnabled(true)
                    .setTransparencyEnabled(true)
                    .build();
            editor.saveAsFile(imageName, saveSettings, new SaveCallback(this, uri));
        } else {
            dismissDialog();
            showMessage(filePath);
        }
    }

    /**
     * Saves the image when the user confirms the dialog
     */
    private void onSaveConfirmed(DialogInterface d, int i) {
        saveImage();
    }

    /**
     * Static because it needs nothing but the dialog it closes.
     */
    private static void onSaveCancelled(DialogInterface dialog, int i) {
        dialog.dismiss();
    }

    private void onDiscard(DialogInterface d, int i) {
        finish();
    }

    private void saveImage() {
        // The name is the current time in milliseconds plus ".png", so each save gets a name like
        // <millis>.png.
        final String fileName = System.currentTimeMillis() + ".png";
        final boolean hasStoragePermission = ContextCompat.checkSelfPermission(this, BaseActivity2.getStoragePermission()) == PackageManager.PERMISSION_GRANTED;
        // Saving goes ahead when the storage permission is granted or
        // FileSaveHelper.permissionNotRequired() returns true. Otherwise a permission request is
        // made, and onPermissionResult retries.
        if (hasStoragePermission || FileSaveHelper.permissionNotRequired()) {
            // This progress dialog is closed by onSaveResult or by SaveCallback.
            showProgress("Saving...");
            fileSaver.createFile(fileName, this::onSaveResult);
        } else {
            requestPermission(BaseActivity2.getStoragePermission());
        }
    }

    @Override
    public void onPermissionResult(boolean hasPermission, String imageFilePath) {
        // Only a grant retries the save. A denial leaves the image unsaved and shows nothing.
        if (hasPermission) {
            saveImage();
        }
    }

    /**
     * Share the image file with the other apps available in the phone
     */
    private void shareImage() {
        // savedImageUri is set only by SaveCallback.onSuccess, so sharing first needs a successful
        // save in this activity.
        if (savedImageUri == null) {
            showMessage(getString(R.string.msg_save_image_to_share));
            return;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // A content Uri is sent, rather than the file Uri itself, so the receiving app can open
        // the file.
        shareIntent.putExtra(Intent.EXTRA_STREAM, getShareUri(savedImageUri));
        startActivity(Intent.createChooser(shareIntent, getString(R.string.msg_share_image)));
    }

    /**
     * Changes the text and color of a text view already placed on the image.
     * Unlike {@link EditImageActivity#addTextItem(String, int)} it edits
     * the given view instead of adding a new one.
     *
     * @param rootView      : parent view where the edited text view is placed
     * @param text          : text to be added or edited
     * @param newTextColor: color to be updated or added in the text
     */
    private void addTextViewItem(View rootView, String text, int newTextColor) {
        final TextStyleBuilder styleBuilder = new TextStyleBuilder();
        styleBuilder.withTextColor(newTextColor);
        editor.editText(rootView, text, styleBuilder);
        currentToolLabel.setText(R.string.label_text);
    }

    /**
     * Adds a new text item to the image
     *
     * @param text      : text to be added
     * @param textColor : color of the text
     */
    private void addTextItem(String text, int textColor) {
        final TextStyleBuilder styleBuilder = new TextStyleBuilder();
        styleBuilder.withTextColor(textColor);
        editor.addText(text, styleBuilder);
        currentToolLabel.setText(R.string.label_text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 52 is the camera capture and 53 the gallery pick, both started from
        // onClick. Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 52) {
                // The camera's "data" extra holds only a small thumbnail bitmap. All placed items
                // are cleared before it replaces the source.
                editor.clearAllViews();
                Bitmap bmp = (Bitmap) data.getExtras().get("data");
                photoEditorView.getSource().setImageBitmap(bmp);
            } else if (requestCode == 53) {
                try {
                    Uri uri = data.getData();
                    Bitmap bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    // An unreadable file throws; one that isn't an image decodes to null.
                    if (bmp == null) throw new IOException("Not an image: " + uri);
                    // Items are cleared only after the bitmap has loaded, so a failed pick keeps
                    // the current edits.
                    editor.clearAllViews();
                    photoEditorView.getSource().setImageBitmap(bmp);
                } catch (IOException e) {
                    e.printStackTrace();
                    showMessage("Unable to load the selected image");
                }
            }
        }
    }

    /**
     * Go back button of the app {@link EditImageActivity}
     * This handles all the stuff what needs to be done before going back
     * Here before going back we add an {@link AlertDialog} to warn the user about the unsaved work
     */
    @Override
    public void onBackPressed() {
        // An open filter list is closed first, and the label goes back to the app name.
        if (filtersVisible) {
            toggleFilters(false);
            currentToolLabel.setText(R.string.app_name);
        } else {
            // When editor.isCacheEmpty() returns true the activity exits without prompting; otherwise the
            // save dialog decides.
            final boolean noEditsDone = editor.isCacheEmpty();
            if (noEditsDone) {
                super.onBackPressed(); //Exit Editor
            } else {
                //Warn user on exit
                showSaveDialog();
            }
        }
    }

    /**
     * Switching on R.id values needs this suppression, because resource ids are not compile-time
     * constants in library modules.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.imgUndo:
                editor.undo();
                break;
            case R.id.imgRedo:
                editor.redo();
                break;
            case R.id.imgSave:
                saveImage();
                break;
            case R.id.imgClose:
                // Close goes through the Back logic, so it closes the filter list or shows the
                // save dialog.
                onBackPressed();
                break;
            case R.id.imgShare:
                shareImage();
                break;
            case R.id.imgCamera:
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The code 52 tells onActivityResult that the result is a camera capture.
                startActivityForResult(intent, 52);
                break;
            case R.id.imgGallery:
                intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent=Intent.createChooser(intent,"Select Picture");
                // The code 53 tells onActivityResult that the result is a gallery pick.
                startActivityForResult(intent, 53);
                break;
        }
    }

    private void showSheet(@Nullable BottomSheetDialogFragment fragment) {
        // Skips a null fragment, and also one that is already added, since showing the same
        // fragment instance twice throws.
        if (fragment == null || fragment.isAdded()) return;
        fragment.show(getSupportFragmentManager(), fragment.getTag());
    }

    /**
     * Slides filterRecycler in or out by rewriting its constraints. When shown, its start and end
     * pin to the parent's start and end, so it spans the width. When hidden, its start pins to the
     * parent's end and its end is cleared, which leaves it just past the right edge.
     */
    void toggleFilters(boolean visible) {
        filtersVisible = visible;
        // Cloning picks up the current constraints, so only filterRecycler's links change.
        constraintSet.clone(rootLayout);
        if (visible) {
            // The old start link, which points at the parent's end when the list is hidden, is
            // cleared before the new one is made.
            constraintSet.clear(filterRecycler.getId(), ConstraintSet.START);
            constraintSet.connect(filterRecycler.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            constraintSet.connect(filterRecycler.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        } else {
            constraintSet.connect(filterRecycler.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.END);
            constraintSet.clear(filterRecycler.getId(), ConstraintSet.END);
        }
        final Transition changeBounds = new ChangeBounds();
        changeBounds.setDuration(350);
        changeBounds.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
        // The delayed transition must begin before applyTo so that the constraint change animates
        // over 350 ms with an overshoot.
        TransitionManager.beginDelayedTransition(rootLayout, changeBounds);
        constraintSet.applyTo(rootLayout);
    }
}
