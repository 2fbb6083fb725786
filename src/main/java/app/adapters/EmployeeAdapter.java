/*
 * Lists employee records in a RecyclerView with name, registered id, an active or inactive badge
 * and a Glide-loaded photo, and lets a search text narrow the list. setEmployees keeps a full
 * snapshot in allEmployees while employees holds what is displayed; filter rebuilds the displayed
 * list from that snapshot, so setEmployees must run before filter or a search leaves the list
 * empty. Tapping a row packs its record into a JSONObject and opens an EmployeeProfileSheet with
 * it. Tapping the photo downloads the image on a background task and shows it full size in a
 * dialog.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pridevio.adminteacher.CircularImageView;
import com.pridevio.adminteacher.Employees_Act;
import com.pridevio.adminteacher.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import model.StringRecordCompact;
import util.EmployeeProfileSheet;

public class EmployeeAdapter extends RecyclerView.Adapter<EmployeeAdapter.EmployeeViewHolder> {

    Context context;
    /**
     * The list shown on screen; it is the very list object handed to the constructor or
     * setEmployees, and filter clears and refills it in place.
     */
    ArrayList<StringRecordCompact> employees;
    String schoolId;
    /**
     * Full snapshot taken by setEmployees; filter reads matches from it and never changes it.
     */
    ArrayList<StringRecordCompact> allEmployees = new ArrayList<>();
    String userType, editFlag;

    public EmployeeAdapter(Employees_Act context, ArrayList<StringRecordCompact> model, String schoolId,
                           String userType, String editFlag) {
        this.employees = model;
        this.userType = userType;
        this.schoolId = schoolId;
        this.context = context;
        this.editFlag = editFlag;
    }

    /**
     * Matches case-insensitively in the default locale on a substring of the first name or the
     * registered id, e.g. query "Emp1" keeps an id "EMP12"; an empty query restores every snapshot
     * entry. notifyDataSetChanged is used because any number of rows may change.
     */
    public void filter(String query) {
        query = query.toLowerCase(Locale.getDefault());
        employees.clear();
        if (query.length() == 0) {
            employees.addAll(allEmployees);
        } else {
            for (StringRecordCompact item : allEmployees) {
                if (item.getFirstName().toLowerCase(Locale.getDefault()).contains(query) || item.getEmployeeRegisteredId().toLowerCase(Locale.getDefault()).contains(query)) {
                    employees.add(item);
                }
            }
        }

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public EmployeeAdapter.EmployeeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EmployeeAdapter.EmployeeViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.student_item_new,
                        parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EmployeeAdapter.EmployeeViewHolder holder, @SuppressLint("RecyclerView") int position) {

        String name = employees.get(position).getFirstName();
        String status = employees.get(position).getStatus();

        holder.name.setText(name);
        holder.regId.setText(employees.get(position).getEmployeeRegisteredId());

        String imagePath = employees.get(position).getImage();

        // The status must be non-null text; "1" paints a green ACTIVE badge and "2" an orange
        // INACTIVE one, while other values set neither text nor color on this bind.
        if (status.equals("1")) {

            holder.status.setText("ACTIVE");
            holder.status.setBackgroundColor(Color.parseColor("#0c903e"));

        } else if (status.equals("2")) {

            holder.status.setText("INACTIVE");
            holder.status.setBackgroundColor(Color.parseColor("#FF5722"));

        }

        Log.e("imagepath", imagePath);

        // Glide loads the image URL as a bitmap into the circular view and shows the duser
        // placeholder until it arrives; the overridden setResource only defers to the parent.
        Glide.with(context)
                .asBitmap()
                .load(imagePath)
                .placeholder(R.drawable.duser)
                .into(new BitmapImageViewTarget(holder.profilePic) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                    }
                });


        // Each tap starts a new ImageLoadTask; the lambda holds the bind-time position and reads
        // that entry's image URL when tapped.
        holder.profilePic.setOnClickListener(v -> {
            new ImageLoadTask().execute(employees.get(position).getImage());
        });


        // Built once per bind from the record plus the adapter's schoolId and editFlag; a
        // JSONException only prints, leaving the keys already put.
        JSONObject object = new JSONObject();
        try {
            object.put("school_id", schoolId);
            object.put("status", employees.get(position).getStatus());
            object.put("id", employees.get(position).getId());
            object.put("employee_registered_id", employees.get(position).getEmployeeRegisteredId());
            object.put("emp_role_id", employees.get(position).getEmpRoleId());
            object.put("mobilenumber", employees.get(position).getMobileNumber());
            object.put("emp_role_name", employees.get(position).getEmpRoleName());
            object.put("employee_id", employees.get(position).getEmployeeId());
            object.put("first_name", employees.get(position).getFirstName());
            object.put("email", employees.get(position).getEmail());
            object.put("image", employees.get(position).getImage());
            object.put("dob", employees.get(position).getDob());
            object.put("doj", employees.get(position).getDoj());
            object.put("gender", employees.get(position).getGender());
            object.put("blood_group", employees.get(position).getBloodGroup());
            object.put("father_name", employees.get(position).getFatherName());
            object.put("mother_name", employees.get(position).getMotherName());
            object.put("residence_address", employees.get(position).getResidenceAddress());
            object.put("house", employees.get(position).getHouse());
            object.put("biometric_id", employees.get(position).getBiometricId());
            object.put("edit", editFlag);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        holder.itemView.setOnClickListener(view -> {

            EmployeeProfileSheet employeeProfileSheet = new EmployeeProfileSheet();
            employeeProfileSheet.setData(object);
            // The cast requires the adapter's context to be a FragmentActivity, since the sheet is
            // shown through its support fragment manager.
            employeeProfileSheet.show(((FragmentActivity) context).getSupportFragmentManager(),
                    employeeProfileSheet.getTag());

        });

    }

    @Override
    public int getItemCount() {
        return employees.size();
    }

    /**
     * Swaps in the given list and copies it into allEmployees, so later filter calls search this
     * set.
     */
    public void setEmployees(ArrayList<StringRecordCompact> employees) {
        this.employees = employees;
        allEmployees.clear();
        allEmployees.addAll(employees);
        notifyDataSetChanged();
    }

    public class EmployeeViewHolder extends RecyclerView.ViewHolder {
        TextView name, status, regId;
        CircularImageView profilePic;
        CardView card;

        public EmployeeViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.stu_name);
            profilePic = itemView.findViewById(R.id.profile_pic);
            regId = itemView.findViewById(R.id.stu_reg_id);
            status = itemView.findViewById(R.id.stu_status);
            card = itemView.findViewById(R.id.view);
        }
    }

    /**
     * Opens a title-less dialog with a transparent window background, the bitmap filling it and a
     * cancel icon stacked on top; tapping the icon dismisses the dialog.
     */
    public void showFullImage(Bitmap bitmap) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnDismissListener(dialog1 -> dialog.dismiss());
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(bitmap);
        dialog.addContentView(imageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView imageView1 = new ImageView(context);
        imageView1.setBackgroundResource(R.drawable.ic_baseline_cancel_red);

        // FrameLayout.LayoutParams sizes are in pixels, so the icon is 100 by 100 px whatever the
        // screen density, pinned to the top-right corner.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(100, 100);
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;

        dialog.addContentView(imageView1, layoutParams);

        imageView1.setOnClickListener(view -> dialog.dismiss());

        dialog.show();

    }

    /**
     * doInBackground runs off the main thread to fetch and decode the image, and onPostExecute
     * hands the bitmap to showFullImage on the main thread.
     */
    private class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap myBitmap = null;
            try {
                // A malformed URL or any read failure is an IOException and leaves the bitmap
                // null, and a stream that is not an image also decodes to null; showFullImage is
                // still called with it.
                URL url = new URL(params[0]);
                try (InputStream in = url.openStream()) {
                    myBitmap = BitmapFactory.decodeStream(in);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return myBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            showFullImage(result);
        }
    }

}
