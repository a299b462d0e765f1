/*
 * Opens the search screen and an article's details through their launch helpers, waits for server
 * data to render, and checks the shown texts. The second test follows the details screen's point
 * picker. It builds the picker from the started Intent and taps a row. It then delivers the
 * picker's result code and Intent back to the details screen through Robolectric's receiveResult.
 * The details screen is then checked for the chosen point.
 */
package com.zendenor.rental;

import com.zendenor.base.App;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zendenor.rental.ui.ArticleDetailsAty;
import com.zendenor.rental.ui.SearchArticleListAty;
import com.zendenor.rental.ui.SelectRentalPointAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 1: browsing and searching the rentable articles on the search screen (SearchArticleListAty), a
 * search with no hits keeping its search box, and the rental points that have them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class RentalBrowseTest extends RentalTestBase {

    @Test
    public void articlesAreListedWithTheirStockAndASearchAfterOneWithNoHitsFindsByName() throws InterruptedException {
        // as the article list's search button opens it
        SearchArticleListAty.Companion.launch(app);
        SearchArticleListAty search = openNext(SearchArticleListAty.class);
        awaitText(search, "折叠雨伞");
        // The stock is shown as a label combining the word and the count, so the test matches the
        // whole text.
        assertTrue(texts(search).contains("库存 8"));
        assertTrue(texts(search).contains("充电宝"));

        ((EditText) search.findViewById(R.id.etSearch)).setText("望远镜");
        search.findViewById(R.id.tvSearch).performClick();
        // A search with no hits shows the empty-state text while the search box stays on screen.
        awaitText(search, "暂无数据");
        assertTrue(search.findViewById(R.id.etSearch).isShown());

        Thread.sleep(700); // the search button ignores a second tap within 600 ms
        ((EditText) search.findViewById(R.id.etSearch)).setText("伞");
        search.findViewById(R.id.tvSearch).performClick();
        awaitText(search, "折叠雨伞");
        // A search by part of the name keeps only the matching article.
        assertFalse(texts(search).contains("充电宝"));
    }

    @Test
    public void onlyPointsWithStockAreOfferedAndTheChosenOneIsShown() {
        ArticleDetailsAty.Companion.launch(app, "1");
        ArticleDetailsAty details = openNext(ArticleDetailsAty.class);
        awaitText(details, "请选择租借点");

        details.findViewById(R.id.tvChangePoint).performClick();
        idle();
        // Clicking change-point starts the picker, and its Intent is captured so the result can be
        // matched to it later.
        Intent pick = nextStarted();
        SelectRentalPointAty points = open(SelectRentalPointAty.class, pick);
        awaitText(points, "A栋一楼服务台");

        assertTrue(texts(points).contains("B栋物业中心"));
        // A point without stock of this article is left out of the list.
        assertFalse(texts(points).contains("园区北门岗亭"));

        ((RecyclerView) points.findViewById(R.id.rvData)).getChildAt(1).performClick();
        // Passing the same Intent that started the picker lets the details screen match the result
        // to its request.
        shadowOf(details).receiveResult(pick, shadowOf(points).getResultCode(), shadowOf(points).getResultIntent());
        idle();

        // The details screen now shows the chosen point's address, and the button reads as
        // switching points.
        assertTrue(texts(details).contains("渝北区园区B栋二楼物业服务中心"));
        assertTrue(texts(details).contains("切换租借点"));
    }
}
