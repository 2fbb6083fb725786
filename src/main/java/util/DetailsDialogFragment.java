/*
 * Builds the whole sheet in onCreateDialog from profileData, which the caller sets with
 * setProfileData before showing it. onSaveInstanceState writes that object as JSON text, and
 * onCreateDialog reads it back first, so a recreated sheet shows the same teacher. Every field is
 * read with getString, which throws on a missing key; the catch then hides the call and edit
 * buttons and leaves the fields not yet filled as the layout had them.
 */
package util;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pridevio.adminteacher.CircularImageView;
import com.pridevio.adminteacher.EditTeacherActivity;
import com.pridevio.adminteacher.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bottom sheet showing one teacher's profile (TeacherAdapter), the teachers' counterpart of
 * EmployeeProfileSheet on the same layout: the teacher's details, a call button, and an edit button
 * that opens EditTeacherActivity when the data's "edit" is "true".
 */
public class DetailsDialogFragment extends BottomSheetDialogFragment {

    /**
     * Starts empty, so a sheet shown without setProfileData fails at the first getString and lands
     * in the catch.
     */
    JSONObject profileData = new JSONObject();

    /** Keeps the teacher's data; read when the sheet is shown. */
    public void setProfileData(JSONObject data) {
        profileData = data;
    }

    /** yyyy-MM-dd shown as dd-MM-yyyy; "" when there is no such date. */
    private static String display(String date) {
        // Parses with the input pattern and formats with the output one, so "2021-06-15" becomes
        // "15-06-2021"; text that does not parse as yyyy-MM-dd gives "".
        try {
            return new SimpleDateFormat("dd-MM-yyyy").format(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        } catch (ParseException e) {
            return "";
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.activity_employee_profile_new, null);
        dialog.setContentView(view);

        ImageButton editButton = view.findViewById(R.id.edit);
        ImageButton callButton = view.findViewById(R.id.m_call);
        CircularImageView photoView = view.findViewById(R.id.profile);
        TextView statusView = view.findViewById(R.id.emp_status);
        TextView phoneView = view.findViewById(R.id.m_num);
        try {
            // Saved data takes precedence over what setProfileData gave, since a fragment that the
            // system recreates is rebuilt without that call.
            if (savedInstanceState != null && savedInstanceState.containsKey("profile_data")) {
                profileData = new JSONObject(savedInstanceState.getString("profile_data"));
            }
            // These three are read first and kept final for the click listeners below; a missing
            // key here stops the method before any view is filled.
            final String schoolId = profileData.getString("school_id");
            final String teacherId = profileData.getString("teacher_id");
            final String phone = profileData.getString("mobilenumber");

            Glide.with(this).asBitmap().load(profileData.getString("image")).placeholder(R.drawable.duser).into(photoView);
            ((TextView) view.findViewById(R.id.emp_name)).setText(profileData.getString("first_name"));
            ((TextView) view.findViewById(R.id.emp_role_name)).setText(profileData.getString("teacher_registered_id"));
            ((TextView) view.findViewById(R.id.tv_address)).setText(profileData.getString("house") + ", " + profileData.getString("residence_address"));
            ((TextView) view.findViewById(R.id.gender)).setText(profileData.getString("gender"));
            ((TextView) view.findViewById(R.id.blood_grp)).setText(profileData.getString("blood_group"));
            ((TextView) view.findViewById(R.id.bio_id)).setText(profileData.getString("biometric_id"));
            ((TextView) view.findViewById(R.id.e_mail)).setText(profileData.getString("email"));
            ((TextView) view.findViewById(R.id.emp_dob)).setText(display(profileData.getString("dob")));
            ((TextView) view.findViewById(R.id.emp_doj)).setText(display(profileData.getString("doj")));

            // The same status codes as the teachers' list: "2" active, "1" inactive.
            String status = profileData.getString("status");
            // Any other status leaves the layout's own text and colour.
            if (status.equals("2")) {
                statusView.setText("ACTIVE");
                statusView.setBackgroundColor(Color.parseColor("#0c903e"));
            } else if (status.equals("1")) {
                statusView.setText("INACTIVE");
                statusView.setBackgroundColor(Color.parseColor("#FF5722"));
            }

            // An empty value, the text "null" or "0" counts as no number: the call button is
            // hidden and the number text is cleared.
            if (phone.isEmpty() || phone.equals("null") || phone.equals("0")) {
                callButton.setVisibility(View.GONE);
                phoneView.setText("");
            } else {
                phoneView.setText(phone);
                callButton.setVisibility(View.VISIBLE);
            }
            // One listener serves both the button and the number text; ACTION_DIAL opens the
            // dialer with the number filled in and does not place the call itself.
            View.OnClickListener dial = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)));
                }
            };
            callButton.setOnClickListener(dial);
            phoneView.setOnClickListener(dial);

            // A missing "edit" key throws here, and the catch then hides both buttons.
            editButton.setVisibility(profileData.getString("edit").equals("true") ? View.VISIBLE : View.GONE);
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), EditTeacherActivity.class)
                            .putExtra("teach_id", teacherId)
                            .putExtra("sid", schoolId));
                }
            });
        } catch (JSONException e) {
            // Reached on the first missing key; hiding both buttons stops them from acting on ids
            // that may never have been read.
            e.printStackTrace();
            callButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
        }

        // Set outside the try, so the sheet can always be closed, even after a read failure.
        view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("profile_data", profileData.toString());
    }
}
