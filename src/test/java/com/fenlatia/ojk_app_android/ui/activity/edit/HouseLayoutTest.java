/*
 * Covers the layout part of the new-home publishing form. AddHouseActivity collects one layout;
 * HouseListActivity lists, edits and deletes layouts; PostHouseActivity shows a summary and sends
 * them as addRealtyInfo's houseTypeRequests. Layouts are read from the house_data entry in
 * SpUtils, so the rules test can seed ten of them by writing that entry and building the list
 * screen directly. Camera and storage permissions are granted before each test so the picture
 * pickers do not stop at a permission request. Screens are built from the intent their caller
 * recorded, and results go back to the caller through giveBack.
 */
package com.fenlatia.ojk_app_android.ui.activity.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.fenlatia.lib_base.util.sp.SpUtils;
import com.fenlatia.ojk_app_android.ListingTest;
import com.fenlatia.ojk_app_android.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubserver.StubServer;

public class HouseLayoutTest extends ListingTest {

    @Before
    public void grant() {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The edit icon of a layout row, then edit (0) or delete (1) in its menu. */
    private static void manage(RecyclerView rows, int position, int choice) {
        click(row(rows, position).findViewById(R.id.iv_edit));
        click(dialog().findViewById(choice == 0 ? R.id.tv_edit : R.id.tv_delete));
    }

    /** An agent adds a new home's layouts, edits one, deletes one, and publishes the rest with the listing. */
    @Test
    public void layoutsTravelWithTheListing() throws Exception {
        login("0086", "13800000002");
        PostHouseActivity post = openForm(0, "新房");
        click(post.findViewById(R.id.tv_house));
        AddHouseActivity add = next(post, AddHouseActivity.class);
        // Each submit names the first missing field in turn: picture, room count, area, then total
        // price. Success comes only once all four are set.
        submit(add, "请选择户型图片");
        // A 5000-byte picture is offered to the album pick; false marks it as an image, as opposed
        // to the true passed for videos elsewhere.
        addMedia(picture("plan.png", 5000), false);
        click(add.findViewById(R.id.iv_img));
        clickText(dialog(), "从相册选择");
        pickFromAlbum(add);
        submit(add, "请填写房间数");
        type(add, R.id.ed_one, "2");
        submit(add, "请填写户型面积");
        // 75. is typed with a trailing dot; it reads back as 75 on the edit screen and is sent as
        // proportion 75.
        type(add, R.id.ed_mj, "75.");
        submit(add, "请填写户型总价");
        type(add, R.id.ed_price, "300000");
        type(add, R.id.ed_two, "1");
        type(add, R.id.ed_introduce, "南向");
        submit(add, "提交成功");
        // The first submit lands on HouseListActivity. Its controller is kept because the test
        // uses pause and resume to make the list show later saves.
        ActivityController<HouseListActivity> listing = nextController(add, HouseListActivity.class);
        giveBack(post, add);
        // One layout shows on the form as 户型1;. The row text is built from the counts: room 2 and
        // living 1 were typed and the two untyped counts show 0, giving 2室1厅0卫0厨.
        assertEquals("户型1;", text(post, R.id.tv_house));
        HouseListActivity list = listing.get();
        RecyclerView rows = list.findViewById(R.id.rv_list);
        assertEquals("户型布局：2室1厅0卫0厨", text(row(rows, 0), R.id.tv_count));

        // a second one from the list, by camera
        click(list.findViewById(R.id.tv_add));
        AddHouseActivity second = next(list, AddHouseActivity.class);
        click(second.findViewById(R.id.iv_img));
        clickText(dialog(), "拍摄");
        shoot(second);
        type(second, R.id.ed_one, "3");
        type(second, R.id.ed_mj, "110");
        type(second, R.id.ed_price, "450000");
        submit(second, "提交成功");
        // The pause and resume is how the test gets the list to include what the second
        // AddHouseActivity saved.
        listing.pause().resume();
        assertEquals(2, rows.getAdapter().getItemCount());

        // edit the first: it keeps its picture and moves to the end
        manage(rows, 0, 0);
        AddHouseActivity edit = next(list, AddHouseActivity.class);
        assertEquals("75", text(edit, R.id.ed_mj));
        type(edit, R.id.ed_price, "290000");
        submit(edit, "提交成功");
        listing.pause().resume();
        assertEquals("户型总价：290000欧", text(row(rows, 1), R.id.tv_price));

        // delete the other
        manage(rows, 0, 1);
        assertEquals("是否删除该户型？", text(dialog(), R.id.tv_info));
        click(dialog().findViewById(R.id.tv_sure));
        // The row goes as soon as the deletion is confirmed, with no pause and resume needed.
        assertEquals(1, rows.getAdapter().getItemCount());
        click(list.findViewById(R.id.iv_back));

        // the form opens the list now, and publishes what it holds
        click(post.findViewById(R.id.tv_house));
        // With a layout saved, tapping tv_house opens the list rather than a new AddHouseActivity.
        HouseListActivity again = next(post, HouseListActivity.class);
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        click(again.findViewById(R.id.iv_back));
        giveBack(post, again);
        assertEquals("户型1;", text(post, R.id.tv_house));
        pickCity(post, 0);
        type(post, R.id.ed_title, "新门区新盘");
        click(post.findViewById(R.id.tv_mianyi));
        type(post, R.id.ed_introduce, "现房");
        shootImage(post);
        pickSpec(post, 0, 0);
        submit(post, "发布成功！");
        // Only the edited layout is sent: its area, new price and remark, an image URL under the
        // server's /files/ path, and no houseTypeId.
        JSONObject layout = StubServer.lastRequest("realty/v2/addRealtyInfo").getJSONArray("houseTypeRequests").getJSONObject(0);
        assertEquals(1, StubServer.lastRequest("realty/v2/addRealtyInfo").getJSONArray("houseTypeRequests").size());
        assertEquals("75", layout.getString("proportion"));
        assertEquals("290000", layout.getString("housePrice"));
        assertEquals("南向", layout.getString("remark"));
        assertTrue(layout.getString("houseImage").startsWith(api + "/files/"));
        assertNull(layout.getString("houseTypeId"));
    }

    /** At most 10 layouts; a locked listing's layouts take no new one, and the last can't go. */
    @Test
    public void layoutListRules() {
        login("0086", "13800000002");
        // Listing 2 of type 0 is opened for editing. It is expected to carry one saved layout, and
        // its list is locked: there is no add button and the only layout cannot be deleted.
        PostHouseActivity post = openForm(new Intent(app(), PostHouseActivity.class).putExtra("id", "2").putExtra("type", 0));
        waitFor(() -> "户型1;".equals(text(post, R.id.tv_house)));
        click(post.findViewById(R.id.tv_house));
        HouseListActivity locked = next(post, HouseListActivity.class);
        RecyclerView rows = locked.findViewById(R.id.rv_list);
        assertEquals(View.GONE, locked.findViewById(R.id.tv_add).getVisibility());
        manage(rows, 0, 1);
        assertEquals("当前户型只有一个，不能删除", ShadowToast.getTextOfLatestToast());
        // Editing a locked layout leaves only the price editable: room count and area are
        // disabled, and the picture's remove icon is hidden.
        manage(rows, 0, 0);
        AddHouseActivity edit = next(locked, AddHouseActivity.class);
        assertFalse(edit.findViewById(R.id.ed_one).isEnabled());
        assertFalse(edit.findViewById(R.id.ed_mj).isEnabled());
        assertEquals(View.GONE, edit.findViewById(R.id.iv_x).getVisibility());
        assertTrue(edit.findViewById(R.id.ed_price).isEnabled());

        // Ten copies of one minimal layout are written to house_data. A freshly built
        // HouseListActivity then shows ten rows and refuses an eleventh with a toast and no
        // started activity.
        String one = "{\"roomNum\":\"1\",\"proportion\":\"40\",\"housePrice\":\"1\",\"houseImage\":\"x\",\"houseTypeId\":\"yy_1\"}";
        SpUtils.putString(app(), "house_data", "[" + String.join(",", Collections.nCopies(10, one)) + "]");
        HouseListActivity full = Robolectric.buildActivity(HouseListActivity.class).setup().get();
        assertEquals(10, ((RecyclerView) full.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        click(full.findViewById(R.id.tv_add));
        assertEquals("单个新房，户型最多存在10个", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(full).getNextStartedActivity());
    }
}
