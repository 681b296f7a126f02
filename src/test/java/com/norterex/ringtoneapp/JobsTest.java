/*
 * Runs the app's screens under Robolectric against an in-process backend started for each test.
 * setUp registers a fresh mobile number and logs in, so every test starts with a stored token, the
 * tab settings and a zero balance. Tests drive screens through the helpers at the bottom of the
 * class. open builds an activity with TAB and POSITION extras, submit fills in the two fields and
 * clicks a button, and await runs the main looper until a condition holds or about five seconds
 * have passed. Media playback is shadowed so each sound lasts one second and is told apart by its
 * asset offset.
 */
package com.norterex.ringtoneapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.content.res.AssetFileDescriptor;
import android.graphics.*;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.norterex.ringtoneapp.Activity.*;
import com.norterex.ringtoneapp.Util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JobsTest {
    /**
     * Static, so numbers stay unique across the tests of one run. The format "98%08d" always gives
     * 10 digits; for example, the first user is "9800000001", which passes the length check.
     */
    private static int users = 0;
    /**
     * Built from the application context, so it reads the same file the activities write.
     */
    private final Preferences preferences = new Preferences(RuntimeEnvironment.getApplication());
    private String mobile;
    private Activity login;

    @Before
    public void setUp() throws Exception {
        // The backend has to be running before the registration request below is sent.
        Backend.start();
        // The device's part: each sound lasts one second and is told by its offset in the package.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The media source is recorded as its offset written as text. Assets packed into one file
        // are told apart this way, and the sound test builds its expected value through the same
        // transform.
        DataSource.setFileDescriptorTransform((fd, offset) -> String.valueOf(offset));
        mobile = String.format("98%08d", ++users);
        // isFinishing becomes true only once the server has accepted the request and the screen
        // has called finish. A refusal leaves the screen open, and await then fails.
        await(submit(RegistrationActivity.class, R.id.btnRegister, mobile, "secret")::isFinishing);
        login = submit(LoginActivity.class, R.id.btnLogin, mobile, "secret");
        await(login::isFinishing);
    }

    /** The README's start: the launcher activity as Android starts it, saved as target/start-screen.png. */
    @Test
    public void launcherShowsTheLoginScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.norterex.ringtoneapp");
        // The launcher class is taken from the package's launch intent instead of being named in
        // the test, so the test follows the manifest.
        Activity launcher = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertTrue(launcher instanceof LoginActivity);
        View decor = launcher.getWindow().getDecorView();
        // The bitmap is sized from the laid-out decor view; NATIVE graphics mode gives the drawing
        // real pixels to save.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // Register and log in

    @Test
    public void registrationLinkRegistersAndReturnsToLogin() throws Exception {
        // Clicking the registration link on the login screen must start RegistrationActivity; the
        // fields are left empty for this.
        assertEquals(RegistrationActivity.class.getName(), next(submit(LoginActivity.class, R.id.tvGotoRegistration, "", "")));
        // Appending "1" gives an 11-digit number that is different from the one setUp registered,
        // so the server accepts it.
        Activity registration = submit(RegistrationActivity.class, R.id.btnRegister, mobile + "1", "secret");
        await(registration::isFinishing);
        assertEquals(LoginActivity.class.getName(), next(registration));
    }

    @Test
    public void loginStoresSessionAndTabsAndOpensMain() throws Exception {
        assertEquals(MainActivity.class.getName(), next(login));
        // The server's token is expected to be 36 characters long.
        assertEquals(36, preferences.getPRE_Token().length());
        // 17 tab settings are expected, and the last one, at index 16, uses Facebook.
        assertEquals(17, preferences.getPRE_Array().size());
        assertEquals("facebook", preferences.getPRE_Array().get(16).ad_type);
    }

    @Test
    public void refusalsAndFieldChecks() throws Exception {
        // Registering the same number again is refused, so the form stays open and the server's
        // message appears in a dialog.
        assertFalse(submit(RegistrationActivity.class, R.id.btnRegister, mobile, "other").isFinishing());
        assertEquals("Mobile number already registered", dialogMessage());
        // The token is cleared first, so the final assert shows that a refused login stores no
        // token.
        preferences.setPRE_Token("");
        assertFalse(submit(LoginActivity.class, R.id.btnLogin, mobile, "wrong").isFinishing());
        assertEquals("Invalid mobile number or password", dialogMessage());
        assertEquals("", preferences.getPRE_Token());

        // Reset here, so the assertNull at the end sees only dialogs from the offline attempt.
        ShadowDialog.reset();
        // " " trims to empty, so the required-field error appears, not the length error.
        assertEquals("Requied Mobile Number", error(submit(LoginActivity.class, R.id.btnLogin, " ", "secret"), R.id.edMobile));
        assertEquals("Invaild Mobile Number", error(submit(LoginActivity.class, R.id.btnLogin, "98765", "secret"), R.id.edMobile));
        assertEquals("Requied Password", error(submit(LoginActivity.class, R.id.btnLogin, mobile, ""), R.id.edPass));
        assertEquals("Invaild Mobile Number", error(submit(RegistrationActivity.class, R.id.btnRegister, "98765", "secret"), R.id.edMobile));
        // With no active network, Utils.isOnline returns false for every later click in this test.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        submit(LoginActivity.class, R.id.btnLogin, mobile, "secret");
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        // The offline path shows only a toast, with no progress dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    // Main screen, tab grid and banners

    @Test
    public void mainScreenShowsBalanceAndOpensPickedTab() throws Exception {
        ActivityController<MainActivity> main = open(MainActivity.class, null, 0);
        assertEquals("Balance: 0", text(main.get(), R.id.tvBalance));
        assertEquals(17, ((AbsListView) main.get().findViewById(R.id.lvTabs)).getCount());
        // The third entry, at position 2, passes tab "3".
        assertEquals("3", pick(main.get(), R.id.lvTabs, 2).getStringExtra("TAB"));
        preferences.setPRE_Balance("7");
        // Pausing and resuming runs onResume again, which reads the new balance.
        main.pause().resume();
        assertEquals("Balance: 7", text(main.get(), R.id.tvBalance));
    }

    @Test
    public void gridShowsEveryImageAndOpensTheTappedOne() throws Exception {
        GunImageActivity grid = open(GunImageActivity.class, "3", 0).get();
        AbsListView gv = grid.findViewById(R.id.gvGun);
        // Waits until three cells exist and the image in the third cell has loaded.
        await(() -> gv.getChildCount() == 3 && ((ImageView) gv.getChildAt(2)).getDrawable() != null);
        Intent full = pick(grid, R.id.gvGun, 1);
        assertEquals(FullScreenActivity.class.getName(), full.getComponent().getClassName());
        // The tapped position and the grid's tab are passed on to the full-screen view.
        assertEquals(1, full.getIntExtra("POSITION", -1));
        assertEquals("3", full.getStringExtra("TAB"));
    }

    @Test
    public void bannersByAdTypeAndClickLimit() throws Exception {
        // Tab 2 gets a Facebook banner, and tab 3 gets none.
        assertTrue(banner(open(GunImageActivity.class, "2", 0).get()).getChildAt(0) instanceof com.facebook.ads.AdView);
        assertEquals(0, banner(open(GunImageActivity.class, "3", 0).get()).getChildCount());
        ActivityController<GunImageActivity> grid = open(GunImageActivity.class, "1", 0);
        LinearLayout banner = banner(grid.get());
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        // After two clicks the banner is still there on resume; after a third click, a resume
        // removes it.
        banner.getChildAt(0).performClick();
        banner.getChildAt(0).performClick();
        grid.pause().resume();
        assertEquals(1, banner.getChildCount());
        banner.getChildAt(0).performClick();
        grid.pause().resume();
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void facebookBannerClickOnFullScreenIsCreditedOnce() throws Exception {
        ActivityController<FullScreenActivity> full = open(FullScreenActivity.class, "2", 0);
        // Clicking the Facebook banner raises the click count once.
        banner(full.get()).getChildAt(0).performClick();
        assertEquals(1, preferences.getPRE_ClickCount());
        // The resume after the click sends one credit, which brings the balance to "1".
        full.pause().resume();
        await(() -> preferences.getPRE_Balance().equals("1"));
        full.pause().resume();
        // The sleep and idle give any second credit time to arrive. The balance staying "1" and
        // isClick being false show it was sent only once.
        Thread.sleep(300);
        idleFor(0);
        assertEquals("1", preferences.getPRE_Balance());
        assertFalse(Utils.isClick);
    }

    // Full screen: image, sound, ad, countdown and credit

    @Test
    public void imageLoadsAndItsSoundPlaysAndToggles() throws Exception {
        FullScreenActivity activity = open(FullScreenActivity.class, "3", 1).get();
        // The spinner is hidden once the image has finished loading.
        await(() -> activity.findViewById(R.id.spin_kit).getVisibility() == View.GONE);
        assertNotNull(((ImageView) activity.findViewById(R.id.imgFullview)).getDrawable());
        idleFor(500);
        AssetFileDescriptor sound2 = activity.getAssets().openFd("Audio/sound2.wav");
        // The expected source goes through the same offset transform, so this checks that position
        // 1 plays Audio/sound2.wav.
        assertEquals(DataSource.toDataSource(sound2.getFileDescriptor(), sound2.getStartOffset(), sound2.getLength()),
                shadowOf(player(activity)).getDataSource());
        assertTrue(player(activity).isPlaying());
        // The first click stops playback and shows "Play"; the second starts it again and shows
        // "Stop".
        activity.findViewById(R.id.cvPlay).performClick();
        assertEquals("Play", text(activity, R.id.tvPlay));
        assertFalse(player(activity).isPlaying());
        activity.findViewById(R.id.cvPlay).performClick();
        assertEquals("Stop", text(activity, R.id.tvPlay));
        // The provider makes each sound last 1000 ms, so after 1100 ms playback has ended and the
        // label is back to "Play".
        idleFor(1100);
        assertEquals("Play", text(activity, R.id.tvPlay));
    }

    @Test
    public void adShownStartsCountdownThenGoBackAndCredit() throws Exception {
        FullScreenActivity activity = open(FullScreenActivity.class, "1", 0).get();
        View goBack = activity.findViewById(R.id.cvGoback);
        // After 2100 ms the countdown reads "2" and the go-back button is still disabled.
        idleFor(2100);
        assertEquals("2", text(activity, R.id.tvTimer));
        assertFalse(goBack.isEnabled());
        // Another 3000 ms ends the countdown. The timer row is hidden, go-back is enabled and
        // recolored, and the credit brings the balance to "2".
        idleFor(3000);
        assertEquals(View.GONE, activity.findViewById(R.id.llTimer).getVisibility());
        assertTrue(goBack.isEnabled());
        assertEquals(activity.getColor(R.color.colorPrimary), ((TextView) activity.findViewById(R.id.tvGoback)).getCurrentTextColor());
        await(() -> preferences.getPRE_Balance().equals("2"));
        goBack.performClick();
        assertTrue(activity.isFinishing());
        assertFalse(player(activity).isPlaying());
        // A new MainActivity shows the credited balance.
        assertEquals("Balance: 2", text(open(MainActivity.class, null, 0).get(), R.id.tvBalance));
    }

    @Test
    public void leavingEarlyOrATabWithoutAdSendsNoCredit() throws Exception {
        FullScreenActivity early = open(FullScreenActivity.class, "3", 0).get();
        early.findViewById(R.id.cvPlay).performClick();
        // Backing out of tab 3 after starting playback leaves the player field null.
        early.onBackPressed();
        idleFor(500);
        assertNull(player(early));

        FullScreenActivity activity = open(FullScreenActivity.class, "2", 0).get();
        idleFor(1000);
        // On tab 2, backing out after 1000 ms stops playback. Six seconds later go-back still
        // reads "Wait...", so the countdown never finished.
        activity.onBackPressed();
        assertFalse(player(activity).isPlaying());
        idleFor(6000);
        assertEquals("Wait...", text(activity, R.id.tvGoback));

        // Tab 3 has no ad, so nothing starts the countdown. The timer stays at "5" and no credit
        // is sent.
        FullScreenActivity noAd = open(FullScreenActivity.class, "3", 0).get();
        idleFor(6000);
        assertEquals("5", text(noAd, R.id.tvTimer));
        assertEquals("0", preferences.getPRE_Balance());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Each of up to 500 rounds runs the main-looper tasks that are due, then sleeps 10 ms so
        // Volley's background threads can deliver. That allows about five seconds before the final
        // assert fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idleFor(0);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String dialogMessage() throws InterruptedException {
        // Reset first, so an older dialog cannot be mistaken for the one being awaited.
        ShadowAlertDialog.reset();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void idleFor(long millis) {
        // Moves the shadow clock forward by millis and runs the tasks that fall due; 0 runs only
        // tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String error(Activity activity, int field) {
        // String.valueOf turns a missing error into "null", so a failed match still shows a
        // readable value.
        return String.valueOf(((EditText) activity.findViewById(field)).getError());
    }

    private static String next(Activity activity) {
        // Takes the most recently started intent off the shadow's queue and returns its class
        // name.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static LinearLayout banner(Activity activity) {
        return activity.findViewById(R.id.linear_banner);
    }

    private static MediaPlayer player(FullScreenActivity activity) {
        // Reads the private field by its name, so renaming the field breaks these tests.
        return ReflectionHelpers.getField(activity, "mediaPlayer");
    }

    private static Intent pick(Activity activity, int id, int position) {
        AbsListView list = activity.findViewById(id);
        // A fresh view for the position is built and passed to the click, the same way a real tap
        // supplies one; the position also serves as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> screen, String tab, int position) {
        // POSITION is always added. TAB may be null, as it is for MainActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("TAB", tab).putExtra("POSITION", position);
        // setup runs create, start and resume; idleFor(0) then runs any tasks those steps posted.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idleFor(0);
        return controller;
    }

    private static <T extends Activity> T submit(Class<T> screen, int button, String mobile, String password) {
        T activity = Robolectric.setupActivity(screen);
        ((EditText) activity.findViewById(R.id.edMobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.edPass)).setText(password);
        // The click runs the form's checks and sends any request, and callers that need the result
        // await it afterwards.
        activity.findViewById(button).performClick();
        return activity;
    }
}
