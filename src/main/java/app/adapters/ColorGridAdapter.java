/*
 * Supplies grid cells that each show one entry of names as white text over a randomly tinted
 * vertical gradient, with the cell's image hidden. getCount follows the length of names. getView
 * inflates the cell layout only when no recycled view is offered, and keeps that layout's child
 * views in a holder stored as the view's tag. Every bind, including the rebind of a recycled cell,
 * gets a fresh gradient, so a cell's colors change whenever it is redrawn.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridevio.adminteacher.R;

import java.util.Random;

public class ColorGridAdapter extends BaseAdapter {
    Context context;
    String[] names;
    String[] subtitles;
    String[] extras;
    Integer[] ids;
    int columns;


    public ColorGridAdapter(Context context, String[] names, int columns, Integer[] ids, String[] subtitles, String[] extras) {
        this.context = context;
        this.names = names;

        this.subtitles = subtitles;
        this.extras = extras;
        this.ids = ids;
        this.columns = columns;
    }

    /**
     * Builds a two-stop, top-to-bottom gradient. Each stop has alpha 200, and its red, green and
     * blue values are each drawn from 0 to 199, so no channel reaches full intensity.
     */
    public GradientDrawable createRandomGradient() {
        Random rand = new Random();

        GradientDrawable myGrad = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] { Color.argb(200, rand.nextInt(200), rand.nextInt(200), rand.nextInt(200)),
                Color.argb(200, rand.nextInt(200), rand.nextInt(200), rand.nextInt(200))
        });
     return myGrad;
    }

    static class GridItemHolder {
        ImageView imageView;
        TextView nameView;
        LinearLayout rootLayout;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GridItemHolder holder;
        View view = convertView;

        // Only a freshly inflated view needs its children looked up; the holder saved with setTag
        // lets recycled views skip findViewById.
        if (view == null) {
            holder = new GridItemHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.gridview_layout_enquiry, parent, false);
            holder.imageView = (ImageView) view.findViewById(R.id.images);
            holder.nameView = (TextView) view.findViewById(R.id.imgnames);

            holder.rootLayout = (LinearLayout) view.findViewById(R.id.root);
            view.setTag(holder);
        } else {
            holder = (GridItemHolder) view.getTag();
        }
          holder.imageView.setVisibility(View.GONE);
        holder.nameView.setText(names[position]);
        holder.nameView.setTextColor(Color.WHITE);
        holder.rootLayout.setBackground(createRandomGradient());
        return view;
    }
}
