package com.valroro.qljsq.info;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valroro.qljsq.fragment.TabsTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** InfoA: type 1 lists the stand-in's FAQ (tip/list), type 3 its instructions of type 1 (calculateQuestion/list). */
@RunWith(RobolectricTestRunner.class)
public class InfoATest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    static InfoA open(int type) {
        return Robolectric.buildActivity(InfoA.class,
                new Intent(RuntimeEnvironment.getApplication(), InfoA.class).putExtra("type", type)).setup().get();
    }

    @Test
    public void type1ListsTheFaqAndItsTabsShowTheirOwnContent() throws Exception {
        InfoA info = open(1);
        TabsTest.waitFor(() -> info.faqList.getAdapter() != null && info.faqList.getAdapter().getItemCount() == 2);
        info.tabInstructions.performClick();
        assertEquals(View.VISIBLE, info.instructionScroll.getVisibility());
        info.tabFaq.performClick();
        assertEquals(View.VISIBLE, info.faqList.getVisibility());
        assertEquals(View.GONE, info.instructionScroll.getVisibility());
    }

    @Test
    public void type3ListsTheInstructionsOfType1() throws Exception {
        InfoA info = open(3);
        RecyclerView list = info.helpList;
        TabsTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }
}
