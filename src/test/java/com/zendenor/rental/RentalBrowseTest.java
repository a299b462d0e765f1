package com.zendenor.rental;

import com.zendenor.base.App;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.zendenor.rental.eneity.ArticleInfoDetailsEntity;
import com.zendenor.rental.ui.ArticleDetailsAty;
import com.zendenor.rental.ui.SelectRentalPointAty;
import com.zendenor.rental.vm.RentalViewModel;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 1: browsing and searching the rentable articles, and the rental points that have them.
 * The article list (ArticleListFragment) and the search screen (SearchArticleListAty) are read through
 * the view model that they use: their lists sit in a SmartRefreshLayout, which can't attach here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class RentalBrowseTest extends RentalTestBase {

    @Test
    public void articlesAreListedWithTheirStockAndFoundByName() {
        RentalViewModel vm = viewModel();

        List<ArticleInfoDetailsEntity> all = list(suspended(c -> vm.loadArticleList(1, 10, "", c)));
        List<ArticleInfoDetailsEntity> found = list(suspended(c -> vm.loadArticleList(1, 10, "伞", c)));

        assertEquals(List.of("折叠雨伞", "充电宝", "会议投影仪", "手推车", "急救药箱"),
                all.stream().map(ArticleInfoDetailsEntity::getGoodsName).collect(Collectors.toList()));
        assertEquals(Integer.valueOf(8), all.get(0).getStock());
        assertEquals(List.of("折叠雨伞"),
                found.stream().map(ArticleInfoDetailsEntity::getGoodsName).collect(Collectors.toList()));
    }

    @Test
    public void onlyPointsWithStockAreOfferedAndTheChosenOneIsShown() {
        ArticleDetailsAty.Companion.launch(app, "1");
        ArticleDetailsAty details = openNext(ArticleDetailsAty.class);
        awaitText(details, "请选择租借点");

        details.findViewById(R.id.tvChangePoint).performClick();
        idle();
        Intent pick = nextStarted();
        SelectRentalPointAty points = open(SelectRentalPointAty.class, pick);
        awaitText(points, "A栋一楼服务台");

        assertTrue(texts(points).contains("B栋物业中心"));
        assertFalse(texts(points).contains("园区北门岗亭"));

        ((RecyclerView) points.findViewById(R.id.rvData)).getChildAt(1).performClick();
        shadowOf(details).receiveResult(pick, shadowOf(points).getResultCode(), shadowOf(points).getResultIntent());
        idle();

        assertTrue(texts(details).contains("渝北区园区B栋二楼物业服务中心"));
        assertTrue(texts(details).contains("切换租借点"));
    }
}
