/*
 * Covers the news archive, the branch list and the branch map end to end. start brings up the app
 * with GPS on, tab selects an action-bar tab and follows the activity it opens, and fix feeds a
 * GPS location. rows flattens the branch ListView into "section|name|description" strings, which
 * showsRows matches against regexes so that waitUntil can poll after a fix or a change to the
 * search text. savedBranchNames reads the branch list stored under saved_filial. openArchive and
 * finishLoad drive the WebView client's callbacks by hand, in start, fetch, finish order.
 */
package ch.galbevel.schild.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.activity.ProdActivity;
import ch.galbevel.schild.ui.utility.Branch;
import ch.galbevel.schild.ui.utility.DataLoader;
import ch.galbevel.schild.ui.utility.HexSerializer;
import ch.galbevel.schild.ui.utility.PartnerParser;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.SupportMapFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** J39-J41: the news archive, the branch list with search and distances, the branch map and calling a branch. */
public class NewsBranchesJobsTest extends JobTestBase {

    /**
     * These names are spliced into regexes unquoted, which works only because they hold no regex
     * metacharacters.
     */
    static final String ZURICH = "Shop Zürich Bahnhofstrasse", BERN = "Shop Bern Spitalgasse", LAUSANNE = "Shop Lausanne Rue de Bourg";

    /** The start as the app runs it (splash, probe, partner list); returns the login screen it opens. GPS is on. */
    Activity start() throws Exception {
        // Enabled before the launcher is built, so the app finds GPS on from its first check.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return follow(Robolectric.buildActivity(ProdActivity.class).setup().get());
    }

    static Activity tab(Activity from, int tab) throws Exception {
        ((SherlockFragmentActivity) from).getSupportActionBar().getTabAt(tab).select();
        return follow(from);
    }

    /** A fix from the device's GPS, as Android's LocationManager reports it. */
    void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Stamped with the current time so the fix is as recent as one from a live receiver. The
        // shadow hands it to the listeners the app registered.
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** The rows the list shows: "section|name|description", the section only where its header is shown. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row each time, so no row's state
            // leaks into the next.
            View row = list.getAdapter().getView(i, null, list);
            TextView section = (TextView) row.findViewById(R.id.separator);
            // A hidden separator adds an empty section, so a row reads like "|Shop Bern
            // Spitalgasse|Spitalgasse 2, 3011 Bern".
            rows.add((section.getVisibility() == View.VISIBLE ? section.getText() : "") + "|"
                    + ((TextView) row.findViewById(R.id.filialName)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.filialDescription)).getText());
        }
        return rows;
    }

    static Callable<Boolean> showsRows(final ListView list, final String... patterns) {
        return new Callable<Boolean>() {
            public Boolean call() {
                List<String> rows = rows(list);
                // The count must match exactly, so calling with no patterns waits for an empty
                // list. String.matches needs the whole row to match.
                if (rows.size() != patterns.length) {
                    return false;
                }
                for (int i = 0; i < patterns.length; i++) {
                    if (!rows.get(i).matches(patterns[i])) {
                        return false;
                    }
                }
                return true;
            }
        };
    }

    List<String> savedBranchNames() {
        List<String> names = new ArrayList<String>();
        // The stored value is deserialized into a raw List, and each element is cast to Branch.
        for (Object branch : (List) HexSerializer.deserialize(save().getString("saved_filial", ""))) {
            names.add(((Branch) branch).getName());
        }
        return names;
    }

    SharedPreferences save() {
        return app.getSharedPreferences("save", 0);
    }

    @Test
    public void branchListIsSortedByDistanceAndSearched() throws Exception {
        Activity login = start();
        // Before any fix, the list the app stored is in its received order.
        assertEquals(Arrays.asList(ZURICH, BERN, LAUSANNE), savedBranchNames());
        Activity filials = tab(login, 3);
        ListView list = (ListView) filials.findViewById(R.id.filialList);
        // With no location there are no section headers, and the description is the address alone.
        waitUntil(showsRows(list, "\\|" + ZURICH + "\\|Bahnhofstrasse 1, 8001 Zürich", "\\|" + BERN + "\\|.*", "\\|" + LAUSANNE + "\\|.*"));
        fix(46.5167, 6.6291); // Lausanne station
        // After the fix, rows are sorted nearest first. Headers become distance bands and
        // descriptions gain the distance: Bern at 7x km falls in "50 - 100 Km", Zürich at 17x km
        // in "100 - 200 Km".
        waitUntil(showsRows(list, "< 1 Km\\|" + LAUSANNE + "\\|0\\.\\d+ Km - Rue de Bourg 3, 1003 Lausanne",
                "50 - 100 Km\\|" + BERN + "\\|7\\d\\.\\d+ Km - Spitalgasse 2, 3011 Bern",
                "100 - 200 Km\\|" + ZURICH + "\\|17\\d\\.\\d+ Km - Bahnhofstrasse 1, 8001 Zürich"));
        // The re-sorted list is written back to the preferences in distance order.
        assertEquals(Arrays.asList(LAUSANNE, BERN, ZURICH), savedBranchNames());
        assertEquals(2, save().getInt("saved_filials_version", 0));
        ((EditText) filials.findViewById(R.id.searchEditText)).setText("bern");
        // The header is not pinned here, so the pattern accepts any section.
        waitUntil(showsRows(list, ".*\\|" + BERN + "\\|.*"));
    }

    @Test
    public void aNewLocationKeepsTheSearch() throws Exception {
        Activity filials = tab(start(), 3);
        ListView list = (ListView) filials.findViewById(R.id.filialList);
        waitUntil(showsRows(list, ".*", ".*", ".*"));
        ((EditText) filials.findViewById(R.id.searchEditText)).setText("bern");
        waitUntil(showsRows(list, "\\|" + BERN + "\\|.*"));
        fix(46.5167, 6.6291);
        // The fix re-sorts the list but keeps the filter: Bern is still the only row, now with its
        // distance band.
        waitUntil(showsRows(list, "50 - 100 Km\\|" + BERN + "\\|.*"));
    }

    @Test
    public void partnerUpdateSplitsAddedAndDeletedBranches() {
        String basel = "{\"ID\":4,\"ID_Partner\":1,\"Name\":\"Shop Basel\",\"Address\":\"\",\"Hours\":\"\",\"Latitude\":47.5,\"Longitude\":7.6,\"version\":3}";
        String zurich = "{\"ID\":1,\"ID_Partner\":1,\"Name\":\"" + ZURICH + "\",\"Address\":\"\",\"Hours\":\"\",\"Latitude\":47.4,\"Longitude\":8.5,\"version\":1}";
        String update = "{\"add\":[" + basel + "],\"delete\":[" + zurich + "]}";
        // Same update object serves as both Partners and Filials, so the branch side gets one
        // added and one deleted entry.
        DataLoader loader = new DataLoader(new ArrayList(), new PartnerParser().parsePartners(
                "{\"Partners\":" + update + ",\"Filials\":" + update + ",\"version\":3}"));
        // populateLists sorts the update into addedItems and deletedItems, which the assertions
        // check.
        loader.populateLists();
        assertEquals("Shop Basel", ((Branch) loader.addedItems.get(0)).getName());
        assertEquals(ZURICH, ((Branch) loader.deletedItems.get(0)).getName());
    }

    @Test
    public void searchIgnoresCaseAndMatchesTheAddress() throws Exception {
        Activity filials = tab(start(), 3);
        ListView list = (ListView) filials.findViewById(R.id.filialList);
        waitUntil(showsRows(list, ".*", ".*", ".*"));
        EditText search = (EditText) filials.findViewById(R.id.searchEditText);
        // The upper-case text matches Bern's address, showing the search ignores case and reads
        // the address as well as the name.
        search.setText("3011 BERN");
        waitUntil(showsRows(list, "\\|" + BERN + "\\|Spitalgasse 2, 3011 Bern"));
        search.setText("zz");
        // No row contains "zz", so the list must become empty.
        waitUntil(showsRows(list));
        search.setText("");
        // Clearing the search brings back all three rows in stored order.
        waitUntil(showsRows(list, ".*" + ZURICH + ".*", ".*" + BERN + ".*", ".*" + LAUSANNE + ".*"));
    }

    @Test
    public void branchOnTheMapIsCalled() throws Exception {
        Activity filials = tab(start(), 3);
        ListView list = (ListView) filials.findViewById(R.id.filialList);
        waitUntil(showsRows(list, ".*", ".*", ".*"));
        fix(46.5167, 6.6291);
        waitUntil(showsRows(list, ".*" + LAUSANNE + ".*", ".*" + BERN + ".*", ".*" + ZURICH + ".*"));
        // The search leaves Bern as the only row: its row opens Bern's marker, not the first one.
        ((EditText) filials.findViewById(R.id.searchEditText)).setText("bern");
        waitUntil(showsRows(list, ".*" + BERN + ".*"));
        // populateItems lays out the list's children so the click at position 0 has a row to hit.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        Activity map = follow(filials);
        SupportMapFragment fragment = (SupportMapFragment) ((FragmentActivity) map).getSupportFragmentManager().findFragmentById(R.id.map);
        List<String> titles = new ArrayList<String>();
        for (Marker marker : fragment.getExtendedMap().getMarkers()) {
            titles.add(marker.getTitle());
        }
        // Markers follow the stored distance order regardless of the search, which is why the
        // row's branch must be matched by name, not by position.
        assertEquals(Arrays.asList(LAUSANNE, BERN, ZURICH), titles);
        ViewGroup surface = (ViewGroup) fragment.getView();
        // The info window is the last child added to the map fragment's view.
        View window = surface.getChildAt(surface.getChildCount() - 1);
        assertEquals(BERN, ((TextView) window.findViewById(R.id.title)).getText().toString());
        // The snippet is the address, then the hours on a new line; the number dialled is taken
        // from the end of the hours.
        assertEquals("Spitalgasse 2, 3011 Bern\nMo-Fr 9-19, Sa 9-17, +41 31 000 00 02", ((TextView) window.findViewById(R.id.snippet)).getText().toString());
        click(window);
        Intent dial = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+41 31 000 00 02", dial.getDataString());
        // Index 2 is Zürich by the order asserted above.
        fragment.getExtendedMap().getMarkers().get(2).showInfoWindow();
        click(surface.getChildAt(surface.getChildCount() - 1));
        assertEquals("tel:+41 44 000 00 01", shadowOf(map).getNextStartedActivity().getDataString());
    }

    @Test
    public void aBranchWithoutAPhoneNumberIsNotDialled() throws Exception {
        Activity filials = tab(start(), 3);
        ListView list = (ListView) filials.findViewById(R.id.filialList);
        waitUntil(showsRows(list, ".*", ".*", ".*"));
        List branches = GenericActivity.getSavedFilials();
        // The added branch's hours hold no phone number. As the fourth entry it becomes marker
        // index 3.
        branches.add(new Branch(4, 1, "Shop Basel Marktplatz", "Marktplatz 1, 4051 Basel", "Mo-Fr 9-18", 47.5581, 7.5878, 2));
        GenericActivity.saveFilials(branches);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        Activity map = follow(filials);
        SupportMapFragment fragment = (SupportMapFragment) ((FragmentActivity) map).getSupportFragmentManager().findFragmentById(R.id.map);
        fragment.getExtendedMap().getMarkers().get(3).showInfoWindow();
        ViewGroup surface = (ViewGroup) fragment.getView();
        click(surface.getChildAt(surface.getChildCount() - 1));
        // Tapping a window with no number starts no activity.
        assertNull(shadowOf(map).getNextStartedActivity());
    }

    /** Taps an archive button and plays the WebView's start of the load; returns the web screen, its progress dialog showing. */
    WebView openArchive(Activity news, int button) throws Exception {
        click(news.findViewById(button));
        WebView web = (WebView) follow(news).findViewById(R.id.webView);
        // The shadow WebView only records the URL, so the client's start callback is called by the
        // test; it must show the progress dialog.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return web;
    }

    /** Plays the rest of the WebView's load: the page from the stand-in, then the end of the load; returns the page. */
    static String finishLoad(WebView web) throws Exception {
        // The page is fetched straight from the Server at the recorded URL. The \A delimiter makes
        // Scanner return the whole stream as one token.
        InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream();
        String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        // The finish callback must dismiss the progress dialog that onPageStarted showed.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return page;
    }

    @Test
    public void newsArchivesAreShown() throws Exception {
        Activity news = tab(start(), 0);
        WebView web = openArchive(news, R.id.newsArchiveD);
        assertTrue(finishLoad(web).contains("<h1>Newsletter archive</h1><p>NLArchiveD.aspx, page 40075, language 0</p>"));
        web = openArchive(news, R.id.newsArchiveH);
        assertTrue(finishLoad(web).contains("<h1>Newsletter archive</h1><p>NLArchiveH.aspx, page 40080, language 0</p>"));
        String link = "http://www.newsletter-host.example/ShopAdmin/mail/NLArchiveH.aspx?Page_Id=40081";
        // A returned true means the WebView does not load the link itself; the app hands it on as
        // a browsable ACTION_VIEW intent.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Intent browser = shadowOf((Activity) web.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(link, browser.getDataString());
        assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void aLinkThatNoAppOpensIsLeft() throws Exception {
        WebView web = openArchive(tab(start(), 0), R.id.newsArchiveD);
        finishLoad(web);
        // With checks on, starting an activity that nothing resolves throws
        // ActivityNotFoundException. The app must catch it, still return true, and record no
        // start.
        shadowOf(app).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:news@newsletter-host.example"));
        assertNull(shadowOf((Activity) web.getContext()).getNextStartedActivity());
    }

    @Test
    public void archiveThatFailsToLoadShowsNoConnectionAndCloses() throws Exception {
        Activity news = tab(start(), 0);
        WebView web = openArchive(news, R.id.newsArchiveD);
        Dialog progress = ShadowDialog.getLatestDialog();
        // A host-lookup error must close the progress dialog and show the no-connection alert.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED",
                shadowOf(web).getLastLoadedUrl());
        assertFalse(progress.isShowing());
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.errorTitle), ((TextView) shadowOf(error).getCustomTitleView()).getText().toString());
        assertEquals(app.getString(R.string.noConnection), ((TextView) shadowOf(error).getView()).getText().toString());
        click(error.getButton(AlertDialog.BUTTON_POSITIVE));
        // Confirming the alert finishes the web screen.
        assertTrue(((Activity) web.getContext()).isFinishing());
    }
}
