/*
 * Checks that the course list loads from Backend, that its first row shows the course title, and
 * that tapping the row starts the detail screen with its plain and with-service price groups. The
 * detail activity is built from the intent the list itself started, so the extras it reads come
 * from the row click.
 */
package com.valroro.qljsq.couponVideo;

import static com.valroro.qljsq.pay.PayTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.fragment.TabsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 水电识图: the course list from couponVideo/list opens a course's detail with its prices. */
@RunWith(RobolectricTestRunner.class)
public class CouponVideoTest {

    @Test
    public void listOpensADetailWithItsPrices() throws Exception {
        TabsTest.login(0);
        CouponVideoListActivity list = Robolectric.buildActivity(CouponVideoListActivity.class).setup().get();
        // Rows arrive asynchronously, so the test polls until the adapter holds an item before
        // laying out.
        waitFor(() -> list.adapter.getItemCount() > 0);
        // RecyclerView creates no child views until measured and laid out; an exact 1080×1920 pass
        // makes row 0 exist for getChildAt.
        list.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.recyclerView.layout(0, 0, 1080, 1920);
        View row = list.recyclerView.getChildAt(0);
        assertEquals("水电识图入门", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.performClick();
        Intent i = shadowOf(list).getNextStartedActivity();
        CouponVideoDetailActivity d = Robolectric.buildActivity(CouponVideoDetailActivity.class, i).setup().get();
        assertEquals("水电识图入门", d.noServiceTitle.getText().toString());
        // Only the original price carries the "原价￥" prefix; the discount and coupon fields hold
        // bare numbers.
        assertEquals("原价￥199.0", d.noServiceOriginalPrice.getText().toString());
        assertEquals("149.0", d.noServiceDiscountPrice.getText().toString());
        assertEquals("50.0", d.noServiceCouponPrice.getText().toString());
        assertEquals("原价￥399.0", d.serviceOriginalPrice.getText().toString());
        assertEquals("299.0", d.serviceDiscountPrice.getText().toString());
        assertEquals("100.0", d.serviceCouponPrice.getText().toString());
    }
}
