/*
 * Binds enquiry records to RecyclerView rows. Each row shows the student and parent names, an
 * optional enquiry number, tappable phone numbers, enquiry and follow-up dates, a colour-coded
 * outcome badge and a profile photo loaded by Glide. A row tap starts EnquiryStudentFullDetails
 * with the enquiry's id, class, outcome, source name and image path as extras. A photo tap
 * downloads the same image path in ImageDownloadTask, whose onPostExecute hands the bitmap to
 * showFullImage for a full-screen dialog. Each bind sets the optional views' visibility and text
 * in both branches, because RecyclerView reuses row views and would otherwise keep another
 * record's values.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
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
import com.pridevio.adminteacher.CircularImageView;
import com.pridevio.adminteacher.EnquiryStudentFullDetails;
import com.pridevio.adminteacher.R;

import java.io.IOException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class EnquiryAdapter2 extends RecyclerView.Adapter<EnquiryAdapter2.EnquiryViewHolder> {

/**
 * Backing list; getItemCount returns its size, and every bind and click reads the record at its
 * position.
 */
ArrayList<model.SerialPrivateRecord> items;
Context context;
String academicYear,schoolLogo,teacherId,schoolId,sessionId;

public EnquiryAdapter2(Context context, ArrayList<model.SerialPrivateRecord> items, String academicYear,String schoolLogo,String teacher_id,String schoolId,String sessionId) {
    this.context = context;
    this.items = items;
    this.academicYear = academicYear;
    this.schoolLogo=schoolLogo;
    this.teacherId = teacher_id;
    this.schoolId = schoolId;
    this.sessionId = sessionId;
}

/**
 * The phone, photo and row listeners capture position and look the record up again when clicked,
 * so they act on whatever item is at that index at that moment.
 */
@Override
public void onBindViewHolder(EnquiryViewHolder holder, @SuppressLint("RecyclerView") final int position) {

    final String className,section,classSubjectId,studentName,gender,fatherPhone,motherPhone,source,sourceName,enquiryDate,followUpDate;
    className = items.get(position).getClassId();
    final String enquiryNo = items.get(position).getEnquiryNo();
    section = items.get(position).getSection();
    final String classNameText = items.get(position).getClassName();
    classSubjectId = items.get(position).getClassSubjectId();
    studentName = items.get(position).getStudentName();
    gender = items.get(position).getGender();
    final String fatherName = items.get(position).getParentName();
    fatherPhone = items.get(position).getFatherPhone();
    motherPhone = items.get(position).getMotherPhone();
    source = items.get(position).getSource();
    sourceName = items.get(position).getSourceType();
    final String outCome = items.get(position).getOutcome();
    enquiryDate = items.get(position).getEnquiryDate();
    followUpDate = items.get(position).getFollowUpDate();
    final String imagePath = items.get(position).getImagePath();

    // Student name and class share one view, split by a line break.
    holder.classSubjectView.setText(studentName+"\nClass : "+classNameText);
    // The enquiry-number line is hidden when the enquiry number is empty or the literal "null".
    if (TextUtils.isEmpty(enquiryNo)||enquiryNo.equals("null")) {
        holder.chapterView.setText("");
        holder.chapterView.setVisibility(View.GONE);
    } else {
        holder.chapterView.setVisibility(View.VISIBLE);
        holder.chapterView.setText("Enquiry No."+enquiryNo);
    }

    holder.chapterNameView.setText("Father :" + items.get(position).getFatherName()+"\nMother :"+ items.get(position).getMotherName());

    // A father phone that is empty, the text "null" or "0" hides the view; any other value is
    // shown on the bordered background, and tapping it opens the dialer.
    if (TextUtils.isEmpty(fatherPhone) || fatherPhone.equals("null") || fatherPhone.equals("0")) {
        holder.objectiveView.setText("");
        holder.objectiveView.setVisibility(View.GONE);
    } else {
        holder.objectiveView.setVisibility(View.VISIBLE);
        holder.objectiveView.setText("" + fatherPhone);
        holder.objectiveView.setBackground(context.getResources().getDrawable(R.drawable.border2_new));

        holder.objectiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL with a tel URI only fills the number into the dialer and does not
                // place the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",items.get(position).getFatherPhone(), null));
                context.startActivity(intent);
            }
        });

    }
    // Same rule as the father phone, applied to the mother's number and view.
    if (TextUtils.isEmpty(motherPhone) || motherPhone.equals("null") || motherPhone.equals("0") ) {
        holder.objectiveMonthView.setText("");
        holder.objectiveMonthView.setVisibility(View.GONE);
    } else {
        holder.objectiveMonthView.setVisibility(View.VISIBLE);
        holder.objectiveMonthView.setText("" + motherPhone);
        holder.objectiveMonthView.setBackground(context.getResources().getDrawable(R.drawable.border2_new));
        holder.objectiveMonthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",items.get(position).getMotherPhone(), null));
                context.startActivity(intent);
            }
        });
    }


    // Stored dates use the year-month-day pattern with dashes and are shown as day/month/year with
    // slashes, so the fields are reordered, not just reformatted.
    final SimpleDateFormat out = new SimpleDateFormat("dd/MM/yyyy");
    SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd");
    // Each date has its own try block. A parse failure hides that date's view and does not skip
    // the other date.
    try {
        // Empty, the text "null" and the all-zero "0000-00-00" all mean no date and hide the line
        // without parsing; the follow-up date below uses the same rule.
        if (TextUtils.isEmpty(enquiryDate) || enquiryDate.equals("null") || enquiryDate.equals("0000-00-00")) {
            holder.startDateView.setVisibility(View.GONE);

        } else {
            holder.startDateView.setVisibility(View.VISIBLE);
            Date d = in.parse(enquiryDate);
            String outdate = out.format(d);
            holder.startDateView.setText("Enquiry date : "+outdate);
        }
    } catch (ParseException e) {
        e.printStackTrace();
        holder.startDateView.setVisibility(View.GONE);
    }
    try {
        if (TextUtils.isEmpty(followUpDate) || followUpDate.equals("null") || followUpDate.equals("0000-00-00")) {
            holder.endDateView.setVisibility(View.GONE);
        } else {
            holder.endDateView.setVisibility(View.VISIBLE);
            Date d = in.parse(followUpDate);
            String outdate = out.format(d);
            holder.endDateView.setText("Follow up date : "+outdate);
        }
    } catch (ParseException e) {
        e.printStackTrace();
        holder.endDateView.setVisibility(View.GONE);
    }
    // Text colour is reset to white on every bind, so a recycled badge does not keep the black
    // text of an earlier "Online/Phone Enquiry" row; only that outcome gets black on yellow.
    holder.statusValueView.setText(outCome);
    holder.statusValueView.setTextColor(context.getResources().getColor(R.color.white));

    // Outcomes are matched exactly and case-sensitively; any value not listed falls to the blue
    // background.
    if( outCome.equals("Online/Phone Enquiry"))
    {
        holder.statusValueView.setBackgroundResource(R.drawable.btn_rounded_yellow);
        holder.statusValueView.setTextColor(context.getResources().getColor(R.color.black));

    }
    else if( outCome.equals("Confirm"))
        holder.statusValueView.setBackgroundResource(R.drawable.btn_rounded_green);
    else if( outCome.equals("Rejected By School"))
        holder.statusValueView.setBackgroundResource(R.drawable.btn_rounded_red);

    else if( outCome.equals("Application Form"))
        holder.statusValueView.setBackgroundResource(R.drawable.btn_rounded_bluefull);
    else
        holder.statusValueView.setBackgroundResource(R.drawable.btn_rounded_blue);

    Log.e("imagepath",imagePath);
    // Glide loads the image path in the background into the circular view and shows the duser
    // drawable until the bitmap is ready; the target only passes the bitmap on to the default
    // handling.
    Glide.with(context)
            .asBitmap()
            .load(imagePath)
            .placeholder(R.drawable.duser)
            .into(new BitmapImageViewTarget(holder.profileImage) {
                @Override
                protected void setResource(Bitmap bitmap) {
                    super.setResource(bitmap);
                }
            });

    // The tap downloads the image again through ImageDownloadTask rather than reusing Glide's
    // copy, and the dialog appears only after that download ends.
    holder.profileImage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Enlarge the image
            new EnquiryAdapter2.ImageDownloadTask().execute(items.get(position).getImagePath());
        }
    });

    holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The enquiry id is sent as a string; class, outcome and image path come from this
            // bind's locals, while the source name is read from the item when clicked.
            Intent intent = new Intent(context, EnquiryStudentFullDetails.class);
            intent.putExtra("enquiry_id", String.valueOf(items.get(position).getEnquiryId()));
            intent.putExtra("class", classNameText);
            intent.putExtra("outCome", outCome);
            intent.putExtra("source_name", items.get(position).getSourceName());
            intent.putExtra("file", imagePath);
            context.startActivity(intent);
        }

    });
}

/**
 * attachToRoot is false because RecyclerView adds the row itself; passing parent still lets the
 * row keep the layout parameters from its XML.
 */
@Override
public EnquiryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.enquiryplan_item, parent, false);
    return new EnquiryViewHolder(view);
}

/**
 * Builds a title-less dialog with a transparent window, an ImageView that fills it with the
 * bitmap, and a cross button that dismisses it. It creates views, so it must run on the main
 * thread, and ImageDownloadTask calls it from there.
 */
public void showFullImage(Bitmap imageBitmap) {
    final Dialog dialog = new Dialog(context);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            dialog.dismiss();
        }
    });

    ImageView imageView = new ImageView(context);

    imageView.setImageBitmap(imageBitmap);

    dialog.addContentView(imageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    ImageView crossButton = new ImageView(context);
    crossButton.setBackgroundResource(R.drawable.ic_baseline_cancel_red);

    // FrameLayout sizes are in pixels, so the cross is 100 by 100 pixels at any screen density and
    // is pinned to the top right corner.
    FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(100, 100);
    p.gravity = Gravity.RIGHT | Gravity.TOP;

    // Added after the image, so it is drawn above it.
    dialog.addContentView(crossButton, p);
    crossButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dialog.dismiss();
        }
    });
    dialog.show();
}


@Override
public int getItemCount() {
    return items.size();
}

/**
 * Looks up each row's views once at inflation, so binds reuse these references instead of
 * searching the layout every time.
 */
public class EnquiryViewHolder extends RecyclerView.ViewHolder {
    public TextView classSubjectView;
    public TextView chapterView;
    public TextView objectiveView, objectiveMonthView;
    public TextView chapterNameView, startDateView, endDateView, statusView, statusValueView;
    public CircularImageView profileImage;

    public EnquiryViewHolder(View itemView) {
        super(itemView);
        classSubjectView = itemView.findViewById(R.id.tv_clas_sub);
        chapterView = itemView.findViewById(R.id.tv_chapter);
        objectiveView = itemView.findViewById(R.id.tv_objective);
        objectiveMonthView = itemView.findViewById(R.id.tv_objective_moth);
        chapterNameView = itemView.findViewById(R.id.tv_chaptername);
        startDateView = itemView.findViewById(R.id.tv_startdate);
        endDateView = itemView.findViewById(R.id.tv_enddate);
        statusView = itemView.findViewById(R.id.tv_status);
        statusValueView = itemView.findViewById(R.id.statusval);
        profileImage = itemView.findViewById(R.id.enqprofile);
    }
}

/**
 * A non-static inner task, so onPostExecute can call this adapter's showFullImage; doInBackground
 * runs off the main thread and onPostExecute runs back on it.
 */
private class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {
    @Override
    protected Bitmap doInBackground(String... urls) {
        // Only the first URL passed to execute is used.
        String imageUrl = urls[0];

        Bitmap bitmap = null;
        try {
            // Load the image from the URL
            java.net.URL url = new URL(imageUrl);
            java.io.InputStream stream = url.openStream();
            try {
                // decodeStream returns null for data it cannot decode; the finally closes the
                // stream whether or not decoding throws.
                bitmap = BitmapFactory.decodeStream(stream);
            } finally {
                stream.close();
            }
        } catch (IOException e) {
            // A malformed URL or a network failure leaves bitmap null, and that null is still
            // passed to onPostExecute.
            e.printStackTrace();
        }

        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // With a null bitmap, the dialog shows only the cross button over an empty image view.
        showFullImage(bitmap);
    }
}
}
