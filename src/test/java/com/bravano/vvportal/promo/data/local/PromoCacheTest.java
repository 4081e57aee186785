/*
 * Robolectric tests for PromoCache and DistributorCache, singletons that keep one promo and one
 * distributor per ServerConfig.baseUrl in a PromoDatabase opened through PromoDBManager. Each test
 * sets the static base URL and saves twice. It checks that a load returns the latest save field
 * for field and that only one row remains for that URL. It also checks that the database is closed
 * again afterwards. Loading under a URL that was never saved gives an empty object, not null, and
 * leaves the other URL's rows loadable.
 */
package com.bravano.vvportal.promo.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.bravano.vvportal.config.ServerConfig;
import com.bravano.vvportal.promo.model.Distributor;
import com.bravano.vvportal.promo.model.Promo;

import net.sqlcipher.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PromoCacheTest {

    /**
     * cUId is derived from cId ("2" gives "u2"), so a load can be checked against the id it came
     * with; start and end times are the same for every promo.
     */
    private static Promo promo(String cId, String time) {
        Promo p = new Promo();
        p.cId = cId;
        p.cUId = "u" + cId;
        p.time = time;
        p.startTime = "1700000000";
        p.endTime = "1800000000";
        return p;
    }

    private static Distributor distributor(String id) {
        Distributor d = new Distributor();
        d.distributorId = id;
        d.promotionId = "p" + id;
        return d;
    }

    /**
     * Counts the rows whose base_url equals the argument; the cursor and the database are released
     * before returning.
     */
    private static int rows(String table, String baseUrl) {
        PromoDatabase db = PromoDBManager.getInstance().openDatabase(PromoDBManager.getDBHelper());
        try {
            Cursor c = db.query(table, null, "base_url =?", new String[]{baseUrl}, null, null, null);
            int n = c.getCount();
            db.closeCursor(c);
            return n;
        } finally {
            PromoDBManager.getInstance().closeDatabase();
        }
    }

    /** The database is left closed: one more open/close pair closes the file itself. */
    private static void assertClosed() {
        PromoDatabase db = PromoDBManager.getInstance().openDatabase(PromoDBManager.getDBHelper());
        PromoDBManager.getInstance().closeDatabase();
        // The check reads the handle obtained before the close, after the close has run.
        assertFalse(db.db.isOpen());
    }

    @Test
    public void promoLoadsBackTheLatestSaveFieldForField() {
        // Each test uses its own URL, so the per-URL row counts cannot include rows saved by the
        // other tests.
        ServerConfig.baseUrl = "http://promo.test/a";
        PromoCache.getInstance().savePromo(promo("1", "100"));
        // A check between saves shows that a save alone leaves the database closed.
        assertClosed();
        PromoCache.getInstance().savePromo(promo("2", "200"));

        Promo loaded = PromoCache.getInstance().loadPromo();
        assertClosed();
        assertEquals("2", loaded.cId);
        assertEquals("u2", loaded.cUId);
        assertEquals("200", loaded.time);
        assertEquals("1700000000", loaded.startTime);
        assertEquals("1800000000", loaded.endTime);
        // Two saves leave one row for the URL, so the second replaced the first rather than adding
        // to it.
        assertEquals(1, rows("promo_data", ServerConfig.baseUrl));
    }

    @Test
    public void distributorLoadsBackTheLatestSaveFieldForField() {
        ServerConfig.baseUrl = "http://promo.test/b";
        DistributorCache.getInstance().saveDistributor(distributor("7"));
        DistributorCache.getInstance().saveDistributor(distributor("8"));
        assertClosed();

        Distributor loaded = DistributorCache.getInstance().loadDistributor();
        assertClosed();
        assertEquals("8", loaded.distributorId);
        assertEquals("p8", loaded.promotionId);
        assertEquals(1, rows("distributor_data", ServerConfig.baseUrl));
    }

    @Test
    public void recordsOfOneBaseUrlAreNotLoadedUnderAnother() {
        ServerConfig.baseUrl = "http://promo.test/c";
        PromoCache.getInstance().savePromo(promo("3", "300"));
        DistributorCache.getInstance().saveDistributor(distributor("9"));

        // No row was saved under this URL, so the loads below must find nothing stored for it.
        ServerConfig.baseUrl = "http://promo.test/never-saved";
        Promo promo = PromoCache.getInstance().loadPromo();
        Distributor distributor = DistributorCache.getInstance().loadDistributor();
        // An unmatched load still returns an object, with its fields left null.
        assertNotNull(promo);
        assertNull(promo.cId);
        assertNull(promo.endTime);
        assertNotNull(distributor);
        assertNull(distributor.distributorId);
        assertClosed();

        // Switching back to the first URL finds both saved records, so the unmatched loads removed
        // nothing.
        ServerConfig.baseUrl = "http://promo.test/c";
        assertEquals("3", PromoCache.getInstance().loadPromo().cId);
        assertEquals("9", DistributorCache.getInstance().loadDistributor().distributorId);
    }
}
