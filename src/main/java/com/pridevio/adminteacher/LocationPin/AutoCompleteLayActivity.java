/*
 * Shows place-name suggestions as the user types. Once the search box holds at least three
 * characters, every edit sends the text to the Places autocomplete web service. The JSON reply's
 * "predictions" entries become PlacePrediction objects in a shared list, which a vertical
 * RecyclerView displays through a PlacesRouteAdapter.
 */
package com.pridevio.adminteacher.LocationPin;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;

import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;

import java.util.ArrayList;

import places.PlacePrediction;
import places.PlacesRouteAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoCompleteLayActivity extends AppCompatActivity {
    AutoCompleteTextView searchText;
    RecyclerView placesList;
    /**
     * This is the one list passed to every adapter built below, so clearing and refilling it in
     * place is how each query's results replace the previous ones.
     */
    ArrayList<PlacePrediction> predictions = new ArrayList<>();
    PlacesRouteAdapter adapter;
    LinearLayoutManager layoutManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_lay);
        getSupportActionBar().hide();
        bindViews();
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                String searchKey = s.toString();
                // Shorter input sends no request and leaves the last results showing: "Ne" does
                // nothing, while "New" and each later keystroke sends a query.
                if(searchKey.length()>=3) {
                    fetchPredictions(s);
                }
            }
        });
    }

    private void bindViews() {
        searchText = findViewById(R.id.act_Search);
        placesList = findViewById(R.id.rvPlaces);
    }

    private void fetchPredictions(Editable s) {
        JSONObject requestData = new JSONObject();
        // Uri.encode percent-encodes the typed text so spaces and symbols survive in the query
        // string; for example "Main St" is sent as "Main%20St".
        String url = "https://maps.googleapis.com/maps/api/place/autocomplete/json?input="+ Uri.encode(s.toString()) +"&key=YOUR_PLACES_API_KEY&rankby=distance";
        new JsonRequestDialogTask(this, requestData, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.e("PlacesPredictions",response);
                // The list is cleared before parsing, so a reply that fails to parse or lacks
                // "predictions" leaves it empty.
                predictions.clear();
                try {
                    JSONObject root = new JSONObject(response);
                    if(root.has("predictions")){
                        JSONArray array = root.getJSONArray("predictions");
                        for(int i=0; i<array.length(); i++){
                            PlacePrediction prediction = new PlacePrediction();
                            prediction.setDescription(array.getJSONObject(i).getString("description"));
                            prediction.setPlaceId(array.getJSONObject(i).getString("place_id"));
                            predictions.add(prediction);
                        }
                        // Each reply that has "predictions" builds a new layout manager and
                        // adapter over the same shared list rather than reusing the earlier ones.
                        layoutManager = new LinearLayoutManager(AutoCompleteLayActivity.this, LinearLayoutManager.VERTICAL, false);
                        placesList.setLayoutManager(layoutManager);
                        placesList.setHasFixedSize(true);
                        adapter = new PlacesRouteAdapter(AutoCompleteLayActivity.this, predictions);
                        placesList.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This sits outside the try so the list redraws even after a parse error. Before
                // the first reply with "predictions", adapter is still null and nothing is
                // redrawn.
                if(adapter != null) adapter.notifyDataSetChanged();
            }
        }).execute();
    }
}
