package com.dorrerio.nirvana.car.create;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrerio.nirvana.car.Backend;
import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.data.DataSharedPreferences;
import com.dorrerio.nirvana.car.nets.Net;
import com.dorrerio.nirvana.car.uis.activities.MainActivity;
import com.dorrerio.nirvana.car.uis.activities.SettingActivity;
import com.dorrerio.nirvana.car.uis.activities.live.NewLiveActivity;
import com.dorrerio.nirvana.car.uis.activities.user.FeedBackEditActivity;
import com.dorrerio.nirvana.car.uis.activities.video.VideoDetailsActivity;
import com.dorrerio.nirvana.car.uis.activities.video.VideoQuestionActivity;
import com.dorrerio.nirvana.car.uis.activities.video.VideoUploadActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import backend.Store;
import butterknife.internal.DebouncingOnClickListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 20 (a question on a video), 21 (the video upload form and its guide), 25 (apply to host a
 * live) and 41 (feedback with images), as a new user against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateJobsTest {
    private Store store;

    @Before
    public void start() {
        store = Backend.server().store();
        // butterknife's click debouncer is static: a test that ended right after a click leaves it shut.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    // ---------------------------------------------------------------- the jobs

    @Test
    public void job20_aQuestionOnEachOfTwoVideosReachesTheServer() {
        long me = member(true);
        for (long videoId : new long[]{3, 5}) {
            Activity details = details(videoId);
            details.findViewById(R.id.fl_question).performClick();
            Activity ask = Backend.follow(details);
            ask.findViewById(R.id.tv_submit).performClick();
            assertEquals("请输入提问内容", ShadowToast.getTextOfLatestToast());
            type(ask, R.id.et_content, "视频" + videoId + "用的是什么相机？");
            ask.findViewById(R.id.cb_open).performClick();
            submit(ask, R.id.tv_submit);
            assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        }
        List<Map<String, Object>> mine = mine(store.questions, me);
        assertEquals(2, mine.size());
        assertEquals(3L, mine.get(0).get("videoId"));
        assertEquals("视频5用的是什么相机？", mine.get(1).get("content"));
        assertEquals("true", mine.get(1).get("isOpen"));
    }

    @Test
    public void job21_theUploadGuideShowsOnce_andTwoFormsAreSentWithTheirTags() {
        long me = member(true);
        MainActivity main = main();
        Fragment video = tab(main, 1, "视频");
        View guide = guide(main);
        assertNotNull(guide);
        guide.performClick();
        assertNull(guide(main));
        assertNull(guide(tab(main(), 1, "视频").getActivity()));

        video.getView().findViewById(R.id.img_upload).performClick();
        uploadForm(Backend.follow(main), "保养入门第二集", new int[]{0, 2}, "讲讲机油和滤芯", R.id.tv_self_yes, R.id.tv_impower_yes);
        video.getView().findViewById(R.id.img_upload).performClick();
        uploadForm(Backend.follow(main), "朋友拍的新车", new int[]{1}, "转载的评测片段", R.id.tv_self_no, R.id.tv_impower_no);

        List<Map<String, Object>> mine = mine(store.videoUploads, me);
        assertEquals(2, mine.size());
        assertEquals("保养入门第二集", mine.get(0).get("videoTatile"));
        assertEquals("TECH,RACE", mine.get(0).get("type"));
        assertEquals("SELF", mine.get(0).get("author"));
        assertEquals(true, mine.get(0).get("authorization"));
        assertEquals("REVIEW", mine.get(1).get("type"));
        assertEquals("转载的评测片段", mine.get(1).get("content"));
        assertEquals("NOTSELF", mine.get(1).get("author"));
        assertEquals(false, mine.get(1).get("authorization"));
    }

    @Test
    public void job25_twoLiveApplicationsAreStoredWithTheirDays() throws ParseException {
        long me = member(true);
        MainActivity main = main();
        Fragment live = tab(main, 3, "直播预告");
        for (int[] days : new int[][]{{3, 5}, {7, 7}}) {
            live.getView().findViewById(R.id.fl_new_live).performClick();
            Activity form = Backend.follow(main);
            type(form, R.id.tv_title, "试驾直播" + days[0]);
            type(form, R.id.tv_intro, "带大家看新车");
            pick(form, R.id.tv_time_start, days[0]);
            pick(form, R.id.tv_time_end, days[1]);
            assertEquals(day(days[0]), ((TextView) form.findViewById(R.id.tv_time_start)).getText().toString());
            form.findViewById(R.id.tv_submit).performClick();
            assertEquals("请填写直播嘉宾", ShadowToast.getTextOfLatestToast());
            type(form, R.id.tv_honored_guest, "车评人老张");
            submit(form, R.id.tv_submit);
            assertEquals(form.getString(R.string.do_Success), ShadowToast.getTextOfLatestToast());
        }
        List<Store.Live> mine = store.lives.values().stream().filter(l -> l.ownerId == me).collect(Collectors.toList());
        assertEquals(2, mine.size());
        Store.Live first = mine.get(0);
        assertEquals("试驾直播3", first.title);
        assertEquals("带大家看新车", first.intro);
        assertEquals("车评人老张", first.guests);
        assertEquals("ANDROID", first.platform);
        assertEquals(dayMillis(3), first.time);
        assertEquals(dayMillis(5), first.endTime);
        assertFalse(first.approved);
        assertEquals(dayMillis(7), mine.get(1).endTime);
        assertEquals(mine.get(1).time, mine.get(1).endTime);
    }

    @Test
    public void job41_feedbackWithTwoPicturesUploadsThemFirst_andFromSettingsWithoutPictures() throws IOException {
        long me = member(true);
        pictures("a.png", "b.png", "c.png");
        MainActivity main = main();
        tab(main, 4, "我的").getView().findViewById(R.id.ll_feedback).performClick();
        Activity form = Backend.follow(main);
        form.findViewById(R.id.tv_create).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_title, "希望增加夜间模式");
        assertEquals("8/500", text(form, R.id.tv_length));
        pickPictures(form, 0, 2);
        assertEquals("上传图片(2/4)", text(form, R.id.tv_pic_number));
        int filesBefore = store.files.size();
        submit(form, R.id.tv_create);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals(filesBefore + 2, store.files.size());

        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_feedback).performClick();
        Activity second = Backend.follow(settings);
        type(second, R.id.et_title, "登录页的按钮太小");
        submit(second, R.id.tv_create);

        List<Map<String, Object>> mine = mine(store.feedbacks, me);
        assertEquals(2, mine.size());
        assertEquals("希望增加夜间模式", mine.get(0).get("content"));
        assertEquals("ANDROID", mine.get(0).get("type"));
        String[] images = String.valueOf(mine.get(0).get("images")).split(",");
        assertEquals(2, images.length);
        for (String image : images) {
            assertTrue(image, store.files.keySet().stream().anyMatch(image::endsWith));
        }
        assertEquals("登录页的按钮太小", mine.get(1).get("content"));
        assertNull(mine.get(1).get("images"));
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void gates_questionUploadAndFeedbackNeedALogin_andAFullProfile_whileNewLiveIsOpenButRefusedByTheServer() {
        MainActivity main = main();
        tab(main, 1, "视频").getView().findViewById(R.id.img_upload).performClick();
        assertGate(main, "登录后才可以查看本内容，去登录？");
        Activity details = details(1);
        details.findViewById(R.id.fl_question).performClick();
        assertGate(details, "登录后才可以查看本内容，去登录？");

        tab(main, 3, "直播预告").getView().findViewById(R.id.fl_new_live).performClick();
        Activity form = Backend.follow(main);
        type(form, R.id.tv_title, "无名直播");
        type(form, R.id.tv_intro, "简介");
        pick(form, R.id.tv_time_start, 1);
        pick(form, R.id.tv_time_end, 2);
        type(form, R.id.tv_honored_guest, "嘉宾");
        form.findViewById(R.id.tv_submit).performClick();
        Backend.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.findViewById(R.id.tv_submit).isEnabled());
        assertFalse(form.isFinishing());

        member(false);
        MainActivity again = main();
        tab(again, 4, "我的").getView().findViewById(R.id.ll_feedback).performClick();
        assertGate(again, "完善资料后才可以查看本内容，现在完善？");
    }

    @Test
    public void question_allowingAContactChannelNeedsItFilledIn() {
        member(true);
        Activity ask = Robolectric.buildActivity(VideoQuestionActivity.class, new Intent().putExtra("value_1", 2L)).setup().get();
        type(ask, R.id.et_content, "多少钱？");
        type(ask, R.id.et_mobile, "");
        ask.findViewById(R.id.cb_mobile).performClick();
        ask.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        ask.findViewById(R.id.cb_mobile).performClick();
        type(ask, R.id.et_email, "");
        ask.findViewById(R.id.cb_email).performClick();
        Backend.settle(600);
        ask.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写邮箱", ShadowToast.getTextOfLatestToast());
        assertFalse(ask.isFinishing());
    }

    @Test
    public void upload_checksRunInFormOrder_andATagTapsOnAndOff() {
        member(true);
        Activity form = Robolectric.buildActivity(VideoUploadActivity.class).setup().get();
        Backend.waitFor(() -> tags(form).getChildCount() == 3);
        assertEquals("技术讲解", ((TextView) tags(form).getChildAt(0)).getText().toString());
        expectToast(form, "请输入视频标题");
        type(form, R.id.et_name, "标题");
        expectToast(form, "请选择内容分类");
        tags(form).getChildAt(1).performClick();
        tags(form).getChildAt(1).performClick();
        expectToast(form, "请选择内容分类");
        tags(form).getChildAt(1).performClick();
        expectToast(form, "请输入视频简介");
        type(form, R.id.et_intro, "三十个字以内的简介");
        assertEquals("9/150", text(form, R.id.tv_intro_number));
        expectToast(form, "请选择视频作者");
        click(form, R.id.tv_self_yes);
        click(form, R.id.tv_self_no);
        assertFalse(form.findViewById(R.id.tv_self_yes).isSelected());
        expectToast(form, "请选择授权许可");
        assertTrue(mine(store.videoUploads, DataSharedPreferences.getUserBean().getUserId()).isEmpty());
    }

    @Test
    public void newLive_checksRunInOrder_daysBeforeTodayAreBlocked_andAnEndBeforeTheStartClearsTheStart() {
        Activity form = Robolectric.buildActivity(NewLiveActivity.class).setup().get();
        expectToast(form, "请输入标题");
        type(form, R.id.tv_title, "标题");
        expectToast(form, "请输入简介");
        type(form, R.id.tv_intro, "一段简介");
        assertEquals("4/150", text(form, R.id.tv_intro_tip));
        expectToast(form, "请选择直播时间");
        pick(form, R.id.tv_time_start, 4);
        pick(form, R.id.tv_time_end, 2);
        assertEquals("", text(form, R.id.tv_time_start));
        assertEquals(day(2), text(form, R.id.tv_time_end));
        expectToast(form, "请选择直播时间");
        pick(form, R.id.tv_time_start, 1);
        expectToast(form, "请填写直播嘉宾");

        click(form, R.id.tv_time_start);
        Backend.settle(50);
        DatePickerDialog picker = (DatePickerDialog) form.getFragmentManager().findFragmentByTag("datePickertrue");
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        assertTrue(picker.isOutOfRange(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH)));
    }

    @Test
    public void feedback_thePickerOffersOnlyTheFreeSlots_aDeleteFreesOne_andLeavingWithContentAsksFirst() throws IOException {
        member(true);
        pictures("d.png", "e.png", "f.png", "g.png", "h.png");
        Activity form = Robolectric.buildActivity(FeedBackEditActivity.class).setup().get();
        pickPictures(form, 0, 1, 2);
        addCell(form).performClick();
        assertEquals("选择图片（最多1张）", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        ShadowDialog.getLatestDialog().dismiss();
        Backend.settle(600);
        pickPictures(form, 3);
        assertEquals("上传图片(4/4)", text(form, R.id.tv_pic_number));
        assertNull(addCell(form));

        Backend.settle(600);
        images(form).getChildAt(0).findViewById(R.id.img_delete).performClick();
        assertEquals("上传图片(3/4)", text(form, R.id.tv_pic_number));
        assertNotNull(addCell(form));

        form.onBackPressed();
        assertFalse(form.isFinishing());
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定要退出反馈吗？"));
        ShadowDialog.getLatestDialog().dismiss();
        Activity empty = Robolectric.buildActivity(FeedBackEditActivity.class).setup().get();
        empty.onBackPressed();
        assertTrue(empty.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** Logs a new mobile in; with `complete`, fills the profile the gate asks for. Returns the user id. */
    private static long member(boolean complete) {
        long id = Backend.login("139" + (10000000 + new Random().nextInt(89999999))).getUser().getUserId();
        if (complete) {
            DataSharedPreferences.saveUserBean(Net.getInstance().getApi()
                    .modifyProfile(null, null, "张三", null, "某汽车公司", "工程师", "zhang@example.com").blockingFirst());
        }
        return id;
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the tab (its fragment's tag is the tab title) and lets the posted work run. */
    private static Fragment tab(MainActivity main, int index, String title) {
        ((ViewGroup) main.findViewById(R.id.tabBar)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return main.getSupportFragmentManager().findFragmentByTag(title);
    }

    /** The video's details screen once loaded. */
    private static Activity details(long videoId) {
        Activity details = Robolectric.buildActivity(VideoDetailsActivity.class, new Intent().putExtra("value_1", videoId)).setup().get();
        Backend.waitFor(() -> text(details, R.id.tv_name).length() > 0);
        return details;
    }

    private static List<Map<String, Object>> mine(List<Map<String, Object>> sent, long me) {
        return sent.stream().filter(m -> Long.valueOf(me).equals(m.get("userId"))).collect(Collectors.toList());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A click after the screens' fast-click guard has passed. */
    private static void click(Activity activity, int id) {
        Backend.settle(600);
        activity.findViewById(id).performClick();
    }

    private static void expectToast(Activity form, String toast) {
        ShadowToast.reset();
        int submit = form instanceof NewLiveActivity ? R.id.tv_submit : R.id.tv_ensure;
        click(form, submit);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Submits and waits for the screen to close. */
    private static void submit(Activity form, int id) {
        click(form, id);
        Backend.waitFor(form::isFinishing);
    }

    private static void assertGate(Activity from, String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(visibleTexts(dialog.getWindow().getDecorView()).contains(message));
        assertNull(shadowOf(from).getNextStartedActivity());
        dialog.dismiss();
    }

    private static View guide(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (visibleTexts(decor.getChildAt(i)).contains("点击这里上传视频")) {
                return decor.getChildAt(i);
            }
        }
        return null;
    }

    private static ViewGroup tags(Activity form) {
        return form.findViewById(R.id.cfl_classify);
    }

    private static void uploadForm(Activity form, String name, int[] tags, String intro, int author, int licence) {
        Backend.waitFor(() -> tags(form).getChildCount() > 0);
        expectToast(form, "请输入视频标题");
        type(form, R.id.et_name, name);
        for (int tag : tags) {
            tags(form).getChildAt(tag).performClick();
        }
        type(form, R.id.et_intro, intro);
        click(form, author);
        click(form, licence);
        submit(form, R.id.tv_ensure);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    /** Picks the day `days` from today in the date picker that the field opens. */
    private static void pick(Activity form, int field, int days) {
        click(form, field);
        Backend.settle(50);
        DatePickerDialog picker = (DatePickerDialog) form.getFragmentManager()
                .findFragmentByTag("datePicker" + (field == R.id.tv_time_start));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        Backend.settle(100);
    }

    private static String day(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
    }

    private static long dayMillis(int days) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day(days)).getTime();
    }

    /** PNG files in the device's Pictures folder, where the picker looks. */
    private static void pictures(String... names) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(dir.isDirectory() || dir.mkdirs());
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static RecyclerView images(Activity form) {
        Backend.settle(50);
        return form.findViewById(R.id.rv_images);
    }

    /** The "add" cell after the pictures, or null when the form holds its maximum. */
    private static View addCell(Activity form) {
        RecyclerView images = images(form);
        View last = images.getChildAt(images.getChildCount() - 1);
        return last == null || last.findViewById(R.id.img_delete) != null ? null : last;
    }

    /** Taps the add cell and checks these rows in the picker's list. */
    private static void pickPictures(Activity form, int... rows) {
        Backend.settle(600);
        addCell(form).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = picker.getListView();
        for (int row : rows) {
            shadowOf(list).performItemClick(row);
        }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.settle(100);
    }

    private static List<String> visibleTexts(View view) {
        List<String> texts = new java.util.ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }
}
