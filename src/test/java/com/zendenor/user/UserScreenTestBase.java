package com.zendenor.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zendenor.base.bean.LoginBean;
import com.zendenor.net.entity.Resource;
import com.zendenor.testing.Awaits;
import com.zendenor.user.vm.UserViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Before;
import org.robolectric.Robolectric;

import stubs.server.State;

/** The user module's screens: started the way the app starts them, from a clear activity stack. */
public abstract class UserScreenTestBase extends UserTestBase {

    @Before
    public void clearEarlierScreens() {
        Awaits.finishEarlierActivities();
    }

    /** Signs in through the app's own login (token, user id and phone stored as the app keeps them). */
    protected State.User signIn(String account, String password) {
        Resource<LoginBean> res = result(new UserViewModel(app).login(account, password, true, null, UserViewModel.TYPE_LOGIN_PASSWORD));
        if (!res.getSuccess()) throw new AssertionError(res.getMessage());
        return server.state().userByLogin(account);
    }

    /**
     * The Intent of the next started Activity of this class (route navigation is asynchronous). Other
     * starts before it are passed over: the request pipeline may send the app home to log in while a
     * login is under way (the v3 login path is not on the token check's ignore list).
     */
    protected Intent nextStarted(Class<? extends Activity> type) {
        return nextStarted(type.getSimpleName(), i -> i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()));
    }

    protected Intent nextStarted(String what, Predicate<Intent> wanted) {
        Intent[] found = new Intent[1];
        await(what + " to start", () -> {
            Intent i;
            while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                if (wanted.test(i)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Opens the next started Activity of this class. */
    protected <A extends Activity> A openNext(Class<A> type) {
        A activity = Robolectric.buildActivity(type, nextStarted(type)).setup().get();
        idle();
        return activity;
    }

    /** A click after the debounce of the view's earlier click (600 ms) has passed. */
    protected static void clickAgain(View view) {
        try {
            Thread.sleep(650);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        view.performClick();
    }

    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The shown TextView with exactly this text under a view, or null. */
    protected static TextView textView(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = textView(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The root view of the dialog fragment that the activity shows. */
    protected static View shownDialog(FragmentActivity activity) {
        View[] found = new View[1];
        await("a dialog on " + activity.getClass().getSimpleName(), () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                        && ((DialogFragment) f).getDialog().isShowing()) {
                    found[0] = ((DialogFragment) f).getDialog().getWindow().getDecorView();
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
