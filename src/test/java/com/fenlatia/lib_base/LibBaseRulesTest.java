/*
 * Robolectric tests of lib_base widgets. The index adapter gets countries and a header list, and
 * every row is created and bound by hand to read the rendered order. InputTextHelper is driven by
 * typing into EditTexts, CountdownView is advanced by idling the main looper, and two dialog
 * builders are shown through chained setters. Each test builds its own views and shares no state
 * with the others.
 */
package com.fenlatia.lib_base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlatia.lib_base.ui.contacts.adapter.IndexHeaderFooterAdapter;
import com.fenlatia.lib_base.ui.contacts.adapter.IndexStickyViewAdapter;
import com.fenlatia.lib_base.ui.contacts.entity.BaseEntity;
import com.fenlatia.lib_base.ui.dialog.SaveImageDialog;
import com.fenlatia.lib_base.ui.dialog.VersionDialog;
import com.fenlatia.lib_base.ui.view.CountdownView;
import com.fenlatia.lib_base.util.input.InputTextHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules of lib_base that the jobs rest on: the indexed country list, the login button rule and
 * the SMS-code countdown.
 */
@RunWith(RobolectricTestRunner.class)
public class LibBaseRulesTest {

    /** Like the app's CityEntity: indexed by its name. */
    static class Country implements BaseEntity {
        /**
         * code is what the click listener records; name is the index field, so sorting and
         * grouping go by it.
         */
        final String code;
        final String name;

        Country(String code, String name) {
            this.code = code;
            this.name = name;
        }

        @Override
        public String getIndexField() {
            return name;
        }
    }

    /**
     * A bare TextView holder, so each bound row can be read back as text.
     */
    static class TextHolder extends RecyclerView.ViewHolder {
        TextHolder(Context context) {
            super(new TextView(context));
        }
    }

    @Test
    public void indexedListGroupsByPinyinLetterAfterTheHeaderEntries() {
        final Context context = RuntimeEnvironment.getApplication();
        // The list mixes Chinese names, which group by the pinyin of their first character, a
        // Latin name under its own letter, and a digit-led name that ends up in the trailing #
        // group.
        IndexStickyViewAdapter<Country> adapter = new IndexStickyViewAdapter<Country>(Arrays.asList(
                new Country("0086", "中国"), new Country("0039", "意大利"), new Country("0001", "Canada"),
                new Country("0061", "澳大利亚"), new Country("0054", "阿根廷"), new Country("0044", "英国"),
                new Country("0000", "123"))) {
            @Override
            public RecyclerView.ViewHolder onCreateIndexViewHolder(ViewGroup parent) {
                return new TextHolder(context);
            }

            @Override
            public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
                return new TextHolder(context);
            }

            @Override
            public void onBindIndexViewHolder(RecyclerView.ViewHolder holder, int position, String indexValue) {
                ((TextView) holder.itemView).setText("[" + indexValue + "]");
            }

            @Override
            public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position, Country item) {
                ((TextView) holder.itemView).setText(item.name);
            }
        };
        // The header adapter puts its title row and its two items before the lettered sections; 中国
        // and 英国 still appear again in their own sections.
        adapter.addIndexHeaderAdapter(new IndexHeaderFooterAdapter<Country>("hot", "热门国家或地区",
                Arrays.asList(new Country("0086", "中国"), new Country("0044", "英国"))) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
                return new TextHolder(context);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Country item) {
                ((TextView) holder.itemView).setText("hot:" + item.name);
            }
        });
        // Collects the code of each item the adapter's listener reports.
        final List<String> clicked = new ArrayList<>();
        adapter.setOnItemClickListener((view, position, item) -> clicked.add(item.code));

        FrameLayout parent = new FrameLayout(context);
        List<RecyclerView.ViewHolder> holders = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        // Creating and binding each position directly, without a RecyclerView, gives every row's
        // text in adapter order.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            holders.add(holder);
            rows.add(((TextView) holder.itemView).getText().toString());
        }
        // 15 rows in all: the header title and two header items, then sections A, C, Y, Z and #,
        // each opened by its index row.
        assertEquals(Arrays.asList("[热门国家或地区]", "hot:中国", "hot:英国",
                "[A]", "阿根廷", "澳大利亚", "[C]", "Canada", "[Y]", "意大利", "英国", "[Z]", "中国",
                "[#]", "123"), rows);
        // the sticky header shows the section of any row
        assertEquals("热门国家或地区", adapter.getIndexName(2));
        // Row 10 is 英国 inside the Y section, so its sticky name is Y; row 8 is the [Y] index row
        // and row 9 is 意大利.
        assertEquals("Y", adapter.getIndexName(10));
        assertTrue(adapter.isIndex(8));
        assertFalse(adapter.isIndex(9));

        // Row 12 is 中国 in section Z, so 0086 is recorded once; row 1 is a header item, and the
        // assertion shows it does not reach this listener.
        holders.get(12).itemView.performClick();
        holders.get(1).itemView.performClick(); // header rows report to the header's own listener
        assertEquals(Arrays.asList("0086"), clicked);
    }

    @Test
    public void inputTextHelperEnablesTheMainViewOnlyWhileTheRuleHolds() {
        Context context = RuntimeEnvironment.getApplication();
        final EditText phone = new EditText(context);
        final EditText code = new EditText(context);
        View login = new View(context);
        // The rule needs both fields filled, and the assertions after each setText show the helper
        // checks it again on every change, including when text is cleared.
        InputTextHelper.with(null).addView(phone).addView(code).setMain(login)
                .setListener(helper -> phone.length() > 0 && code.length() > 0)
                .build();
        // Disabled from the start because both fields are empty when build runs.
        assertFalse(login.isEnabled());
        phone.setText("13800000000");
        assertFalse(login.isEnabled());
        code.setText("1234");
        assertTrue(login.isEnabled());
        phone.setText("");
        assertFalse(login.isEnabled());

        // without a listener: enabled once every watched field has text
        EditText only = new EditText(context);
        View submit = new View(context);
        InputTextHelper.with(null).addView(only).setMain(submit).build();
        assertFalse(submit.isEnabled());
        only.setText("x");
        assertTrue(submit.isEnabled());
    }

    @Test
    public void countdownDisablesTheButtonForSixtySecondsThenRestoresIt() {
        // The view sits in a started activity, and the test moves the countdown along by idling
        // the main looper.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CountdownView view = new CountdownView(activity);
        view.setText("获取验证码");
        activity.setContentView(view);

        view.start();
        assertFalse(view.isEnabled());
        // The label counts down from 60: one second of idling gives 59, 58 more give 1, and the
        // last second brings back the earlier text and the enabled state.
        assertEquals("60秒", view.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒", view.getText().toString());
        view.start(); // a second start while counting changes nothing
        assertEquals("59秒", view.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertEquals("1秒", view.getText().toString());
        assertFalse(view.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(view.isEnabled());
        assertEquals("获取验证码", view.getText().toString());
    }

    /** The update and save-image dialogs: a base setter chained before show, as a caller writes it. */
    @Test
    public void dialogBuildersChainTheBaseSetters() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // show() returns the dialog after a base setter has been chained, and isShowing confirms
        // it reached the screen.
        assertTrue(new VersionDialog.Builder(activity).setCancelable(false).show().isShowing());
        assertTrue(new SaveImageDialog.Builder(activity).setCancelable(false).show().isShowing());
    }
}
