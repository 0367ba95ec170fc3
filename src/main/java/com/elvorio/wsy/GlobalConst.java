/*
 * Shared constants for the app: server addresses and API endpoint URLs, the keys and status values
 * used to read JSON replies, Intent extra keys, broadcast action names, and small integer codes
 * for QR kinds, images, media and groups. Most string fields are compile-time constants built from
 * literals, so Java copies their values into each class that uses them. Those values are fixed
 * when the code is compiled, not looked up at run time. ROOT_DIR and the two paths built on it are
 * the exception: they are computed when the class is first initialized.
 */
package com.elvorio.wsy;

import android.os.Environment;

public class GlobalConst {
    // 服务器 LINK_URL
    public static final String link_url = "http://shop.mall.example/weixinpl/mshop/";
    /**
     * The value ends with the redirect_url parameter name, so the target must be appended directly
     * after it.
     */
    public static final String redirect_url = "http://shop.mall.example/weixinpl/common_shop/jiushop/forward.php?redirect_url=";
    /**
     * The password-reset requests read ConfigInfo.platformId, not this field.
     */
    public static final String platformId = "206";

    /**
     * The base ends with a slash, so the path segments joined to it below have no leading slash.
     */
    public static final String SERVER_ADDR = "https://app.chat.example/";

    /**
     * SERVER_RESOURCE and URL_APP_DOWNLOAD are built on SERVER_ADDR, but SERVER_API repeats the
     * host as its own literal, so a new server address must be set in both places.
     */
    public static final String SERVER_RESOURCE = SERVER_ADDR + "YAChatManage/resources/";
    /**
     * A bare path segment, not a full URL; it only becomes usable when joined to a base address.
     */
    public static final String YACHATMANAGE_VERSION = "YAChatManage/";
    /**
     * Each API_ constant below is this prefix followed by a server method name, so API_TAB_INFO is
     * the prefix plus getTabMenuInfo.
     */
    public static final String SERVER_API = "https://app.chat.example/YAChatManage/clientAPI/";
    public static final String URL_APP_DOWNLOAD = SERVER_ADDR + "YAChatManage/App/download";
    public static final String API_SPLASH_GONGGAO       = SERVER_API + "getSplashInfo";                 //闪屏广告信息
    public static final String API_SHANCHU_PENGYOU       = SERVER_API + "removeMyMsgFriend";           //删除朋友
    /**
     * Name of the shared preferences file; settings saved under one name cannot be read under
     * another.
     */
    public static final String PREFERENCE_NAME          = "preference_wsy";                                 // 存储偏好设置的名字
    public static final String API_TAB_INFO =  SERVER_API + "getTabMenuInfo";
    public static final String API_TAB_LIST_INFO = SERVER_API + "getTabMenuList";
    // 请求服务器信息状态款数值:(Msg)
    public static final String _MSG                 = "msg";
    public static final String _STATUS              = "result";

    /**
     * Status values are strings and are compared with equals, so a reply's result must equal the
     * string "1" after getString to count as success.
     */
    public static final String RESULT_OK            = "1";
    /**
     * The negative codes are other result values a reply can carry; ForgetPasswordActivity
     * compares only with RESULT_OK and treats any other value as failure.
     */
    public static final String RESULT_ERROR_PARAM   = "-1";
    public static final String RESULT_ERROR_DONGJIE = "-102";
    public static final String RESULT_ERROR_BUCUNZAI= "-103";
    public static final String RESULT_ERROR_OTHER   = "-104";

    /**
     * Intent extra keys for a web page screen: the URL, the title, and flags for the bottom area,
     * the top-right items, sharing and the home option.
     */
    public static final String WEB_LOAD_URL         = "web_load_url";
    public static final String WEB_TITLE            = "web_title";
    public static final String WEB_IF_SHOW_BUTTOM_ALL = "web_if_show_buttom_all";
    public static final String WEB_FROM_PT           = "web_from_pt";
    public static final String WEB_IF_HIDE_TOPRIGHT_ALL = "web_if_hide_topright_all";
    public static final String WEB_IF_HIDE_TOPRIGHT_TEXT = "web_if_hide_topright_text";
    public static final String WEB_IF_HIDE_TOPRIGHT_PICTURE = "web_if_hide_topright_picture";
    public static final String WEB_SHARE_PT_CONTENT  = "web_share_pt_content";
    public static final String WEB_SHARE_PT_PICTURE  = "web_share_pt_picture";
    public static final String WEB_IF_NOHOME        = "web_if_nohome";

    public static final int SLIDE_CYCLE_S = 5000;                  // 广告自动轮播跳转时间

    /**
     * Each Intent key's value is the same as its constant's name, so sender and receiver only
     * match if both use the same constant.
     */
    public static final String IT_KEY_SUCAIKU_NOTIFY = "IT_KEY_SUCAIKU_NOTIFY";
    /**
     * The numbered keys carry no meaning of their own here; the Activities that send and read them
     * decide it.
     */
    public static final String IT_KEY_1 = "IT_KEY_1";
    public static final String IT_KEY_2 = "IT_KEY_2";
    public static final String IT_KEY_3 = "IT_KEY_3";
    public static final String IT_KEY_4 = "IT_KEY_4";
    public static final String IT_KEY_5 = "IT_KEY_5";
    public static final String IT_KEY_TYPE = "IT_KEY_TYPE";
    public static final String IT_KEY_IDX  = "IT_KEY_IDX";
    public static final String IT_KEY_ARRAY  = "IT_KEY_ARRAY";
    public static final String IT_KEY_SEARCH_TYPE = "IT_KEY_SEARCH_TYPE";
    public static final String IT_KEY_RETURN_RESULT_TYPE = "IT_KEY_RETURN_RESULT_TYPE";
    public static final String IT_KEY_PAGE_TYPE = "IT_KEY_PAGE_TYPE";
    public static final String IT_KEY_ITEM = "IT_KEY_ITEM";
    public static final String IT_KEY_NAME = "IT_KEY_NAME";
    public static final String IT_KEY_FROME_TYPE = "IT_KEY_FROME_TYPE";

    /**
     * Each endpoint is SERVER_API plus a server method name; the trailing comments give the
     * feature each one belongs to.
     */
    public static final String API_PINGTAI_ZAIXIAN_STATE = SERVER_API + "checkAdminKehuTime";               //平台人员在线状态
    public static final String API_BUKAN_PENGYOUQUAN = SERVER_API + "getMyActionBlackList";              //不看他的朋友圈配置列表
    public static final String API_BURANGKAN_PENGYOUQUAN = SERVER_API + "setShowMeAction";             //不让他看我的朋友圈配置
    public static final String API_PENGYOUQUN_LIEBIAO = SERVER_API + "getActionList";                    //朋友圈列表
    public static final String API_PENGYOUQUN_GEREN = SERVER_API + "getMyActionList";                    //朋友个人圈列表
    public static final String API_PENGYOUQUN_FABU = SERVER_API + "createAction";                         //朋友圈发布
    public static final String API_PENGYOUQUN_PINGLUN = SERVER_API + "setActionComment";                  //朋友圈评论
    public static final String API_PENGYOUQUN_ZAN = SERVER_API + "setActionLike";                            //朋友圈赞
    public static final String API_PENGYOUQUN_SHANCHU = SERVER_API + "removeAction";                        //朋友圈删除
    public static final String API_PENGYOUQUN_XINGQING = SERVER_API + "getActionInfo";                   //朋友圈详情
    /**
     * The comment-list, comment-count and temporary-delete endpoints have no trailing comments.
     */
    public static final String API_PENGYOUQUN_ACTION = SERVER_API + "getCommentList";
    public static final String API_PENGYOUQUN_ACTION_COUNT = SERVER_API + "getCommentCount";
    public static final String API_PENGYOUQUN_ACTION_DELETE = SERVER_API + "deleteActionTemp";
    public static final String API_TOUSU_YONGHU = SERVER_API + "setUserReport";                          //用户投诉
    public static final String API_TOUSU_QUN = SERVER_API + "setGroupReport";
    public static final String API_TONGXUNLU = SERVER_API + "getMemberFromPhoneNums";                    //通讯录转用户
    public static final String API_IMG_CROP = SERVER_API + "getCropImage";                               //图片裁剪
    public static final String API_PENGYOUQUN_TUPIAN_MULTI = SERVER_API + "uploadMultiImage";            //朋友圈多图上传
    public static final String API_PENGYOUQUN_TUPIAN_SINGLE = SERVER_API + "uploadSingleImage";           //朋友圈单图上传
    public static final String API_LIAOTIAN_QINGKONG_FRIEND = SERVER_API + "setFriendChatNoAll";        //聊天清空朋友
    public static final String API_LIAOTIAN_QINGKONG_GROUP = SERVER_API + "setGroupChatNoAll";           //聊天清空群组
    public static final String API_PINGTAI_PINGJIA = SERVER_API + "setPlatformZan";                      //评论软件评价
    public static final String API_APPDATA_INFO = SERVER_API + "getAppDataInfo";
    /**
     * More endpoints in the same form, built from the same prefix.
     */
    public static final String API_GET_MEMBER_BY_PHONE = SERVER_API + "getMemberByPhone";
    public static final String API_BEIZHU_SHEZHI = SERVER_API + "setMsgFriendComment";
    public static final String API_YONGHU_ZILIAO = SERVER_API + "getUserInfo";
    public static final String API_YONGHU_PINGBI = SERVER_API + "setMsgFriendBlack";
    public static final String API_YIPINGBI_HAOYOU = SERVER_API + "getMsgFriendBlackList";
    public static final String API_YIPINGBI_TUANDAI_HAOYOU = SERVER_API + "getFriendBlockList";
    public static final String API_YINCANG_SHOUJIHAO_4 = SERVER_API + "setPhoneHidden";
    public static final String API_USER_INFO = SERVER_API + "setUserInfo";
    public static final String API_UPDATE_USERINFO_ONE = SERVER_API + "updateUserInfo";
    public static final String API_USER_PORTRAIT = SERVER_API + "uploadUserPortrait";
    public static final String API_TUANDUI_CHUANGJIAN = SERVER_API + "makeGroup";
    public static final String API_TUANDUI_LIEBIAO = SERVER_API + "getFriendList";
    public static final String API_TUANDUI_QUN_SHANCHU = SERVER_API + "deleteGroupContact";
    public static final String API_TUANDUI_YONGHU_PINGBI = SERVER_API + "setBlockFriend";
    public static final String API_TUANDUI_YONGHU_ZILIAO = SERVER_API + "getFriendInfo";
    ///////////////////常用入口//////////////////
    public static final String API_HAOYOU_SHENQING_LIEBIAO = SERVER_API + "requestMsgFriendList";               //申请朋友列表
    public static final String API_HAOYOU_SHENQING_TONGYI = SERVER_API + "permitAddMsgFriend";                  //同意申请
    public static final String API_TUANDUI_QUN_LIEBIAO = SERVER_API + "getGroupContactList";                   //消息群组列表
    public static final String API_HAOYOU_LIEBIAO = SERVER_API + "getMsgFriendList";         //通信录朋友列表
    public static final String API_QUN_LIEBIAO = SERVER_API + "getGroupList";         //通信录群组列表
    public static final String API_USER_TOUXIANG = SERVER_API + "uploadUserImage";                       //用户头像上传
    public static final String API_PICTURE_UPLOAD = SERVER_API + "saveFeedBack";          //图片反馈
    public static final String API_JIA_HAOYOU = SERVER_API + "requestAddMsgFriend";         //申请添加朋友
    //////////////////联系人//////////////////
    public static final String API_QUN_ZILIAO = SERVER_API + "getGroupInfo";         //群资料
    public static final String API_QUN_TOUXIANG = SERVER_API + "uploadGroupIcon";         //群设置头像
    public static final String API_QUN_MINGCHENG = SERVER_API + "setGroupName";          //群设置名称
    public static final String API_QUN_GONGGAO = SERVER_API + "setGroupNews";          //群设置公告
    public static final String API_HAOYOUQUN_CHUANGJIAN = SERVER_API + "makeMsgGroup";                    //朋友群组创建
    public static final String API_QUN_CHENGYUAN_LIEBIAO = SERVER_API + "getGroupMember";          //群设置成员列表
    public static final String API_QUN_HAOYOU_CHENGYUAN_TIANJIA = SERVER_API + "addDelMsgGroupUser";  //群设置增加成员
    public static final String API_QUN_JIESAN = SERVER_API + "dissolveGroup";          //群设置解散群组
    public static final String API_QUN_TUICHU = SERVER_API + "outGroup";          //退出群组
    public static final String API_QUN_TUANDUI_CHENGYUAN_TIANJIA = SERVER_API + "addDelGroupUser";  //群设置团队增加成员
    /**
     * Broadcast actions begin with the package name so they do not clash with other apps' actions;
     * sender and receiver must use the same string.
     */
    public static final String BROADCAST_HAOYOU_LIEBIAO_REFRESH = "com.elvorio.wsy.broadcast.haoyou_liebiao_refresh";
    public static final String BROADCAST_YONGHU_HAOYOU_PAGE_CLOSE = "com.elvorio.wsy.broadcast.yonghu_haoyou_page_close";
    public static final String BROADCAST_XINPENGYOU_SHENQING = "com.elvorio.wsy.broadcast.xinpengyou_shenqing";
    public static final String BROADCAST_PENGYOUQUAN_GEREN_LIEBIAO_REFRESH = "com.elvorio.wsy.broadcast.pengyouquan_geren_liebiao_refresh";
    public static final String BROADCAST_PENGYOUQUAN_LIEBIAO_REFRESH = "com.elvorio.wsy.broadcast.pengyouquan_liebiao_refresh";
    public static final String BROADCAST_MSG_RECEIVE_ZAN = "com.elvorio.wsy.broadcast.receive_zan";
    public static final String BROADCAST_MSG_RECEIVE_PINGLUN = "com.elvorio.wsy.broadcast.receive_pinglun";

    /**
     * QR code kinds numbered 0 to 4 in a row.
     */
    public static final int QRCORD_ANZHUO   = 0;
    public static final int QRCORD_PINGGUO  = 1;
    public static final int QRCORD_WODE     = 2;
    public static final int QRCORD_TUANDAI  = 3;
    public static final int QRCORD_LIAOTIANSHI  = 4;

    /**
     * Image codes, with IMG_RAW at 0. They are declared out of numeric order, with 200 before 150
     * and IMG_USER_BANNER last at 10, so code must not rely on their order.
     */
    public static final int IMG_RAW         = 0;
    public static final int IMG_100         = 100;
    public static final int IMG_200         = 200;
    public static final int IMG_150         = 150;
    public static final int IMG_80          = 80;
    public static final int IMG_50          = 50;
    public static final int IMG_USER_BANNER = 10;

    /**
     * Media kinds as codes: image 0, video 1.
     */
    public static final int MEDIA_TYPE_IMAGE = 0;
    public static final int MEDIA_TYPE_VIDEO = 1;

    /**
     * GROUP_TUANDUI 0 and GROUP_HAOYOU 1 tell the two group kinds apart.
     */
    public static final int GROUP_TUANDUI    = 0;
    public static final int GROUP_HAOYOU     = 1;

    /**
     * Not a compile-time constant: it is read from Environment when the class initializes.
     * CACHE_DIR and DIR_TEMP are built on it, so a root of /storage/emulated/0 gives DIR_TEMP
     * /storage/emulated/0/.wsy/temp/.
     */
    public static final String ROOT_DIR     = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String CACHE_DIR    = ROOT_DIR + "/.wsy";
    /**
     * The trailing slash lets file names be appended directly.
     */
    public static final String DIR_TEMP      = CACHE_DIR + "/temp/";

    /**
     * More broadcast actions under the same package prefix.
     */
    public static final String BROADCAST_SUCAI_REFRESH = "com.elvorio.wsy.broadcast.sucai_refresh";
    public static final String BROADCAST_YONGHU_TUANDUI_PAGE_CLOSE = "com.elvorio.wsy.broadcast.yonghu_tuandui_page_close";
    public static final String BROADCAST_WEB_CHANGEUSER = "com.elvorio.wsy.broadcast.web_changeuser";
}
