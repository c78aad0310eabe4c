/*
 * Robolectric tests of the launch path: each test starts MainActivity from the launcher Intent and
 * follows its work against StandInServer, which is fetching the dictionary of endpoint URLs,
 * refreshing a saved session's token, loading the PC and Mobile configs, and opening LoginActivity
 * when there is no session or the refresh fails. setUp clears the in-memory dictionary and the
 * sticky EventBus events so that one test's start does not leak into the next. tearDown destroys
 * every MainActivity that was launched, so each one leaves EventBus. Sessions and configs are set
 * up in advance through NetworkWrapper's service, blocking on the reply.
 */
package com.cyrelio.comictranslator;

import static com.cyrelio.comictranslator.TestSupport.savedSession;
import static com.cyrelio.comictranslator.TestSupport.waitForStart;
import static com.cyrelio.comictranslator.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.cyrelio.comictranslator.Service.RefreshService;
import com.cyrelio.comictranslator.model.eventbus.ValidityEvent;
import com.cyrelio.comictranslator.model.local.MobileConfig;
import com.cyrelio.comictranslator.model.received.BaseResult;
import com.cyrelio.comictranslator.model.received.DictInfo;
import com.cyrelio.comictranslator.model.send.GetConfig;
import com.cyrelio.comictranslator.net.NetworkWrapper;
import com.cyrelio.comictranslator.ui.LoginActivity;
import com.cyrelio.comictranslator.ui.MainActivity;
import com.cyrelio.comictranslator.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import standin.StandInServer;

/** The start chain from the launcher, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StandInServer server;
    private Application app;
    /**
     * Holds every MainActivity controller launched during a test, so that tearDown can destroy
     * them.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        server = StandInServer.get();
        app = RuntimeEnvironment.getApplication();
        // A fresh start: no dictionary fetched in this process yet, no sticky events left over.
        NetworkWrapper.getInstance().mDictInfo = new DictInfo();
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void tearDown() {
        // Each start's main screen goes away, as at the end of a process (it leaves EventBus).
        for (ActivityController<?> c : started) c.destroy();
    }

    @Test
    public void launcherWithoutSessionFetchesDictionaryAndOpensLogin() {
        MainActivity main = launch();
        // The main screen with its three tabs.
        ViewGroup bar = main.findViewById(R.id.bottom_bar);
        // The bar has three children; the label of the third sits in that child's second child.
        assertEquals(3, bar.getChildCount());
        assertEquals("我的", ((TextView) ((ViewGroup) bar.getChildAt(2)).getChildAt(1)).getText().toString());
        // With no saved session, the main screen opens login and finishes itself; autoFill stays
        // false because no credentials were remembered.
        Intent login = waitForStart(LoginActivity.class);
        assertFalse(login.getBooleanExtra("autoFill", false));
        assertTrue(main.isFinishing());
        // The dictionary came from the stand-in and was saved for a later start.
        assertEquals(server.baseUrl() + "login", NetworkWrapper.getInstance().mDictInfo.getDango_login());
        assertEquals(server.baseUrl() + "login", SharedPreferencesUtil.getDicInfo().getDango_login());
        // The hourly refresh alarm starts RefreshService.
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // Unwraps the alarm's PendingIntent to the Intent it would fire, which must target
        // RefreshService.
        Intent service = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(RefreshService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void rememberedCredentialsAreFilledIn() {
        // Remembered credentials, saved with 1 as the last argument, make the launch pass
        // autoFill, and LoginActivity fills both fields from them.
        SharedPreferencesUtil.saveLoginCredentials("13800000009", "secret1", 1);
        launch();
        Intent login = waitForStart(LoginActivity.class);
        assertTrue(login.getBooleanExtra("autoFill", false));
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertEquals("13800000009", ((EditText) screen.findViewById(R.id.login_username)).getText().toString());
        assertEquals("secret1", ((EditText) screen.findViewById(R.id.login_password)).getText().toString());
    }

    @Test
    public void dictionaryErrorFallsBackToSavedOne() {
        // A saved dictionary with a marked refresh URL, so that falling back to it can be told
        // apart from a fetched one.
        DictInfo saved = new DictInfo();
        saved.setDango_refresh_token(server.baseUrl() + "refresh_token?saved");
        saved.setVersion_name("1.0.0");
        saved.setVersion_code(1);
        SharedPreferencesUtil.saveDicInfo(new Gson().toJson(saved));
        // The next dictionary request is refused with code 5; the toast then reads 未获取URL:
        // followed by the message and the code in brackets.
        server.failNext("get_mobile_dict_info", 5, "服务维护中");

        launch();
        waitForStart(LoginActivity.class);
        assertEquals("未获取URL:服务维护中(5)", ShadowToast.getTextOfLatestToast());
        assertEquals(saved.getDango_refresh_token(), NetworkWrapper.getInstance().mDictInfo.getDango_refresh_token());
    }

    @Test
    public void savedSessionRefreshesTokenThenLoadsConfigsAndServiceInfo() {
        server.addUser("starter", "pw123456", "13900000011", "");
        server.grantPack("starter", "漫画翻译月卡", 30);
        // The first refresh token is kept so the test can show that the start replaced it.
        String firstRefreshToken = savedSession("starter", "pw123456").getRefreshToken();
        // Configs the user saved earlier: keys on the PC, translation sources on the phone.
        saveConfig("PC", "{\"caiyunAPI\":\"key\"}");
        MobileConfig mobile = new MobileConfig();
        // The Mobile config carries the default source list from initTranslationSource.
        mobile.setLocalSourceList(SharedPreferencesUtil.initTranslationSource());
        saveConfig("Mobile", JSON.toJSONString(mobile));

        launch();
        // ValidityEvent is posted as sticky, so it can still be read after the service info has
        // arrived.
        waitUntil("service info", () -> EventBus.getDefault().getStickyEvent(ValidityEvent.class) != null);
        // The PC config holds only caiyunAPI, so after syncing, index 2 of the local list is
        // marked as having a key and index 1 is not.
        waitUntil("configs synced", () -> SharedPreferencesUtil.getUserMobileConfig("test").getLocalSourceList().get(2).isHadApi());
        // The start has refreshed the session: the refresh token differs from the one given at
        // login, and SharedPreferencesUtil holds the new access token.
        assertNotEquals(firstRefreshToken, MyApplication.loginDto.getRefreshToken());
        assertEquals(MyApplication.loginDto.getToken(), SharedPreferencesUtil.getToken());
        assertEquals("key", SharedPreferencesUtil.getPCConfig().getCaiyunAPI());
        assertFalse(SharedPreferencesUtil.getUserMobileConfig("test").getLocalSourceList().get(1).isHadApi());

        // The hourly alarm's RefreshService makes the main screen refresh the token again.
        String token = MyApplication.loginDto.getToken();
        // Fires the alarm by creating and starting RefreshService directly; MainActivity is still
        // alive here because it is destroyed only in tearDown.
        Intent alarm = shadowOf(shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().operation).getSavedIntent();
        Robolectric.buildService(RefreshService.class, alarm).create().startCommand(0, 1);
        waitUntil("token refreshed again", () -> !token.equals(MyApplication.loginDto.getToken()));
    }

    @Test
    public void refreshRefusedOrFailedLeadsToLogin() {
        server.addUser("expired", "pw123456", "13900000012", "");
        savedSession("expired", "pw123456");
        // Refresh tokens issued before this call are refused, so the start drops the session: the
        // saved token becomes empty and login opens with a toast.
        server.expireRefreshTokens();
        launch();
        waitForStart(LoginActivity.class);
        assertEquals("登录过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", SharedPreferencesUtil.getUserInfo().getToken());

        // An HTTP error on the refresh call also ends at the login screen.
        savedSession("expired", "pw123456");
        server.failNext("refresh_token", 404, "接口不存在");
        launch();
        waitForStart(LoginActivity.class);
        assertEquals("接口不存在", ShadowToast.getTextOfLatestToast());
    }

    /** Starts the activity that the manifest names as launcher. */
    private MainActivity launch() {
        // The Intent comes from the package manager, so the test fails if the manifest's launcher
        // is not MainActivity.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // setup() creates, starts and resumes the activity; the controller is kept for tearDown.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        started.add(c);
        return c.get();
    }
    /**
     * Saves a config of the given type through the app's service, blocking until the reply
     * arrives, and requires code 0.
     */
    private void saveConfig(String type, String config) {
        GetConfig c = new GetConfig();
        c.setType(type);
        c.setConfig(config);
        BaseResult r = NetworkWrapper.getInstance().getService().saveConfig(server.baseUrl() + "save_user_config", json(c)).toBlocking().first();
        assertEquals(0, r.getCode());
    }

    private static RequestBody json(Object o) {
        // A Gson-encoded body sent as UTF-8 JSON.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(o));
    }
}
