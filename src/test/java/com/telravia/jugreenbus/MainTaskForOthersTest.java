/*
 * Drives the app's screens under Robolectric against the in-memory database, one behavior per
 * test. Each test starts from an empty database, opens MainTaskForOthers with start(), acts
 * through its buttons, dialogs and drawer menu, and checks the toasts, dialog texts, started
 * intents and stored values. Helpers follow each started intent into the next screen with open(),
 * feed GPS fixes through the shadow location manager with fix(), and read stored values with
 * get(). A single test can therefore run the whole path from sharing a bus to following it on the
 * map.
 */
package com.telravia.jugreenbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainTaskForOthersTest {
    static final String KEY = "D9:00 AMFarmgate02"; // the second entry of each spinner
    static final String POLICY = "https://privacy-policy.example/privacy-policy/";
    /**
     * Never reset between tests, so fix times only increase.
     */
    static long time; // fixes 5 s apart, as StudentShare asks
    /**
     * The screen last opened by start(); next() and menu() act on it, so a second start() moves
     * them to the new screen.
     */
    MainTaskForOthers main;

    @Before
    public void emptyDatabase() throws Exception {
        // Clearing FirebaseDatabase's static instance before each test keeps values and listeners
        // from an earlier test out of this one; the tests that expect "No data found" or a null
        // get() rely on it.
        Field instance = FirebaseDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Writes through a fresh reference, so any listeners on that path in open screens fire, just
     * as they would for a write made by the app.
     */
    static void put(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
    }

    static Object get(String path) {
        // A one-slot array, because the anonymous listener cannot assign to a local variable.
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        // Read right after registering, so the result is whatever the listener received during
        // addValueEventListener, or null if it has not been called by then.
        return value[0];
    }

    // Opens the screen that an intent of the app names, after checking that it names that one.
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // A null intent, as from start(), or one without a component skips the check; otherwise an
        // intent naming another screen fails the test here instead of building the wrong activity.
        if (intent != null && intent.getComponent() != null) {
            assertEquals(type.getName(), intent.getComponent().getClassName());
        }
        // setup() runs the create, start and resume steps, so the returned screen is already on
        // view.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    MainTaskForOthers start() {
        return main = open(MainTaskForOthers.class, null);
    }

    static Dialog dialog() {
        // The most recent dialog by creation; the tests use it for the dialog that an action has
        // just opened.
        return ShadowDialog.getLatestDialog();
    }

    static String shown() {
        // Flattens every visible text in the dialog into one string such as "[Title] [Rahim] ", so
        // checks use contains.
        return Start.texts(dialog().getWindow().getDecorView());
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static EditText type(View field, String text) {
        ((EditText) field).setText(text);
        return (EditText) field;
    }

    Intent next() {
        // Takes the started intent off the shadow's queue, so each intent is returned once and a
        // later null means nothing new was started.
        return shadowOf(main).getNextStartedActivity();
    }

    static String opened(Activity from) {
        // The short class name keeps only what follows the package, so StudentRoot in the app's
        // package gives ".StudentRoot".
        return shadowOf(from).getNextStartedActivity().getComponent().getShortClassName();
    }

    /**
     * Runs the drawer item's action as if it had been tapped, without opening the drawer.
     */
    void menu(int id) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    }

    /**
     * Index 1 is the second entry of each of the four spinners, the choice that gives KEY; the
     * search button then acts on that route.
     */
    static void pickRoute() {
        for (int id : new int[]{R.id.fromto, R.id.time, R.id.route, R.id.bustype}) {
            ((Spinner) dialog().findViewById(id)).setSelection(1);
        }
        // Looked up again, not cached, because each call opens or reuses the latest dialog.
        dialog().findViewById(R.id.searcbtn).performClick();
    }

    /**
     * Sets the active network on this context's ConnectivityManager to a Wi-Fi network, either
     * connected or disconnected; the other arguments are the detailed state, subtype and
     * availability.
     */
    static void online(Context context, boolean connected) {
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    static void fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // Each fix is 5_000_000_000 ns, that is 5 s, later than the one before, so fixes are
        // spaced by the interval StudentShare asks for.
        location.setElapsedRealtimeNanos(time += 5_000_000_000L);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(location);
        // Runs the callbacks the simulated fix posted, so the database writes and any MapTask
        // redraw have happened when fix returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Granted before StudentShare opens, so it starts updates in onCreate instead of asking.
     */
    static void allowLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void startShowsTheLastSharerOrNoData() {
        // A first screen opened and destroyed before the real one; the dialog count below shows
        // that its listener no longer reacts to the write.
        Robolectric.buildActivity(MainTaskForOthers.class).setup().destroy();
        start();
        assertEquals("No data found", toast());
        // Written after the screen is up, so the dialog appearing proves the screen follows
        // SharePerson live rather than reading it only once at start.
        put("SharePerson", "Rahim");
        assertTrue(shown().contains("Rahim"));
        assertEquals(1, ShadowDialog.getShownDialogs().size()); // none from the closed screen
    }

    @Test
    public void noticeShowsTheNotificationOrSaysThereIsNone() {
        // With no Notification value stored, the button answers with a toast instead of a dialog.
        start().findViewById(R.id.notification).performClick();
        assertEquals("There are no Notifications", toast());
        put("Notification", "No bus on Friday");
        main.findViewById(R.id.notification).performClick();
        assertTrue(shown().contains("No bus on Friday"));
    }

    @Test
    public void contactOpensThePolicyAndDials() {
        start().findViewById(R.id.fab).performClick();
        // Kept because the policy click opens a second dialog, after which dialog() returns that
        // one and not this one.
        Dialog call = dialog();
        call.findViewById(R.id.privacypolicycall).performClick();
        assertEquals(POLICY, shadowOf((WebView) dialog().findViewById(R.id.webview)).getLastLoadedUrl());
        call.findViewById(R.id.floatbt).performClick();
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The scheme-specific part of the dial URI is the bare number, without the tel: scheme.
        assertEquals("+8800000000000", dial.getData().getSchemeSpecificPart());
    }

    @Test
    public void busScheduleOpensTeacherAndStudentTimes() {
        start().findViewById(R.id.schedule).performClick();
        dialog().findViewById(R.id.student).performClick();
        // opened() takes the student intent off the queue, so next() below gets the intent from
        // the teacher click.
        assertEquals(".StudentRoot", opened(main));
        dialog().findViewById(R.id.teacher).performClick();
        // Opening the intent also checks that it names TeacherRoot; TextScreen then shows the
        // teacher text.
        TextView text = open(TeacherRoot.class, next()).findViewById(R.id.text);
        assertEquals(main.getString(R.string.teacher_text), text.getText().toString());
    }

    @Test
    public void searchForABusThatNoOneSharesSaysItIsOffline() {
        // Search(null) opens the search dialog directly, as the button's click handler would.
        start().Search(null);
        pickRoute();
        // No one has shared KEY, so no map is opened and the dialog shows the offline notice
        // instead.
        assertNull(next());
        assertTrue(shown().contains("এই মুহূর্তে বাস টি অফলাইনে"));
    }

    @Test
    public void searchOfflineOpensNetCheckWhoseRetryWaitsForTheNetwork() {
        // The main screen sees no connection, so the search sends the user to NetCheck and closes
        // itself.
        online(start(), false);
        main.Search(null);
        pickRoute();
        assertTrue(main.isFinishing());
        NetCheck netCheck = open(NetCheck.class, next());
        // Set again through netCheck, since NetCheck's retry asks its own context for the
        // connectivity state.
        online(netCheck, false);
        netCheck.findViewById(R.id.button).performClick();
        assertEquals(netCheck.getString(R.string.no_internet), toast());
        // Still offline, so the retry toasts and NetCheck stays open.
        assertFalse(netCheck.isFinishing());
        online(netCheck, true);
        netCheck.findViewById(R.id.button).performClick();
        assertEquals(".MainTaskForOthers", opened(netCheck));
    }

    @Test
    public void sharedBusIsFoundAndFollowedOnTheMap() {
        allowLocation();
        start().findViewById(R.id.sharebtn).performClick();
        // While sharing is being set up, the time button is disabled.
        assertFalse(main.findViewById(R.id.timebtn).isEnabled());
        pickRoute();
        Intent intent = next();
        // The share intent carries the chosen route as the database path StudentShare writes to.
        assertEquals(KEY, intent.getStringExtra("Reference"));
        // A controller rather than open(), so this test can destroy the share screen later.
        ActivityController<StudentShare> share = Robolectric.buildActivity(StudentShare.class, intent).setup();
        fix(23.9, 90.3);
        // The first fix, 23.9 and 90.3, also goes to KEY plus "1"; the second overwrites only KEY
        // with 24.0 and 90.4.
        fix(24.0, 90.4);
        // A second main screen now does the search, and main now refers to it.
        start().Search(null);
        pickRoute();
        TextView text = open(MapTask.class, next()).findViewById(R.id.text);
        // The search found the shared bus and opened MapTask, passing the current point from KEY
        // and the start point from KEY plus "1".
        assertEquals("Bus location: 24.0, 90.4\nFirst location: 23.9, 90.3", text.getText().toString());
        fix(24.1, 90.5);
        // The new fix reached the map through its listener on KEY, while the first location stayed
        // unchanged.
        assertEquals("Bus location: 24.1, 90.5\nFirst location: 23.9, 90.3", text.getText().toString());
        assertNull(next()); // the search opened the map once
        share.destroy();
        fix(25.0, 91.0);
        // After destroy the 25.0 fix is dropped, so KEY still holds the last fix made while
        // sharing.
        assertEquals("24.1", ((LatLon) get(KEY)).getLat());
    }

    @Test
    public void studentShareAsksForTheLocationPermission() {
        StudentShare share = open(StudentShare.class, new Intent().putExtra("Reference", KEY));
        // Without allowLocation the screen asks for fine location, and no updates are running.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(share).getLastRequestedPermission().requestedPermissions[0]);
        fix(23.9, 90.3);
        // No updates were requested, so the fix writes nothing.
        assertNull(get(KEY));
    }

    @Test
    public void profileNameIsSharedAsTheLastSharer() {
        start();
        menu(R.id.editprofile);
        ProfileMake profile = open(ProfileMake.class, next());
        profile.findViewById(R.id.button).performClick();
        // The first click with an empty field set the error; filling the field afterwards does not
        // remove it.
        assertEquals("Enter your name", type(profile.findViewById(R.id.input), "Karim").getError().toString());
        profile.findViewById(R.id.button).performClick();
        // A non-blank name is saved and the profile screen closes.
        assertTrue(profile.isFinishing());
        allowLocation();
        open(StudentShare.class, new Intent().putExtra("Reference", KEY));
        // One fix is enough for StudentShare to store the saved name under SharePerson.
        fix(23.9, 90.3);
        start();
        // A new start reads SharePerson and shows the saved name in its dialog.
        assertTrue(shown().contains("Karim"));
    }

    @Test
    public void chatRoomListsAndSendsMessages() {
        start().findViewById(R.id.msgbtn).performClick();
        Messege chat = open(Messege.class, next());
        chat.findViewById(R.id.button).performClick();
        EditText input = type(chat.findViewById(R.id.input), "Bus is late");
        // The empty send set this error before the text was typed.
        assertEquals("Write a message", input.getError().toString());
        chat.findViewById(R.id.button).performClick();
        // The send pushed the text and cleared the field.
        assertEquals("", input.getText().toString());
        // A second child written directly, as another user's message would arrive.
        put("Chat/-other", "Thanks");
        ListView list = chat.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // The pushed message is listed first, ahead of the child written later.
        assertEquals("Bus is late", list.getAdapter().getItem(0));
    }

    @Test
    public void adminCodeDeletesTheBusLocation() {
        put(KEY, new LatLon("23.9", "90.3"));
        start();
        menu(R.id.admintask);
        Dialog code = dialog();
        type(code.findViewById(R.id.admin), "1234");
        code.findViewById(R.id.adminbtn).performClick();
        // A wrong code leaves the same code dialog in place; no new dialog replaces it.
        assertSame(code, dialog());
        type(code.findViewById(R.id.admin), "2225");
        code.findViewById(R.id.adminbtn).performClick();
        // The accepted code opens the delete dialog, where the same route spinners choose the bus
        // to delete.
        assertTrue(shown().contains("Delete Data"));
        online(main, false);
        pickRoute();
        // Offline, the delete sends the user to NetCheck instead of removing anything.
        assertEquals(".NetCheck", opened(main));
        online(main, true);
        pickRoute();
        // Runs the work posted by the delete before its result is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The stored location at KEY is gone, and the screen confirms with a success toast.
        assertNull(get(KEY));
        assertEquals("Success", toast());
    }

    @Test
    public void drawerOpensAboutUsAndThePolicy() {
        start();
        menu(R.id.aboutus);
        assertEquals(".AboutUs", opened(main));
        menu(R.id.privacypolicy);
        // The policy opens in a dialog's WebView, not in another screen.
        assertEquals(POLICY, shadowOf((WebView) dialog().findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void reviewIsPushedUnlessEmpty() {
        start();
        menu(R.id.revew);
        dialog().findViewById(R.id.comentsubmit).performClick();
        EditText comment = type(dialog().findViewById(R.id.coment), "Good app");
        assertEquals("Say something", comment.getError().toString());
        // An empty comment sets an error and stores nothing under Comment.
        assertNull(get("Comment"));
        dialog().findViewById(R.id.comentsubmit).performClick();
        // The comment is pushed as the single child under Comment, and the field is cleared.
        assertEquals("[Good app]", ((Map<?, ?>) get("Comment")).values().toString());
        assertEquals("", comment.getText().toString());
    }

    @Test
    public void shareSendsTheLinkToMessengerOrAsksToInstallIt() {
        start();
        menu(R.id.nav_share);
        Intent send = next();
        // The share intent is aimed at the messaging app's package and carries the app's store
        // link.
        assertEquals("com.facebook.orca", send.getPackage());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.telravia.jugreenbus"));
        // With checkActivities on, Robolectric throws ActivityNotFoundException when no activity
        // resolves the intent, and the screen answers with the install toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu(R.id.nav_share);
        assertEquals("Please Install Facebook Messenger", toast());
    }

    @Test
    public void logoutOpensSignUpasWhichLeadsBack() {
        start();
        menu(R.id.logout);
        // Logout closes the main screen and opens SignUpas.
        assertTrue(main.isFinishing());
        SignUpas signUpas = open(SignUpas.class, next());
        signUpas.findViewById(R.id.button).performClick();
        assertEquals(".MainTaskForOthers", opened(signUpas));
    }

    @Test
    public void backClosesTheDrawerThenGoesHome() {
        DrawerLayout drawer = start().findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is fully open when back is pressed.
        drawer.openDrawer(GravityCompat.START, false);
        // The first back only starts closing the drawer.
        main.onBackPressed();
        // Lets the closing slide's posted steps run for a second of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // the frame that ends the closing slide
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Closing the drawer started no activity.
        assertNull(next());
        main.onBackPressed();
        // With the drawer closed, back sends the user to the home screen instead of finishing.
        assertTrue(next().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void customizeNotificationShowsTheCustomNotice() {
        put("customNotify", "Exam week schedule");
        // With customNotify stored, the method reports true and shows that text in a dialog.
        assertTrue(start().customizeNotification());
        assertTrue(shown().contains("Exam week schedule"));
    }
}
