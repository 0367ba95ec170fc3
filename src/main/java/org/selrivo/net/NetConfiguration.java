/*
 * Builds every server address at class load from ConfigInfo.SERVER_ADDR: a manage base, then an
 * API base and a resources base beneath it. The static helpers append caller-supplied relative
 * paths to one of these bases. Image and video helpers derive variant paths by rewriting the text
 * after the last dot, either inserting "_raw" or swapping in ".jpg". Portrait helpers can append
 * the value of MyUtil.getTodayTimestamp as a query parameter. The only mutable state is the public
 * static DEBUGLOG and VERSION_VALUE fields.
 */
package org.selrivo.net;

import org.selrivo.ConfigInfo;
import org.selrivo.MyUtil;

public class NetConfiguration {
    public static boolean DEBUGLOG = true;

    public static int VERSION_VALUE;
    public static final String VERSION_NAME = "version";
    public static final long TIMEOUT = 20000; //超时时间

    public static final int NET_RESULT_OK = 0;//返回成功
    public static final int NET_RESULT_ERROR_SERVER = 1;
    public static final int NET_RESULT_ERROR_CONTENT = 2;

    public final static String server_url = ConfigInfo.SERVER_ADDR;
    public final static String server_base_url = ConfigInfo.SERVER_ADDR + "YAChatManage/";
    public final static String server_api_baseurl = server_base_url + "clientAPI/";
    /**
     * server_api_url and server_resource_url hold the same strings as their base counterparts, so
     * either name can be used.
     */
    public final static String server_api_url = server_api_baseurl;
    public final static String server_resource = server_base_url + "resources/";
    public final static String server_resource_url = server_resource;

    public final static String redirect_url = ConfigInfo.redirect_url;
    public final static String link_url = ConfigInfo.link_url;

    public final static String EMOJI_PATH = "images/large/";

    public final static String YA_SIGN = "ya_sign";
    public final static String YA_LOCK_KEY = "ya_lock_key";

    public static final int UploadChatVideo  = 14;

    /**
     * 下拉刷新.
     */
    public static final int PasteRefresh = 500;

    /**
     * 显示功能菜单
     */
    public static final int ShowActionMenu = 501;

    /**
     * 关闭聊天窗口.
     */
    public static final int CloseChatWindow =502;


    public static final int UploadChatVideoStart =600;
    public static final int UploadChatVideoProgress =601;
    public static final int UploadChatVideoCancel =602;

    /**
     * Only flag 1 yields a result, the API base plus the path, so (1, "login") gives the API base
     * followed by "login". Any other flag returns an empty string.
     */
    public static String getAbsoluteUrl(int result_flag, String relativePath){
        String full_url = "";
        switch (result_flag){
            case 1:
                full_url = NetConfiguration.server_api_baseurl+relativePath;
                break;
            default: break;
        }
        return full_url;
    }

    /**
     * get portrait url, by idx
     */
    public static String getPortraitURL(long profileId, int is_user, boolean isNewPortrait, int width, int height){
        long today_tm = MyUtil.getTodayTimestamp();
        // An is_user of 0 selects the per-user folder. Any other value selects a group file
        // bucketed by profileId % 1000, so 12345 gives "uploads/group345/group12345.png". When
        // isNewPortrait is false, ts is left empty.
        if (is_user==0) return NetConfiguration.server_resource_url+"uploads/user/"+profileId+"/photo.png?ts="+(isNewPortrait?today_tm:"");
        return NetConfiguration.server_resource_url+"uploads/group"+(profileId%1000)+"/group"+profileId+".png?ts="+(isNewPortrait?today_tm:"");
    }

    /**
     * get large portrait url, by idx
     */
    public static String getLargePortraitURL(long profileId, int is_user, boolean isNewPortrait, int width, int height){
        long today_tm = MyUtil.getTodayTimestamp();
        // Differs from getPortraitURL only in the user branch, which requests photo_raw.png. The
        // group branch builds the same URL.
        if (is_user==0) return NetConfiguration.server_resource_url+"uploads/user/"+profileId+"/photo_raw.png?ts="+(isNewPortrait?today_tm:"");
        return NetConfiguration.server_resource_url+"uploads/group"+(profileId%1000)+"/group"+profileId+".png?ts="+(isNewPortrait?today_tm:"");
    }

    public static String getImageURL(String relativePath){
        return NetConfiguration.server_resource_url+relativePath;
    }

    public static String getPhotoURL(String optionPhoto, int width, int height){
        // When both sizes are 0, the raw variant is used. If getRawImagePath returns an empty
        // string, the result is just the resources base.
        if(width ==0 && height==0){
            return NetConfiguration.server_resource_url+getRawImagePath(optionPhoto);
        }
        return NetConfiguration.server_resource_url+optionPhoto;
    }

    public static String getRawImagePath(String relativePath){
        String rawPath = "";
        if (relativePath!=null && relativePath.trim().length()!=0){
            // lastIndexOf gives -1 when there is no dot and 0 for a leading dot; both count as
            // having no extension. For example, "a/b.png" becomes "a/b_raw.png". The search spans
            // the whole path, so "v1.2/img" becomes "v1_raw.2/img".
            int lastSeparator = relativePath.lastIndexOf(".");
            if (lastSeparator<1){
                rawPath = "";
            }else{
                String preFix = relativePath.substring(0, lastSeparator);
                String postFix = relativePath.substring(lastSeparator);
                rawPath = preFix+"_raw"+postFix;
            }
        }
        return rawPath;
    }

    public static String getMediaURL(String relativePath){
        return NetConfiguration.server_resource_url+relativePath;
    }

    public static String getVideoThumbnailURL(String relativePath, int width, int height){
        String thumbPhoto = "";
        if (relativePath!=null && relativePath.trim().length()!=0){
            // Replaces the extension with ".jpg", so "videos/x.mp4" becomes the resources base
            // plus "videos/x.jpg". The resources base is added only when a dot was found after the
            // first character.
            int lastSeparator = relativePath.lastIndexOf(".");
            if (lastSeparator<1){
                thumbPhoto = "";
            }else{
                String preFix = relativePath.substring(0, lastSeparator);
                thumbPhoto = preFix+".jpg";
                thumbPhoto = NetConfiguration.server_resource_url+thumbPhoto;
            }
        }
        return thumbPhoto;
    }

    /**
     * Uses the same extension rule as getVideoThumbnailURL but adds no server base, so
     * "/sdcard/x.mp4" becomes "/sdcard/x.jpg".
     */
    public static String getLocalVideoThumbnail(String relativePath){
        String thumbPhoto = "";
        if (relativePath!=null && relativePath.trim().length()!=0){
            int lastSeparator = relativePath.lastIndexOf(".");
            if (lastSeparator<1){
                thumbPhoto = "";
            }else{
                String preFix = relativePath.substring(0, lastSeparator);
                thumbPhoto = preFix+".jpg";
            }
        }
        return thumbPhoto;
    }

}
