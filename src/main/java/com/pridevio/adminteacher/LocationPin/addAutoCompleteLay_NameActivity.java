/*
 * Activity that shows place suggestions as the user types a place name. onCreate loads the layout,
 * binds the search field and list, and attaches a text watcher. Once the text reaches three
 * characters, fetchPredictions sends the URL-encoded text to the Google Places autocomplete
 * endpoint through a JsonRequestDialogTask. The response's "predictions" entries are parsed into
 * the shared predictions list, which is then shown in the RecyclerView through a fresh adapter.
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

public class addAutoCompleteLay_NameActivity extends AppCompatActivity {

    RecyclerView placesView;
    AutoCompleteTextView searchView;

    LinearLayoutManager layoutManager;

    PlacesRouteAdapter adapter;

    /**
     * Shared between responses: cleared and refilled on every reply, and handed to each new
     * adapter.
     */
    ArrayList<PlacePrediction> predictions = new ArrayList<>();

    /**
     * Must run after setContentView, since findViewById looks only in the inflated layout.
     */
    private void bindViews(){


        searchView=(AutoCompleteTextView)findViewById(R.id.act_Search);
        placesView=(RecyclerView)findViewById(R.id.rvPlaces);

    }

    private  void  fetchPredictions(Editable s){

        String sURl;
        JSONObject jsonObject=new JSONObject();

        // Uri.encode keeps typed spaces and symbols from breaking the query, so "main st" is sent
        // as "main%20st".
        sURl="https://maps.googleapis.com/maps/api/place/autocomplete/json?input="+Uri.encode(s.toString())+"&key=YOUR_API_KEY&rankby=distance";
        new JsonRequestDialogTask(addAutoCompleteLay_NameActivity.this,jsonObject,sURl, new ResponseListener() {
            @Override
            public void onResponse(String sJOSResponse) {

                Log.e("PlacesPredictions",sJOSResponse);
                // Clearing first stops results of an earlier query from piling up, and leaves the
                // list empty if parsing fails below.
                predictions.clear();

                try {
                    JSONObject object=new JSONObject(sJOSResponse);
                    // A reply without "predictions" leaves the list empty and keeps whatever
                    // adapter was set before.
                    if(object.has("predictions")){

                        JSONArray array = object.getJSONArray("predictions");

                        for(int i=0;i< array.length();i++){

                            PlacePrediction placePrediction=new PlacePrediction();
                            // getString throws if "description" or "place_id" is absent; that ends
                            // the loop, and entries added so far stay in the list.
                            placePrediction.setDescription(array.getJSONObject(i).getString("description"));
                            placePrediction.setPlaceId(array.getJSONObject(i).getString("place_id"));

                            predictions.add(placePrediction);

                        }

                        // The layout manager and adapter are rebuilt on every successful reply,
                        // not reused.
                        layoutManager=new LinearLayoutManager(addAutoCompleteLay_NameActivity.this,RecyclerView.VERTICAL,false);
                        placesView.setLayoutManager(layoutManager);
                        placesView.setHasFixedSize(true);
                        adapter=new PlacesRouteAdapter(addAutoCompleteLay_NameActivity.this,predictions);
                        placesView.setAdapter(adapter);


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Also runs after a parse failure, so an earlier adapter redraws the now cleared
                // list.
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }
            }
        }).execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_lay);

        getSupportActionBar().hide();

        bindViews();



        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // only query the places service once at least three characters are typed
                if(s.toString().length() >= 3){

                    // Each change at three or more characters starts its own request.
                    fetchPredictions(s);
                }

            }
        });

    }
}
