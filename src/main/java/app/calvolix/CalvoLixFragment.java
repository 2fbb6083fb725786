/*
 * Shows an organization's fee collections for a chosen date range as a pie chart by payment mode
 * and an expandable zone, branch and item list. Two date fields hold yyyy-MM-dd values; creating
 * the view, resuming, and each date pick call fetchCollectionHistory, which posts the range and
 * organization id to the server. The reply fills the shared lists: paymentModes for the chart,
 * zone totals and keys, per-zone branch groups, counts and offsets. A new FeeExpandableAdapter is
 * then built over those lists. FieldHolder records carry each item's amount and payment mode into
 * the branch groups.
 */
package app.calvolix;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.PieChart;
import com.pridevio.adminteacher.GridActivity;
import com.pridevio.adminteacher.R;

import com.github.mikephil.charting.data.PieEntry;

import model.ItemGroup;
import model.StringTenRecord;

import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;

import util.NetworkChecker;
import util.PrefsHelper;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

/**
 * The fragment keeps its parsed data in instance lists that each successful reply clears and
 * refills, so at any time they describe only the last loaded range.
 */
@SuppressLint("Range")
public class CalvoLixFragment extends Fragment {

    /**
     * Set to the application context in onCreateView and shared by every instance, since it is
     * static.
     */
    private static Context context;
    Button replyHwButton;
    Button replyButton;
    ConstraintLayout emptyLayout;
    LinearLayout dataLayout;
    FeeExpandableAdapter adapter;
    ExpandableListView listView;
    public ArrayList<FeeRow> groups;
    Button homeButton;
    PrefsHelper session;
    private static String databaseName = "SchoolParent";
    private static String databaseDir = "";
    String databasePath, textA = "", textB = "", textC = "",textD = "";
    ArrayList<String> listA = new ArrayList<>(), listB = new ArrayList<>(), listC = new ArrayList<>(),
            listD = new ArrayList<>(), listE = new ArrayList<>(), listF = new ArrayList<>();
    /**
     * One list per zone, in the zones' sorted order, each holding that zone's branch groups of
     * FieldHolder rows.
     */
    ArrayList<ArrayList<FeeGroup>> groupLists = new ArrayList<>();
    ArrayList<String> zoneNames = new ArrayList<>();
    /**
     * branchCounts holds each zone's branch count and subCounts each branch's item count, in parse
     * order.
     */
    ArrayList<Integer> branchCounts = new ArrayList<>(), subCounts = new ArrayList<>();
    /**
     * branchOffsets stores the number of branches before each zone, a start index; subOffsets
     * stores the running item total after each branch, an end index.
     */
    ArrayList<Integer> branchOffsets = new ArrayList<>(), subOffsets = new ArrayList<>();
    /**
     * Every item of every branch in every zone, flattened in parse order and cleared once per
     * reply.
     */
    ArrayList<ItemGroup> allItems = new ArrayList<>();
    ArrayList<FeeGroup> currentGroups = new ArrayList<>();
    /**
     * Cleared once per reply rather than per zone, so it collects the branch summaries of all
     * zones in order.
     */
    ArrayList<ItemGroup> currentItemGroups = new ArrayList<>();
    /**
     * Formatted zone totals, paired by index with the raw keys in zoneTotalKeyList.
     */
    ArrayList<String> zoneTotalTexts = new ArrayList<>();
    /**
     * Payment-mode totals from the reply; the only input of updatePieChart.
     */
    ArrayList<StringTenRecord> paymentModes = new ArrayList<>();
    ArrayList<String> zoneTotalKeyList = new ArrayList<>();
    ArrayList<ItemGroup> zoneItems = new ArrayList<>();
    ArrayList<FeeGroup> groupBuffer = new ArrayList<>();
    TextView startDateView;
    TextView endDateView;
    public ArrayList<Object> objects = new ArrayList<>();
    public static String[] parentNames = {"Arun's Parents", "Meena Mam", "Vijay Sir", "Meena's Parents", "Arun's Parents"};
    ArrayList<String> strings = new ArrayList<>();
    public static String[] dates = {"Mar 28", "Mar 25", "Mar 23", "Mar 20", "Mar 18"};
    ArrayList<Date> dateObjects = new ArrayList<>();
    SQLiteDatabase database;
    boolean flagA = false, flagB = false;
    Boolean flagC = false;
    String textE = "", textF = "";
    /**
     * Sent to the server as start_date and end_date in yyyy-MM-dd form; both start as today's date
     * in onCreateView.
     */
    String startDate = "";
    String endDate = "";
    private PieChart pieChart;
    /**
     * Running totals used while building the offset lists; reset at the start of each zone build.
     */
    int itemCount=0,subItemCount=0,branchItemCount=0;
    String[] colors = { "#c2185b","#ff9800","#00bcd4","#cddc39", "#e91e63","#ffc107", "#03a9f4","#39b885","#4caf50",
            "#c2185b","#03a9f4","#673ab7","#00bcd4","#c2185b","#ff9800","#00bcd4","#cddc39", "#e91e63","#ffc107",
            "#03a9f4","#39b885","#4caf50","#c2185b","#03a9f4","#673ab7","#00bcd4"};
    String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    @SuppressLint("InflateParams")
    public static List<String> toList(final Iterator<String> iterator) {
        List<String> result = new ArrayList<>();
        while (iterator.hasNext()) result.add(iterator.next());
        return result;
    }

    /**
     * Amount in crores: divides by ten million and keeps at most two decimals, so 25000000 gives
     * "2.5". The comma removal has no effect on an int's text.
     */
    private String formatCrore(int amount) {
        String result;
        String amountText = String.valueOf(amount);
        double valueCrore = (Double.parseDouble(amountText.replaceAll(",", "")) / 10000000D);
        DecimalFormat crore = new DecimalFormat("###.##");
        System.out.println(crore.format(valueCrore));
        result = crore.format(valueCrore);
        return result;
    }

    /**
     * Resetting to epoch millis first makes the time-of-day fields the same on every call, so only
     * the date varies. m is zero-based as in Calendar, so m = 0 comes out as month "01".
     */
    private static String formatDate(int y, int m, int d) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(0);
        c.set(y, m, d);
        Date chosenDate = c.getTime();
        // Format the date
        SimpleDateFormat df_medium_us = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String sd = df_medium_us.format(chosenDate);
        return sd;
    }

    /**
     * Amount in lakhs: divides by one hundred thousand, keeping at most two decimals, so 1234567
     * gives 12.34567, formatted "12.35".
     */
    private String formatLakh(int amount) {
        String result;
        String amountText = String.valueOf(amount);
        double valueLakh = (Double.parseDouble(amountText.replaceAll(",", "")) / 100000D);
        DecimalFormat lakh = new DecimalFormat("###.##");
        System.out.println(lakh.format(valueLakh));
        result = lakh.format(valueLakh);
        return result;
    }

    /**
     * Builds one slice per payment mode, sized by its share of the total. Each label carries the
     * amount in the same three tiers as the centre text: crore at 10000000 and above, lakh at
     * 100000 and above, otherwise Indian digit grouping.
     */
    private void updatePieChart() {
        // Total of each mode's amount after truncating it to int; also used for the centre text.
        int sum = 0;
        ArrayList yVals = new ArrayList<PieEntry>();
        yVals.clear();
        for (int a = 0; a < paymentModes.size(); a++) {
            sum = sum + (int) Double.parseDouble(paymentModes.get(a).getTotalAmount());
        }
        for (int a = 0; a < paymentModes.size(); a++) {
            // Slice value is the fraction of the total, e.g. amounts 300000 and 100000 give sum
            // 400000 and values 0.75 and 0.25, labelled "(₹3L)" and "(₹1L)".
            float result = (float) Double.parseDouble(paymentModes.get(a).getTotalAmount()) / sum;
            Log.e("result", String.valueOf(result));
            if ((int) Double.parseDouble(paymentModes.get(a).getTotalAmount()) >= 10000000) {
                PieEntry pieEntry = new PieEntry(result, paymentModes.get(a).getPaymentMode() + " (\u20B9" + formatCrore((int) Double.parseDouble(paymentModes.get(a).getTotalAmount())) + "Cr)");

                // Added to ArrayList
                yVals.add(pieEntry);
            } else if ((int) Double.parseDouble(paymentModes.get(a).getTotalAmount()) >= 100000) {
                PieEntry pieEntry = new PieEntry(result, paymentModes.get(a).getPaymentMode() + " (\u20B9" + formatLakh((int) Double.parseDouble(paymentModes.get(a).getTotalAmount())) + "L)");

                // Added to ArrayList
                yVals.add(pieEntry);
            } else {
                PieEntry pieEntry = new PieEntry(result, paymentModes.get(a).getPaymentMode() + " (\u20B9" + NumberFormat.getNumberInstance(new Locale("en", "IN")).format((int) Double.parseDouble(paymentModes.get(a).getTotalAmount())) + ")");

                // Added to ArrayList
                yVals.add(pieEntry);
            }
        }

        //create the data set
        PieDataSet pieDataSet = new PieDataSet(yVals, "");
        // Five library palettes are concatenated so many modes get distinct colours before the
        // colour list repeats.
        ArrayList<Integer> colors = new ArrayList<>();
        //add colors to dataset
        for (int c : ColorTemplate.VORDIPLOM_COLORS) {
            colors.add(c);
        }

        for (int c : ColorTemplate.JOYFUL_COLORS) {
            colors.add(c);
        }

        for (int c : ColorTemplate.COLORFUL_COLORS) {
            colors.add(c);
        }

        for (int c : ColorTemplate.LIBERTY_COLORS) {
            colors.add(c);
        }

        for (int c : ColorTemplate.PASTEL_COLORS) {
            colors.add(c);
        }

        pieDataSet.setColors(colors);

        //create pie data object
        ChartData<IPieDataSet> pieData = new PieData(pieDataSet);
        // Slice values and entry labels are hidden, so the legend, placed at the right, is what
        // shows each mode and amount.
        pieData.setDrawValues(false);
        pieData.setValueFormatter(new PercentFormatter(pieChart));
        pieData.setValueTextSize(12);
        pieData.setValueTextColor(Color.BLACK);
        pieChart.setData(pieData);
        if (sum >= 10000000)
            pieChart.setCenterText("\u20B9" + formatCrore(sum) + "Cr");
        else if (sum >= 100000)
            pieChart.setCenterText("\u20B9" + formatLakh(sum) + "L");
        else pieChart.setCenterText("\u20B9" + NumberFormat.getNumberInstance(new Locale("en", "IN")).format(sum));
        pieChart.setCenterTextSize(16);
        pieChart.setDrawEntryLabels(false);
        // Reserves space on the right for the vertical legend that configurePieChart places
        // outside the chart.
        pieChart.setExtraRightOffset(70f);
        pieChart.invalidate();

        pieChart.animateY(1400, Easing.EaseInOutQuad);
    }

    /**
     * Sets hole, percent mode, touch and a right-hand vertical legend; run before every
     * updatePieChart call on a successful reply.
     */
    private void configurePieChart() {
        // enable hole and configure
        pieChart.setDrawHoleEnabled(true);
        pieChart.setUsePercentValues(true);
        pieChart.setEntryLabelTextSize(12);
        pieChart.setEntryLabelColor(Color.BLACK);
        pieChart.setCenterText("");
        pieChart.setCenterTextSize(24);
        // enable touch on the chart
        pieChart.setTouchEnabled(true);
        pieChart.getDescription().setEnabled(false);

        Legend l = pieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setEnabled(true);

    }

    /**
     * Posts the organization id and the yyyy-MM-dd date range, then rebuilds the chart, the zone
     * totals and the expandable list from the reply. A parse failure hides the chart and the list
     * and shows a message.
     */
    public void fetchCollectionHistory()
    {
        try{
            // Cleared before the request is sent, so the zone groups from the previous reply are
            // gone even if this request fails.
            groupLists.clear();
            JSONObject json = new JSONObject();
            json.put("organization_id", session.getOrganizationId());
            json.put("start_date", startDate);
            json.put("end_date", endDate);
            String url = getResources().getString(R.string.Link) + "getCollectionHistoryByOrganization.php";
            Log.e("url",url);
            Log.e("sending", json.toString());
            new JsonRequestDialogTask(getActivity(), json, url, new ResponseListener() {
                @Override
                public void onResponse(final String response)
                {
                    try{

                        if (response != null && !TextUtils.isEmpty(response))
                        {
                            Log.e("responseHW", response);
                            try{
                                JSONObject jsonObject = new JSONObject(response);
                                // The status key's name comes from a string resource; only the
                                // value "1" leads to parsing the data.
                                final String resp = jsonObject.getString(getString(R.string.resp));
                                // A count above zero shows the chart and data list, zero shows the
                                // empty layout; without a count field the visibility is left as it
                                // was.
                                if(jsonObject.has("count")) {
                                    if (jsonObject.getInt("count") > 0) {
                                        pieChart.setVisibility(View.VISIBLE);
                                        emptyLayout.setVisibility(View.GONE);
                                        dataLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        pieChart.setVisibility(View.GONE);
                                        emptyLayout.setVisibility(View.VISIBLE);
                                        dataLayout.setVisibility(View.GONE);
                                    }
                                }
                                final ArrayList<String> zoneStrings = new ArrayList<>();
                                if(resp.equals("1")){
                                    pieChart.setVisibility(View.VISIBLE);
                                    if(jsonObject.has("zones")) {
                                        JSONObject zonesObject, zonesTotal;
                                        zoneItems.clear();
                                        allItems.clear();
                                        zonesObject = jsonObject.getJSONObject("zones");
                                        // Zone names in the reply's key order; this order is used
                                        // for the totals loop below.
                                        List<String> zoneKeys = toList(zonesObject.keys()); // zone names
                                        zoneTotalTexts.clear();
                                        paymentModes.clear();
                                        zonesTotal = jsonObject.getJSONObject("zones_total");
                                        JSONArray paymentModesArray = jsonObject.getJSONArray("payment_modes");
                                        for(int i=0;i<paymentModesArray.length();i++){
                                            JSONObject payModesObject = paymentModesArray.getJSONObject(i);
                                            String paymentMode1 = payModesObject.getString("payment_mode");
                                            String amount = payModesObject.getString("total_amount");
                                            StringTenRecord record = new StringTenRecord();
                                            record.setPaymentMode(paymentMode1);
                                            record.setTotalAmount(amount);
                                            paymentModes.add(record);
                                        }

                                        configurePieChart();
                                        updatePieChart();
                                        // Totals are read by position: the k-th key of zones_total
                                        // is taken to belong to the k-th zone key, so both objects
                                        // need the same number of keys, in matching order.
                                        List<String> zoneTotalKeys = toList(zonesTotal.keys());
                                        zoneTotalKeyList.clear();
                                        for(int k = 0;k<zoneKeys.size();k++){
                                            String zoneName2 = zoneKeys.get(k);
                                            // The same three tiers as the chart apply, e.g. a
                                            // total of 250000 becomes "2.5L" and 50000 becomes
                                            // "50,000".
                                            if ((int) Double.parseDouble(zonesTotal.getString(zoneTotalKeys.get(k))) >= 10000000) {
                                                zoneTotalTexts.add(formatCrore((int) Double.parseDouble(zonesTotal.getString(zoneTotalKeys.get(k))))+"Cr");
                                            } else if ((int) Double.parseDouble(zonesTotal.getString(zoneTotalKeys.get(k))) >= 100000) {
                                                zoneTotalTexts.add(formatLakh((int) Double.parseDouble(zonesTotal.getString(zoneTotalKeys.get(k))))+"L");
                                            } else {
                                                zoneTotalTexts.add(NumberFormat.getNumberInstance(new Locale("en", "IN")).format((int) Double.parseDouble(zonesTotal.getString(zoneTotalKeys.get(k)))));
                                            }
                                            zoneTotalKeyList.add(zoneTotalKeys.get(k));
                                            zoneStrings.add(zoneName2);
                                        }
                                        // With no zones the method returns before the group lists
                                        // are reset, so the list keeps its previous adapter.
                                        if (zoneStrings.isEmpty())
                                            return;
                                        groupBuffer.clear();
                                        zoneNames.clear();
                                        branchCounts.clear();
                                        branchOffsets.clear();
                                        subCounts.clear();
                                        subOffsets.clear();
                                        itemCount=0;
                                        subItemCount=0;
                                        branchItemCount=0;
                                        currentItemGroups.clear();
                                        // Zones are built in descending name order, while
                                        // zoneTotalTexts and zoneTotalKeyList keep the reply's key
                                        // order.
                                        Collections.sort(zoneStrings, Collections.reverseOrder());
                                        // Loop through zones
                                        int position = 0;
                                        for (int m = 0; m < zoneStrings.size(); m++)
                                        {
                                            FeeGroup zoneGroup = new FeeGroup();
                                            // A new list per zone, so each groupLists entry holds
                                            // only that zone's branches.
                                            currentGroups = new ArrayList<>();
                                            ItemGroup masterItemGroup = new ItemGroup();
                                            zoneGroup.setName(zoneStrings.get(m));
                                            ArrayList<String> branchNames = new ArrayList<>();
                                            JSONObject branchesObj = zonesObject.getJSONObject(zoneStrings.get(m));

                                            // Branch
                                            branchCounts.add(branchesObj.length());
                                            // Start index of this zone's branches, e.g. zones with
                                            // 2 and 3 branches give counts [2, 3] and offsets [0,
                                            // 2].
                                            branchOffsets.add(branchItemCount);
                                            branchItemCount += branchesObj.length();
                                            List<String> branchKeys = toList(branchesObj.keys());
                                            for(int k=0;k<branchKeys.size();k++){
                                                String branchName = branchKeys.get(k);
                                                branchNames.add(branchName);
                                                Log.e("branchessize",branchNames.size()+branchName);
                                            }
                                            // Sub
                                            if(!branchNames.isEmpty()) {
                                                for (int n = 0; n < branchNames.size(); n++) {
                                                    String name = branchNames.get(n);
                                                    Log.e("subintt", name);
                                                    JSONArray itemArray = branchesObj.getJSONArray(name);
                                                    subCounts.add(itemArray.length());
                                                    subItemCount += itemArray.length();
                                                    // Added after the increment, so it is the end index:
                                                    // branches with 4 and 1 items give subCounts [4, 1]
                                                    // and subOffsets [4, 5].
                                                    subOffsets.add(subItemCount);

                                                    ArrayList<Object> objectList = new ArrayList<>();
                                                    ArrayList<FieldHolder> fieldList1 = new ArrayList<>();
                                                    ArrayList<ItemGroup> subgroupItemList = new ArrayList<>();
                                                    FeeGroup subgroupEntry = new FeeGroup();
                                                    ItemGroup subgroupItem = new ItemGroup();
                                                    ArrayList<ItemGroup> items = new ArrayList<>();
                                                    for (int i = 0; i < itemArray.length(); i++) {
                                                        ItemGroup item = new ItemGroup();
                                                        JSONObject obj = itemArray.getJSONObject(i);
                                                        FieldHolder field_1 = new FieldHolder();
                                                        String paymentMode1 = obj.getString("payment_mode");
                                                        String amount = obj.getString("total_amount");
                                                        String schoolname = obj.getString("school_id");
                                                        item.setLabel(paymentMode1);
                                                        item.setCode(amount);
                                                        item.setDescription(schoolname);
                                                        Log.e("subintt", paymentMode1+amount);
                                                        items.add(item);
                                                        allItems.add(item);
                                                        // A missing amount read through getString arrives as
                                                        // the text "null"; both that and an empty string are
                                                        // stored as an empty amount.
                                                        if(!amount.equals("") && !amount.equals("null")) {
                                                            field_1.setAmount(amount);
                                                        }else{
                                                            field_1.setAmount("");
                                                        }
                                                        subgroupItemList.add(item);
                                                        field_1.setRemark("");
                                                        field_1.setPaymentMode(paymentMode1);
                                                        field_1.setFlag("1");
                                                        fieldList1.add(field_1);
                                                        itemCount++;
                                                    }
                                                    subgroupItem.setDescription(branchNames.get(n));
                                                    subgroupItem.setSubGroups(items);
                                                    // The branch summary stores its item count and, via
                                                    // setTotal, the index in allItems where its items
                                                    // begin.
                                                    subgroupItem.setPageIndex(itemArray.length());
                                                    subgroupItem.setTotal(position);
                                                    subgroupEntry.setName(branchNames.get(n));
                                                    subgroupEntry.setItems(fieldList1);
                                                    String name2 = zoneStrings.get(m);
                                                    // One row per branch, labelled with its zone name
                                                    // and an empty object list.
                                                    groups.add(new FeeRow(name2, objectList));
                                                    currentGroups.add(subgroupEntry);
                                                    currentItemGroups.add(subgroupItem);
                                                    position = position + itemArray.length();
                                                    Log.e("listhd", n + "\n" + position+branchNames.get(n));
                                                }
                                            }
                                            zoneNames.add(zoneStrings.get(m));
                                            groupLists.add(currentGroups);
                                            ItemGroup rootGroup = new ItemGroup();
                                            rootGroup.setSubGroups(currentItemGroups);

                                        }
                                        // A fresh adapter is built on each successful reply over
                                        // the shared lists, replacing whatever the list showed
                                        // before.
                                        adapter = new FeeExpandableAdapter(getActivity(), zoneTotalTexts, zoneTotalKeyList, branchCounts, branchOffsets, groupLists, zoneNames, subCounts, subOffsets, currentItemGroups, allItems, startDate, endDate);
                                        listView.setAdapter(adapter);
                                    }
                                }else{
                                    // Any status other than "1" hides the chart and shows the raw
                                    // status text.
                                    pieChart.setVisibility(View.GONE);
                                    Toast.makeText(getActivity(), resp+" else", Toast.LENGTH_SHORT).show();
                                }
                            }catch (Exception e){
                                // Malformed JSON or a missing required field such as zones_total
                                // or payment_modes ends here, hiding the chart and list.
                                e.printStackTrace();
                                Log.e("exception ", e.toString());
                                pieChart.setVisibility(View.GONE);
                                dataLayout.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), "Unable to load collections. Please Try Again", Toast.LENGTH_LONG).show();
                            }
                        }else{
                            Toast.makeText(getActivity(), "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }).execute();
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Wires the view, sets both dates to today, loads data if a network is available, and opens
     * the local database once so its file exists.
     */
    @SuppressLint("MissingInflatedId")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.p_calvolix, container, false);
        listView = (ExpandableListView) view.findViewById(R.id.list);
        replyHwButton = (Button) view.findViewById(R.id.btnReplyHw);
        emptyLayout = (ConstraintLayout) view.findViewById(R.id.rllay);
        dataLayout = (LinearLayout) view.findViewById(R.id.linerLay2);
        homeButton = (Button) view.findViewById(R.id.btnHome);
        Calendar c = Calendar.getInstance();
        startDateView = view.findViewById(R.id.StartDate);
        endDateView = view.findViewById(R.id.endDate);
        // Both ends of the range start at today's date, so the first request covers a single day.
        String sd1 = formatDate(c.get(Calendar.YEAR),c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        String sd2 = formatDate(c.get(Calendar.YEAR),c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        endDate = sd1;
        startDate = sd2;
        endDateView.setText(sd1);
        startDateView.setText(sd2);
        pieChart = (PieChart) view.findViewById(R.id.activity_main_piechart);
        pieChart.setVisibility(View.GONE);

        session = new PrefsHelper(getActivity());

        boolean res = new NetworkChecker(getActivity()).isConnected();
        if (res) {
            try {
                // onResume runs after this method too, so a newly created fragment requests the
                // data a second time there.
                fetchCollectionHistory();
            }catch(Exception e){
                Log.e("Exception", e.toString());
            }
        }else{
            Toast.makeText(getActivity(),"Your not connected to internet",Toast.LENGTH_SHORT).show();
        }
        startDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                showDatePicker(startDateView,1);
            }
        });
        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                showDatePicker(endDateView,2);
            }
        });

        replyButton = (Button) view.findViewById(R.id.ReplyHw);
        replyButton.setVisibility(View.GONE);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), GridActivity.class));
            }
        });
        replyHwButton.setVisibility(View.GONE);
        // Stores the application context rather than the activity in the static field.
        CalvoLixFragment.context = getActivity().getApplicationContext();
        groups = new ArrayList<>();
        groups.clear();
        listA.clear();
        listB.clear();
        listC.clear();
        listD.clear();
        try {
            ApplicationInfo appInfo = getActivity().getApplicationInfo();
            // Path of the app's private databases folder; openOrCreateDatabase creates the
            // SchoolParent file if absent, and it is closed again at once.
            databaseDir = appInfo.dataDir + "/databases/";
            databasePath = databaseDir + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            database.close();
        } catch(Exception e){
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the fragment using the current range.
        fetchCollectionHistory();
    }

    /**
     * The dialog always opens on today's date; which set to 1 updates the start date, any other
     * value the end date.
     */
    public void showDatePicker(final TextView date_select, final int which) {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        final int mMonth = c.get(Calendar.MONTH);
        final int mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // The field shows d-M-yyyy with a one-based month, while the stored value, built
                // by formatDate from the zero-based month, is yyyy-MM-dd.
                date_select.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                if (which == 1) {
                    startDate = formatDate(year, monthOfYear, dayOfMonth);
                } else {
                    endDate = formatDate(year, monthOfYear, dayOfMonth);
                }
                // Every picked date reloads at once, so choosing a start date after the current
                // end date still sends that range.
                boolean res = new NetworkChecker(getActivity()).isConnected();
                if (res) {
                    fetchCollectionHistory();
                } else {
                    Toast.makeText(getActivity(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        }, mYear, mMonth, mDay);
        dialog.show();
    }
}
