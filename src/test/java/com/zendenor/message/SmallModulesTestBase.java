package com.zendenor.message;

import com.google.gson.JsonObject;
import com.zendenor.testing.JobTestBase;

import org.junit.Before;

/**
 * The reviewer logged in through the stand-in server (for the message, setting, upgrade, push and
 * tourist tests).
 */
public abstract class SmallModulesTestBase extends JobTestBase {

    /** Seeded users (stubs/data.json): zhangwei reviews wangfang's application to his company. */
    protected static final String REVIEWER = "zhangwei";
    protected static final String REVIEWER_PASSWORD = "Zhang2024ab";
    protected static final String APPLICANT = "wangfang";
    protected static final String APPLICANT_PASSWORD = "Wang2024ef";

    @Before
    public void login() {
        loginAs(REVIEWER, REVIEWER_PASSWORD);
    }

    // ---------------------------------------------------------------- server state

    protected JsonObject notice(String id) {
        return server.state().record("messageNotices", id);
    }
}
