/*
 * Shared base for the channel tests on Robolectric. It starts the example game activity, asks the
 * user service for login and real-name checks with listeners that record into users and events,
 * and finds the activities and dialogs the SDK opens. The usual order is startGame (or build the
 * activity and set game), then login or askLogin with openPage, then signIn with an account
 * intent. All state is in instance fields, so each test starts with empty lists.
 */
package com.zeus.huawei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.example.MainActivity;
import com.zeus.huawei.sdk.signin.HuaweiSignInActivity;
import com.zeus.user.impl.ifc.OnChannelLoginListener;
import com.zeus.user.impl.ifc.OnChannelRealNameCertificationListener;
import com.zeus.user.impl.ifc.UserServiceAdapter;
import com.zeus.user.impl.ifc.entity.ChannelUserInfo;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Shared steps of the channel tests: the game's calls and the pages and dialogs they open. */
abstract class HuaweiFlow {
    /**
     * Each successful login appends here in order, so users.get(2) is the third success.
     */
    final List<ChannelUserInfo> users = new ArrayList<>();
    /**
     * Failures and real-name answers as text in arrival order, such as "login failed 5", "age 18"
     * or "real name failed".
     */
    final List<String> events = new ArrayList<>();
    UserServiceAdapter service;
    MainActivity game;
    /**
     * Kept so a test can destroy the game activity and build it again.
     */
    ActivityController<MainActivity> gameController;

    static void idle() {
        // Runs main-looper tasks due within the next two seconds, so work the SDK posts with a
        // short delay has also run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    void startGame() {
        gameController = Robolectric.buildActivity(MainActivity.class).setup();
        game = gameController.get();
        idle();
        service = ZeusPlatform.getInstance().getUserService();
    }

    void askLogin() {
        // The service is fetched here rather than from the field, so askLogin works before
        // startGame, as ChannelInitTest uses it.
        ZeusPlatform.getInstance().getUserService().login(new OnChannelLoginListener() {
            @Override
            public void onLoginSuccess(ChannelUserInfo info) {
                users.add(info);
            }

            @Override
            public void onLoginFailed(int code, String msg) {
                events.add("login failed " + code);
            }
        });
    }

    /** Builds the sign-in activity the game started, or null if none was started. */
    HuaweiSignInActivity openPage() {
        // This drains the started-activity queue. Intents for other activities are dropped, and a
        // later call sees only what was started after this one.
        for (Intent i; (i = shadowOf(game).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && HuaweiSignInActivity.class.getName().equals(i.getComponent().getClassName())) {
                // The page is built from the started intent so it gets its extras. Idle lets it
                // run what it posts on create, such as asking for the account sign-in.
                HuaweiSignInActivity page = Robolectric.buildActivity(HuaweiSignInActivity.class, i).setup().get();
                idle();
                return page;
            }
        }
        return null;
    }

    /**
     * Returns null if the SDK started no sign-in page for this login.
     */
    HuaweiSignInActivity login() {
        askLogin();
        return openPage();
    }

    /** The sign-in page intent the activity started for a result, or null. */
    static Intent signInPage(Activity page) {
        // This drains the page's for-result queue up to the first account sign-in request. Null
        // means the page asked none, as in a silent login or while a dialog is shown.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(page).getNextStartedActivityForResult()) != null; ) {
            if (AccountAuthService.ACTION_SIGN_IN.equals(r.intent.getAction())) {
                return r.intent;
            }
        }
        return null;
    }

    static void signIn(Activity page, Intent result) {
        // The result is delivered with RESULT_OK against the sign-in intent the page started. The
        // status code or account extras in result decide the outcome.
        shadowOf(page).receiveResult(signInPage(page), Activity.RESULT_OK, result);
        idle();
    }

    static Intent account(String openId, String name, String token) {
        // The union id is derived as "u-" plus the open id, so "open-a" gives "u-open-a". A null
        // token still puts the extra, with a null value.
        return new Intent().putExtra(AccountAuthManager.EXTRA_OPEN_ID, openId).putExtra(AccountAuthManager.EXTRA_UNION_ID, "u-" + openId)
                .putExtra(AccountAuthManager.EXTRA_DISPLAY_NAME, name).putExtra(AccountAuthManager.EXTRA_ACCESS_TOKEN, token);
    }

    void realName() {
        // Uses the service field, so startGame must have run first.
        service.realNameCertification(new OnChannelRealNameCertificationListener() {
            @Override
            public void onCertificationSuccess(int age) {
                events.add("age " + age);
            }

            @Override
            public void onCertificationFailed() {
                events.add("real name failed");
            }
        });
    }

    static TextView view(Dialog dialog, String id) {
        // Resolves the id by name in the dialog's own package resources. An unknown name resolves
        // to 0.
        return dialog.findViewById(dialog.getContext().getResources().getIdentifier(id, "id", dialog.getContext().getPackageName()));
    }
}
