/*
 * Calls the booking view model directly, without screens, to check the rules box reservations
 * obey: one booking per box and meal, a capacity limit, and a list filter that drops boxes booked
 * for a meal. Each request runs through suspended, and its result is read as a Resource or from
 * the server's stored records.
 */
package com.zendenor.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zendenor.base.App;
import com.zendenor.base.bean.FlagBean;
import com.zendenor.base.bean.ListResponse;
import com.zendenor.base.room.bean.MealTimeBean;
import com.zendenor.base.room.bean.MealTimesEntity;
import com.zendenor.book.meal.entity.BoxListBean;
import com.zendenor.book.meal.entity.BoxListEntity;
import com.zendenor.book.meal.entity.BoxReservationEntity;
import com.zendenor.book.meal.repository.BookMealViewModel;
import com.zendenor.meeting.MeetingTestBase;
import com.zendenor.net.entity.Resource;

import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The booking rules the box jobs rest on, through the view model the booking screens use. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class BookMealRulesTest extends MeetingTestBase {

    /**
     * Computed once per test instance, so every request within a test uses the same date.
     */
    private final String tomorrow = LocalDate.now().plusDays(1).toString();

    /**
     * A reservation of box boxId for tomorrow only, with one meal entry that the tests treat as
     * tomorrow's dinner; the other arguments are fixed.
     */
    private BoxReservationEntity dinner(String boxId, int staff, int guests) {
        return new BoxReservationEntity(boxId, tomorrow, tomorrow, List.of(new MealTimesEntity(tomorrow, 0, 0, 1)),
                staff, guests, null, 1, null, null, null, null, "", null);
    }

    @Test
    public void aBookedMealIsNoLongerOfferedAndCannotBeBookedAgain() {
        BookMealViewModel vm = new BookMealViewModel(app);

        Resource<FlagBean> first = suspended(c -> vm.boxReservation(dinner("1", 2, 2), c));
        // The same box and dinner again with a smaller party, so the refusal comes from the meal
        // being taken, not from the head count.
        Resource<FlagBean> again = suspended(c -> vm.boxReservation(dinner("1", 1, 0), c));
        Resource<? extends List<MealTimeBean>> offered = suspended(c -> vm.getBookMealList("1", tomorrow, tomorrow, c));

        assertTrue(first.getSuccess());
        assertTrue(again.getFailure());
        assertEquals(tomorrow + "晚餐已不能预订", again.getMessage());
        MealTimeBean day = offered.getData().get(0);
        assertFalse(day.getCanBookDinner());
        // Only the booked meal is withdrawn; lunch on the same day stays open.
        assertTrue(day.getCanBookLunch());
    }

    @Test
    public void moreDinersThanTheBoxHoldsAreRefused() {
        // 8 staff plus 5 guests makes 13 diners, over the limit of 10 named in the message; the
        // first test's 2 plus 2 fits.
        Resource<FlagBean> crowded = suspended(c -> new BookMealViewModel(app).boxReservation(dinner("1", 8, 5), c));

        assertTrue(crowded.getFailure());
        assertEquals("用餐人数超过包厢容纳人数（10人）", crowded.getMessage());
        // A refused request stores nothing.
        assertTrue(server.state().records("boxReservations").isEmpty());
    }

    @Test
    public void theListFilteredByAMealLeavesOutBoxesBookedForIt() {
        BookMealViewModel vm = new BookMealViewModel(app);
        suspended(c -> vm.boxReservation(dinner("1", 2, 0), c));
        // Only the meal list is set; the null fields leave the other filters unset.
        BoxListEntity filter = new BoxListEntity(null, null, null, null, null, List.of(new MealTimesEntity(tomorrow, 0, 0, 1)));

        Resource<ListResponse<BoxListBean>> free = suspended(c -> vm.getBoxList(1, 10, filter, c));

        // With box 1 booked for that dinner, only 芙蓉厅 remains in the filtered list.
        assertEquals(List.of("芙蓉厅"), free.getData().getList().stream().map(BoxListBean::getName).collect(Collectors.toList()));
    }
}
