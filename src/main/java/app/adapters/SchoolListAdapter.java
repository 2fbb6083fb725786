/*
 * Lists schools, with each row showing a logo loaded through Glide and the school's name. getView
 * inflates school_list_item for new views and caches the logo and name views in a SchoolViewHolder
 * stored as the view's tag, so recycled rows skip the lookups.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridevio.adminteacher.CircularImageView;
import com.pridevio.adminteacher.R;

import model.SchoolItem;

import java.util.ArrayList;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class SchoolListAdapter extends BaseAdapter {
    ArrayList<SchoolItem> schools;
    Context context;
    int count;

    public SchoolListAdapter(Context context, ArrayList<SchoolItem> schools) {
        this.context = context;
        this.count = count;
        this.schools = schools;
    }

    static class SchoolViewHolder {
        CircularImageView logoView;
        TextView nameView;
    }

    @Override
    public int getCount() {
        return schools.size();
    }

    /**
     * Returns the position rather than the SchoolItem; getItemId does the same.
     */
    @Override
    public Object getItem(int arg0) {
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SchoolViewHolder holder;
        if (convertView == null) {
            holder = new SchoolViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.school_list_item, parent, false);
            holder.logoView = convertView.findViewById(R.id.school_logo);
            holder.nameView = (TextView) convertView.findViewById(R.id.schoolName);
            convertView.setTag(holder);
        } else {
            holder = (SchoolViewHolder) convertView.getTag();
        }
        // Glide loads the logo as a bitmap, shows default_img2 until it arrives and ties the
        // request to the view, so reusing the row replaces any earlier load. The setResource
        // override only calls super, so the bitmap is set just as a plain target would set it.
        Glide.with(context).asBitmap().load(schools.get(position).getLogo()).placeholder(R.drawable.default_img2).into(new BitmapImageViewTarget(holder.logoView) {
            @Override
            protected void setResource(Bitmap bitmap) {
                super.setResource(bitmap);
            }
        });
        holder.nameView.setText(schools.get(position).getSchoolName());
        return convertView;
    }
}
