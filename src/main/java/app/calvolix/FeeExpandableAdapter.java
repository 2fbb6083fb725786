/*
 * Drives a two-level expandable fee list: each name in groupNames is a header row showing its
 * matched amount, and each group has exactly one child view hosting a nested list. The child view
 * copies a slice of childEntries, chosen by the group's start and count, into ItemGroups for a
 * FeeGroupAdapter, which in turn slices groupEntries for each of its rows. Expansion is kept per
 * group in expandedGroups and toggled by a touch listener on the header. The lists are all indexed
 * by group position, so they must stay aligned with groupNames.
 */
package app.calvolix;

import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridevio.adminteacher.CalvoLix.ExpandableHeightListView;
import com.pridevio.adminteacher.R;

import java.util.ArrayList;

import model.ItemGroup;

public class FeeExpandableAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    ArrayList<FeeGroup> pendingChildren = new ArrayList<>();
    Context context;
    ArrayList<ArrayList<FeeGroup>> childrenByGroup;
    ArrayList<String> groupNames;
    /**
     * childCounts and childStarts give, per group, how many childEntries its nested list takes and
     * the index where that run begins.
     */
    ArrayList<Integer> childCounts, groupIds, groupOffsets, childStarts;
    /**
     * Expanded state of each group row, keyed by group position.
     */
    SparseBooleanArray expandedGroups = new SparseBooleanArray();
    String startDate,endDate;

    ArrayList<ItemGroup> childEntries;
    ArrayList<ItemGroup> groupEntries;
    ArrayList<String> groupAmounts,groupKeys;
    /**
     * Parameters map to fields under other names: groupCounts becomes childCounts, pageSize
     * becomes childStarts, amt becomes groupAmounts, itemn becomes groupKeys and childItems
     * becomes childrenByGroup. The lists are stored by reference, so the caller's later changes
     * show on the next bind.
     */
    public FeeExpandableAdapter(Context context,ArrayList<String> amt, ArrayList<String> itemn,
                                ArrayList<Integer> groupCounts,
                                ArrayList<Integer> pageSize,
                                ArrayList<ArrayList<FeeGroup>> childItems,
                                ArrayList<String> groupNames,
                                ArrayList<Integer> groupIds,
                                ArrayList<Integer> groupOffsets,
                                ArrayList<ItemGroup> childEntries,
                                ArrayList<ItemGroup> groupEntries,
                                String startDate,String endDate)
    {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.childrenByGroup = childItems;
        this.groupNames = groupNames;
        this.childEntries = childEntries;
        this.groupEntries = groupEntries;
        this.groupIds = groupIds;
        this.groupOffsets = groupOffsets;
        this.childCounts = groupCounts;
        this.childStarts=pageSize;
        this.groupAmounts=amt;
        this.groupKeys=itemn;
        this.startDate=startDate;
        this.endDate=endDate;


    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    /**
     * Returns the group's name whatever the child position, since each group has a single child.
     */
    public Object getChild(int groupPosition, int childPosition)
    {
        return groupNames.get(groupPosition);
    }

    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        // The name passed to the nested adapter is the description of the entry at the group's own
        // position in childEntries, not at the slice start taken from childStarts.
        String itemName = childEntries.get(groupPosition).getDescription();
        // A new child view is inflated on every call and convertView is not used, so the nested
        // list and its adapter are rebuilt each time the child is shown.
        View child = inflater.inflate(R.layout.child_main_layout_hw_assgn, parent, false);
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<ItemGroup> groups = new ArrayList<>();
        Integer groupCount = groupNames.size();
        // The group's slice is childEntries from start up to start+count, exclusive. With
        // childStarts [0, 2] and childCounts [2, 3], group 1 copies entries 2, 3 and 4, so start
        // plus count must stay within childEntries.
        int start = childStarts.get(groupPosition);
        int count = childCounts.get(groupPosition);
        Log.e("llkkmyexp", "" + count + start + "  " + groupCount + "  " + groupPosition);
        childEntries.get(start).getTotal();
        for (int eachChild = 0; eachChild < count; eachChild++) {
            ItemGroup itemGroup = new ItemGroup();
            itemGroup.setDescription(childEntries.get(start).getDescription());
            // Total and page index are copied because FeeGroupAdapter reads them as the start
            // index and entry count of a slice of groupEntries.
            itemGroup.setTotal(childEntries.get(start).getTotal());
            itemGroup.setPageIndex(childEntries.get(start).getPageIndex());
            Log.e("bblist", childEntries.get(start).getDescription().toString() + childEntries.get(start).getTotal() + childEntries.get(start).getPageIndex());
            groups.add(itemGroup);
            start++;
        }
        ExpandableHeightListView childList = (ExpandableHeightListView) child.findViewById(R.id.list);
        // labels is passed empty; the nested adapter gets the copied slice, the full groupEntries
        // list, the name and the date range.
        childList.setAdapter(new FeeGroupAdapter(context, labels, groups, groupEntries, itemName, startDate, endDate));
        return child;
    }

    public int getChildrenCount(int groupPosition)
    {
        // Each group has exactly one child: the view that holds the nested list.
        return 1;
    }

    public Object getGroup(int groupPosition)
    {
        Log.i("Parent", groupPosition + "=  getGroup ");
        return groupNames.get(groupPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }



    public int getGroupCount()
    {
        return groupNames.size();
    }

    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }


    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String fields = "";
        final String teachername = groupNames.get(groupPosition);

        // groupKeys must have an entry at this group position or the log call throws. The loop
        // matches the group name against groupKeys and takes the amount at the same index. With
        // duplicate keys the last match wins, and with no match the amount stays empty.
        Log.e("item",groupKeys.get(groupPosition).toString());
        for (int i=0;i<groupKeys.size();i++){
            if(teachername.equals(groupKeys.get(i))) {
                fields="Rs."+ groupAmounts.get(i);
            }
        }

        View child = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        // The header is inflated fresh on each call, so its state and touch listener are always
        // set on a new view.
        child = inflater.inflate(R.layout.p_calvolix_listitem, parent, false);
        // An exception while filling the name or amount is printed, and the header is still
        // returned.
        try {

            TextView textViewname = (TextView) child.findViewById(R.id.textViewName);
            textViewname.setText(teachername);

              TextView ttamt = (TextView) child.findViewById(R.id.zonettamt);
              ttamt.setText(fields);


        } catch (Exception e) {

            e.printStackTrace();

        }

        RelativeLayout linearFirst = (RelativeLayout) child.findViewById(R.id.linearFirst);

        final ImageView arrowView = (ImageView) child.findViewById(R.id.imageFirstArrow);



        final LinearLayout childContainer = (LinearLayout) child.findViewById(R.id.linear_scroll);


        // Visibility follows the state stored for this group, so rebinding keeps each group's
        // own state.
        final int position = groupPosition;
        if (!expandedGroups.get(position)) {
            childContainer.setVisibility(View.GONE);
            arrowView.setImageResource(R.drawable.ic_right_arrow);

        } else {

            childContainer.setVisibility(View.VISIBLE);
            arrowView.setImageResource(R.drawable.ic_down_arrow);

        }
        // The arrow stays hidden, though the touch listener still swaps its image.
        arrowView.setVisibility(View.GONE);
        // Runs for every touch event on the header, not only taps, and flips this group's state each
        // time. Returning false leaves the event to other handlers.
        linearFirst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (!expandedGroups.get(position)) {
                    expandedGroups.put(position, true);
                    arrowView.setImageResource(R.drawable.ic_down_arrow);
                    childContainer.setVisibility(View.VISIBLE);

                } else {

                    expandedGroups.put(position, false);
                    arrowView.setImageResource(R.drawable.ic_right_arrow);
                    childContainer.setVisibility(View.GONE);
                }
                return false;
            }
        });



        return child;
    }


    /**
     * Ids are group positions, so a stable id here names a position, not a particular group entry.
     */
    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    @Override
    public boolean isEmpty() {
        // A null groupNames list counts as empty, as does an empty one.
        return groupNames == null || groupNames.isEmpty() ;
    }
}
