/*
 * Binds the innermost rows of the fee lists: each ItemGroup entry becomes a row with its label as
 * a caption and its code, parsed as a number, as a rupee amount shortened to crores or lakhs when
 * large. While binding, getView also keeps a running sum of all codes and writes it into the
 * static FeeGroupAdapter.ttamt view, so the amount shown there follows the rows this adapter has
 * bound. A view-holder class caches the row's subviews on the row tag so that recycled rows skip
 * the lookups.
 */
package app.calvolix;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.pridevio.adminteacher.CalvoLix.RoundedLetterView;
import com.pridevio.adminteacher.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import model.ItemGroup;

public class FeeChildAdapter extends BaseAdapter {

    Context context;
    /**
     * Rows to show; getCount and getView index straight into this list, so adapter positions equal
     * list indices.
     */
    ArrayList<ItemGroup> entries;
    String groupName;
    int pageSize;

    List<Uri> uris = new ArrayList<>();
    int pageIndex;
    /**
     * Running sum of the codes of bound rows, restarted when position 0 is bound; see getView.
     */
    int rrtotal=0;
    ArrayList<String> names;

    static {
        // Lets AppCompat load vector drawables from resources on older platform versions; runs
        // once when the class loads.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public FeeChildAdapter(Context context, ArrayList<ItemGroup> entries,
                           String groupName) {
        this.context = context;
        this.entries = entries;
        this.names=names;
        this.pageSize=pageSize;
        this.pageIndex=pageIndex;
        this.groupName = groupName;
    }



    /**
     * Converts an amount to crores by dividing by 10,000,000 (100*100*1000) and keeps at most two
     * decimals, for example 25,000,000 gives "2.5" and 12,345,678 gives "1.23". The result is also
     * printed to standard output.
     */
    private String formatCrores(int number) {
        DecimalFormat df = new DecimalFormat("###.##");
        String formate = df.format(Double.parseDouble(String.valueOf(number).replaceAll(",", ""))/(100*100*1000));
        System.out.println(formate);
        return formate;
    }

    /**
     * Same steps as formatCrores but divides by 100,000 to give lakhs, for example 250,000 gives
     * "2.5" and 150,000 gives "1.5".
     */
    private String formatLakhs(int number) {
        DecimalFormat df = new DecimalFormat("###.##");
        String formate = df.format(Double.parseDouble(String.valueOf(number).replaceAll(",", ""))/(100*1000));
        System.out.println(formate);
        return formate;
    }



    @Override
    public int getCount() {
        return entries.size();

    }

    @Override
    public Object getItem(int arg0) {
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        final ChildRowHolder holder;
        View row = view;



        // A null row means there is nothing to recycle, so the layout is inflated and its subviews
        // cached in a holder on the tag; otherwise the holder stored on the recycled row is
        // reused.
        if (row == null) {

            holder = new ChildRowHolder();
            row = LayoutInflater.from(context).inflate(R.layout.hw_list_final_iner, parent, false);

            holder.letterView = (RoundedLetterView) row.findViewById(R.id.rlv_name_view);
            holder.titleView = (TextView) row.findViewById(R.id.textViewTitle);
            holder.subtitleView = (TextView) row.findViewById(R.id.textViewTitle2);
            holder.amountView = (TextView) row.findViewById(R.id.textViewTitle3);
            holder.arrowView = (ImageView) row.findViewById(R.id.imageSecondArrow);

            row.setTag(holder);


        } else {
            holder = (ChildRowHolder) view.getTag();


        }

        // The letter is the label's first character in upper case, or empty for an empty label so
        // substring is never called on it; the view is hidden further down in any case.
        holder.letterView.setTitleText(entries.get(position).getLabel().isEmpty() ? "" : entries.get(position).getLabel().substring(0,1).toUpperCase());
        holder.titleView.setText(entries.get(position).getDescription());

        holder.subtitleView.setText(entries.get(position).getLabel()+" :");

        // The amount comes from the entry's code, parsed as a double and truncated to int. The
        // unit follows its size: 10,000,000 and up shows crores ("₹ 2.5Cr" for 25,000,000),
        // 100,000 and up shows lakhs ("₹ 1.5L" for 150,000), and anything smaller uses en-IN
        // number grouping, such as "₹ 99,999".
        if(Integer.valueOf((int) Double.parseDouble((entries.get(position).getCode())))>=10000000) {
            holder.amountView.setText("\u20B9 " + formatCrores(Integer.valueOf((int) Double.parseDouble((entries.get(position).getCode())))) + "Cr");
        }else if(Integer.valueOf((int) Double.parseDouble((entries.get(position).getCode())))>=100000) {
            holder.amountView.setText("\u20B9 " + formatLakhs(Integer.valueOf((int) Double.parseDouble((entries.get(position).getCode())))) + "L");
        }else{
            holder.amountView.setText("\u20B9 " +NumberFormat.getNumberInstance(new Locale("en", "IN")).format(Integer.valueOf((int) Double.parseDouble((entries.get(position).getCode())))));
        }
        // The subtitle's visibility depends on the code being non-empty, while the amount's
        // depends on the label; the title and letter views are hidden on every bind.
        if(!entries.get(position).getCode().equals("")) {
            holder.subtitleView.setVisibility(View.VISIBLE);
        }else{
            holder.subtitleView.setVisibility(View.GONE);
        }
        if(!entries.get(position).getLabel().equals("")) {
            holder.amountView.setVisibility(View.VISIBLE);
        }else{
            holder.amountView.setVisibility(View.GONE);
        }
        holder.titleView.setVisibility(View.GONE);
        holder.letterView.setVisibility(View.GONE);

        // Position 0 restarts the sum, so the total covers the rows bound since position 0 was
        // last bound. It equals the list total only when rows are bound in order and each once.
        // Example: codes 60000 and 50000 give 110000, shown as "Rs.1.1L".
        if (position==0) rrtotal = 0;
        rrtotal = rrtotal+(int)Double.parseDouble((entries.get(position).getCode()));
        if(rrtotal>=10000000) {
            FeeGroupAdapter.ttamt.setText("Rs." +formatCrores(rrtotal)+"Cr");
        }else if(rrtotal>=100000) {
            FeeGroupAdapter.ttamt.setText("Rs." +formatLakhs(rrtotal)+"L");
        }else{
            FeeGroupAdapter.ttamt.setText("Rs." +NumberFormat.getNumberInstance(new Locale("en", "IN")).format(rrtotal));
        }

        return row;

    }


    /**
     * Holds the row's subviews so that getView looks them up once per inflated row and reuses them
     * when the row is recycled.
     */
    static class ChildRowHolder {

        RoundedLetterView letterView;
        TextView titleView;
        TextView subtitleView;
        TextView amountView;
        ImageView arrowView;

    }
}
