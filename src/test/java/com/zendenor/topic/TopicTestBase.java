package com.zendenor.topic;

import com.google.gson.JsonObject;
import com.zendenor.testing.JobTestBase;

import java.util.List;

import org.junit.Before;

/**
 * zhangwei logged in through the stand-in server, whose token the app sends (ITokenHelper).
 * Seed (stubs/data.json "topic"): zhangwei (1) follows lina (2) and leads 摄影爱好者; lina leads
 * 羽毛球小组 (joined without audit); wangfang (3) leads 读书会 (joined after audit).
 */
public abstract class TopicTestBase extends JobTestBase {

    static final String USER = "zhangwei";
    static final String USER_PASSWORD = "Zhang2024ab";
    static final String LINA = "lina";
    static final String LINA_PASSWORD = "Lina2024cd";

    @Before
    public void login() {
        loginAs(USER, USER_PASSWORD);
    }

    /** The records of one kind that the server holds now. */
    protected List<JsonObject> records(String kind) {
        return server.state().records(kind);
    }
}
