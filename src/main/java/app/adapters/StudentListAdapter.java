/*
 * Lists the students of a class. Each row shows a status badge, the name with registration id, the
 * father's name, optional roll number, house and route lines, bus, new-student and hostel badges,
 * and a photo loaded with Glide. Two lists are kept: students holds the rows on screen, and
 * allStudents is a full copy that replaceStudents fills and filterStudents searches, so
 * replaceStudents has to run before a search can return results. Tapping a row saves ids to shared
 * preferences and opens StudentFullDetails. Tapping the photo downloads it and shows it enlarged,
 * and the edit icon reports the student id to a StudentClickListener.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import com.pridevio.adminteacher.CircularImageView;
import com.pridevio.adminteacher.ClassWiseStudentsListActivity;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.StudentFullDetails;

import model.StringRecord;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentListAdapter extends RecyclerView.Adapter<StudentListAdapter.StudentViewHolder> {

    Context context;
    /**
     * These are the rows shown. After replaceStudents this is the very list the caller passed, and
     * filterStudents clears and refills it in place, so the caller's list changes with each
     * search.
     */
    private ArrayList<StringRecord> students;

    String schoolId;
    String userType;
    /**
     * Set only through setStudentClickListener. It has to be set before an edit icon is tapped,
     * because the click calls it with no null check.
     */
    StudentClickListener listener;

    /**
     * allowEdit is compared with the text "true" to decide whether the photo edit icon shows.
     * editClass and moduleId are written to shared preferences on a row click.
     */
    String editFlag, editClass, moduleId, allowEdit;

    /**
     * This is the source for searching. It starts empty and the constructor does not fill it, so a
     * search before replaceStudents clears the rows and finds nothing.
     */
    private ArrayList<StringRecord> allStudents = new ArrayList<>();

    public StudentListAdapter(ClassWiseStudentsListActivity stdlist, ArrayList<StringRecord> students,
                              String sid, String ut,
                              String editFlag, String editClass, String module_id, String allowEdit) {
        this.students = students;
        this.userType = ut;
        this.schoolId = sid;

        this.editFlag = editFlag;
        this.editClass = editClass;
        this.moduleId = module_id;

        this.allowEdit = allowEdit;

        this.context = stdlist;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void filterStudents(String searchQuery) {
        String loweredQuery = searchQuery.toLowerCase(Locale.getDefault());
        students.clear();

        if (loweredQuery.length() == 0) {
            students.addAll(allStudents);

        } else {
            // The loop reads allStudents because students was just cleared; matching records are
            // added by reference.
            for (StringRecord student : allStudents) {
                boolean matchesName = student.getFirstName().toLowerCase(Locale.getDefault()).contains(loweredQuery);
                boolean matchesRegId = student.getStudentRegId().toLowerCase(Locale.getDefault()).contains(loweredQuery);
                if (matchesName || matchesRegId) {
                    students.add(student);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final StudentViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {

        String str = students.get(position).getFirstName();
        String s = students.get(position).getStatus();


        Log.e("userType", userType + " " + position + students.get(position).getBusTransport());

        // Status codes map 2 to a green ACTIVE badge, and 1, 3 and 4 to orange INACTIVE, TC and
        // NSO badges. Any other code sets neither the text nor the color.
        if (s.equals("2")) {
            viewHolder.statusView.setText("ACTIVE");
            viewHolder.statusView.setBackgroundColor(Color.parseColor("#0c903e"));
        } else if (s.equals("1")) {
            viewHolder.statusView.setText("INACTIVE");
            viewHolder.statusView.setBackgroundColor(Color.parseColor("#FF5722"));
        } else if (s.equals("3")) {
            viewHolder.statusView.setText("TC");
            viewHolder.statusView.setBackgroundColor(Color.parseColor("#FF5722"));
        } else if (s.equals("4")) {
            viewHolder.statusView.setText("NSO");
            viewHolder.statusView.setBackgroundColor(Color.parseColor("#FF5722"));
        }

        viewHolder.nameView.setText(str + " (" + students.get(position).getStudentRegId() + ")");

        // A flag of "1" shows the name in black; every other value, including an empty one, shows
        // it in green.
        if (students.get(position).getNameColorFlag().equals("1")) {
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.green));
        }

        viewHolder.regIdView.setText("Father :" + students.get(position).getFatherName());
        // A roll number that is exactly "null" becomes empty and the check below hides the line.
        // For example, "null" hides it, while "12" shows "Roll No :12".
        viewHolder.rollNoView.setText("Roll No :" + students.get(position).getClassRollNum().replaceAll("^null$", ""));

        if (!TextUtils.isEmpty(students.get(position).getClassRollNum().replaceAll("^null$", ""))) {
            viewHolder.rollNoView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rollNoView.setVisibility(View.GONE);
        }

        // House and route follow the same rule as the roll number: a value that is empty or
        // exactly "null" hides the line.
        viewHolder.houseView.setText("House :" + students.get(position).getHouse().replaceAll("^null$", ""));

        if (!TextUtils.isEmpty(students.get(position).getHouse().replaceAll("^null$", ""))) {
            viewHolder.houseView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.houseView.setVisibility(View.GONE);
        }

        viewHolder.routeView.setText("Route Name :" + students.get(position).getRouteName().replaceAll("^null$", ""));

        if (!TextUtils.isEmpty(students.get(position).getRouteName().replaceAll("^null$", ""))) {
            viewHolder.routeView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.routeView.setVisibility(View.GONE);
        }

        // Only the text "1" shows the bus badge, and its drawable is set as the background on each
        // bind.
        if (students.get(position).getBusTransport().equals("1")) {
            Drawable dr = context.getResources().getDrawable(R.drawable.school_bus);
            viewHolder.busView.setBackground(dr);
            viewHolder.busView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.busView.setVisibility(View.GONE);
        }
        String photo = students.get(position).getImage();

        if (students.get(position).getStudentType().equals("New Student")) {
            viewHolder.studentTypeView.setText("NEW");
            viewHolder.studentTypeView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.studentTypeView.setVisibility(View.GONE);
        }

        // Hostel codes 1, 2 and 3 give the DS, H and DB badges, and any other code hides the
        // badge. Tooltips are set only on API 26 and above, because setTooltipText does not exist
        // on earlier versions.
        if (students.get(position).getHostelType().equals("1")) {
            //DS;
            viewHolder.hostelTypeView.setVisibility(View.VISIBLE);
            viewHolder.hostelTypeView.setText("DS");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                viewHolder.hostelTypeView.setTooltipText("day scholar");
            }
        } else if (students.get(position).getHostelType().equals("2")) {
            //H
            viewHolder.hostelTypeView.setVisibility(View.VISIBLE);
            viewHolder.hostelTypeView.setText("H");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                viewHolder.hostelTypeView.setTooltipText("hostel");
            }
        } else if (students.get(position).getHostelType().equals("3")) {
            //DB;
            viewHolder.hostelTypeView.setVisibility(View.VISIBLE);
            viewHolder.hostelTypeView.setText("DB");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                viewHolder.hostelTypeView.setTooltipText("day boarder");
            }
        } else {
            viewHolder.hostelTypeView.setVisibility(View.GONE);
        }

        JSONObject dataToSend = new JSONObject();
        try {
            dataToSend.put("school_id", schoolId);
            dataToSend.put("userType", userType);
            dataToSend.put("class_id", this.students.get(position).getClassId());
            dataToSend.put("status", this.students.get(position).getStatus());
            dataToSend.put("student_id", this.students.get(position).getStudentId());
            dataToSend.put("student_reg_id", this.students.get(position).getStudentRegId());
            dataToSend.put("first_name", this.students.get(position).getFirstName());
            dataToSend.put("middle_name", this.students.get(position).getMiddleName());
            dataToSend.put("image", this.students.get(position).getImage());
            dataToSend.put("last_name", this.students.get(position).getLastName());
            dataToSend.put("dob", this.students.get(position).getDob());
            dataToSend.put("gender", this.students.get(position).getGender());
            dataToSend.put("blood_group", this.students.get(position).getBloodGroup());
            dataToSend.put("father_name", this.students.get(position).getFatherName());
            dataToSend.put("mother_name", this.students.get(position).getMotherName());
            dataToSend.put("residence_address", this.students.get(position).getResidenceAddress());
            dataToSend.put("residence_phone", this.students.get(position).getResidencePhone());
            dataToSend.put("parent_email", this.students.get(position).getParentEmail());
            dataToSend.put("status", this.students.get(position).getStatus());
            dataToSend.put("mother_mobile", this.students.get(position).getMotherMobile());
            dataToSend.put("weight", this.students.get(position).getWeight());
            dataToSend.put("height", this.students.get(position).getHeight());
            dataToSend.put("identification_marks", this.students.get(position).getIdentificationMarks());
            dataToSend.put("identification_marks1", this.students.get(position).getIdentificationMarks1());
            dataToSend.put("house", this.students.get(position).getHouse());
            dataToSend.put("class_name", this.students.get(position).getClassName());
            dataToSend.put("biometric_id", this.students.get(position).getBiometricId());
            dataToSend.put("academic_year", this.students.get(position).getAcademicYear());
            dataToSend.put("academic_year_label", this.students.get(position).getAcademicYearLabel());
            dataToSend.put("class_roll_num", this.students.get(position).getClassRollNum());
            dataToSend.put("dob", this.students.get(position).getDob());

            dataToSend.put("module_id", moduleId);
            dataToSend.put("edit_class", editClass);
            dataToSend.put("edit", editFlag);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("imagepath", photo);

        // Glide loads the photo URL as a bitmap into the circular view and shows the duser
        // drawable until the image arrives.
        Glide.with(context).asBitmap()
                .load(photo)
                .placeholder(R.drawable.duser)
                .into(new BitmapImageViewTarget(viewHolder.profilePic) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                    }
                });

        // The edit icon appears only when allowEdit is exactly "true". Its click passes the
        // student id at the captured position to the listener.
        if (allowEdit.equals("true")) {
            viewHolder.editView.setVisibility(View.VISIBLE);

            viewHolder.editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onPhotoRequested(students.get(position).getStudentId());
                }
            });
        } else {
            viewHolder.editView.setVisibility(View.GONE);
        }

        // Each tap downloads the full image again over the network; the image Glide already loaded
        // is not reused.
        viewHolder.profilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String imagePath = students.get(position).getImage();
                new BitmapDownloadTask().execute(imagePath);
            }
        });

        // commit writes the preferences synchronously, so the values are stored before
        // StudentFullDetails starts. school_id is taken from the record, not from the adapter's
        // schoolId field.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sharedPrefs = context.getSharedPreferences("Student_data",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("student_id", students.get(position).getStudentId());
                editor.putString("module_id", moduleId);
                editor.putString("edit_class", editClass);
                editor.putString("class_id", students.get(position).getClassId());
                editor.putString("school_id", students.get(position).getSchoolId());
                editor.commit();
                Intent i = new Intent(context, StudentFullDetails.class);
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the rows currently shown, so after a search it is the number of matches.
        return students.size();
    }

    @Override
    public StudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.student_item_new_student, parent, false);

        return new StudentViewHolder(view);
    }

    public class StudentViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView regIdView;//fatherName
        TextView statusView;
        TextView busView;
        TextView rollNoView;
        TextView studentTypeView;
        TextView hostelTypeView;
        CircularImageView profilePic;
        TextView editView;
        TextView houseView;
        TextView routeView;


        public StudentViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.stu_name);
            profilePic = (CircularImageView) view.findViewById(R.id.profile_pic);
            regIdView = view.findViewById(R.id.stu_reg_id);
            statusView = view.findViewById(R.id.stu_status);
            busView = view.findViewById(R.id.bustransport);
            rollNoView = view.findViewById(R.id.stu_roll_id);
            hostelTypeView = view.findViewById(R.id.hosteltype);
            studentTypeView = view.findViewById(R.id.stdtype);
            editView = view.findViewById(R.id.stu_imgedit);
            houseView = view.findViewById(R.id.stu_house_id);
            routeView = view.findViewById(R.id.stu_route_id);

        }
    }

    /**
     * The given list becomes the displayed list by reference. allStudents is refilled with its
     * entries so that later searches have an unchanged source.
     */
    public void replaceStudents(ArrayList<StringRecord> students) {
        // Replace the current data with the new data
        this.students = students;
        allStudents.clear();
        allStudents.addAll(students);
        // Notify the adapter that the data has changed
        notifyDataSetChanged();
    }

    public interface StudentClickListener {
        void onPhotoRequested(String studentId);
    }


    public void setStudentClickListener(StudentClickListener listener) {
        this.listener = listener;
    }


    /**
     * Builds a dialog with no title and a transparent window, with the bitmap filling it and a 100
     * by 100 pixel cancel icon at the top right. Tapping the icon dismisses it, and a null bitmap
     * leaves only the icon visible.
     */
    public void showEnlargedImage(Bitmap bitmap) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog.dismiss();
            }
        });

        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(bitmap);
        dialog.addContentView(imageView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView crossIcon = new ImageView(context);
        crossIcon.setBackgroundResource(R.drawable.ic_baseline_cancel_red);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 100);
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        dialog.addContentView(crossIcon, params);

        crossIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Downloads one image URL off the main thread and shows the result on the main thread. An
     * IOException, including a malformed or empty URL, is printed and yields null. BitmapFactory
     * also returns null for data it cannot decode.
     */
    private class BitmapDownloadTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... urls) {
            Bitmap bitmap = null;
            try {
                String url = urls[0];
                URL imageUrl = new URL(url);
                try (InputStream inputStream = imageUrl.openStream()) {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Display the enlarged image using the Dialog
            showEnlargedImage(bitmap);
        }
    }
}
