/*
 * Binds the middle level of the nested fee list: each row takes one ItemGroup whose total is a
 * start index into feeEntries and whose page index is an entry count. It copies that slice into
 * new ItemGroups and hands them to a FeeChildAdapter on the row's inner list. Inflating a row also
 * stores its header and amount views in static fields, which FeeChildAdapter then fills with its
 * running total. A details button opens Collections_calvolix for the row's first entry, with the
 * date range as extras.
 */
package app.calvolix;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.pridevio.adminteacher.Collections_calvolix;
import com.pridevio.adminteacher.CalvoLix.ExpandableHeightListView;
import com.pridevio.adminteacher.CalvoLix.RoundedLetterView;
import com.pridevio.adminteacher.R;

import java.util.ArrayList;
import java.util.List;

import model.ItemGroup;

public class FeeGroupAdapter extends BaseAdapter {

    Context context;
    /**
     * Header view of the most recently inflated row, replaced on each inflation and shared by
     * every instance.
     */
    public static TextView ttheader;
    String startDate,endDate;

    /**
     * Full entry list shared by all rows; each row reads only the slice its ItemGroup points to.
     */
    ArrayList<ItemGroup> feeEntries;
    /**
     * One ItemGroup per row; getCount returns its size.
     */
    ArrayList<ItemGroup> groups ;
    ArrayList<String> labels;
    ArrayList<String> extraLabels;
    String itemName;
    int spanA;
    int spanB;
    /**
     * Static amount view from the most recently inflated row. FeeChildAdapter writes its running
     * total here. The details click reads the amount view of its own row.
     */
    public static TextView ttamt;

    List<Uri> uris = new ArrayList<>();

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public FeeGroupAdapter(Context context, ArrayList<String> labels,ArrayList<ItemGroup> groups,
                           ArrayList<ItemGroup> feeEntries,
                           String itemName,String startDate,String endDate) {
        this.context = context;
        this.labels= labels;
        this.extraLabels = extraLabels;
        this.spanA= spanA;
        this.spanB = spanB;
        this.itemName = itemName;
        this.groups= groups;
        this.feeEntries = feeEntries;
        this.startDate=startDate;
        this.endDate=endDate;

    }


    @Override
    public int getCount() {
        return groups.size();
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
    public View getView(final int position, View view, ViewGroup parent) {

        final ParentRowHolder holder;
        LayoutInflater inflater = LayoutInflater.from(context);
        View row = view;



        // Only this branch assigns the static views, so rebinding a recycled row leaves them
        // pointing at whichever row was inflated last.
        if (row == null) {

            holder = new ParentRowHolder();
            row = inflater.inflate(R.layout.hw_list_final, parent, false);

            holder.letterView = (RoundedLetterView) row.findViewById(R.id.rlv_name_view);
            holder.titleView = (TextView) row.findViewById(R.id.textViewTitle);
            holder.subtitleView = (TextView) row.findViewById(R.id.textViewTitle2);
            holder.amountLabelView = (TextView) row.findViewById(R.id.textViewTitle3);
            holder.arrowView = (ImageView) row.findViewById(R.id.imageSecondArrow);
            holder.childList = row.findViewById(R.id.list);
            ttheader = (TextView) row.findViewById(R.id.ttheader);
            holder.amountView = (TextView) row.findViewById(R.id.ttamt);
            ttamt = holder.amountView;
            holder.detailsButton = row.findViewById(R.id.detailsbt);

            row.setTag(holder);


        } else {
            holder = (ParentRowHolder) view.getTag();


        }

        // The description must be non-empty, because its first character is taken for the letter
        // view, which is then hidden.
        holder.letterView.setTitleText(groups.get(position).getDescription().substring(0,1).toUpperCase());
        holder.titleView.setText(groups.get(position).getDescription());

        holder.subtitleView.setVisibility(View.GONE);
        holder.amountLabelView.setVisibility(View.GONE);
        holder.letterView.setVisibility(View.GONE);


        ArrayList<ItemGroup> childItems = new ArrayList<>();

        // The slice is feeEntries from total up to total+pageIndex, exclusive. For example, total
        // 4 and page index 3 copy entries 4, 5 and 6, so that range must lie within feeEntries.
        int index = groups.get(position).getTotal();

        for (int eachChild=0;eachChild<groups.get(position).getPageIndex();eachChild++) {

            ItemGroup itemGroup = new ItemGroup();

            itemGroup.setLabel(feeEntries.get(index).getLabel());
            itemGroup.setCode(feeEntries.get(index).getCode());
            itemGroup.setDescription(feeEntries.get(index).getDescription());

            childItems.add(itemGroup);
            index++;
        }


        // The child adapter writes its running total into the static ttamt as its rows bind. That
        // view belongs to the latest inflated row, which is not necessarily this row.
        FeeChildAdapter adapter = new FeeChildAdapter(context, childItems, itemName);
        holder.childList.setAdapter(adapter);




        holder.detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation happens only when this row's amount view does not read "0". The
                // "school_id" extra carries the description of the group's first entry.
                if(!holder.amountView.getText().toString().equals("0")){
                // The extra keys "school_id", "Startdate" and "endDatee" are spelled exactly this
                // way, so the receiving activity has to read the same strings.
                context.startActivity(new Intent(context, Collections_calvolix.class).putExtra("school_id",feeEntries.get(groups.get(position).getTotal()).getDescription()).putExtra("Startdate",startDate).putExtra("endDatee", endDate));
            }}
        });

        return row;

    }


    /**
     * Caches each row's subviews, including the inner list and the details button, so that
     * recycled rows skip the lookups.
     */
    static class ParentRowHolder {

        RoundedLetterView letterView;
        TextView titleView;
        TextView subtitleView;
        TextView amountLabelView;
        TextView detailsButton;
        TextView amountView;
        ImageView arrowView;

        ExpandableHeightListView childList;

    }
}
