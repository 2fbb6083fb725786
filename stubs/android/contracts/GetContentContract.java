// Stand-in for AndroidX's ActivityResultContracts.StartActivityForResult under the look-alike name contracts.GetContentContract (its caller launches a content-picking Intent and reads an ActivityResult): starts the given Intent and hands back the result code and data.
package contracts;

import androidx.activity.result.contract.ActivityResultContracts;

public class GetContentContract extends ActivityResultContracts.StartActivityForResult {
}
