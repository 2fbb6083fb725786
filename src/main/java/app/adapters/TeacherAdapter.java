/*
 * Lists teachers in a RecyclerView with name, employee ID, photo and a status label, and supports
 * a text search. setTeachers keeps the shown list and also a full copy in allTeachers. filter
 * clears the shown list and refills it from that copy, so setTeachers must run before filter, or a
 * search leaves the list empty. The shown list is held by reference, so filtering also edits the
 * caller's list. Tapping a row opens DetailsDialogFragment with a JSON object of the teacher's
 * fields, and tapping the photo downloads it in the background and shows it full size in a dialog.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pridevio.adminteacher.CircularImageView;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.Teachers_List;

import targets.BitmapImageTarget;

import model.StringRecordCompact;

import util.DetailsDialogFragment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import android.view.Window;

public class TeacherAdapter extends RecyclerView.Adapter<TeacherAdapter.TeacherViewHolder> {

    Context context;
    /**
     * Passed through unchanged as the "edit" value in each row's JSON.
     */
    String editMode;

    /**
     * Full unfiltered copy that only setTeachers fills.
     */
    ArrayList<StringRecordCompact> allTeachers=new ArrayList<>();

    /**
     * The list on screen. filter clears and refills this same object.
     */
    ArrayList<StringRecordCompact> teachers;

    public TeacherAdapter(Teachers_List context , ArrayList<StringRecordCompact> teachers, String school_id, String if_user,String editMode){
        this. teachers=teachers;
        this.userType=if_user;
        this.schoolId=school_id;
        this. context=context;
        this.editMode=editMode;
    }

    public void filter(String searchText) {
        // Both sides are lowercased with the default locale, so the match ignores case. For
        // example, "RA" matches an ID "emp-ra01", or any first name that contains "ra".
        searchText = searchText.toLowerCase(Locale.getDefault());
        teachers.clear();

        // An empty search restores every teacher from allTeachers.
        if (searchText.length() == 0) {
            teachers.addAll(allTeachers);
        } else {
            for (StringRecordCompact userDetails : allTeachers) {
                if (userDetails.getFirstName().toLowerCase(Locale.getDefault()).contains(searchText)
                        || userDetails.getEmployeeRegisteredId().toLowerCase(Locale.getDefault()).contains(searchText)) {
                    teachers.add(userDetails);
                }
            }
        }
        // The list was rebuilt as a whole, so all rows are redrawn.
        notifyDataSetChanged();
    }

    @Override
    public TeacherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_item_new, parent, false);

        return new TeacherViewHolder(view1);
    }

    String userType;
    @Override
    public void onBindViewHolder(TeacherViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        String name = teachers.get(position).getFirstName();
        String status = teachers.get(position).getStatus();

        holder.nameView.setText(name);
        holder.regIdView.setText(teachers.get(position).getEmployeeRegisteredId());

        String path = teachers.get(position).getImage();

        // Only "2" and "1" set the label. Any other status clears the text and colour, and a null
        // status throws.
        if (status.equals("2"))
        {
            holder.statusView.setText("ACTIVE");
            holder.statusView.setBackgroundColor(Color.parseColor("#0c903e"));
        }
        else
        {
            if (status.equals("1"))
            {
                holder.statusView.setText("INACTIVE");
                holder.statusView.setBackgroundColor(Color.parseColor("#FF5722"));
            }
            else
            {
                holder.statusView.setText("");
                holder.statusView.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        Log.e("imagepath",path);

        // Glide shows duser until the photo arrives. The setResource override only calls the base
        // target.
        Glide.with(context)
                .asBitmap()
                .load(path)
                .placeholder(R.drawable.duser)
                .into(new BitmapImageTarget(holder.profileImage) {
                    @Override
                    protected void setResource(Bitmap bitmap)
                    {
                        super.setResource(bitmap);
                    }
                });

        holder.profileImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each tap starts a new download of the same URL off the main thread, and the
                // dialog opens when it finishes.
                new ImageLoadTask().execute(teachers.get(position).getImage());
            }
        });

        // Built once per bind from the item at this position, then captured by the row's click
        // listener below. org.json's put removes a key whose value is null, so null fields are
        // left out instead of being stored.
        JSONObject object = new JSONObject();
        try {
            object.put("school_id", schoolId);
            object.put("status", teachers.get(position).getStatus());
            object.put("id", teachers.get(position).getId());
            object.put("teacher_registered_id", teachers.get(position).getEmployeeRegisteredId());
            object.put("mobilenumber", teachers.get(position).getMobileNumber());
            object.put("teacher_id", teachers.get(position).getEmployeeId());
            object.put("first_name", teachers.get(position).getFirstName());
            object.put("email", teachers.get(position).getEmail());
            object.put("image", teachers.get(position).getImage());
            object.put("dob", teachers.get(position).getDob());
            object.put("doj", teachers.get(position).getDoj());
            object.put("gender", teachers.get(position).getGender());
            object.put("blood_group", teachers.get(position).getBloodGroup());
            object.put("father_name", teachers.get(position).getFatherName());
            object.put("mother_name", teachers.get(position).getMotherName());
            object.put("residence_address", teachers.get(position).getResidenceAddress());
            object.put("house", teachers.get(position).getHouse());
            object.put("biometric_id", teachers.get(position).getBiometricId());
            object.put("edit", editMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                DetailsDialogFragment dialog = new DetailsDialogFragment();

                dialog.setProfileData(object);

                // The cast requires context to be a FragmentActivity. The dialog is shown through
                // that activity's support FragmentManager.
                dialog.show(((FragmentActivity) context).getSupportFragmentManager(), dialog.getTag());

            }
        });
    }

    @Override
    public int getItemCount() {
        return teachers.size();
    }

    String schoolId;
    /**
     * Keeps the given list by reference as the shown list and copies its items into allTeachers,
     * which filter later restores from.
     */
    public void setTeachers(ArrayList<StringRecordCompact> teachers) {
        this. teachers=teachers;
        allTeachers.clear();
        allTeachers.addAll(this.teachers);
        notifyDataSetChanged();
    }

    public class TeacherViewHolder extends RecyclerView.ViewHolder {

        TextView nameView,regIdView,statusView;
        CircularImageView profileImage;
        CardView cardView;

        public TeacherViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.stu_name);
            profileImage = itemView.findViewById(R.id.profile_pic);
            regIdView = itemView.findViewById(R.id.stu_reg_id);
            statusView = itemView.findViewById(R.id.stu_status);
            cardView = itemView.findViewById(R.id.view);
        }
    }
    /**
     * Downloads and decodes one image URL on a background thread, then hands the bitmap to
     * showFullImage on the main thread.
     */
    private class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... strings) {
            URL url = null;
            try {
                Bitmap bitmap;
                url = new URL(strings[0]);
                // try-with-resources closes the stream even if decoding throws.
                try (InputStream in = url.openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                return bitmap;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            showFullImage(bitmap);

        }
    }

    /**
     * Shows the bitmap in a dialog with no title that fills the window, with a close icon over its
     * top right corner.
     */
    public void  showFullImage(Bitmap b)
    {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent background leaves only the image and the close icon visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                dialog.dismiss();

            }
        });
        ImageView img1=new ImageView(context);
        img1.setImageBitmap(b);
        // Added first, so the close icon added next is drawn above it.
        dialog.addContentView(img1, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView img=new ImageView(context);
        img.setBackgroundResource(R.drawable.ic_baseline_cancel_red);
        // FrameLayout.LayoutParams takes pixels, so the icon is 100 by 100 px at any screen
        // density. The gravity pins it to the top right.
        FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(100,100);
        lp.gravity= Gravity.RIGHT|Gravity.TOP;
        dialog.addContentView(img, lp);

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
