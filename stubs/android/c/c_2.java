// Stand-in for AndroidX ActivityResultContracts.StartActivityForResult under its shrunk name c.c_2.
package c;

import androidx.activity.result.contract.ActivityResultContracts;

public class c_2 extends ActivityResultContracts.StartActivityForResult {
}
