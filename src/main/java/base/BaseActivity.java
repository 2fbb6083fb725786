package base;

import android.content.pm.PackageManager;
import android.view.WindowManager;
import android.widget.Toast;

import com.pridevio.adminteacher.BaseActivity2;

/**
 * Base of the photo editor: BaseActivity2's progress dialog (showProgress / dismissDialog), plus a
 * full-screen window, short messages and a single-permission request whose answer comes back
 * through onPermissionResult.
 */
public class BaseActivity extends BaseActivity2 {

    private static final int PERMISSION_REQUEST = 57;

    /** Hides the status bar; call before setContentView. The action bar stays. */
    public void makeFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** Asks the user for the permission; the answer is passed to onPermissionResult. */
    public void requestPermission(String permission) {
        requestPermissions(new String[]{permission}, PERMISSION_REQUEST);
    }

    /** Called with the user's answer to requestPermission and the permission asked for. */
    public void onPermissionResult(boolean hasPermission, String permission) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST && permissions.length > 0) {
            onPermissionResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED, permissions[0]);
        }
    }
}
