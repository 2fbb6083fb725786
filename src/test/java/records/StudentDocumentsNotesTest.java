/*
 * Covers a student's document list and notes under Robolectric. Each test signs in as a teacher or
 * an admin, picks the student through Student.choose with a set of feature ids, and registers
 * canned portal replies. It then opens the documents, upload, notes list or note-creation screen
 * and checks the rows, whether add and delete show, the validation messages and the request
 * bodies. For a teacher, add and delete depend on which feature ids Student.choose was given; an
 * admin sees them with none.
 */
package records;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.CreateStudentNotes;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.UploadStudentDocuments;
import com.pridevio.adminteacher.ViewStudentDocuments;
import com.pridevio.adminteacher.ViewStudents_Notes;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A student's documents and notes. */
@RunWith(RobolectricTestRunner.class)
public class StudentDocumentsNotesTest {

    /**
     * Two documents; the second lists two file names joined by a comma. The tests rely on this row
     * order: the birth certificate first, the transfer certificate second.
     */
    static final String DOCUMENTS = "{\"status\":\"success\",\"count\":2,\"file_path\":\"https://portal.example/docs\","
            + "\"student_documents\":[{\"id\":\"31\",\"document_title\":\"Birth certificate\",\"document_name\":\"birth.pdf\"},"
            + "{\"id\":\"32\",\"document_title\":\"Transfer certificate\",\"document_name\":\"tc1.jpg,tc2.jpg\"}]}";

    @Before
    public void setUp() {
        Portal.reset();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void documentsAreListedAndOneIsDeleted() throws Exception {
        SignIn.teacher(null);
        // Unlike the single id 432 in openDocumentsAsTeacher, this set of feature ids lets the
        // row's delete control work.
        Student.choose("432", "435", "436");
        Portal.answer("getStudentDocumentsList", DOCUMENTS);
        ViewStudentDocuments screen = Robolectric.buildActivity(ViewStudentDocuments.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.documents_list);
        Portal.await(() -> list.getChildCount() == 2);
        assertEquals("Transfer certificate", text(list.getChildAt(1), R.id.doc_title));
        JSONObject asked = new JSONObject(Portal.last("getStudentDocumentsList").body);
        // The list request names the chosen student, 901, and the signed-in school.
        assertEquals("901", asked.getString("student_id"));
        assertEquals(SignIn.SCHOOL_ID, asked.getString("school_id"));

        Portal.answer("deleteStudentDocument", "{\"status\":\"success\"}");
        list.getChildAt(0).findViewById(R.id.doc_delete).performClick();
        // Deleting asks for confirmation first; only the positive button of the latest alert
        // dialog sends deleteStudentDocument.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Portal.await(() -> list.getChildCount() == 1);
        // The first row, id 31, is the one removed, so the transfer certificate moves up to
        // position 0.
        assertEquals("31", new JSONObject(Portal.last("deleteStudentDocument").body).getString("id"));
        assertEquals("Transfer certificate", text(list.getChildAt(0), R.id.doc_title));
    }

    /** A teacher opens a student's two documents. */
    private ViewStudentDocuments openDocumentsAsTeacher() {
        SignIn.teacher(null);
        // Only feature 432 is granted. That is enough to list the documents, but the next test
        // shows it is not enough to add or delete.
        Student.choose("432");
        Portal.answer("getStudentDocumentsList", DOCUMENTS);
        ViewStudentDocuments screen = Robolectric.buildActivity(ViewStudentDocuments.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.documents_list);
        Portal.await(() -> list.getChildCount() == 2);
        return screen;
    }

    @Test
    public void withoutTheRightsNeitherAddNorDeleteShows() {
        ViewStudentDocuments screen = openDocumentsAsTeacher();
        RecyclerView list = screen.findViewById(R.id.documents_list);
        assertEquals(View.GONE, screen.findViewById(R.id.fab).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.doc_delete).getVisibility());
    }

    /** An admin's rights are not asked for: the student's page keeps the defaults, which allow every action. */
    @Test
    public void anAdminMayAddAndDeleteDocumentsAndAddNotes() {
        SignIn.dashboard(SignIn.admin(null));
        Student.choose();
        Portal.answer("getStudentDocumentsList", DOCUMENTS);
        ViewStudentDocuments documents = Portal.open(ViewStudentDocuments.class, new Intent());
        RecyclerView list = documents.findViewById(R.id.documents_list);
        Portal.await(() -> list.getChildCount() == 2);
        assertEquals(View.VISIBLE, documents.findViewById(R.id.fab).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.doc_delete).getVisibility());
        // The notes screen, opened the same way, is expected to show its add button too.
        assertEquals(View.VISIBLE, Portal.open(ViewStudents_Notes.class, new Intent()).findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void anUploadWithoutTitleOrDocumentsIsRefused() {
        SignIn.admin(null);
        // No student is chosen here; both checks stop at validation.
        UploadStudentDocuments screen = Robolectric.buildActivity(UploadStudentDocuments.class).setup().get();
        screen.findViewById(R.id.doc_upload).performClick();
        // An empty title is reported as an error on the title field, not as a toast.
        assertEquals("Please Enter Document Title", ((EditText) screen.findViewById(R.id.doc_title)).getError().toString());

        ((EditText) screen.findViewById(R.id.doc_title)).setText("Report");
        screen.findViewById(R.id.doc_upload).performClick();
        assertEquals("Please Choose Documents", ShadowToast.getTextOfLatestToast());
        // With a title but no documents chosen, a toast refuses the upload, and no
        // uploadStudentDocument request is recorded at all.
        assertNull(Portal.last("uploadStudentDocument"));
    }

    @Test
    public void notesAreListedAndANoteIsAdded() throws Exception {
        SignIn.teacher(null);
        // Feature ids 434 and 438 are expected to allow both the notes list and the add button
        // used below.
        Student.choose("434", "438");
        Portal.answer("getStudentNotesList", "{\"status\":\"success\",\"count\":1,\"student_notes\":[{\"notes_type\":\"5\","
                + "\"created_date\":\"2024-06-02\",\"notes\":\"Will pay the term fee\",\"ptp_date\":\"2024-06-10\"}]}");
        ViewStudents_Notes notes = Robolectric.buildActivity(ViewStudents_Notes.class).setup().get();
        RecyclerView list = notes.findViewById(R.id.notes_list);
        Portal.await(() -> list.getChildCount() == 1);
        assertEquals("Will pay the term fee", text(list.getChildAt(0), R.id.tv_notes));
        // A notes_type of 5 with a ptp_date is expected to show as the fee promise-to-pay label
        // followed by that date.
        assertEquals("Fees – Promise to Pay - 2024-06-10", text(list.getChildAt(0), R.id.tv_type));

        notes.findViewById(R.id.fab).performClick();
        Intent next = shadowOf(notes).getNextStartedActivity();
        assertEquals(CreateStudentNotes.class.getName(), next.getComponent().getClassName());
        CreateStudentNotes create = Robolectric.buildActivity(CreateStudentNotes.class, next).setup().get();
        create.findViewById(R.id.submit).performClick();
        // Submitting before a type is picked only toasts, so the spinner's first position counts
        // as no type.
        assertEquals("Please Select Type", ShadowToast.getTextOfLatestToast());

        ((Spinner) create.findViewById(R.id.notes_type)).setSelection(1);
        // Spinner selection callbacks are posted, so the main looper is idled to deliver the
        // selection before submit is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) create.findViewById(R.id.et_notes)).setText("Father visited");
        Portal.answer("addStudentNote", "{\"status\":\"success\"}");
        create.findViewById(R.id.submit).performClick();
        Portal.settle();
        JSONObject sent = new JSONObject(Portal.last("addStudentNote").body);
        // Spinner position 1 is sent as notes_type "1", and student_id is the chosen student's.
        assertEquals("1", sent.getString("notes_type"));
        assertEquals("Father visited", sent.getString("notes"));
        assertEquals("901", sent.getString("student_id"));
        // Success is shown in a custom dialog's R.id.text view, not as a toast.
        assertEquals("Notes Added Successfully !!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void theSearchFollowsEachLetterTypedOrDeleted() {
        ViewStudentDocuments screen = openDocumentsAsTeacher();
        RecyclerView list = screen.findViewById(R.id.documents_list);
        EditText search = screen.findViewById(R.id.search_box);
        // "b" keeps only "Birth certificate" even though its B is a capital, so the filter ignores
        // case; "Transfer certificate" has no b at all.
        search.setText("b");
        Portal.await(() -> list.getChildCount() == 1);
        assertEquals("Birth certificate", text(list.getChildAt(0), R.id.doc_title));
        // Clearing the box refilters again and brings both rows back.
        search.setText("");
        Portal.await(() -> list.getChildCount() == 2);
    }
}
