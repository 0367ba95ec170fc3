/*
 * Static helpers that keep small app settings in one private SharedPreferences file,
 * "preference_wsy", and build server URLs for images, crops and QR codes from fixed base paths.
 * Each setter writes its key and commits at once, and each getter returns a fixed default when the
 * key is missing, so a getter and its setter must use the same key string. Some helpers chain
 * others: the announcement image URL reads the stored announcement JSON and then resolves its path
 * through getImgUrl, the banner crop builds the banner URL and wraps it in a crop request, and
 * isBlockUrl tests a URL against the stored block list. initStorage creates the cache and temp
 * directories, including the temp directory that getGonggaoFilePath builds paths under.
 */
package com.elvorio.wsy;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;

import org.selrivo.ConfigInfo;
import org.selrivo.MyUtil;

/**
 * Has no fields, so all state lives in the preferences file and on disk, and every method takes
 * what it needs as arguments.
 */
public class UtilsMe {


    /**
     * Checks and creates the cache directory first, then the temp directory.
     */
    public static void initStorage() {
        File dir;
        dir = new File(GlobalConst.CACHE_DIR);
        // File.mkdir creates only the last path level and its boolean result is ignored, so a
        // missing parent leaves the directory absent without any error.
        if(!dir.exists()) dir.mkdir();
        dir = new File(GlobalConst.DIR_TEMP);
        if(!dir.exists()) dir.mkdir();
    }

    /**
     * Stores the width as an int under its own key, and commit writes it synchronously before
     * returning.
     */
    public static void setScreenW(Context context, int nW){
        SharedPreferences _pref = context.getSharedPreferences("preference_wsy", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        editor = _pref.edit();
        editor.putInt("my_screen_w_", nW);
        editor.commit();
    }

    /**
     * Returns 0 until setScreenW has stored a value, so a caller cannot tell "never stored" from a
     * stored 0.
     */
    public static int getScreenW(Context context){
        SharedPreferences _pref = context.getSharedPreferences("preference_wsy", Context.MODE_PRIVATE);
        int nRet = _pref.getInt("my_screen_w_", 0);
        return nRet;
    }

    public static void setScreenH(Context context, int nH){
        SharedPreferences _pref = context.getSharedPreferences("preference_wsy", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        editor = _pref.edit();
        editor.putInt("my_screen_h_", nH);
        editor.commit();
    }

    public static int getScreenH(Context context){
        SharedPreferences _pref = context.getSharedPreferences("preference_wsy", Context.MODE_PRIVATE);
        int nRet = _pref.getInt("my_screen_h_", 0);
        return nRet;
    }

    /**
     * Maps 0 to the label_nv string and 1 to the label_nan string; any other code gives an empty
     * string.
     */
    public static String getSex(Context context, int nType){
        String strRet="";
        if (nType==0){
            strRet=context.getResources().getString(R.string.label_nv);
        }else if(nType==1){
            strRet=context.getResources().getString(R.string.label_nan);
        }
        return strRet;
    }

    /**
     * Codes 1 and 2 give their own labels, while 0 and every code outside 0 to 2 give the same
     * label_baomi string.
     */
    public static String getMarryState(Context context, int nType){
        String strRet="";
        if (nType==0) {
            strRet = context.getResources().getString(R.string.label_baomi);
        }else if (nType==1) {
            strRet = context.getResources().getString(R.string.label_danshen);
        }else if (nType==2) {
            strRet = context.getResources().getString(R.string.label_yihun);
        }else {
            strRet = context.getResources().getString(R.string.label_baomi);
        }

        return strRet;
    }

    /**
     * Keeps a set of user ids as a JSON array string; bAdd true inserts the id if absent, false
     * removes its first occurrence, and the array is written back afterwards.
     */
    public static void setMiantimoshiYonghu(Context context, long m_lIdx, boolean bAdd) {
        try {
            SharedPreferences _pref = context.getSharedPreferences("preference_wsy", Context.MODE_PRIVATE);
            // With nothing stored, the default "[]" parses to an empty array, so the first add
            // starts a new list.
            String strJsonUserList = _pref.getString("_miantiimoshi_user_list", "[]");
            // A stored value that is not a JSON array makes this cast or the parse throw, which
            // the catch handles by leaving the stored list unchanged.
            JSONArray jArrUser = (JSONArray)JSONArray.parse(strJsonUserList);
            if (bAdd) {
                for (int i = 0; i < jArrUser.size(); i++) {
                    // Returning here skips the write, so adding an id already present changes
                    // nothing; for example, adding 9 to [5,9] keeps [5,9].
                    if (m_lIdx == jArrUser.getLongValue(i)) return;
                }
                // Appends the id as a long, so the array never holds the same id twice through
                // this path.
                jArrUser.add(m_lIdx);
            }else{
                for (int i = 0; i < jArrUser.size(); i++) {
                    if (m_lIdx == jArrUser.getLongValue(i)) {
                        // Breaking after the first match keeps the loop index valid; removing 5
                        // from [5,9] stores [9].
                        jArrUser.remove(i);
                        break;
                    }
                }
            }
            SharedPreferences.Editor editor;
            editor = _pref.edit();
            editor.putString("_miantiimoshi_user_list", jArrUser.toJSONString());
            editor.commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads the same JSON array that setMiantimoshiYonghu maintains and returns true as soon as
     * one element equals the id.
     */
    public static boolean isSetMiantiFalseByUserIdx(Context context, long m_lIdx) {
        boolean bRet=false;
        try {
            SharedPreferences _pref = context.getSharedPreferences("preference_wsy", Context.MODE_PRIVATE);
            String strJsonUserList = _pref.getString("_miantiimoshi_user_list", "[]");
            JSONArray jArrUser = (JSONArray)JSONArray.parse(strJsonUserList);
            for (int i = 0; i < jArrUser.size(); i++) {
                // A parse failure or cast failure lands in the catch, so the method then reports
                // false.
                if (m_lIdx == jArrUser.getLongValue(i)) return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return bRet;
    }

    /**
     * Turns a stored relative path into a full URL under the resources base, and returns strings
     * that already hold an http or https scheme unchanged.
     */
    public static String getImgUrl(String strFile){
        String strUrl;
        if ( (strFile.indexOf("http://")<0) && (strFile.indexOf("https://")<0)){//不包含http路径的话，需要连接
            strUrl = String.format("%s%s"
                    , "http://app.chat.example:80/YAChatManage/resources/", strFile);
        }else{
            strUrl = strFile;
        }
        return strUrl;
    }

    /**
     * Wraps an image URL in a crop request to the clientAPI getCropImage endpoint, with the URL
     * and both sizes as query parameters.
     */
    public static String getImgCrop(String strImgUrl, int nW, int nH){
        String strRet;
        // The crop is built only when both sizes are non-zero; with 750 and 410 the result ends in
        // "&w=750&h=410", while a zero in either size returns the input URL unchanged.
        if ( (nW != 0) && (nH != 0) ){
            strRet = String.format("%s?url=%s&w=%d&h=%d"
                    ,"http://app.chat.example:80/YAChatManage/clientAPI/getCropImage"
                    , strImgUrl
                    , nW
                    , nH
            );
        }else{
            strRet = strImgUrl;
        }
        return strRet;
    }

    /**
     * Maps a size constant from GlobalConst to a square crop of 100, 150, 200, 50 or 80 pixels,
     * using the same request format as the width and height overload.
     */
    public static String getImgCrop(String strImgUrl, int nType){
        String strRet;

        if (nType == GlobalConst.IMG_100) {
            strRet = String.format("%s?url=%s&w=%d&h=%d"
                    , "http://app.chat.example:80/YAChatManage/clientAPI/getCropImage"
                    , strImgUrl
                    , 100
                    , 100
            );
        }else if (nType == GlobalConst.IMG_150) {
            strRet = String.format("%s?url=%s&w=%d&h=%d"
                    , "http://app.chat.example:80/YAChatManage/clientAPI/getCropImage"
                    , strImgUrl
                    , 150
                    , 150
            );
        }else if (nType == GlobalConst.IMG_200) {
            strRet = String.format("%s?url=%s&w=%d&h=%d"
                    , "http://app.chat.example:80/YAChatManage/clientAPI/getCropImage"
                    , strImgUrl
                    , 200
                    , 200
            );
        }else if (nType == GlobalConst.IMG_50) {
            strRet = String.format("%s?url=%s&w=%d&h=%d"
                    , "http://app.chat.example:80/YAChatManage/clientAPI/getCropImage"
                    , strImgUrl
                    , 50
                    , 50
            );
        }else if (nType == GlobalConst.IMG_80) {
            strRet = String.format("%s?url=%s&w=%d&h=%d"
                    , "http://app.chat.example:80/YAChatManage/clientAPI/getCropImage"
                    , strImgUrl
                    , 80
                    , 80
            );
        }else{
            // Any type that matches none of the constants returns the input URL with no crop
            // request.
            strRet = strImgUrl;
        }

        return strRet;
    }

    /**
     * Returns false until setIsLogin has stored a flag.
     */
    public static boolean isLogin(Context context) {
        SharedPreferences _pref = context.getSharedPreferences("preference_wsy", Context.MODE_PRIVATE);
        boolean bLogin = _pref.getBoolean("user_is_login", false);
        return bLogin;
    }

    public static void setIsLogin(Context context, boolean bFlag){
        SharedPreferences _pref = context.getSharedPreferences("preference_wsy", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        editor = _pref.edit();
        editor.putBoolean("user_is_login", bFlag);
        editor.commit();
    }

    /**
     * The key joins the prefix with the user id, so each user has a separate count; user 42 uses
     * "pingtai_msg_count42", and a missing key gives 0.
     */
    public static int getPinTaiMsgCount(Context context, long userId){
        SharedPreferences _pref = context.getSharedPreferences("preference_wsy", Context.MODE_PRIVATE);
        int nCnt = _pref.getInt("pingtai_msg_count"+userId, 0);
        return nCnt;
    }

    public static void setPinTaiMsgCount(Context context, long userId, int count){
        SharedPreferences _pref = context.getSharedPreferences("preference_wsy", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        editor = _pref.edit();
        editor.putInt("pingtai_msg_count"+userId, count);
        editor.commit();
    }

    /**
     * Uses the same per-user key scheme as the count, and returns an empty string when nothing has
     * been stored for that user.
     */
    public static String getPinTaiMsgContent(Context context, long userId){
        SharedPreferences _pref = context.getSharedPreferences("preference_wsy", Context.MODE_PRIVATE);
        String strRet = _pref.getString("pingtai_msg_content"+userId, "");
        return strRet;
    }

    public static void setPinTaiMsgContent(Context context, long userId, String content){
        SharedPreferences _pref = context.getSharedPreferences("preference_wsy", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        editor = _pref.edit();
        editor.putString("pingtai_msg_content"+userId, content);
        editor.commit();
    }



    //头像
    public static String getUserImg(long lUserIdx, boolean bRefresh){
        // Builds the user photo URL from the user id under uploads/user, adding a ts query
        // parameter only when bRefresh is true.
        String strRet;

        if (!bRefresh) {
            strRet = String.format("%suploads/user/%s/photo.png"
                                    , "http://app.chat.example:80/YAChatManage/resources/"
                                    , ""+lUserIdx
                                    );
        }else{
            // The value from MyUtil.getTodayTimestamp goes into the ts parameter, so the refreshed
            // URL differs from the plain one by that query string.
            long timestamp = MyUtil.getTodayTimestamp();
            strRet = String.format("%suploads/user/%s/photo.png?ts=%s"
                    , "http://app.chat.example:80/YAChatManage/resources/"
                    , ""+lUserIdx
                    , ""+timestamp
            );
        }
        return strRet;
    }

    /**
     * Same pattern as getUserImg, but under uploads/manager and with a portrait.jpg file name.
     */
    public static String getAdminImg(long lAdminIdx, boolean bRefresh){
        String strRet;
        if (!bRefresh) {
            strRet = String.format("%suploads/manager/%s/portrait.jpg"
                                    , "http://app.chat.example:80/YAChatManage/resources/"
                                    , ""+lAdminIdx
                                    );
        }else{
            long timestamp = MyUtil.getTodayTimestamp();
            strRet = String.format("%suploads/manager/%s/portrait.jpg?ts=%s"
                    , "http://app.chat.example:80/YAChatManage/resources/"
                    , ""+lAdminIdx
                    , ""+timestamp
            );
        }
        return strRet;
    }

    //头像原图
    public static String getUserImgRaw(long lUserIdx, boolean bRefresh){
        // Same pattern as getUserImg, pointing to the photo_raw.png file in the user's folder.
        String strRet;
        if (!bRefresh) {
            strRet = String.format("%suploads/user/%s/photo_raw.png"
                                    , "http://app.chat.example:80/YAChatManage/resources/"
                                    , ""+lUserIdx
                                    );
        }else{
            long timestamp = MyUtil.getTodayTimestamp();

            strRet = String.format("%suploads/user/%s/photo_raw.png?ts=%s"
                    , "http://app.chat.example:80/YAChatManage/resources/"
                    , ""+lUserIdx
                    , ""+timestamp
            );
        }
        return strRet;
    }

    /**
     * Uses the same scheme test as getImgUrl, but places relative names in the user's portrait
     * folder; for user 7 and "a.png" the path ends in "uploads/user/7/portrait/a.png".
     */
    public static String getUserBannerURL(long lUserIdx, String strFilename){
        String strRet;
        if ( (strFilename.indexOf("http://")<0) && (strFilename.indexOf("https://")<0)){//不包含http路径的话，需要连接
            strRet = String.format("%suploads/user/%s/portrait/%s"
                    , "http://app.chat.example:80/YAChatManage/resources/"
                    , ""+lUserIdx
                    , strFilename);
        }else{
            strRet = strFilename;
        }
        return strRet;
    }

    /**
     * Resolves the banner URL and then always asks for a 750 by 410 crop, because both fixed sizes
     * are non-zero.
     */
    public static String getUserBannerCrop(long lUserIdx, String strFilename){
        String strRet;
        strRet = UtilsMe.getImgCrop(getUserBannerURL(lUserIdx, strFilename)
                , 750
                , 410
        );

        return strRet;
    }

    /**
     * Same pattern as getUserImg, pointing to the photo_action.png file, with an optional ts
     * parameter.
     */
    public static String getUserPengyouquanBannerUrl(long lUserIdx, boolean bRefresh){
        String strRet;
        if (!bRefresh) {
            strRet = String.format("%suploads/user/%s/photo_action.png"
                    , "http://app.chat.example:80/YAChatManage/resources/"
                    , ""+lUserIdx
            );
        }else{
            long timestamp = MyUtil.getTodayTimestamp();
            strRet = String.format("%suploads/user/%s/photo_action.png?ts=%s"
                    , "http://app.chat.example:80/YAChatManage/resources/"
                    , ""+lUserIdx
                    , ""+timestamp
            );
        }
        return strRet;
    }

    //群组头像
    public static String getGroupImg(long lGroupIdx, int nType, boolean bRefresh){
        // nType becomes part of the folder name; type 1 and group 7 give
        // "uploads/group1/group7.png", and bRefresh adds the ts parameter.
        String strRet;
        if (!bRefresh) {
            strRet = String.format("%suploads/group%d/group%s.png"
                                    , "http://app.chat.example:80/YAChatManage/resources/"
                                    , nType
                                    , ""+lGroupIdx
                                    );
        }else{
            long timestamp = MyUtil.getTodayTimestamp();
            strRet = String.format("%suploads/group%d/group%s.png?ts=%s"
                    , "http://app.chat.example:80/YAChatManage/resources/"
                    , nType
                    , ""+lGroupIdx
                    , ""+timestamp
            );
        }
        return strRet;
    }

    /**
     * Builds the checkQRCodeUrl request from ConfigInfo.platformId, the kind and the id, all as
     * query parameters.
     */
    public static String getQrcodeUrl(int nKind, long lIdx) {
        return String.format("%scheckQRCodeUrl?platformId=%s&kind=%d&idx=%s"
                 , "http://app.chat.example:80/YAChatManage/clientAPI/", ConfigInfo.platformId, nKind, ""+lIdx);
    }

    /**
     * Stores the admin id as a long; getPingtaiAdminIdx returns 0 while it is unset.
     */
    public static void setPingtaiAdminIdx(Context context, long lIdx) {
        SharedPreferences _pref = context.getSharedPreferences("preference_wsy", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        editor = _pref.edit();
        editor.putLong("pingtai_admin_idx", lIdx);
        editor.commit();
    }

    public static long getPingtaiAdminIdx(Context context){
        SharedPreferences _pref = context.getSharedPreferences("preference_wsy", Context.MODE_PRIVATE);
        long lAdminIdx = _pref.getLong("pingtai_admin_idx", 0);
        return lAdminIdx;
    }

    /**
     * Kept under a separate key from the current admin id, so changing one does not change the
     * other; the getter also returns 0 while unset.
     */
    public static void setPingtaiOldAdminIdx(Context context, long lIdx) {
        SharedPreferences _pref = context.getSharedPreferences("preference_wsy", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        editor = _pref.edit();
        editor.putLong("pingtai_old_admin_idx", lIdx);
        editor.commit();
    }

    public static long getPingtaiOldAdminIdx(Context context){
        SharedPreferences _pref = context.getSharedPreferences("preference_wsy", Context.MODE_PRIVATE);
        long lAdminIdx = _pref.getLong("pingtai_old_admin_idx", 0);
        return lAdminIdx;
    }

//    tab_info_jsonobj_info
    public static void setTabInfoJObj(Context context, String strInfo) {
        // A null argument is ignored, so the earlier stored value stays; the getter returns "{}"
        // when nothing is stored.
        if (strInfo == null) return;
        SharedPreferences _pref = context.getSharedPreferences("preference_wsy", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        editor = _pref.edit();
        editor.putString("tab_info_jsonobj_info", strInfo);
        editor.commit();
    }
    public static String getTabInfoJObj(Context context){
        SharedPreferences _pref = context.getSharedPreferences("preference_wsy", Context.MODE_PRIVATE);
        String strInfo = _pref.getString("tab_info_jsonobj_info", "{}");
        return strInfo;
    }


//    gonggao_info_json_info
    public static void setGonggaoInfoJArr(Context context, String strInfo) {
        // Unlike setTabInfoJObj there is no null check here, and passing null to putString removes
        // the key, so the getter goes back to its "{}" default.
        SharedPreferences _pref = context.getSharedPreferences("preference_wsy", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        editor = _pref.edit();
        editor.putString("gonggao_info_json_info", strInfo);
        editor.commit();
    }
    public static String getGonggaoInfoJArr(Context context){
        SharedPreferences _pref = context.getSharedPreferences("preference_wsy", Context.MODE_PRIVATE);
        String strInfo = _pref.getString("gonggao_info_json_info", "{}");
        return strInfo;
    }

    /**
     * Returns the full image URL from the filePath field of the stored announcement JSON, or an
     * empty string when nothing usable is stored.
     */
    public static String getGonggaoImgUrl(Context context){
        String strRet,strFile;
        strRet = "";
        try {
            String strJsonInfo = getGonggaoInfoJArr(context);
            // An empty string or the default "{}" returns early, so an unset announcement never
            // reaches the parser.
            if ( (strJsonInfo.equals("")) || (strJsonInfo.equals("{}")) ) return "";
            // Malformed JSON throws here; a missing filePath gives null, which then throws inside
            // getImgUrl, and both cases end in the empty catch with "" returned.
            JSONObject jObj = JSONObject.parseObject(strJsonInfo);
            strFile = jObj.getString("filePath");
            strRet = UtilsMe.getImgUrl(strFile);
        }catch (Exception e){

        }

        return strRet;
    }

    /**
     * Joins DIR_TEMP and the file name with no separator added, so the result depends on how
     * DIR_TEMP ends.
     */
    public static String getGonggaoFilePath(boolean bLoading){
        String strRet;
        if (bLoading ){
            // bLoading picks gonggao_loading.jpg, and the other case picks gonggao.jpg in the same
            // directory.
            strRet = String.format("%s%s", GlobalConst.DIR_TEMP, "gonggao_loading.jpg");
        }else{
            strRet = String.format("%s%s", GlobalConst.DIR_TEMP, "gonggao.jpg");
        }
        return strRet;
    }

    /**
     * Stores the block list as a single string that isBlockUrl later splits on semicolons.
     */
    public static void setBlockMenu(Context context, String strInfo) {
        SharedPreferences _pref = context.getSharedPreferences("preference_wsy", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        editor = _pref.edit();
        editor.putString("block_menu_info_json_info", strInfo);
        editor.commit();
    }
    public static String getBlockMenu(Context context){
        SharedPreferences _pref = context.getSharedPreferences("preference_wsy", Context.MODE_PRIVATE);
        String strInfo = _pref.getString("block_menu_info_json_info", "{}");
        return strInfo;
    }

    public static void setAppData(Context context, String strInfo) {
        SharedPreferences _pref = context.getSharedPreferences("preference_wsy", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        editor = _pref.edit();
        editor.putString("appdata_json_info", strInfo);
        editor.commit();
    }
    public static String getAppData(Context context){
        SharedPreferences _pref = context.getSharedPreferences("preference_wsy", Context.MODE_PRIVATE);
        String strJsonInfo = _pref.getString("appdata_json_info", "");
        return strJsonInfo;
    }

    /**
     * Returns true when the URL contains any trimmed entry of the stored list; with "ads;/pay"
     * stored, a URL holding "/pay/x" matches the second entry.
     */
    public static boolean isBlockUrl(Context context, String strUrl){
        boolean bRet = false;
        try {
            String strBlockMenu = UtilsMe.getBlockMenu(context);
            // When nothing is stored, the default "{}" is the only entry, so a URL matches only if
            // it contains that text.
            String lstBlockMenu[] = strBlockMenu.split(";");
            for (int i = 0; i < lstBlockMenu.length; i++) {
                if (strUrl.contains(lstBlockMenu[i].trim())) {
                    return true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return bRet;
    }

    /**
     * The three badge counters below each use their own int key and read back as 0 until first
     * set.
     */
    public static void setXinpengyouBadge(Context context, int nCnt) {
        SharedPreferences _pref = context.getSharedPreferences("preference_wsy", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        editor = _pref.edit();
        editor.putInt("xinpengyou_badge_cnt", nCnt);
        editor.commit();
    }
    public static int getXinpengyouBadge(Context context){
        SharedPreferences _pref = context.getSharedPreferences("preference_wsy", Context.MODE_PRIVATE);
        int nCnt = _pref.getInt("xinpengyou_badge_cnt", 0);
        return nCnt;
    }

    public static void setPengyouquanBadge(Context context, int nCnt) {
        SharedPreferences _pref = context.getSharedPreferences("preference_wsy", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        editor = _pref.edit();
        editor.putInt("pengyouquan_badge_cnt", nCnt);
        editor.commit();
    }
    public static int getPengyouquanBadge(Context context){
        SharedPreferences _pref = context.getSharedPreferences("preference_wsy", Context.MODE_PRIVATE);
        int nCnt = _pref.getInt("pengyouquan_badge_cnt", 0);
        return nCnt;
    }

    public static void setFaxianBadge(Context context, int nCnt) {
        SharedPreferences _pref = context.getSharedPreferences("preference_wsy", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        editor = _pref.edit();
        editor.putInt("faxian_badge_cnt", nCnt);
        editor.commit();
    }
    public static int getFaxianBadge(Context context){
        SharedPreferences _pref = context.getSharedPreferences("preference_wsy", Context.MODE_PRIVATE);
        int nCnt = _pref.getInt("faxian_badge_cnt", 0);
        return nCnt;
    }

    /**
     * Stores the language code as given; getLanguage returns "zh" when nothing is stored.
     */
    public static void setLanguage(Context context, String strInfo) {
        SharedPreferences _pref = context.getSharedPreferences("preference_wsy", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        editor = _pref.edit();
        editor.putString("_app_language", strInfo);
        editor.commit();
    }
    public static String getLanguage(Context context){
        SharedPreferences _pref = context.getSharedPreferences("preference_wsy", Context.MODE_PRIVATE);
        String strInfo = _pref.getString("_app_language", "zh");
        return strInfo;
    }

    /**
     * Stores the page URL string; getSouyePageUrl returns an empty string until it is set, as
     * getAppData does for its own key.
     */
    public static void setSouyePageUrl(Context context, String strInfo) {
        SharedPreferences _pref = context.getSharedPreferences("preference_wsy", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        editor = _pref.edit();
        editor.putString("souye_page_url", strInfo);
        editor.commit();
    }
    public static String getSouyePageUrl(Context context){
        SharedPreferences _pref = context.getSharedPreferences("preference_wsy", Context.MODE_PRIVATE);
        String strInfo = _pref.getString("souye_page_url", "");
        return strInfo;
    }

}
