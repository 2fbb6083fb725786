/*
 * Shows the place suggestions that the search screen gathers. The adapter keeps the caller's list
 * object as given, so the screen fills or replaces its contents and then notifies the adapter for
 * the rows to follow. Each row shows only the suggestion's description.
 */
package places;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;

import java.util.ArrayList;

/**
 * Lists the place suggestions of a place-search screen (AutoCompleteLay_RouteActivity and its twins), one
 * description a row. Tapping a row closes the search screen and goes back to the map it was opened from.
 */
public class PlacesRouteAdapter extends RecyclerView.Adapter<PlacesRouteAdapter.PlaceViewHolder> {

    Activity activity;
    ArrayList<PlacePrediction> predictions;

    public PlacesRouteAdapter(Activity activity, ArrayList<PlacePrediction> predictions) {
        this.activity = activity;
        this.predictions = predictions;
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.place_prediction_item, parent, false);
        return new PlaceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlaceViewHolder holder, int position) {
        holder.descriptionText.setText(predictions.get(position).getDescription());
        // The click listener is set anew on every bind, so a recycled row acts for its current
        // item; the tap only finishes the activity passed in, which returns to the screen below it
        // in the back stack.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return predictions.size();
    }

    public class PlaceViewHolder extends RecyclerView.ViewHolder {

        TextView descriptionText;

        public PlaceViewHolder(View itemView) {
            super(itemView);
            descriptionText = itemView.findViewById(R.id.tv_place_description);
        }
    }
}
