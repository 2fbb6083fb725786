/*
 * Drives the online exam screens. OnlineExamsActivity chains three spinners: class from
 * getclasses, exam from getOnlineExams and subject from getOnlineExamSubjects. It then lists the
 * students' submissions with the maximum marks from getOnlineExamSubjectSubmissions. A tapped
 * student row starts StudentExamSubmissionDetails, where marks are saved through a dialog and the
 * upload button starts UploadCorrectedAnswerSheets. setUp walks this whole path and keeps the
 * details screen in details, so most tests start from student 901's submission, while the others
 * open OnlineExamsActivity or UploadSubjectiveQuestionpaper afresh. The choose helper waits for a
 * spinner's reply before picking its first real entry, so the three spinners must be chosen in
 * order.
 */
package teaching;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.OnlineExamsActivity;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.StudentExamSubmissionDetails;
import com.pridevio.adminteacher.UploadCorrectedAnswerSheets;
import com.pridevio.adminteacher.UploadSubjectiveQuestionpaper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** An online exam's answer sheets, as the ONLINE EXAMS tile opens them, and a student's marks. */
@RunWith(RobolectricTestRunner.class)
public class OnlineExamsTest {
    private StudentExamSubmissionDetails details;

    @Before
    public void setUp() throws Exception {
        Portal.reset();
        SignIn.dashboard(SignIn.teacher(null));
        Portal.answer("getclasses", "{\"status\":\"success\",\"count\":1,\"classes\":[{\"class_name\":\"VI A\",\"class_id\":\"11\"}]}");
        // Exam 70, of type Unit Test, whose one subject is Maths with id 5.
        Portal.answer("getOnlineExams", "{\"status\":\"success\",\"count\":1,\"online_exams\":[{\"type_of_exam\":\"Unit Test\","
                + "\"online_exam_id\":\"70\",\"online_examtype_id\":\"2\"}]}");
        Portal.answer("getOnlineExamSubjects", "{\"status\":\"success\",\"count\":1,\"online_exam_subjects\":[{\"subject_name\":\"Maths\","
                + "\"subject_id\":\"5\",\"online_exam_id\":\"70\"}]}");
        // One student, 901, and max_marks 50, which bounds the marks the details screen accepts.
        Portal.answer("getOnlineExamSubjectSubmissions", "{\"status\":\"success\",\"file_path\":\"https://portal.example/uploads/7\","
                + "\"subject_details\":{\"question_paper\":\"qp.pdf\",\"max_marks\":50},"
                + "\"students\":[{\"student_id\":\"901\",\"first_name\":\"Ravi\",\"student_reg_id\":\"R-17\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineExamsActivity.class).putExtra("module_id", "79");
        OnlineExamsActivity exams = Portal.open(OnlineExamsActivity.class, intent);
        // Each choice triggers the request that fills the next spinner, so these calls must stay
        // in this order.
        choose(exams.findViewById(R.id.sp_class));
        choose(exams.findViewById(R.id.sp_exams));
        choose(exams.findViewById(R.id.sp_Subjects));
        RecyclerView rows = exams.findViewById(R.id.rvExamSubmissions);
        Portal.await(() -> rows.getChildCount() == 1);
        JSONObject asked = new JSONObject(Portal.last("getOnlineExamSubjectSubmissions").body);
        assertEquals("70", asked.getString("online_exam_id"));
        assertEquals("5", asked.getString("subject_id"));
        // The maximum marks from subject_details are shown with a label.
        assertEquals("Max. Marks : 50", ((TextView) exams.findViewById(R.id.tvMarks)).getText().toString());
        assertEquals("Ravi", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_stdname)).getText().toString());

        rows.getChildAt(0).performClick();
        Intent open = shadowOf(exams).getNextStartedActivity();
        // The row tap carries the student's id to the details screen.
        assertEquals("901", open.getStringExtra("student_id"));
        // Set before the details screen opens, so that its opening request takes this reply.
        Portal.answer("getOnlineExamSubjectDetails", "{\"status\":\"success\",\"file_path\":\"https://portal.example/uploads/7\","
                + "\"subject_details\":{\"end_time\":\"\",\"correction_category\":\"\",\"notes\":\"\",\"files\":\"\",\"category\":\"1\","
                + "\"subject_name\":\"Maths\",\"max_marks\":\"50\",\"comments\":\"\",\"marks\":\"\",\"correction_files\":\"\"}}");
        details = Portal.open(StudentExamSubmissionDetails.class, open);
        // The screen keeps its loader up for loader_delay before it reads the answer.
        Portal.awaitFrames(() -> "Maths".equals(((TextView) details.findViewById(R.id.tvSubjectName)).getText().toString()));
    }

    private static void choose(Spinner spinner) {
        // A count of 2 is the reply's one entry plus the leading entry at index 0, so index 1 is
        // that entry; a spinner with more entries needs its own wait.
        Portal.await(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 2);
        // As on a device, the choice is reported once; Robolectric's setSelection(int) reports it twice.
        spinner.setSelection(1, false);
    }

    @Test
    public void savesTheStudentsMarks() throws Exception {
        Portal.answer("updateOnlineExamMarksComments", "{\"status\":\"success\"}");
        // Tapping the marks card opens a dialog whose comments field takes the marks.
        details.findViewById(R.id.cvMarks).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comments)).setText("42");
        // 42 is within the maximum of 50, so the complete button sends it.
        dialog.findViewById(R.id.complete).performClick();

        Portal.await(() -> "Data Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The request names the student and the exam from the earlier screens along with the
        // marks.
        JSONObject sent = new JSONObject(Portal.last("updateOnlineExamMarksComments").body);
        assertEquals("42", sent.getString("marks"));
        assertEquals("901", sent.getString("student_id"));
        assertEquals("70", sent.getString("online_exam_id"));
    }

    @Test
    public void refusesMarksAboveTheMaximum() {
        details.findViewById(R.id.cvMarks).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.comments);
        // 51 is one above the maximum of 50, the smallest value that must be refused.
        input.setText("51");
        dialog.findViewById(R.id.complete).performClick();
        // The refusal appears as an error on the field itself rather than as a toast, and nothing
        // is sent.
        assertEquals("Marks Should be Less than or Equals to Maximum Marks", input.getError().toString());
        assertNull(Portal.last("updateOnlineExamMarksComments"));
    }

    @Test
    public void aClassWithoutExamsKeepsNoExamOrSubjectOfTheFormerClass() {
        // Two classes this time, so the class spinner reaches 3 entries; choose, which waits for
        // 2, cannot be used for it.
        Portal.answer("getclasses", "{\"status\":\"success\",\"count\":2,\"classes\":[{\"class_name\":\"VI A\",\"class_id\":\"11\"},"
                + "{\"class_name\":\"VI B\",\"class_id\":\"12\"}]}");
        OnlineExamsActivity exams = Portal.open(OnlineExamsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OnlineExamsActivity.class).putExtra("module_id", "79"));
        Spinner classes = exams.findViewById(R.id.sp_class);
        Spinner examList = exams.findViewById(R.id.sp_exams);
        Spinner subjects = exams.findViewById(R.id.sp_Subjects);
        Portal.await(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 3);
        classes.setSelection(1, false);
        choose(examList);
        choose(subjects);
        // Settling lets the subject choice finish before the class changes.
        Portal.settle();

        // From here on, the exam request gets a reply with count 0 and no exams.
        Portal.answer("getOnlineExams", "{\"status\":\"success\",\"count\":0}");
        classes.setSelection(2, false);
        // The toast shows that the empty reply for class 12 was handled.
        Portal.await(() -> "NO Exams Found For Selected Class".equals(ShadowToast.getTextOfLatestToast()));
        // Runs main-looper tasks due within 200 ms, so both spinners have been reset before they
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("Select Exam", ((TextView) examList.getSelectedView()).getText().toString());
        // Both dependent spinners are back on their prompts, keeping nothing of class 11.
        assertEquals("Select Subject", ((TextView) subjects.getSelectedView()).getText().toString());
    }

    @Test
    public void aCorrectedSheetNamedInCapitalsIsUploaded() throws Exception {
        // Both permissions are granted first, so the upload and picker taps go ahead without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, BaseActivity2.getStoragePermission());
        details.findViewById(R.id.btnUpload).performClick();
        // The upload screen is opened with the intent the details screen started, which carries
        // student 901.
        UploadCorrectedAnswerSheets upload = Portal.open(UploadCorrectedAnswerSheets.class, shadowOf(details).getNextStartedActivity());
        // The extension is upper-case .PDF, which the upload must still accept as a PDF.
        File sheet = new File(upload.getCacheDir(), "SHEET.PDF");
        try (FileOutputStream out = new FileOutputStream(sheet)) {
            out.write("%PDF-1.4".getBytes());
        }
        upload.findViewById(R.id.choosePdf).performClick();
        // The picker's result hands the sheet's file Uri back to the upload screen.
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(sheet)));

        Portal.answer("addCorrectionAnswersheetPdfBase64", "{\"status\":\"success\"}");
        upload.findViewById(R.id.btnupPdf).performClick();
        Portal.settle();
        JSONObject sent = new JSONObject(Portal.last("addCorrectionAnswersheetPdfBase64").body);
        assertEquals("901", sent.getString("student_id"));
        // correction_files holds the sheet's bytes Base64-encoded, and they decode back to the PDF
        // header that was written.
        assertEquals("%PDF-1.4", new String(Base64.decode(sent.getString("correction_files"), Base64.DEFAULT)));
    }

    @Test
    public void aQuestionPaperThatCannotBeReadIsNotSent() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, BaseActivity2.getStoragePermission());
        // Opened directly with exam 70, subject 5 and the signed-in school id, without going
        // through setUp's screens.
        UploadSubjectiveQuestionpaper upload = Portal.open(UploadSubjectiveQuestionpaper.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadSubjectiveQuestionpaper.class)
                        .putExtra("online_exam_id", "70").putExtra("subject_id", "5").putExtra("school_id", SignIn.SCHOOL_ID));
        upload.findViewById(R.id.choosePdf).performClick();
        // The paper was picked, then removed from the device before the upload.
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(upload.getCacheDir(), "paper.pdf"))));
        ((EditText) upload.findViewById(R.id.et_maxmarks)).setText("50");

        // Max marks were filled in, so only the unreadable paper can stop the upload.
        upload.findViewById(R.id.btnupPdf).performClick();
        Portal.settle();
        // No upload request is recorded, and the failure shows in a dialog instead.
        assertNull(Portal.last("uploadOnlineExamQuestionPaper"));
        assertEquals("Question Paper could not be read. Please try again",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void aCorrectedSheetThatCannotBeReadIsNotSent() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, BaseActivity2.getStoragePermission());
        details.findViewById(R.id.btnUpload).performClick();
        UploadCorrectedAnswerSheets upload = Portal.open(UploadCorrectedAnswerSheets.class, shadowOf(details).getNextStartedActivity());
        // Here no file is written, so the returned Uri points at a file that does not exist.
        upload.findViewById(R.id.choosePdf).performClick();
        // The sheet was picked, then removed from the device before the upload.
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(upload.getCacheDir(), "sheet.pdf"))));

        upload.findViewById(R.id.btnupPdf).performClick();
        Portal.settle();
        assertNull(Portal.last("addCorrectionAnswersheetPdfBase64"));
        assertEquals("Corrected Answer Sheet could not be read. Please try again",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString());
    }
}
