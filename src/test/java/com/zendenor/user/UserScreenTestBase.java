package com.zendenor.user;

import android.view.View;

import com.zendenor.base.bean.LoginBean;
import com.zendenor.net.entity.Resource;
import com.zendenor.user.vm.UserViewModel;

import stubs.server.State;

/** The user module's screens: started the way the app starts them, from a clear activity stack. */
public abstract class UserScreenTestBase extends UserTestBase {

    /** Signs in through the app's own login (token, user id and phone stored as the app keeps them). */
    protected State.User signIn(String account, String password) {
        Resource<LoginBean> res = result(new UserViewModel(app).login(account, password, true, null, UserViewModel.TYPE_LOGIN_PASSWORD));
        if (!res.getSuccess()) throw new AssertionError(res.getMessage());
        return server.state().userByLogin(account);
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
}
