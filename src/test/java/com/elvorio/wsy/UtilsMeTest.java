/*
 * Robolectric tests for UtilsMe's settings, which live in the private prefs file preference_wsy,
 * and for the URL and path builders of UtilsMe and NetConfiguration. Each test expects that file
 * to start empty, which Robolectric's fresh application per test provides. Some tests read the
 * file directly through prefs() to pin key names and stored formats, not only the getters'
 * answers. URL tests compare whole strings against RES and CROP, so any change of server host,
 * port or path breaks them.
 */
package com.elvorio.wsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.selrivo.MyUtil;
import org.selrivo.net.NetConfiguration;

/** The static helpers of UtilsMe and the URL helpers of NetConfiguration. */
@RunWith(RobolectricTestRunner.class)
public class UtilsMeTest {
    /**
     * Base that UtilsMe is expected to put before relative names, as in RES + "a/b.png".
     */
    static final String RES = "http://app.chat.example:80/YAChatManage/resources/";
    /**
     * getImgCrop results are this endpoint plus ?url=<name>&w=<width>&h=<height>, with the name
     * not URL-encoded.
     */
    static final String CROP = "http://app.chat.example:80/YAChatManage/clientAPI/getCropImage";

    final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Same file name and mode as the helpers use, so direct reads here see what they wrote.
     */
    SharedPreferences prefs() {
        return ctx.getSharedPreferences("preference_wsy", Context.MODE_PRIVATE);
    }

    @Test
    public void settingsHaveTheirDefaults() {
        // Before any write, numbers read 0, flags read false, the three JSON-style settings read
        // "{}", text reads "" and the language reads "zh".
        assertEquals(0, UtilsMe.getScreenW(ctx));
        assertEquals(0, UtilsMe.getScreenH(ctx));
        assertFalse(UtilsMe.isLogin(ctx));
        assertEquals(0, UtilsMe.getPinTaiMsgCount(ctx, 12));
        assertEquals("", UtilsMe.getPinTaiMsgContent(ctx, 12));
        assertEquals(0, UtilsMe.getPingtaiAdminIdx(ctx));
        assertEquals(0, UtilsMe.getPingtaiOldAdminIdx(ctx));
        assertEquals("{}", UtilsMe.getTabInfoJObj(ctx));
        assertEquals("{}", UtilsMe.getGonggaoInfoJArr(ctx));
        assertEquals("{}", UtilsMe.getBlockMenu(ctx));
        assertFalse(UtilsMe.isBlockUrl(ctx, "http://h/x"));
        assertEquals("", UtilsMe.getAppData(ctx));
        assertEquals(0, UtilsMe.getXinpengyouBadge(ctx));
        assertEquals(0, UtilsMe.getPengyouquanBadge(ctx));
        assertEquals(0, UtilsMe.getFaxianBadge(ctx));
        assertEquals("zh", UtilsMe.getLanguage(ctx));
        assertEquals("", UtilsMe.getSouyePageUrl(ctx));
    }

    @Test
    public void settingsRoundTripInThePrefsFile() {
        UtilsMe.setScreenW(ctx, 720);
        UtilsMe.setScreenH(ctx, 1280);
        UtilsMe.setIsLogin(ctx, true);
        UtilsMe.setPingtaiAdminIdx(ctx, 7);
        UtilsMe.setPingtaiOldAdminIdx(ctx, 8);
        UtilsMe.setTabInfoJObj(ctx, "{\"a\":1}");
        // A null write leaves the earlier value in place; the assertion below still expects
        // {"a":1}.
        UtilsMe.setTabInfoJObj(ctx, null);
        UtilsMe.setGonggaoInfoJArr(ctx, "{\"g\":1}");
        UtilsMe.setBlockMenu(ctx, "x;y");
        UtilsMe.setAppData(ctx, "{\"d\":1}");
        UtilsMe.setXinpengyouBadge(ctx, 1);
        UtilsMe.setPengyouquanBadge(ctx, 2);
        UtilsMe.setFaxianBadge(ctx, 3);
        UtilsMe.setLanguage(ctx, "en");
        UtilsMe.setSouyePageUrl(ctx, "http://h/");

        assertEquals(720, UtilsMe.getScreenW(ctx));
        assertEquals(1280, UtilsMe.getScreenH(ctx));
        // Read straight from the file to pin the key user_is_login.
        assertTrue(prefs().getBoolean("user_is_login", false));
        assertEquals(7, UtilsMe.getPingtaiAdminIdx(ctx));
        assertEquals(8, UtilsMe.getPingtaiOldAdminIdx(ctx));
        assertEquals("{\"a\":1}", UtilsMe.getTabInfoJObj(ctx));
        assertEquals("{\"g\":1}", UtilsMe.getGonggaoInfoJArr(ctx));
        assertEquals("x;y", UtilsMe.getBlockMenu(ctx));
        // With block list x;y, a URL whose path holds the entry y counts as blocked, and one
        // holding neither entry does not.
        assertTrue(UtilsMe.isBlockUrl(ctx, "http://h/y/1"));
        assertFalse(UtilsMe.isBlockUrl(ctx, "http://h/z"));
        assertEquals("{\"d\":1}", UtilsMe.getAppData(ctx));
        assertEquals(1, UtilsMe.getXinpengyouBadge(ctx));
        assertEquals(2, UtilsMe.getPengyouquanBadge(ctx));
        assertEquals(3, UtilsMe.getFaxianBadge(ctx));
        assertEquals("en", UtilsMe.getLanguage(ctx));
        assertEquals("http://h/", UtilsMe.getSouyePageUrl(ctx));
    }

    @Test
    public void platformMessagesAreKeptPerUser() {
        // Both values are keyed by user index; for example, user 12's count lives under
        // pingtai_msg_count12, so user 13 still reads the defaults.
        UtilsMe.setPinTaiMsgCount(ctx, 12, 3);
        UtilsMe.setPinTaiMsgContent(ctx, 12, "你好");
        assertEquals(3, prefs().getInt("pingtai_msg_count12", 0));
        assertEquals(3, UtilsMe.getPinTaiMsgCount(ctx, 12));
        assertEquals("你好", UtilsMe.getPinTaiMsgContent(ctx, 12));
        assertEquals(0, UtilsMe.getPinTaiMsgCount(ctx, 13));
        assertEquals("", UtilsMe.getPinTaiMsgContent(ctx, 13));
    }

    @Test
    public void muteListAddsOnceAndRemoves() {
        // Stored as a JSON array string. Adding 5 twice keeps one 5, and adding 6 appends it,
        // giving [5,6]. Removing 5 leaves [6], and removing the absent 9 changes nothing.
        UtilsMe.setMiantimoshiYonghu(ctx, 5, true);
        UtilsMe.setMiantimoshiYonghu(ctx, 5, true);
        UtilsMe.setMiantimoshiYonghu(ctx, 6, true);
        assertEquals("[5,6]", prefs().getString("_miantiimoshi_user_list", ""));
        assertTrue(UtilsMe.isSetMiantiFalseByUserIdx(ctx, 5));
        UtilsMe.setMiantimoshiYonghu(ctx, 5, false);
        assertFalse(UtilsMe.isSetMiantiFalseByUserIdx(ctx, 5));
        assertTrue(UtilsMe.isSetMiantiFalseByUserIdx(ctx, 6));
        UtilsMe.setMiantimoshiYonghu(ctx, 9, false);
        assertEquals("[6]", prefs().getString("_miantiimoshi_user_list", ""));
    }

    @Test
    public void muteListLeavesUnparsableTextAlone() {
        // commit() writes synchronously, so the setter below meets the non-JSON text; it leaves
        // that text as is, and the lookup answers false.
        prefs().edit().putString("_miantiimoshi_user_list", "not json").commit();
        UtilsMe.setMiantimoshiYonghu(ctx, 5, true);
        assertEquals("not json", prefs().getString("_miantiimoshi_user_list", ""));
        assertFalse(UtilsMe.isSetMiantiFalseByUserIdx(ctx, 5));
    }

    @Test
    public void labelsForEachValue() {
        // getSex maps 0 to 女, 1 to 男 and 2 to "". getMarryState maps 1 to 单身 and 2 to 已婚, while 0
        // and the unknown 9 both give 保密.
        assertEquals("女", UtilsMe.getSex(ctx, 0));
        assertEquals("男", UtilsMe.getSex(ctx, 1));
        assertEquals("", UtilsMe.getSex(ctx, 2));
        assertEquals("保密", UtilsMe.getMarryState(ctx, 0));
        assertEquals("单身", UtilsMe.getMarryState(ctx, 1));
        assertEquals("已婚", UtilsMe.getMarryState(ctx, 2));
        assertEquals("保密", UtilsMe.getMarryState(ctx, 9));
    }

    @Test
    public void imageUrlsJoinRelativeNamesOnly() {
        // Relative names get RES in front, while http and https URLs pass through. Banner names
        // land under uploads/user/<idx>/portrait/, and the banner crop wraps the full URL at 750
        // by 410.
        assertEquals(RES + "a/b.png", UtilsMe.getImgUrl("a/b.png"));
        assertEquals("https://x/b.png", UtilsMe.getImgUrl("https://x/b.png"));
        assertEquals(RES + "uploads/user/5/portrait/b.jpg", UtilsMe.getUserBannerURL(5, "b.jpg"));
        assertEquals("http://x/b.jpg", UtilsMe.getUserBannerURL(5, "http://x/b.jpg"));
        assertEquals(CROP + "?url=http://x/b.jpg&w=750&h=410", UtilsMe.getUserBannerCrop(5, "http://x/b.jpg"));
    }

    @Test
    public void cropSizes() {
        // A zero height makes getImgCrop return the name unchanged.
        assertEquals(CROP + "?url=u&w=30&h=40", UtilsMe.getImgCrop("u", 30, 40));
        assertEquals("u", UtilsMe.getImgCrop("u", 30, 0));
        // The one-size form gives a square crop for each of these sides, while
        // GlobalConst.IMG_USER_BANNER gives the name back uncropped.
        int[] sides = {50, 80, 100, 150, 200};
        for (int side : sides)
            assertEquals(CROP + "?url=u&w=" + side + "&h=" + side, UtilsMe.getImgCrop("u", side));
        assertEquals("u", UtilsMe.getImgCrop("u", GlobalConst.IMG_USER_BANNER));
    }

    @Test
    public void refreshAddsTodaysTimestamp() {
        // This check only bounds the timestamp to the last 24 hours; the URLs below are compared
        // against this same value.
        long ts = MyUtil.getTodayTimestamp();
        long now = System.currentTimeMillis();
        assertTrue(ts <= now && now - ts < 24 * 3600 * 1000L);
        // A false refresh flag gives the bare path, and true appends ?ts=<today's timestamp>.
        // Group images take the second argument as the folder, so (7, 2) gives
        // uploads/group2/group7.png.
        assertEquals(RES + "uploads/user/42/photo.png", UtilsMe.getUserImg(42, false));
        assertEquals(RES + "uploads/user/42/photo.png?ts=" + ts, UtilsMe.getUserImg(42, true));
        assertEquals(RES + "uploads/manager/3/portrait.jpg", UtilsMe.getAdminImg(3, false));
        assertEquals(RES + "uploads/manager/3/portrait.jpg?ts=" + ts, UtilsMe.getAdminImg(3, true));
        assertEquals(RES + "uploads/user/42/photo_raw.png", UtilsMe.getUserImgRaw(42, false));
        assertEquals(RES + "uploads/user/42/photo_raw.png?ts=" + ts, UtilsMe.getUserImgRaw(42, true));
        assertEquals(RES + "uploads/user/42/photo_action.png", UtilsMe.getUserPengyouquanBannerUrl(42, false));
        assertEquals(RES + "uploads/user/42/photo_action.png?ts=" + ts, UtilsMe.getUserPengyouquanBannerUrl(42, true));
        assertEquals(RES + "uploads/group2/group7.png", UtilsMe.getGroupImg(7, 2, false));
        assertEquals(RES + "uploads/group2/group7.png?ts=" + ts, UtilsMe.getGroupImg(7, 2, true));
        // platformId=46 is expected here, with kind and idx taken from the arguments.
        assertEquals("http://app.chat.example:80/YAChatManage/clientAPI/checkQRCodeUrl?platformId=46&kind=1&idx=9",
                UtilsMe.getQrcodeUrl(1, 9));
    }

    @Test
    public void noticeImageAndFiles() {
        // The image comes from the filePath field of the stored JSON object, joined to RES. The
        // default {}, an object without filePath, and a JSON array all give "".
        assertEquals("", UtilsMe.getGonggaoImgUrl(ctx));
        UtilsMe.setGonggaoInfoJArr(ctx, "{\"filePath\":\"n/1.jpg\"}");
        assertEquals(RES + "n/1.jpg", UtilsMe.getGonggaoImgUrl(ctx));
        UtilsMe.setGonggaoInfoJArr(ctx, "{\"title\":\"t\"}");
        assertEquals("", UtilsMe.getGonggaoImgUrl(ctx));
        UtilsMe.setGonggaoInfoJArr(ctx, "[1]");
        assertEquals("", UtilsMe.getGonggaoImgUrl(ctx));
        // The true flag picks gonggao_loading.jpg over gonggao.jpg, both under DIR_TEMP.
        assertEquals(GlobalConst.DIR_TEMP + "gonggao_loading.jpg", UtilsMe.getGonggaoFilePath(true));
        assertEquals(GlobalConst.DIR_TEMP + "gonggao.jpg", UtilsMe.getGonggaoFilePath(false));
    }

    @Test
    public void initStorageMakesTheFolders() {
        UtilsMe.initStorage();
        assertTrue(new File(GlobalConst.CACHE_DIR).isDirectory());
        assertTrue(new File(GlobalConst.DIR_TEMP).isDirectory());
    }

    @Test
    public void netConfigurationPaths() {
        String res = NetConfiguration.server_resource_url;
        // getRawImagePath puts _raw before the extension, so a/b.png gives a/b_raw.png. It gives
        // "" for a name with no dot or with the dot at index 0.
        assertEquals("a/b_raw.png", NetConfiguration.getRawImagePath("a/b.png"));
        assertEquals("", NetConfiguration.getRawImagePath("ab"));
        assertEquals("", NetConfiguration.getRawImagePath(".png"));
        // getLocalVideoThumbnail swaps the extension for .jpg, and likewise gives "" for a name
        // without one.
        assertEquals("v/x.jpg", NetConfiguration.getLocalVideoThumbnail("v/x.mp4"));
        assertEquals("", NetConfiguration.getLocalVideoThumbnail("vx"));
        assertEquals(res + "v/x.jpg", NetConfiguration.getVideoThumbnailURL("v/x.mp4", 0, 0));
        // A 0 by 0 size makes getPhotoURL use the raw image path, while a real size keeps the
        // plain name.
        assertEquals(res + "a/b_raw.png", NetConfiguration.getPhotoURL("a/b.png", 0, 0));
        assertEquals(res + "a/b.png", NetConfiguration.getPhotoURL("a/b.png", 100, 100));
        assertEquals(res + "a/b.png", NetConfiguration.getImageURL("a/b.png"));
        assertEquals(res + "m.mp4", NetConfiguration.getMediaURL("m.mp4"));
        // A first argument of 1 prefixes server_api_baseurl, and 0 gives "".
        assertEquals(NetConfiguration.server_api_baseurl + "x", NetConfiguration.getAbsoluteUrl(1, "x"));
        assertEquals("", NetConfiguration.getAbsoluteUrl(0, "x"));
        long ts = MyUtil.getTodayTimestamp();
        // A second argument of 0 gives the user photo path; 1 with index 1007 gives
        // uploads/group7/group1007.png. Unlike UtilsMe, a false refresh flag here still appends
        // ?ts= with an empty value.
        assertEquals(res + "uploads/user/42/photo.png?ts=" + ts, NetConfiguration.getPortraitURL(42, 0, true, 0, 0));
        assertEquals(res + "uploads/group7/group1007.png?ts=", NetConfiguration.getPortraitURL(1007, 1, false, 0, 0));
        assertEquals(res + "uploads/user/42/photo_raw.png?ts=", NetConfiguration.getLargePortraitURL(42, 0, false, 0, 0));
    }
}
