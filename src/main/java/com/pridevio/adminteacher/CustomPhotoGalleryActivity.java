/*
 * Collects the ids of all images in the shared MediaStore, newest first, and turns each into a
 * content Uri held in photoUris. An inline BaseAdapter shows these Uris in a grid. Tapping a cell
 * returns that Uri as the result data with RESULT_OK and finishes, so the caller reads the picked
 * photo from its activity result.
 */
package com.pridevio.adminteacher;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * The device's photos in a grid; tapping one returns its content Uri as the result data and
 * closes the screen.
 */
public class CustomPhotoGalleryActivity extends AppCompatActivity {

    ArrayList<Uri> photoUris = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_photo_gallery);
        // Only _ID is projected, and rows are sorted by DATE_ADDED descending. A null cursor
        // leaves the grid empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 is _ID, because it is the only column asked for. Appending it to the
                // images URI gives the photo's content Uri.
                photoUris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
            }
            cursor.close();
        }
        GridView photoGrid = findViewById(R.id.gridGallery);
        photoGrid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return photoUris.size();
            }

            @Override
            public Object getItem(int position) {
                return photoUris.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused when the grid offers one. Every cell is set to full
                // column width and a height of 240 pixels, and is cropped to fill it.
                ImageView imageView = convertView == null ? new ImageView(CustomPhotoGalleryActivity.this) : (ImageView) convertView;
                imageView.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageURI(photoUris.get(position));
                return imageView;
            }
        });
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Item ids are positions, so the tapped position indexes photoUris directly.
                setResult(RESULT_OK, new Intent().setData(photoUris.get(position)));
                finish();
            }
        });
    }
}
