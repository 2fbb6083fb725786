/*
 * Supplies grid tiles, each an image with a white caption on a solid background color, from
 * parallel arrays indexed by position. getCount follows imageNames, so imageIds and colorCodes
 * must be at least as long. getView inflates gridview_layout only for new views and caches its
 * child views in a GridViewHolder stored as the view's tag.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridevio.adminteacher.R;

public class GridImageAdapter extends BaseAdapter {
    String[] imagenames;
    String[] subtitles;
    String[] colorCodes;
    Integer[] imageIds;
    Context context;
    int spanCount;

    public GridImageAdapter(Context context, String[] imageNames, int spanCount, Integer[] imageIds, String[] subtitles, String[] colorCodes) {
        this.context = context;
        this.imagenames = imageNames;
        this.subtitles = subtitles;
        this.colorCodes = colorCodes;
        this.imageIds = imageIds;
        this.spanCount = spanCount;
    }

    static class GridViewHolder {
        TextView nameView;
        ImageView imageView;
        LinearLayout rootLayout;
    }

    @Override
    public int getCount() {
        return imagenames.length;
    }

    /**
     * Returns the position itself rather than an element, as getItemId does.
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
        GridViewHolder holder;
        if (convertView == null) {
            holder = new GridViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.gridview_layout, parent, false);
            holder.imageView = convertView.findViewById(R.id.images);
            holder.nameView = (TextView) convertView.findViewById(R.id.imgnames);
            holder.rootLayout = convertView.findViewById(R.id.root);
            // The tag lets a recycled view skip inflation and the findViewById lookups on later
            // calls.
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        holder.imageView.setImageResource(imageIds[position]);
        holder.nameView.setText(imagenames[position]);
        holder.nameView.setTextColor(Color.WHITE);
        // Color.parseColor accepts strings such as a hex value starting with '#' and throws
        // IllegalArgumentException for anything it cannot read, which would end this bind.
        holder.rootLayout.setBackgroundColor(Color.parseColor(colorCodes[position]));
        return convertView;
    }
}
