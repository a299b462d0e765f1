package com.zendenor.meeting;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zendenor.testing.JobTestBase;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;

import org.junit.Before;

/** zhangwei logged in through the stand-in server, whose token the app sends. */
public abstract class MeetingTestBase extends JobTestBase {

    /** Seeded user (stubs/data.json). */
    protected static final String USER = "zhangwei";
    protected static final String USER_PASSWORD = "Zhang2024ab";

    @Before
    public void login() {
        loginAs(USER, USER_PASSWORD);
    }

    /** The data of a server answer parsed as the app's bean. */
    protected <T> T bean(JsonObject answer, Class<T> type) {
        return new Gson().fromJson(answer.get("data"), type);
    }

    /** Milliseconds of a time of day, days from today. */
    protected static long at(int plusDays, int hour, int minute) {
        return LocalDate.now().plusDays(plusDays).atTime(LocalTime.of(hour, minute))
                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
