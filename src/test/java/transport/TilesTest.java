/*
 * Checks which screen, and with which module id, each dashboard tile starts. A getModulesbyRole
 * reply lists the modules, and the grid is awaited until it holds the expected number of tiles.
 * Then each tile is clicked through opens.
 */
package transport;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.pridevio.adminteacher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard tiles of the transport, security, hostel, day-care and enquiry screens start them with their module. */
@RunWith(RobolectricTestRunner.class)
public class TilesTest {

    @Before
    public void setUp() {
        Portal.reset();
    }

    /**
     * Clicks the tile at position and returns the started screen's class name without the app
     * package, plus its module_id extra; a subpackage stays, so
     * com.pridevio.adminteacher.dayCare.DayCareActivity with 110 gives dayCare.DayCareActivity
     * 110.
     */
    private static String opens(Activity grid, GridView tiles, int position) {
        shadowOf(tiles).performItemClick(position);
        Intent started = SignIn.nextScreen(grid);
        return started.getComponent().getClassName().replace("com.pridevio.adminteacher.", "") + " " + started.getStringExtra("module_id");
    }

    @Test
    public void adminTilesStartTheirScreens() {
        // Five modules in this order; the assertions expect the tiles in the same order, each
        // passing on its own id.
        Portal.answer("getModulesbyRole", "{\"status\":\"success\",\"modules\":[{\"module_id\":94},{\"module_id\":122},"
                + "{\"module_id\":110},{\"module_id\":112},{\"module_id\":86}]}");
        Activity grid = SignIn.dashboard(SignIn.admin(null));
        GridView tiles = grid.findViewById(R.id.gridview);
        // The adapter appears only after the reply is handled, so both its presence and its count
        // are awaited.
        Portal.await(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() == 5);
        assertEquals("SecurityGatepassesActivity 94", opens(grid, tiles, 0));
        assertEquals("Transportrouteviews 122", opens(grid, tiles, 1));
        assertEquals("dayCare.DayCareActivity 110", opens(grid, tiles, 2));
        assertEquals("Hostel_AllLeaveStatuspage 112", opens(grid, tiles, 3));
        assertEquals("EnquiryPageActivity 86", opens(grid, tiles, 4));
    }

    @Test
    public void managementAnalyticsTileOpensTheAnalytics() {
        Portal.answer("getModulesbyRole", "{\"status\":\"success\",\"modules\":[{\"module_id\":86}]}");
        // The management login's enquiry type is what opens the analytics tiles.
        Activity grid = SignIn.dashboard(SignIn.management(SignIn.MANAGEMENT.replace("\"user_type\":\"3\"}", "\"user_type\":\"3\",\"type\":\"1\"}")));
        // The replace above adds type 1 only if MANAGEMENT ends with that exact user_type text;
        // otherwise String.replace leaves the login unchanged.
        GridView tiles = grid.findViewById(R.id.gridview);
        // The reply has one module, but three tiles are expected, and the analytics tile sits at
        // position 1.
        Portal.await(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() == 3);
        assertEquals("ManagementAnalytics 9998", opens(grid, tiles, 1));
    }
}
