// Stand-in for the support library's ContextCompat under its shrunk name b.g.e.a_2 (c = getColor).
package b.g.e;

import androidx.core.content.ContextCompat;

public class a_2 extends ContextCompat {
}
