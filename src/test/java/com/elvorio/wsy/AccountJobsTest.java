/*
 * Drives sign-up, the agreement link and password reset through the real screens under
 * Robolectric. One ClientApiServer is started for the whole class on the port from
 * test.server.port, with 18765 as the default. The helpers type into fields, click with a field
 * focused, and wait for the screen's waiting box to hide while idling the main looper, so replies
 * posted back to it are handled. The tests then check toasts, the login flag, stored preferences,
 * the SQLite row and the next started activity. Registrations persist across tests, so each test
 * that registers uses its own phone number.
 */
package com.elvorio.wsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.selrivo.MD5Util;
import org.selrivo.MyGlobal;
import org.selrivo.MyUtil;
import org.selrivo.db.DBUtil;
import org.selrivo.net.CallUtils;
import org.selrivo.net.RetrofitUtils;

import stubs.ClientApiServer;

/** Sign-up, the user agreement and password reset, through the screens, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Shared by every test; the codes it issues are read back through lastCode.
     */
    static ClientApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ClientApiServer(Integer.getInteger("test.server.port", 18765));
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static void waitFor(BooleanSupplier cond) throws InterruptedException {
        // Polls up to 500 times, idling the main looper and sleeping 10 ms between checks. A
        // condition therefore gets roughly five seconds plus idling time before the final assert
        // fails the test.
        for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!cond.getAsBoolean()) Thread.sleep(10);
        }
        assertTrue(cond.getAsBoolean());
    }

    /** A user's tap on a field gives it focus; Robolectric's activity reports it only when told. */
    static void focus(UIBaseActivity activity, int id) {
        View field = activity.findViewById(id);
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
    }

    /** Clicks as a user taps: the view's screen has focus on a field first. */
    static void click(UIBaseActivity activity, int id, int focusId) throws InterruptedException {
        focus(activity, focusId);
        activity.findViewById(id).performClick();
        // Waiting for the box to become GONE is how each helper click waits for the screen's
        // request to come back.
        waitFor(() -> activity.waitingBox.getVisibility() == View.GONE);
    }

    static void type(UIBaseActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static registerActivity1 openStep1() throws Exception {
        UIBaseActivity main = (UIBaseActivity) MainActivityTest.launch();
        main.findViewById(R.id.btnZhuce).performClick();
        // Robolectric records started activities without launching them, so the sign-up button's
        // intent is replayed into a fresh registerActivity1.
        return Robolectric.buildActivity(registerActivity1.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Step 1 with this phone; returns the request that opens step 2. */
    static ShadowActivity.IntentForResult sendCode(registerActivity1 step1, String phone) throws Exception {
        type(step1, R.id.etPhone, phone);
        click(step1, R.id.btnNext, R.id.etPhone);
        // Step 1 opens step 2 with startActivityForResult, so the request is read from the
        // for-result record.
        return shadowOf(step1).getNextStartedActivityForResult();
    }

    /**
     * Both password fields get the same value, so only the code and the parent vary between
     * callers.
     */
    static registerActivity2 fillStep2(Intent intent, String code, String parent) {
        registerActivity2 step2 = Robolectric.buildActivity(registerActivity2.class, intent).setup().get();
        type(step2, R.id.etCode, code);
        type(step2, R.id.etPassword, "secret1");
        type(step2, R.id.etPasswordAgain, "secret1");
        type(step2, R.id.etNickname, "小明");
        type(step2, R.id.etParent, parent);
        return step2;
    }

    /** Signs the phone up through both screens, with a parent so that no dialog shows. */
    static void signUp(String phone) throws Exception {
        ShadowActivity.IntentForResult toStep2 = sendCode(openStep1(), phone);
        // server.lastCode gives the code the server issued for this phone, so the typed code is
        // accepted.
        registerActivity2 step2 = fillStep2(toStep2.intent, server.lastCode(phone), "13900000000");
        click(step2, R.id.btnRegister, R.id.etCode);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
    }

    static String dbPassword(long userIdx) {
        // Opens the same database file that DBUtil writes, by name. The result is null when the
        // user has no row.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase(DBUtil.DB_NAME, 0, null);
        try (Cursor c = db.rawQuery("SELECT userPassword FROM user WHERE userIdx=?", new String[]{"" + userIdx})) {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            db.close();
        }
    }

    static MyGlobal app() {
        return (MyGlobal) RuntimeEnvironment.getApplication();
    }

    @Test
    public void signUpFromLauncherLogsTheNewUserIn() throws Exception {
        registerActivity1 step1 = openStep1();
        ShadowActivity.IntentForResult toStep2 = sendCode(step1, "13800000001");
        assertEquals(str(R.string.msg_yangzhengma_yifasong), ShadowToast.getTextOfLatestToast());
        assertEquals(registerActivity2.class.getName(), toStep2.intent.getComponent().getClassName());
        assertNotNull(toStep2.intent.getStringExtra("smsId"));

        registerActivity2 step2 = fillStep2(toStep2.intent, server.lastCode("13800000001"), "");
        assertEquals("+86 13800000001", ((android.widget.TextView) step2.findViewById(R.id.tvPhone)).getText().toString());
        focus(step2, R.id.etCode);
        // With the parent field empty, the screen asks first with a dialog; its positive button
        // lets the request go ahead.
        step2.findViewById(R.id.btnRegister).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(str(R.string.msg_butianwei_dingji), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> step2.waitingBox.getVisibility() == View.GONE);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        assertTrue(UtilsMe.isLogin(step2));
        // The screen keeps the MD5 of the typed password, not the password itself, both in memory
        // and in the user's database row.
        String password = MD5Util.MD5LC("secret1");
        assertEquals(password, app().user.getUserPassword());
        assertEquals("13800000001", new JSONObject(MyUtil.readSecurePrefer(step2, "user_info")).getString("userPhone"));
        assertEquals(password, dbPassword(app().user.getUserIdx()));

        // MainActivity is started after a short delay, so the clock is advanced 200 ms first. Step
        // 2 then finishes with result code 1, and step 1, on receiving that result, finishes with
        // the same code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(step2).getNextStartedActivity().getComponent().getClassName());
        assertTrue(step2.isFinishing());
        assertEquals(1, shadowOf(step2).getResultCode());
        shadowOf(step1).receiveResult(toStep2.intent, 1, null);
        assertTrue(step1.isFinishing());
        assertEquals(1, shadowOf(step1).getResultCode());
    }

    @Test
    public void savedUserIsRestoredAtStart() throws Exception {
        signUp("13800000009");
        long userIdx = app().user.getUserIdx();
        // Clearing the user and rerunning onCreate mimics a fresh start, which must rebuild the
        // user from preferences alone.
        app().user = null;
        app().onCreate();
        assertEquals(userIdx, app().user.getUserIdx());
        assertEquals("13800000009", app().user.getUserPhone());
        assertEquals(MD5Util.MD5LC("secret1"), app().user.getUserPassword());
    }

    @Test
    public void agreementLinkOpensItsPage() throws Exception {
        registerActivity1 step1 = openStep1();
        step1.findViewById(R.id.to_user_aggrement).performClick();
        Intent intent = shadowOf(step1).getNextStartedActivity();
        webviewActivity page = Robolectric.buildActivity(webviewActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(intent.getStringExtra(GlobalConst.WEB_LOAD_URL), shadowOf(web).getLastLoadedUrl());
        // The page loads exactly the URL passed in the intent extra, and that URL points at a
        // viewHtml5 page.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("viewHtml5"));
    }

    @Test
    public void passwordResetChangesThePasswordAndLogsOut() throws Exception {
        signUp("13800000002");
        long userIdx = app().user.getUserIdx();
        UIBaseActivity main = (UIBaseActivity) MainActivityTest.launch();
        main.findViewById(R.id.btnWangjiMima).performClick();
        ForgetPasswordActivity reset = Robolectric.buildActivity(ForgetPasswordActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The reset screen fills in the phone of the logged-in user.
        assertEquals("13800000002", ((android.widget.TextView) reset.findViewById(R.id.activity_userphone_tv)).getText().toString());

        click(reset, R.id.btnGet, R.id.etCode);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertFalse(reset.findViewById(R.id.btnGet).isEnabled());
        // Right after the code is sent, the button is disabled and shows the full 120 seconds.
        assertEquals("120" + str(R.string.label_miao), ((Button) reset.findViewById(R.id.btnGet)).getText().toString());

        type(reset, R.id.etCode, server.lastCode("13800000002"));
        type(reset, R.id.etPassword, "newpass");
        type(reset, R.id.etPassConfirm, "newpass");
        click(reset, R.id.btnOK, R.id.etPassword);
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());

        String password = MD5Util.MD5LC("newpass");
        assertEquals(password, app().user.getUserPassword());
        assertEquals(password, dbPassword(userIdx));
        // After a reset the user is logged out and the stored user info is removed, while the new
        // password hash stays in memory and in the database.
        assertFalse(UtilsMe.isLogin(reset));
        assertEquals("", MyUtil.readSecurePrefer(reset, "user_info"));
        assertEquals(MainActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reset.isFinishing());
    }

    @Test
    public void stepOneChecksThePhoneAndItsIcons() throws Exception {
        registerActivity1 step1 = openStep1();
        ImageView clear = step1.findViewById(R.id.phone_ivItemDelete);
        Button next = step1.findViewById(R.id.btnNext);

        type(step1, R.id.etPhone, "138");
        // The clear icon shows only while the phone field has text.
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", ((EditText) step1.findViewById(R.id.etPhone)).getText().toString());
        assertEquals(View.GONE, clear.getVisibility());

        // The agreement icon toggles. The first tap makes Next unclickable and shows the unaccept
        // image, and the second tap restores it.
        step1.findViewById(R.id.ifaccept_iv).performClick();
        assertFalse(next.isClickable());
        assertEquals(R.drawable.unaccept, shadowOf(((ImageView) step1.findViewById(R.id.ifaccept_iv)).getDrawable()).getCreatedFromResId());
        step1.findViewById(R.id.ifaccept_iv).performClick();
        assertTrue(next.isClickable());

        next.performClick();
        assertEquals(str(R.string.msg_qingshuru_shoujihaoma), ShadowToast.getTextOfLatestToast());
        // An empty phone and a phone starting with 2 are both refused before any request, so no
        // screen is started.
        type(step1, R.id.etPhone, "23800000000");
        next.performClick();
        assertEquals(str(R.string.msg_shoujihaoma_buzhengque), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(step1).getNextStartedActivity());

        step1.findViewById(R.id.btnBack).performClick();
        assertTrue(step1.isFinishing());
    }

    @Test
    public void stepTwoChecksEachFieldInTurn() throws Exception {
        Intent intent = sendCode(openStep1(), "13800000003").intent;
        registerActivity2 step2 = fillStep2(intent, "", "");
        Button register = step2.findViewById(R.id.btnRegister);
        // Each row pairs the field to fix with the toast the click should show; after that toast,
        // the matching entry of fixes is typed into the field. Trace: empty code, then empty
        // password, then empty confirmation. Password abc is then too short, so abcdefg replaces
        // it, which fails to match abcdef until the confirmation also becomes abcdefg. The
        // nickname comes last.
        int[][] steps = {
                {R.id.etCode, R.string.msg_qingshuru_yanzhengma},
                {R.id.etPassword, R.string.msg_qingshuru_mima},
                {R.id.etPasswordAgain, R.string.msg_zaici_shuru_mima},
                {R.id.etPassword, R.string.msg_min_password},
                {R.id.etPasswordAgain, R.string.msg_ninshurudemima_buyidao},
                {R.id.etNickname, R.string.msg_qingshuru_nicheng},
        };
        // fillStep2 filled these fields, so they are cleared to start with every field empty.
        type(step2, R.id.etPassword, "");
        type(step2, R.id.etPasswordAgain, "");
        type(step2, R.id.etNickname, "");
        String[] fixes = {"123456", "abc", "abcdef", "abcdefg", "abcdefg", "小明"};
        for (int i = 0; i < steps.length; i++) {
            register.performClick();
            assertEquals(str(steps[i][1]), ShadowToast.getTextOfLatestToast());
            type(step2, steps[i][0], fixes[i]);
        }
    }

    @Test
    public void stepTwoCountsDownThenResends() throws Exception {
        registerActivity2 step2 = fillStep2(sendCode(openStep1(), "13800000004").intent, "", "13900000000");
        Button get = step2.findViewById(R.id.btnGet);
        assertFalse(get.isEnabled());
        // The countdown is already running when step 2 opens, since step 1 has just sent the code.
        assertEquals(str(R.string.label_duanxin_yanzheng) + "(120s)", get.getText().toString());
        // Robolectric's clock runs a little ahead of the ticks, hence a few seconds to spare
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125));
        assertTrue(get.isEnabled());
        // Once the countdown ends, the button is enabled again under its resend label. Resending
        // issues a new code, which lastCode below returns.
        assertEquals(str(R.string.label_zhongxinyanzheng), get.getText().toString());

        click(step2, R.id.btnGet, R.id.etCode);
        assertEquals(str(R.string.msg_yangzhengma_yifasong), ShadowToast.getTextOfLatestToast());
        assertFalse(get.isEnabled());
        type(step2, R.id.etCode, server.lastCode("13800000004"));
        click(step2, R.id.btnRegister, R.id.etCode);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverRefusalsShowTheirMessage() throws Exception {
        // A wrong code is refused by the server with its message, and the user is not logged in.
        registerActivity2 step2 = fillStep2(sendCode(openStep1(), "13800000005").intent, "000000x", "13900000000");
        click(step2, R.id.btnRegister, R.id.etCode);
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(UtilsMe.isLogin(step2));

        // Registering the same phone a second time is refused with the server's message.
        signUp("13800000006");
        step2 = fillStep2(sendCode(openStep1(), "13800000006").intent, server.lastCode("13800000006"), "13900000000");
        click(step2, R.id.btnRegister, R.id.etCode);
        assertEquals("该手机号码已注册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordResetChecksItsFieldsAndTheCode() throws Exception {
        signUp("13800000007");
        // Built without an intent; signUp above left a user logged in for the screen to read.
        ForgetPasswordActivity reset = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        Button ok = reset.findViewById(R.id.btnOK);
        // The reset screen checks the code, the password, the confirmation match and then the
        // length, in that order. Step 2 checks the length before the match.
        ok.performClick();
        assertEquals(str(R.string.msg_qingshuru_yanzhengma), ShadowToast.getTextOfLatestToast());
        type(reset, R.id.etCode, "000000x");
        ok.performClick();
        assertEquals(str(R.string.msg_qingshuru_mima), ShadowToast.getTextOfLatestToast());
        type(reset, R.id.etPassword, "abc");
        ok.performClick();
        assertEquals(str(R.string.msg_ninshurudemima_buyidao), ShadowToast.getTextOfLatestToast());
        type(reset, R.id.etPassConfirm, "abc");
        ok.performClick();
        assertEquals(str(R.string.msg_min_password), ShadowToast.getTextOfLatestToast());

        // A real code is requested, but the earlier wrong code stays in the field, so the server
        // refuses it and the user stays logged in.
        click(reset, R.id.btnGet, R.id.etCode);
        type(reset, R.id.etPassword, "abcdef");
        type(reset, R.id.etPassConfirm, "abcdef");
        click(reset, R.id.btnOK, R.id.etPassword);
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(UtilsMe.isLogin(reset));
    }

    @Test
    public void stoppedServerGivesTheNetworkError() throws Exception {
        int closedPort;
        // Binding port 0 and then closing the socket gives a local port with nothing listening, so
        // the connection is refused and reported as a network error.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        String url = System.getProperty("server_api_url");
        System.setProperty("server_api_url", "http://127.0.0.1:" + closedPort + ClientApiServer.BASE);
        try {
            registerActivity1 step1 = openStep1();
            sendCode(step1, "13800000008");
            assertEquals(str(R.string.error_msg_network), ShadowToast.getTextOfLatestToast());
            // Step 1 starts nothing after the failed request.
            assertNull(shadowOf(step1).getNextStartedActivity());
        } finally {
            // Restores the property so later tests reach the shared server again.
            System.setProperty("server_api_url", url);
        }
    }

    @Test
    public void passwordsAndCodesGoOverHttpsByDefault() {
        String url = System.getProperty("server_api_url");
        // With the property cleared, createApi falls back to NetConfiguration.server_api_url.
        System.clearProperty("server_api_url");
        try {
            CallUtils.findUserPass api = RetrofitUtils.createApi(app(), CallUtils.findUserPass.class);
            // request() builds the HTTP request without sending it, so only the scheme of the
            // resolved URL is checked.
            assertTrue(api.getCall("13800000009", "p", "1", "1", "46").request().url().isHttps());
        } finally {
            System.setProperty("server_api_url", url);
        }
    }
}
