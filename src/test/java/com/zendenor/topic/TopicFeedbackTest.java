/*
 * Checks feedback against the server's stored records. Choosing a type and a description stores a
 * new opinionFeedbacks record and closes the screen; an empty description stores nothing and
 * leaves the screen open. Feedback 1's answer is refused to zhangwei and shown to lina. The seed
 * already holds one opinionFeedbacks record, so the counts start from 1.
 */
package com.zendenor.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zendenor.base.App;
import com.zendenor.net.entity.Resource;
import com.zendenor.testing.Awaits;
import com.zendenor.topic.bean.QuesstionDetailBean;
import com.zendenor.topic.ui.QuesstionDetailsAty;
import com.zendenor.topic.ui.WriteIdeaAty;
import com.zendenor.topic.vm.TopicViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 7: sending feedback (WriteIdeaAty, route /group/WriteIdea) and reading an answered one
 * (QuesstionDetailsAty); the refusals the screen and the server make.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class TopicFeedbackTest extends TopicTestBase {

    @Test
    public void feedbackIsSentWithTheChosenType() {
        WriteIdeaAty screen = openWriteIdea();
        // the type row (its item view) of 界面问题 in the type list
        ((View) textView(screen.findViewById(R.id.recyclerViewLeixing), "界面问题").getParent()).performClick();
        ((EditText) screen.findViewById(R.id.edtMiaoshu)).setText("食堂排队太久");

        screen.findViewById(R.id.tvApply).performClick();
        // With one seeded record, a count of 2 means exactly this send was stored.
        Awaits.await("the feedback stored", () -> records("opinionFeedbacks").size() == 2);

        JsonObject sent = records("opinionFeedbacks").get(1);
        assertEquals("食堂排队太久", sent.get("note").getAsString());
        // typeId is the id of the 界面问题 row tapped above, and userId 1 is the logged-in zhangwei.
        assertEquals(2, sent.get("typeId").getAsInt());
        assertEquals(1, sent.get("userId").getAsInt());
        Awaits.await("the screen closed after sending", screen::isFinishing);
    }

    @Test
    public void feedbackWithoutADescriptionIsNotSent() {
        WriteIdeaAty screen = openWriteIdea();

        screen.findViewById(R.id.tvApply).performClick();
        // Letting queued work run first keeps the count check from passing only because it ran
        // before a request could land.
        Awaits.idle();

        assertEquals(1, records("opinionFeedbacks").size());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void anAnsweredFeedbackShowsTheAnswerToItsAuthorOnly() {
        // zhangwei is not the author of feedback 1, so the server refuses its details.
        Resource<QuesstionDetailBean> other = suspended(c -> new TopicViewModel(app).getQuesstionDetails("1", c));
        assertTrue(other.getFailure());

        loginAs(LINA, LINA_PASSWORD);
        // The details screen takes the feedback id from this extra.
        Intent intent = new Intent(app, QuesstionDetailsAty.class).putExtra("KEY_QUESSTION_DETAILS_ID", "1");
        QuesstionDetailsAty details = open(QuesstionDetailsAty.class, intent);
        awaitText(details, "反馈答复：已记录，会在后续版本考虑");

        assertTrue(texts(details).contains("处理人：运营小李"));
        assertTrue(texts(details).contains("反馈类型: 功能建议"));
        assertTrue(texts(details).contains("已答复"));
    }

    private WriteIdeaAty openWriteIdea() {
        WriteIdeaAty screen = open(WriteIdeaAty.class, new Intent(app, WriteIdeaAty.class));
        // Waiting for the 功能建议 row means the type list has loaded before a test taps a type.
        awaitText(screen, "功能建议");
        return screen;
    }
}
