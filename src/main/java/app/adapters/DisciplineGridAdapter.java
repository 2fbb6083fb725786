/*
 * Feeds a grid with one tile per title, and each tile shows the label, title and background color
 * found at the same index in three parallel arrays. getView inflates a tile only when no recycled
 * view is passed in and keeps its child views in a ViewHolder stored as the view's tag. Every call
 * rewrites the text and color, so a reused tile never keeps the previous entry's values.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridevio.adminteacher.R;

public class DisciplineGridAdapter extends BaseAdapter {
    Context context;
    String[] titles;
    String[] colors;
    String[] labels;
    String[] descriptions;
    int limit;

    public DisciplineGridAdapter(Context context, String[] titles,int limit,String[] labels,String descriptions[],String[] colors) {
        this.context=context;
        this.titles=titles;
        this.descriptions=descriptions;
        this.colors=colors;
        this.labels=labels;
        this.limit=limit;
    }

    @Override
    public int getCount() {
        // The tile count comes from titles alone, so labels and colors must be at least as long,
        // or binding a later tile throws ArrayIndexOutOfBoundsException.
        return titles.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than any entry from the arrays.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DisciplineGridAdapter.ViewHolder holder;
        if (view==null){
            holder=new DisciplineGridAdapter.ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.gridview_layout_discipline,viewGroup,false);
            holder.symbolView=view.findViewById(R.id.imagestxt);
            holder.nameView=view.findViewById(R.id.imgnames);
            holder.rootLayout=view.findViewById(R.id.root);
            view.setTag(holder);
        }else {
            holder=(DisciplineGridAdapter.ViewHolder) view.getTag();
        }
        holder.symbolView.setText(labels[i]);
        holder.symbolView.setTextColor(Color.WHITE);
        holder.nameView.setText(titles[i]);
        holder.nameView.setTextColor(Color.WHITE);
        // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a named color, and
        // throws IllegalArgumentException for anything else, including an empty string.
        holder.rootLayout.setBackgroundColor(Color.parseColor(colors[i]));
        return view;
    }

    static class ViewHolder{
        TextView nameView,symbolView;
        LinearLayout rootLayout;
    }
}
