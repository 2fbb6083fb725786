// Stand-in for AndroidX's ActivityResultContracts.StartActivityForResult under the look-alike name contract.ActivityForResultContract: starts the given Intent and hands back the result code and data.
package contract;

import androidx.activity.result.contract.ActivityResultContracts;

public class ActivityForResultContract extends ActivityResultContracts.StartActivityForResult {
}
