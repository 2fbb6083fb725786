/*
 * Shows one employee's profile in a bottom sheet, filled from a JSON object. onCreateDialog
 * inflates the layout, picks the JSON to use and reads each field with getString. A missing key
 * therefore jumps to the catch block, leaving later views unfilled and hiding the call and edit
 * buttons. onStart collapses the sheet. A state callback then resizes the app bar and the profile
 * row as the sheet expands or collapses, and dismisses it when hidden. The saved-state key written
 * in onSaveInstanceState is the one onCreateDialog reads.
 */
package util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pridevio.adminteacher.CircularImageView;
import com.pridevio.adminteacher.EditEmployeeActivity;
import com.pridevio.adminteacher.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import target.BitmapViewTarget;

public class EmployeeProfileSheet extends BottomSheetDialogFragment {

    TextView phoneView, nameView, addressView, genderView, bloodGroupView, bioIdView, emailView, birthDateView, joiningDateView, roleView, statusView;
    CircularImageView photoView;
    ImageButton callButton, editButton;
    LinearLayout profileLayout;
    /**
     * Starts empty, so without setData the first getString throws and the sheet shows only its
     * bare layout, without the call and edit buttons. A recreated sheet takes it from its saved
     * state.
     */
    JSONObject profileData = new JSONObject();
    /**
     * All three are read from the JSON. The edit button is shown only when editable holds the text
     * "true", and it sends employeeId and schoolId to the edit screen.
     */
    String schoolId, employeeId, editable;
    /**
     * Assigned in onCreateDialog and used again in onStart, which the fragment lifecycle runs
     * after the dialog is created.
     */
    private BottomSheetBehavior behavior;
    private AppBarLayout app_bar;

    /**
     * The framework recreates fragments through a public no-argument constructor, which is why the
     * data arrives through setData and the saved state instead.
     */
    public EmployeeProfileSheet() {

    }

    /**
     * Returns the theme's actionBarSize in pixels, or 0 if the theme does not define it. The
     * attribute array is recycled after reading.
     */
    private int getActionBarHeight() {
        TypedArray styledAttributes = getContext().getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();
        return mActionBarSize;
    }

    /**
     * Setting the height to 0 makes the view take no space while leaving it visible.
     */
    private void collapseView(View v) {
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.height = 0;
        v.setLayoutParams(layoutParams);
    }

    private void setViewHeight(View v, int v_height) {
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.height = v_height;
        v.setLayoutParams(layoutParams);
    }

    /**
     * Must be called before the dialog is created, since onCreateDialog reads profileData only
     * once.
     */
    public void setData(JSONObject data) {
        profileData = data;
    }

    @SuppressLint("SetTextI18n")
    @Override

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast relies on BottomSheetDialogFragment's super call returning a BottomSheetDialog.
        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.activity_employee_profile_new, null);
        dialog.setContentView(view);
        // The behavior belongs to the sheet container, which is the parent of the content view.
        // That parent exists only after setContentView.
        behavior = BottomSheetBehavior.from((View) view.getParent());

        behavior.setPeekHeight(BottomSheetBehavior.PEEK_HEIGHT_AUTO);

        app_bar = view.findViewById(R.id.app_bar_layout);
        Log.e("gettingStudentData", profileData.toString());

        profileLayout = view.findViewById(R.id.lyt_profile);
        editButton = view.findViewById(R.id.edit);
        photoView = view.findViewById(R.id.profile);
        nameView = view.findViewById(R.id.emp_name);
        statusView = view.findViewById(R.id.emp_status);
        phoneView = view.findViewById(R.id.m_num);
        callButton = view.findViewById(R.id.m_call);
        addressView = view.findViewById(R.id.tv_address);
        genderView = view.findViewById(R.id.gender);
        bloodGroupView = view.findViewById(R.id.blood_grp);
        bioIdView = view.findViewById(R.id.bio_id);
        joiningDateView = view.findViewById(R.id.emp_doj);
        birthDateView = view.findViewById(R.id.emp_dob);
        emailView = view.findViewById(R.id.e_mail);
        roleView = view.findViewById(R.id.emp_role_name);

        try {

            // A saved copy takes precedence over whatever setData supplied.
            if (savedInstanceState != null && savedInstanceState.containsKey("profile_data")) {
                profileData = new JSONObject(savedInstanceState.getString("profile_data"));
            }
            Log.e("incomingJson", profileData.toString());

            // getString throws JSONException for a missing key. It turns non-string values into
            // text, so a JSON null becomes the string "null" and a boolean true becomes "true".
            schoolId = profileData.getString("school_id");
            editable = profileData.getString("edit");

            String image = profileData.getString("image");
            String status = profileData.getString("status");

            // While loading, the placeholder image is shown; the target subclass only delegates to
            // its parent.
            Glide.with(this).asBitmap().load(image).placeholder(R.drawable.duser).into(new BitmapViewTarget(photoView) {
                @Override
                protected void setBitmap(Bitmap resource) {
                    super.setBitmap(resource);
                }
            });


            // Status "1" shows green ACTIVE and "2" shows orange INACTIVE. Any other value leaves
            // the view as the layout defines it.
            if (status.equals("1")) {
                statusView.setText("ACTIVE");
                statusView.setBackgroundColor(Color.parseColor("#0c903e"));
            } else if (status.equals("2")) {
                statusView.setText("INACTIVE");
                statusView.setBackgroundColor(Color.parseColor("#FF5722"));
            }

            String fname = profileData.getString("first_name");
            String role = profileData.getString("emp_role_name");
            final String phone = profileData.getString("mobilenumber");
            // The value is discarded, but the call still throws when the key is absent, so the key
            // must be present.
            profileData.getString("employee_registered_id");
            // Joins the two parts with a comma and a space. For example, "12" and "Main Road" give
            // "12, Main Road".
            String address = profileData.getString("house") + ", " + profileData.getString("residence_address");
            String gender = profileData.getString("gender");
            String bloodGrp = profileData.getString("blood_group");
            String bioId = profileData.getString("biometric_id");
            String eMail = profileData.getString("email");
            String birthDate = profileData.getString("dob");
            String joiningDate = profileData.getString("doj");
            employeeId = profileData.getString("employee_id");


            nameView.setText(fname);
            roleView.setText(role);
            phoneView.setText(phone);
            addressView.setText(address);
            genderView.setText(gender);
            bloodGroupView.setText(bloodGrp);
            bioIdView.setText(bioId);
            emailView.setText(eMail);

            // There are four cases: both dates empty clears both views; only one empty fills just
            // the other; neither empty fills both. Each date is reformatted from "yyyy-MM-dd" to
            // "dd-MM-yyyy", so "1990-04-05" becomes "05-04-1990". Text that fails to parse, such
            // as "null", is shown unchanged.
            if ((birthDate == null || birthDate.isEmpty()) && (joiningDate == null || joiningDate.isEmpty())) {
                birthDateView.setText("");
                joiningDateView.setText("");
            } else if (birthDate == "" || birthDate == null || birthDate.isEmpty()) {
                DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date jDate = null;
                try {
                    jDate = inputFormat.parse(joiningDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
                String output = jDate == null ? joiningDate : outputFormat.format(jDate);
                birthDateView.setText("");
                joiningDateView.setText(output);
            } else if (joiningDate == "" || joiningDate.isEmpty()) {
                DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    date = inputFormat.parse(birthDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
                String output = date == null ? birthDate : outputFormat.format(date);

                birthDateView.setText(output);
                joiningDateView.setText("");
            } else {
                DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                Date jDate = null;
                try {
                    date = inputFormat.parse(birthDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    jDate = inputFormat.parse(joiningDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
                String output = date == null ? birthDate : outputFormat.format(date);
                String output2 = jDate == null ? joiningDate : outputFormat.format(jDate);

                birthDateView.setText(output);
                joiningDateView.setText(output2);
            }


            // Empty, "null" and "0" count as no number: the call button is hidden and the number
            // text is cleared.
            if (phone.isEmpty() || phone.equals("null") || phone.equals("0") || phone.equals("null")) {
                callButton.setVisibility(View.GONE);
                phoneView.setText("");
            } else {
                phoneView.setText(phone);
                callButton.setVisibility(View.VISIBLE);
            }

            // ACTION_DIAL opens the dialer with the number filled in and needs no call permission.
            // The number text below starts the same dial.
            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts(
                            "tel", phone, null));
                    startActivity(dialIntent);

                }
            });
            phoneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts(
                            "tel", phone, null));
                    startActivity(dialIntent);

                }
            });

            // Only the exact text "true" shows the button; "True" or "1" hide it.
            if (editable.equals("true")) {
                editButton.setVisibility(View.VISIBLE);
            } else {
                editButton.setVisibility(View.GONE);
            }
            editButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), EditEmployeeActivity.class)
                            .putExtra("emp_id", employeeId)
                            .putExtra("sid", schoolId));
                }
            });


            // When expanded, the app bar gets the action bar height. When collapsed, the app bar
            // drops to height 0 and the profile row takes the action bar height. When hidden, the
            // fragment is dismissed.
            behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }

                @Override
                public void onStateChanged(@NonNull View view, int newState) {
                    if (BottomSheetBehavior.STATE_EXPANDED == newState) {
                        setViewHeight(app_bar, getActionBarHeight());
                    }
                    if (BottomSheetBehavior.STATE_COLLAPSED == newState) {

                        collapseView(app_bar);
                        setViewHeight(profileLayout, getActionBarHeight());

                    }
                    if (BottomSheetBehavior.STATE_HIDDEN == newState) {
                        dismiss();
                    }
                }
            });


            ImageButton closeButton = view.findViewById(R.id.bt_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } catch (JSONException e) {
            // Views filled before the failing key keep their text, and the two action buttons are
            // hidden.
            e.printStackTrace();
            callButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
        }

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The sheet opens at its peek height each time the fragment starts, including after
        // recreation.
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the JSON as text, which the framework keeps across recreation of the fragment.
        outState.putString("profile_data", profileData.toString());
    }
}
