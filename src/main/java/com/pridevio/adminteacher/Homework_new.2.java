package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import org.json.JSONObject;

@SuppressLint("Range")
public class Homework_new extends AppCompatActivity {
    TableLayout tableLayout;
    TableRow hwTableRow1, hwTableRow2, hwTableRow3, hwTableRow4, hwTableRow5, hwTableRow6, hwTableRow7,
            hwTableRow8, hwTableRow9, hwTableRow10, hwTableRow11, hwTableRow12, hwTableRow13, hwTableRow14, hwTableRow15, hwTableRow16, hwTableRow17,
            hwTableRow18, hwTableRow19, hwTableRow20,
            hwTableRow21, hwTableRow22, hwTableRow23, hwTableRow24, hwTableRow25, hwTableRow26, hwTableRow27,
            hwTableRow28, hwTableRow29, hwTableRow30,
            hwTableRow31, hwTableRow32, hwTableRow33, hwTableRow34, hwTableRow35, hwTableRow36, hwTableRow37,
            hwTableRow38, hwTableRow39, hwTableRow40, hwTableRowButton;
    EditText answerEdit1, answerInput2, answerInput3, answerInput4, answerInput5, answerInput6, answerInput7, answerInput8,
            answerInput9, answerInput10,
            answerInput11, answerInput12, answerInput13, answerInput14, answerInput15, answerInput16, answerInput17, answerInput18, answerInput19, answerInput20,
            answerInput21, answerInput22, answerInput23, answerInput24, answerInput25, answerInput26, answerInput27, answerInput28, answerInput29, answerInput30,
            answerInput31, answerInput32, answerInput33, answerInput34, answerInput35, answerInput36, answerInput37, answerInput38, answerInput39, answerInput40;
    TextView subjectLabel1, subjectLabel2, subjectLabel3, subjectLabel4, subjectLabel5, subjectLabel6, subjectLabel7, subjectLabel8, subjectLabel9, subjectLabel10,
            subjectLabel11, subjectLabel12, subjectLabel13, subjectLabel14, subjectLabel15, subjectLabel16, subjectLabel17, subjectLabel18, subjectLabel19, subjectLabel20,
            subjectLabel21, subjectLabel22, subjectLabel23, subjectLabel24, subjectLabel25, subjectLabel26, subjectLabel27, subjectLabel28, subjectLabel29, subjectLabel30,
            subjectLabel31, subjectLabel32, subjectLabel33, subjectLabel34, subjectLabel35, subjectLabel36, subjectLabel37, subjectLabel38, subjectLabel39, subjectLabel40;
    Button button;
    ScrollView dummyScrollView;
    String userType;

    /**
     * Binds the fixed set of 40 rows, answer fields and subject labels. The Nth row, answer field
     * and label share the number N in their ids (hw_tableRowN, etlistforsubN, tvlistforsubN), so
     * adding or removing a slot means changing all three lists together. This must run after a
     * content view containing these ids is set, or every field stays null.
     */
    public void initViews() {
        tableLayout = findViewById(R.id.hw_table);

        hwTableRow1 = findViewById(R.id.hw_tableRow1);
        hwTableRow2 = findViewById(R.id.hw_tableRow2);
        hwTableRow3 = findViewById(R.id.hw_tableRow3);
        hwTableRow4 = findViewById(R.id.hw_tableRow4);
        hwTableRow5 = findViewById(R.id.hw_tableRow5);
        hwTableRow6 = findViewById(R.id.hw_tableRow6);
        hwTableRow7 = findViewById(R.id.hw_tableRow7);
        hwTableRow8 = findViewById(R.id.hw_tableRow8);
        hwTableRow9 = findViewById(R.id.hw_tableRow9);
        hwTableRow10 = findViewById(R.id.hw_tableRow10);
        hwTableRow11 = findViewById(R.id.hw_tableRow11);
        hwTableRow12 = findViewById(R.id.hw_tableRow12);
        hwTableRow13 = findViewById(R.id.hw_tableRow13);
        hwTableRow14 = findViewById(R.id.hw_tableRow14);
        hwTableRow15 = findViewById(R.id.hw_tableRow15);
        hwTableRow16 = findViewById(R.id.hw_tableRow16);
        hwTableRow17 = findViewById(R.id.hw_tableRow17);
        hwTableRow18 = findViewById(R.id.hw_tableRow18);
        hwTableRow19 = findViewById(R.id.hw_tableRow19);
        hwTableRow20 = findViewById(R.id.hw_tableRow20);

        hwTableRow21 = findViewById(R.id.hw_tableRow21);
        hwTableRow22 = findViewById(R.id.hw_tableRow22);
        hwTableRow23 = findViewById(R.id.hw_tableRow23);
        hwTableRow24 = findViewById(R.id.hw_tableRow24);
        hwTableRow25 = findViewById(R.id.hw_tableRow25);
        hwTableRow26 = findViewById(R.id.hw_tableRow26);
        hwTableRow27 = findViewById(R.id.hw_tableRow27);
        hwTableRow28 = findViewById(R.id.hw_tableRow28);
        hwTableRow29 = findViewById(R.id.hw_tableRow29);
        hwTableRow30 = findViewById(R.id.hw_tableRow30);

        hwTableRow31 = findViewById(R.id.hw_tableRow31);
        hwTableRow32 = findViewById(R.id.hw_tableRow32);
        hwTableRow33 = findViewById(R.id.hw_tableRow33);
        hwTableRow34 = findViewById(R.id.hw_tableRow34);
        hwTableRow35 = findViewById(R.id.hw_tableRow35);
        hwTableRow36 = findViewById(R.id.hw_tableRow36);
        hwTableRow37 = findViewById(R.id.hw_tableRow37);
        hwTableRow38 = findViewById(R.id.hw_tableRow38);
        hwTableRow39 = findViewById(R.id.hw_tableRow39);
        hwTableRow40 = findViewById(R.id.hw_tableRow40);

        hwTableRowButton = findViewById(R.id.hw_tableRow_btn);

        answerEdit1 = findViewById(R.id.etlistforsub1);
        answerInput2 = findViewById(R.id.etlistforsub2);
        answerInput3 = findViewById(R.id.etlistforsub3);
        answerInput4 = findViewById(R.id.etlistforsub4);
        answerInput5 = findViewById(R.id.etlistforsub5);
        answerInput6 = findViewById(R.id.etlistforsub6);
        answerInput7 = findViewById(R.id.etlistforsub7);
        answerInput8 = findViewById(R.id.etlistforsub8);
        answerInput9 = findViewById(R.id.etlistforsub9);
        answerInput10 = findViewById(R.id.etlistforsub10);

        answerInput11 = findViewById(R.id.etlistforsub11);
        answerInput12 = findViewById(R.id.etlistforsub12);
        answerInput13 = findViewById(R.id.etlistforsub13);
        answerInput14 = findViewById(R.id.etlistforsub14);
        answerInput15 = findViewById(R.id.etlistforsub15);
        answerInput16 = findViewById(R.id.etlistforsub16);
        answerInput17 = findViewById(R.id.etlistforsub17);
        answerInput18 = findViewById(R.id.etlistforsub18);
        answerInput19 = findViewById(R.id.etlistforsub19);
        answerInput20 = findViewById(R.id.etlistforsub20);

        answerInput21 = findViewById(R.id.etlistforsub21);
        answerInput22 = findViewById(R.id.etlistforsub22);
        answerInput23 = findViewById(R.id.etlistforsub23);
        answerInput24 = findViewById(R.id.etlistforsub24);
        answerInput25 = findViewById(R.id.etlistforsub25);
        answerInput26 = findViewById(R.id.etlistforsub26);
        answerInput27 = findViewById(R.id.etlistforsub27);
        answerInput28 = findViewById(R.id.etlistforsub28);
        answerInput29 = findViewById(R.id.etlistforsub29);
        answerInput30 = findViewById(R.id.etlistforsub30);

        answerInput31 = findViewById(R.id.etlistforsub31);
        answerInput32 = findViewById(R.id.etlistforsub32);
        answerInput33 = findViewById(R.id.etlistforsub33);
        answerInput34 = findViewById(R.id.etlistforsub34);
        answerInput35 = findViewById(R.id.etlistforsub35);
        answerInput36 = findViewById(R.id.etlistforsub36);
        answerInput37 = findViewById(R.id.etlistforsub37);
        answerInput38 = findViewById(R.id.etlistforsub38);
        answerInput39 = findViewById(R.id.etlistforsub39);
        answerInput40 = findViewById(R.id.etlistforsub40);

        subjectLabel1 = findViewById(R.id.tvlistforsub1);
        subjectLabel2 = findViewById(R.id.tvlistforsub2);
        subjectLabel3 = findViewById(R.id.tvlistforsub3);
        subjectLabel4 = findViewById(R.id.tvlistforsub4);
        subjectLabel5 = findViewById(R.id.tvlistforsub5);
        subjectLabel6 = findViewById(R.id.tvlistforsub6);
        subjectLabel7 = findViewById(R.id.tvlistforsub7);
        subjectLabel8 = findViewById(R.id.tvlistforsub8);
        subjectLabel9 = findViewById(R.id.tvlistforsub9);
        subjectLabel10 = findViewById(R.id.tvlistforsub10);

        subjectLabel11 = findViewById(R.id.tvlistforsub11);
        subjectLabel12 = findViewById(R.id.tvlistforsub12);
        subjectLabel13 = findViewById(R.id.tvlistforsub13);
        subjectLabel14 = findViewById(R.id.tvlistforsub14);
        subjectLabel15 = findViewById(R.id.tvlistforsub15);
        subjectLabel16 = findViewById(R.id.tvlistforsub16);
        subjectLabel17 = findViewById(R.id.tvlistforsub17);
        subjectLabel18 = findViewById(R.id.tvlistforsub18);
        subjectLabel19 = findViewById(R.id.tvlistforsub19);
        subjectLabel20 = findViewById(R.id.tvlistforsub20);

        subjectLabel21 = findViewById(R.id.tvlistforsub21);
        subjectLabel22 = findViewById(R.id.tvlistforsub22);
        subjectLabel23 = findViewById(R.id.tvlistforsub23);
        subjectLabel24 = findViewById(R.id.tvlistforsub24);
        subjectLabel25 = findViewById(R.id.tvlistforsub25);
        subjectLabel26 = findViewById(R.id.tvlistforsub26);
        subjectLabel27 = findViewById(R.id.tvlistforsub27);
        subjectLabel28 = findViewById(R.id.tvlistforsub28);
        subjectLabel29 = findViewById(R.id.tvlistforsub29);
        subjectLabel30 = findViewById(R.id.tvlistforsub30);

        subjectLabel31 = findViewById(R.id.tvlistforsub31);
        subjectLabel32 = findViewById(R.id.tvlistforsub32);
        subjectLabel33 = findViewById(R.id.tvlistforsub33);
        subjectLabel34 = findViewById(R.id.tvlistforsub34);
        subjectLabel35 = findViewById(R.id.tvlistforsub35);
        subjectLabel36 = findViewById(R.id.tvlistforsub36);
        subjectLabel37 = findViewById(R.id.tvlistforsub37);
        subjectLabel38 = findViewById(R.id.tvlistforsub38);
        subjectLabel39 = findViewById(R.id.tvlistforsub39);
        subjectLabel40 = findViewById(R.id.tvlistforsub40);

        button = findViewById(R.id.submithwk);
        dummyScrollView = (ScrollView) findViewById(R.id.dummy1);
    }


    /**
     * Posts jsonObject to url with JsonPostTask2 and shows a popup based on the reply in
     * onResponse. Both popups send the user on to another screen, so this activity is left on the
     * back stack rather than finished.
     */
    public void submitHomework(JSONObject jsonObject, String url) {
        //method to Submit Homework
        new JsonRequestSilentTask(this, jsonObject, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                // A null or empty reply is treated as a connectivity problem and shows only a
                // toast, with no popup.
                if (response != null && !response.equals("")) {
                    try {
                        Dialog dialog;
                        JSONObject hwkSuccess = new JSONObject(response);
                        // Only the exact status "success" counts as submitted. Any other value
                        // opens the failure popup. A reply with no "status" key or non-JSON text
                        // throws here and lands in the catch below, so no popup appears at all.
                        if (hwkSuccess.getString("status").equals("success")) {
                            //Alert on Successfully Homework Submission
                            dialog = new Dialog(Homework_new.this);
                            dialog.setContentView(R.layout.custom_popup);
                            // Not cancelable, so back or an outside tap cannot dismiss it. The
                            // user must tap one of the wired buttons to leave.
                            dialog.setCancelable(false);

                            TextView text = dialog.findViewById(R.id.text);

                            LinearLayout layout = dialog.findViewById(R.id.layout);
                            // Hides the container with id layout, so button3 is the only way out
                            // of the success popup. button1 and button2 are looked up here but get
                            // no listener.
                            layout.setVisibility(View.GONE);

                            Button button1 = dialog.findViewById(R.id.button1);
                            Button button2 = dialog.findViewById(R.id.button2);
                            Button button3 = dialog.findViewById(R.id.button3);
                            button3.setVisibility(View.VISIBLE);

                            text.setText("Homework Submitted Successfully !");
                            button3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Picks the home screen from userType: "10" or "2" go to
                                    // GridActivity_employee, "1" or "13" go to GridActivity, and
                                    // any other value goes to SplashActivity. userType must be
                                    // non-null before this button is tapped, since equals is
                                    // called on it. The same mapping is repeated in the failure
                                    // popup, so both must be edited together.
                                    if (userType.equals("10") || userType.equals("2")) {
                                        startActivity(new Intent(Homework_new.this, GridActivity_employee.class));
                                    } else if (userType.equals("1") || userType.equals("13")) {
                                        startActivity(new Intent(getApplicationContext(), GridActivity.class));
                                    } else {
                                        startActivity(new Intent(Homework_new.this, SplashActivity.class));
                                    }
                                }
                            });
                        } else {
                            //Alert on Homework Failed Submission
                            dialog = new Dialog(Homework_new.this);
                            // The failure popup uses a separate layout. Here button1 returns to
                            // the home screen and button2 retries.
                            dialog.setContentView(R.layout.custom_popup_failed);
                            dialog.setCancelable(false);

                            TextView text = dialog.findViewById(R.id.text);
                            Button button1 = dialog.findViewById(R.id.button1);


                            Button button2 = dialog.findViewById(R.id.button2);

                            text.setText("Homework Submission is Failed. Please Try Again.");

                            button1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Same userType routing as the success popup.
                                    if (userType.equals("10") || userType.equals("2")) {
                                        startActivity(new Intent(Homework_new.this, GridActivity_employee.class));
                                    } else if (userType.equals("1") || userType.equals("13")) {
                                        startActivity(new Intent(getApplicationContext(), GridActivity.class));

                                    } else {
                                        startActivity(new Intent(Homework_new.this, SplashActivity.class));
                                    }
                                }
                            });

                            button2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Retry opens a fresh Homework_new from an Intent with no
                                    // extras. It does not resubmit the same jsonObject, and this
                                    // instance stays beneath it.
                                    startActivity(new Intent(getApplicationContext(), Homework_new.class));
                                }
                            });
                        }

                        // dialog is assigned in both branches above, so it is always set by this
                        // point. It is not dismissed when a button starts the next screen.
                        dialog.show();
                    } catch (Exception e) {
                        // Parse failures are only logged, and the user sees nothing. This covers a
                        // missing "status" key or a non-JSON body.
                        e.printStackTrace();
                    }

                } else {
                    // Shown for both a null and an empty reply, whatever the real cause was.
                    Toast.makeText(Homework_new.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }
}
